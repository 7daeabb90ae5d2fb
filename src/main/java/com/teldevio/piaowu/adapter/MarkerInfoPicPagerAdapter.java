/*
 * Pages through image views that the caller builds in advance. The pager attaches a view when its
 * page is needed and detaches it when the page leaves, and a tap reports the page index.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/** 轮播图：每页一个调用方建好的 ImageView，点击报告页码 */
public class MarkerInfoPicPagerAdapter extends PagerAdapter {
	private ArrayList<ImageView> mList = new ArrayList<ImageView>();
	private ClickItemCallBack clickItemCallBack;

	public MarkerInfoPicPagerAdapter(Context context) {
	}

	/**
	 * A null list keeps the previous pages.
	 */
	public void setmList(ArrayList<ImageView> list) {
		if (list != null) {
			mList = list;
		}
	}

	public interface ClickItemCallBack {
		void clickItem(int position);
	}

	public void setClickItemCallBack(ClickItemCallBack callBack) {
		clickItemCallBack = callBack;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView view = mList.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickItemCallBack != null) {
					clickItemCallBack.clickItem(position);
				}
			}
		});
		// The same ImageView object is reused each time its page comes back, so destroyItem must
		// detach it first. A view that still has a parent cannot be added to the container again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
