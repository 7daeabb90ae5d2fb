/*
 * Previews a list of image paths in a swipeable pager, titles each page as position/total, and
 * lets the user delete the shown image after a confirmation. Callers start it through buildIntent,
 * since the extra keys are private. Each exit through finish, whether by the back arrow or by a
 * delete that empties the list, puts the possibly shortened list in the result under
 * RESULT_IMAGE_LIST with RESULT_OK.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.project.base.UIParent;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.PhotoYuLanVpAdapter;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class PhotoYuLanActivity extends UIParent {

    private ViewPager vp;
    private PhotoYuLanVpAdapter mVpAdapter;
    private Toolbar toolbar;

    /**
     * Zero-based index of the shown image; it is kept in step with the pager and used by delete.
     */
    private int mCurrentPosition;
    private ArrayList<String> mImagePathList;

    private static final String INTENT_IMAGE_LIST = "intent_image_list";
    private static final String INTENT_CURRENT_POSITION = "current_position";
    /**
     * Key under which the caller reads the remaining paths back.
     */
    public static final String RESULT_IMAGE_LIST = "image_list";

    /**
     * The position is zero-based: 2 in a list of five opens the third image, titled 3/5.
     */
    public static Intent buildIntent(Context context, int currentPosition, ArrayList<String> imagePathList) {
        Intent intent = new Intent(context, PhotoYuLanActivity.class);
        intent.putExtra(INTENT_CURRENT_POSITION, currentPosition);
        intent.putStringArrayListExtra(INTENT_IMAGE_LIST, imagePathList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_yulan);
        mImagePathList = getIntent().getStringArrayListExtra(INTENT_IMAGE_LIST);
        // A missing position falls back to the first image.
        mCurrentPosition = getIntent().getIntExtra(INTENT_CURRENT_POSITION, 0);

        initToolbar();
        init();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        // The title is one-based, so index 0 of 4 reads 1/4. The list extra must be present,
        // because its size is read here.
        toolbar.setTitle((mCurrentPosition + 1) + "/" + mImagePathList.size());
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The delete item is the only menu item handled below.
        toolbar.inflateMenu(R.menu.menu_delete);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {

                    case R.id.menu_delete:
                        delete();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void init() {
        vp = (ViewPager) findViewById(R.id.vp);
        mVpAdapter = new PhotoYuLanVpAdapter(this, mImagePathList);
        vp.setAdapter(mVpAdapter);
        vp.setCurrentItem(mCurrentPosition);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the stored index and the title in step with swipes, so delete removes the
                // image the user is looking at.
                mCurrentPosition = position;
                toolbar.setTitle((mCurrentPosition + 1) + "/" + mImagePathList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void delete() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.xyk_shifoushanchu))
                .setPositiveButton(R.string.xyk_queding, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mImagePathList != null) {
                            // Removes the shown image, then rebuilds the adapter because the list
                            // changed under it. Setting a new adapter restarts the pager, which is
                            // why setCurrentItem runs below.
                            mImagePathList.remove(mCurrentPosition);
                            mVpAdapter = new PhotoYuLanVpAdapter(PhotoYuLanActivity.this, mImagePathList);
                            vp.setAdapter(mVpAdapter);
                            // Moves the index back when the last item was removed: with 3 images
                            // at index 2, removal leaves size 2, so 3 > 2 and the index becomes 1,
                            // titled 2/2. Deleting from the middle keeps the index, which then
                            // points at the next image.
                            if (mCurrentPosition + 1 > mImagePathList.size()) {
                                mCurrentPosition--;
                            }

                            // An emptied list ends the preview and returns the empty list; the
                            // lines after this still run while the screen is finishing.
                            if (mImagePathList.size() == 0) {
                                finish();
                            }
                            toolbar.setTitle((mCurrentPosition + 1) + "/" + mImagePathList.size());
                            vp.setCurrentItem(mCurrentPosition);
                        }
                    }
                })
                .setNegativeButton(R.string.xyk_cancel, null).show();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The result always carries the current list, even when nothing was deleted, so callers
        // can replace their own list with it.
        intent.putExtra(RESULT_IMAGE_LIST, mImagePathList);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }
}
