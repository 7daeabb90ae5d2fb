/*
 * On/off switch drawn by hand as a pill-shaped track with a white knob. mSwitchOn is the only
 * state. A click flips it, redraws and notifies the listener, while setmSwitchOn sets it from code
 * without notifying anyone. onDraw reads mSwitchOn for the track colour and knob side, and
 * onMeasure asks for a default 50×30 dp size.
 */
package com.project.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关并回调 OnChangeListener
 */
public class SwitchButton extends View {

    private boolean mSwitchOn;

    private OnChangeListener mListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mRect = new RectF();

    public interface OnChangeListener {
        void onChange(SwitchButton sb, boolean state);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Making the view clickable is what routes taps to performClick, where the toggle happens.
        setClickable(true);
    }

    /**
     * Changes the state and redraws without calling the listener, so code can restore a saved
     * state without triggering onChange.
     */
    public void setmSwitchOn(boolean switchOn) {
        mSwitchOn = switchOn;
        invalidate();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state is flipped before the listener runs, so onChange receives the new value.
        mSwitchOn = !mSwitchOn;
        invalidate();
        if (mListener != null) {
            mListener.onChange(this, mSwitchOn);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Defaults are 50×30 dp scaled by density (at density 2 that is 100×60 px), and
        // resolveSize lets an exact or smaller size from the parent win.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so corners of radius r turn the track into a pill and the knob
        // fits its height.
        float w = getWidth(), h = getHeight(), r = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mSwitchOn ? 0xFF4CD964 : 0xFFDDDDDD);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        // The knob centre sits at r when off and at w − r when on; radius r − 2 leaves a 2 px rim
        // of track colour around it.
        canvas.drawCircle(mSwitchOn ? w - r : r, r, r - 2, mPaint);
    }
}
