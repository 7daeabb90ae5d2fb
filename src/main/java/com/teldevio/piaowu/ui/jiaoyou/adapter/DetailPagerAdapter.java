/*
 * Pages a fixed list of ready-made views, using each view itself as its page's key.
 * instantiateItem adds the view to the pager and returns it, isViewFromObject compares by
 * identity, and destroyItem removes the view again.
 */
package com.teldevio.piaowu.ui.jiaoyou.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** 个人详情的照片、资料、动态三页 */
public class DetailPagerAdapter extends PagerAdapter {
	private List<View> mViewList;

	public DetailPagerAdapter(List<View> viewList) {
		mViewList = viewList;
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViewList.get(position));
		return mViewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
