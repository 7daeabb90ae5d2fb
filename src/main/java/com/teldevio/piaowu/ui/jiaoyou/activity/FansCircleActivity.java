/*
 * Hosts a single FansCircleFragment in the layout's container. On each release of the back key, it
 * notifies the comment-cancel callback last registered through the static setter, then lets normal
 * key handling continue. The callback lives in a static field, so it is shared by every instance
 * and stays set until it is replaced.
 */
package com.teldevio.piaowu.ui.jiaoyou.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.project.base.UIParent;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.ui.jiaoyou.fragment.FansCircleFragment;

/**
 * 粉丝圈
 */
public class FansCircleActivity extends UIParent {

    /** 回调对象 */
    private static OnCommentCancelCallback mOnCommentCancelCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_circle);
        replace2FansCircle();
    }

    /** 跳转到粉丝圈Fragment */
    private void replace2FansCircle() {
        // The fragment is replaced into R.id.container, so the layout must provide that id.
        FansCircleFragment fragment = new FansCircleFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.commit();
    }

    /**
     * 重写按键监听事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_UP is matched, so one back press fires the callback once rather than on both
        // key down and key up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnCommentCancelCallback != null) {
                // 返回键时通知取消评论
                mOnCommentCancelCallback.onCommentCancel();
            }
        }
        // The event still reaches super after the notification, so the back press is not consumed
        // here.
        return super.dispatchKeyEvent(event);
    }

    public static void setOnCommentCancelCallback(OnCommentCancelCallback callback) {
        mOnCommentCancelCallback = callback;
    }

    /** 评论页面取消-回调 */
    public interface OnCommentCancelCallback {

        public void onCommentCancel();
    }

}
