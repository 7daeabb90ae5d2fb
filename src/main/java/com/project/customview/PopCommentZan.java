/*
 * Small popup with a like row and a comment row for a feed item. The constructor builds the window
 * and its click handlers once. show() anchors it to a view and stores the callback that the row
 * clicks report to. Each click forwards to that callback and then closes the popup, and
 * setAlreadyZan switches the like row's label.
 */
package com.project.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.project.utils.DensityUtils;
import com.teldevio.piaowu.R;

public class PopCommentZan {

    private Context mContext;

    private PopupWindow mPop;

    private View mContentView;

    private TableRow tr_comment;

    private TableRow tr_zan;

    private TextView tv_comment;

    private TextView tv_zan;

    private void init(Context context) {
        mPop = new PopupWindow();
        mPop.setWidth(LayoutParams.WRAP_CONTENT);
        mPop.setHeight(LayoutParams.WRAP_CONTENT);
        // Inflated with a null parent, so the window's WRAP_CONTENT width and height set the size.
        mContentView = LayoutInflater.from(context).inflate(R.layout.pop_comment_zan, null);
        tv_zan = (TextView) mContentView.findViewById(R.id.tv_zan);
        tr_zan = (TableRow) mContentView.findViewById(R.id.tr_zan);
        tr_comment = (TableRow) mContentView.findViewById(R.id.tr_comment);
        mPop.setContentView(mContentView);
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(true);
        // A background, even a transparent one, is needed for outside touches to close a
        // PopupWindow on older Android versions.
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tr_zan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback is whatever was last passed to show; a null one means clicks only
                // close the popup.
                if (mCallback != null) {
                    mCallback.onZanClick();
                }
                dismiss();
            }
        });
        tr_comment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCommentClick();
                }
                dismiss();
            }
        });
    }

    public PopCommentZan(Context context) {
        mContext = context;
        // mPop is always null here, so init runs once for each new instance.
        if (mPop == null) {
            init(context);
        }
    }

    public void show(View v, OnInteractCallback callback) {
        if (mPop != null && !mPop.isShowing()) {
            // Shifts the popup left by 158dp and up by 30dp from the anchor's bottom-left; at
            // density 2.0 that is -316px and -60px.
            mPop.showAsDropDown(v, -DensityUtils.dip2px(mContext, 158),
                    -DensityUtils.dip2px(mContext, 30));
        }
        // Stored even when the popup is already showing, so the latest callback receives the
        // clicks.
        this.mCallback = callback;
    }

    public void dismiss() {
        // Does nothing when the popup is not showing, so it is safe to call twice.
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();

        }
    }
    public void setAlreadyZan(boolean isAlreadyZan){
        if(isAlreadyZan){
            // True shows the cancel label and false shows the like label; the text is only
            // changed, and clicks still call onZanClick.
            tv_zan.setText(R.string.xyk_cancel);
        }else{
            tv_zan.setText(R.string.xyk_zan);
        }
    }

    private OnInteractCallback mCallback;
    public interface OnInteractCallback {
        void onZanClick();

        void onCommentClick();
    }
}
