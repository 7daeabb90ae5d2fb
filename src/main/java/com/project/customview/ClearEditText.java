/*
 * Text field that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text, and empties itself when that icon is tapped. The constructor picks the icon,
 * sizes it and sets the first icon state. After that, every focus or text change re-runs
 * updateClearIcon. onTextChanged also fires the optional callback when the text goes from
 * non-empty to empty, whether by deleting or by the tap.
 */
package com.project.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标（布局中的 drawableRight，缺省用系统图标），
 * 点击清空；内容变为空时回调 TextFinishCallBack
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    private TextFinishCallBack mCallBack;

    public interface TextFinishCallBack {
        void setTextFinishCallBack();
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 of getCompoundDrawables is the right-hand drawable, so a drawableRight from the
        // layout is used as the clear icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables draws a drawable only within its own bounds, so the icon must be
        // given its intrinsic size before it is attached.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    public void setTextFinishCallBackListener(TextFinishCallBack callBack) {
        mCallBack = callBack;
    }

    private void updateClearIcon() {
        // The superclass constructor can reach onTextChanged or onFocusChanged before
        // mClearDrawable is assigned, so the update is skipped until then.
        if (mClearDrawable == null) return;
        Drawable[] d = getCompoundDrawables();
        boolean visible = hasFocus() && length() > 0;
        // The other three slots are passed back unchanged, so only the right-hand icon toggles.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
        // lengthBefore > 0 means the field held text before this change, so the callback fires on
        // the change to empty and not while the field is already empty.
        if (text.length() == 0 && lengthBefore > 0 && mCallBack != null) {
            mCallBack.setTextFinishCallBack();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap counts only when the icon is showing and x lies in the strip between the right
        // padding edge and the right edge of the drawable area, which is where the icon is drawn.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
