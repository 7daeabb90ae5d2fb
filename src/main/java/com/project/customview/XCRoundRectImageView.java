/*
 * ImageView that clips its drawing to a rounded rectangle with an 8 dp corner radius, recomputed
 * on each draw from the current size and density.
 */
package com.project.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形 ImageView（圆角半径 8dp）
 */
public class XCRoundRectImageView extends ImageView {

    private final Path mPath = new Path();

    private final RectF mRect = new RectF();

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 8 dp converted to pixels, e.g. 24 px at density 3.
        float r = 8 * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, r, r, Path.Direction.CW);
        // Saving and restoring the canvas limits the clip to this view's drawing; without it the
        // clip would leak into whatever draws next on the same canvas.
        canvas.save();
        // The clip is set before super.onDraw, so the image itself is cut to the rounded shape.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
