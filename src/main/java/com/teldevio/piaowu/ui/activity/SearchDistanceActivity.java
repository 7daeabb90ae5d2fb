/*
 * Shows a short rotating-icon screen with a text built from the typeDistance extra, and closes
 * itself when the rotation animation ends. requestWindowFeature must run before setContentView,
 * which Android requires for window features. With no extra or a negative value, nothing is bound
 * or animated and the screen stays open until the user leaves.
 */
package com.teldevio.piaowu.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.base.UIParent;
import com.teldevio.piaowu.R;

/**
 * 显示按距离搜索用户的动画页面
 */
public class SearchDistanceActivity extends UIParent {
    private TextView tv_addressSearch;
    private AnimationDrawable mAnimation = null;
    private int typeDistance;
    private ImageView iv_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_distance_activity);

        initView();
    }

    /**
     * 设置view
     */
    private void initView() {
        // -1 is the default when the extra is absent, so only a caller that passes a value of 0 or
        // more gets the text and animation.
        typeDistance=getIntent().getIntExtra("typeDistance",-1);
        if (typeDistance>=0) {
            tv_addressSearch = (TextView) findViewById(R.id.tv_addressSearch);
            iv_search = (ImageView) findViewById(R.id.iv_search);

            // The number is placed between the search_now and get_piao_user strings.
            tv_addressSearch.setText(getString(R.string.search_now) +
                    typeDistance + getString(R.string.get_piao_user));

            // Any animation still on the view is cleared so the new one starts from its first
            // frame.
            iv_search.clearAnimation();
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.xianchgq_rotate);

            // 设置线性旋转,就是  动画时间内  停顿率的变化
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);


            operatingAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The screen closes as soon as the animation finishes, so how long the screen
                    // shows depends on the animation resource.
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });

            iv_search.startAnimation(operatingAnim);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
