/*
 * Supplies the two fixed order pages, unpaid orders first and then all orders. Each fragment is
 * cached so that update can tell the page on screen to reload.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.teldevio.piaowu.ui.fragment.FragementAllOrder;
import com.teldevio.piaowu.ui.fragment.FragementNoPayOrder;

/** 订单页：第 0 页待付款，第 1 页全部订单 */
public class OrderViewPagerAdapter extends FragmentPagerAdapter {
	private FragementNoPayOrder noPayOrder;
	private FragementAllOrder allOrder;

	public OrderViewPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 yields the all-orders page.
		if (position == 0) {
			if (noPayOrder == null) {
				noPayOrder = new FragementNoPayOrder();
			}
			return noPayOrder;
		}
		if (allOrder == null) {
			allOrder = new FragementAllOrder();
		}
		return allOrder;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// After a restore, the fragment manager may hand back an existing fragment without calling
		// getItem. The fields are reset here to whatever fragment is actually attached.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		if (position == 0) {
			noPayOrder = (FragementNoPayOrder) fragment;
		} else {
			allOrder = (FragementAllOrder) fragment;
		}
		return fragment;
	}

	/** 刷新第 position 页的订单 */
	public void update(int position) {
		// Positions other than 0 and 1 are ignored, and so are pages that have not been created
		// yet.
		if (position == 0 && noPayOrder != null) {
			noPayOrder.upDate();
		} else if (position == 1 && allOrder != null) {
			allOrder.upDate();
		}
	}
}
