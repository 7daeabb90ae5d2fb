/*
 * Asks GridView to measure against a huge AT_MOST height, so it reports the full height of all its
 * rows instead of a scrollable window.
 */
package com.teldevio.piaowu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 不滚动的 GridView：按全部条目的高度测量，嵌在 ScrollView 中使用 */
public class NoScroolGridView extends GridView {

	public NoScroolGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits;
		// 536870911 still fits in the size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
