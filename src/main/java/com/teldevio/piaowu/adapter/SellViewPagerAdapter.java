/*
 * Supplies the two fixed sell pages, waiting-to-sell first and then sold. A reference to each page
 * is kept so that update can ask the shown page to reload.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.teldevio.piaowu.ui.fragment.FragmentSelled;
import com.teldevio.piaowu.ui.fragment.FragmentWaitSell;

/** 我的卖票：第 0 页待出售，第 1 页已出售 */
public class SellViewPagerAdapter extends FragmentPagerAdapter {
	private FragmentWaitSell waitSell;
	private FragmentSelled selled;

	public SellViewPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			if (waitSell == null) {
				waitSell = new FragmentWaitSell();
			}
			return waitSell;
		}
		if (selled == null) {
			selled = new FragmentSelled();
		}
		return selled;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The fragment manager may return a restored fragment without calling getItem. Storing it
		// here keeps the fields pointing at the fragments that are actually attached.
		Object item = super.instantiateItem(container, position);
		if (position == 0) {
			waitSell = (FragmentWaitSell) item;
		} else {
			selled = (FragmentSelled) item;
		}
		return item;
	}

	@Override
	public int getCount() {
		return 2;
	}

	/** 刷新第 position 页的卖票单 */
	public void update(int position) {
		// Positions other than 0 and 1 are ignored, and so are pages that have not been created
		// yet.
		if (position == 0 && waitSell != null) {
			waitSell.upDate();
		} else if (position == 1 && selled != null) {
			selled.upDate();
		}
	}
}
