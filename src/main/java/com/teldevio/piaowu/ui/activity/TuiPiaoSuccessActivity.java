/*
 * Shows the refund-submitted screen and, after 3000 ms, finishes itself and starts MainActivity
 * with FLAG_ACTIVITY_CLEAR_TOP, which goes back to an existing MainActivity by closing the
 * activities above it. onDestroy removes the pending runnable, so leaving early through the
 * toolbar back button does not start MainActivity later.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.project.base.UIParent;
import com.teldevio.piaowu.R;

public class TuiPiaoSuccessActivity extends UIParent {
    private Toolbar mToolbar;
    /**
     * Bound to the main looper when the activity is created; the delayed redirect is posted here.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuipiao_success_activity);
        initTopTitle();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                Intent intent = new Intent(TuiPiaoSuccessActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 初始化头部信息
     */
    private void initTopTitle() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolbar.setTitle(getString(R.string.want_tuipiao));
    }
}
