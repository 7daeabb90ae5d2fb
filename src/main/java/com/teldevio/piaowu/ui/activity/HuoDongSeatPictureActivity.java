/*
 * Shows a zoomable seat picture for an event, with the event id and a numeric category passed in
 * the launching intent. onCreate reads the "id" and "type" extras, which default to -1. Only when
 * id is non-negative does setTop wire the back button, title the toolbar through setType, and load
 * the image URL built from the id into the PhotoView through the shared ImageLoader.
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

public class HuoDongSeatPictureActivity extends UIParent {
    private int id;
    private PhotoView photoView;
    private Toolbar toolbar;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seat_picture_activity);
        this.id = getIntent().getIntExtra("id", -1);
        this.type = getIntent().getIntExtra("type", -1);
        // With a negative id, including a missing extra that reads as -1, no back button, title or
        // image is set up.
        if (this.id >= 0) {
            setTop();
        }
    }

    private void setTop() {
        this.toolbar = (Toolbar) findViewById(R.id.toolBar);
        this.toolbar.setNavigationIcon(R.drawable.ic_action_back);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HuoDongSeatPictureActivity.this.finish();
            }
        });
        // setType reads this.toolbar, so it must run after the toolbar lookup above, or it would
        // throw a NullPointerException.
        setType();
        this.photoView = (PhotoView) findViewById(R.id.iv_photo);
        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(this.id), this.photoView, RFDisplayImageOptions.buildDefaultOptions());
    }

    /**
     * Maps type 1 through 8 to one title string resource each; any other value, including the -1
     * default, leaves the layout's own title.
     */
    private void setType() {
        if (this.type == 1) {
            this.toolbar.setTitle(getResources().getString(R.string.yanchanghui));
        } else if (this.type == 2) {
            this.toolbar.setTitle(getResources().getString(R.string.hanliuzq));
        } else if (this.type == 3) {
            this.toolbar.setTitle(getResources().getString(R.string.huajuyyj));
        } else if (this.type == 4) {
            this.toolbar.setTitle(getResources().getString(R.string.jingqu_show));
        } else if (this.type == 5) {
            this.toolbar.setTitle(getResources().getString(R.string.mingxzb));
        } else if (this.type == 6) {
            this.toolbar.setTitle(getResources().getString(R.string.sport));
        } else if (this.type == 7) {
            this.toolbar.setTitle(getResources().getString(R.string.children));
        } else if (this.type == 8) {
            this.toolbar.setTitle(getResources().getString(R.string.social));
        }
    }
}
