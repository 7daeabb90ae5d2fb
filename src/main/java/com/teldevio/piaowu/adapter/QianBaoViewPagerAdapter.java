/*
 * Supplies the two pages of a ViewPager: FragmentCash at position 0 and FragmentChat at position
 * 1. Each is created on first request and then returned from its field.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldevio.piaowu.ui.fragment.FragmentCash;
import com.teldevio.piaowu.ui.fragment.FragmentChat;

public class QianBaoViewPagerAdapter extends FragmentPagerAdapter {

	private Context mContext;
	private FragmentCash fragmentCash;
	private FragmentChat fragmentChat;
	public QianBaoViewPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.mContext = context;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			if (fragmentCash == null) {				
				fragmentCash = new FragmentCash();
			}
			fragment = fragmentCash;
			break;
		case 1:
			if (fragmentChat == null) {
				fragmentChat = new FragmentChat();
			}
			fragment = fragmentChat;
			break;
			// Reached only for positions other than 0 and 1, which a getCount of 2 keeps the pager
			// from requesting. It replaces the cached FragmentCash.
			default:
				fragmentCash = new FragmentCash();
				fragment = fragmentCash;
		}
		return fragment;
	}
	@Override
	public int getCount() {
		return 2;
	}
	
	/**
	 * POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged, so
	 * the pages are rebuilt.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
