/*
 * Shows one image full screen in a zoomable PhotoView, with a back arrow that closes the screen.
 * onCreate reads the "id" extra and calls setTop only when the id is zero or more. setTop wires
 * the toolbar and loads the image for that id through the shared ImageLoader. setType can set the
 * toolbar title from type, but it needs setTop to have run first so that toolbar is not null.
 */
package com.teldevio.piaowu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.UIParent;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.ImageUrlUtils;
import com.teldevio.piaowu.R;

import uk.co.senab.photoview.PhotoView;

/**
 * Description：图片大图显示
 */
public class PictureBigCheckActivity extends UIParent {
    private PhotoView photoView;
    private Toolbar toolbar;
    private int type;
    private int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_picture_activity);
        // A missing extra yields -1, so no toolbar setup and no image load happen and the layout
        // stays empty.
        id=getIntent().getIntExtra("id",-1);
        if(id>=0)
        setTop();
    }

    private void setTop() {
         toolbar=(Toolbar)findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoView=(PhotoView)findViewById(R.id.iv_photo);
         // The image URL is built from the numeric id alone, and loading is asynchronous with the
         // default display options.
         ImageLoader.getInstance().displayImage(ImageUrlUtils.url(id), photoView, RFDisplayImageOptions.buildDefaultOptions());
    }
    /**
     * Maps type 1 through 8 to a matching string resource for the title, and any other value
     * leaves the title as it was; toolbar must already be assigned by setTop or this throws.
     */
    private  void  setType(){
        if (type==1)
            toolbar.setTitle(getResources().getString(R.string.yanchanghui));
        else if (type==2)
            toolbar.setTitle(getResources().getString(R.string.hanliuzq));
        else if (type==3)
            toolbar.setTitle(getResources().getString(R.string.huajuyyj));
        else if (type==4)
            toolbar.setTitle(getResources().getString(R.string.jingqu_show));
        else if (type==5)
            toolbar.setTitle(getResources().getString(R.string.mingxzb));
        else if (type==6)
            toolbar.setTitle(getResources().getString(R.string.sport));
         else if (type==7)
            toolbar.setTitle(getResources().getString(R.string.children));
        else if (type==8)
            toolbar.setTitle(getResources().getString(R.string.social));
    }
}
