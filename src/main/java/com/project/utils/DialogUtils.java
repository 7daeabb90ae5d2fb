/*
 * Shows a confirm/cancel dialog and reports the button pressed to one static listener. The
 * listener is cleared after a button press or a cancel, so each one fires at most once.
 */
package com.project.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认/取消选择对话框；结果通过 setChoiceListener 设置的监听返回（可在显示之后设置）
 */
public class DialogUtils {

    /**
     * Only one listener exists at a time; setting a new one replaces any listener still waiting on
     * an open dialog.
     */
    private static ChoiceListener mListener;

    public interface ChoiceListener {
        void choice(Boolean choice);
    }

    public static void setChoiceListener(ChoiceListener listener) {
        mListener = listener;
    }

    public static void choiceDialog(Context context, String msg) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The listener is taken and cleared before it runs, so a listener that registers a
                // new one inside choice() keeps that new one.
                ChoiceListener listener = mListener;
                mListener = null;
                if (listener != null) {
                    // Any button other than the positive one, namely the negative one, reports
                    // false.
                    listener.choice(which == DialogInterface.BUTTON_POSITIVE);
                }
            }
        };
        new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton("确定", click)
                .setNegativeButton("取消", click)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing by back or outside touch clears the listener without calling
                        // it, so no choice is reported.
                        mListener = null;
                    }
                })
                .show();
    }
}
