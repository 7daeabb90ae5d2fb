/*
 * Order-management tab with a two-page ViewPager, for unpaid and all orders, kept in step with a
 * pair of radio buttons. Swiping highlights the matching button in red, and pressing a button
 * switches the page. Both paths update currentItem, which counts from 1 (page 0 gives 1, page 1
 * gives 2) and is exposed through getCurrentItem. The inflated view is cached across onCreateView
 * calls, so views and listeners are set up once. The child order fragments report clicks through
 * static listeners that pass a position to the adapter's update.
 */
package com.teldevio.piaowu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.project.base.FragmentParent;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.OrderViewPagerAdapter;

import java.util.ArrayList;

public class FragmentFour extends FragmentParent {
	private View view;
	private RadioGroup order_groud;
	private RadioButton rb_order_nopay, rb_order_allpay;
	private ViewPager viewPager;
	private OrderViewPagerAdapter mAdapter;
	private ImageView im_xian_left, im_xian_right;
	private Toolbar mToolbar;
	/**
	 * Starts at 1 to match the first page before any swipe or press.
	 */
	private int currentItem=1;

	public int getCurrentItem() {
		return currentItem;
	}
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// On a later call the cached view is returned instead of being inflated again. It is first
		// removed from its old parent, because a view can have only one parent, and adding it
		// again while attached would throw IllegalStateException.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_four, container, false);
			currentItem = getCurrentItem();
			initView(view);
		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	private void initView(View view) {
		setCenterTitle(view);
		viewPager = (ViewPager) view.findViewById(R.id.vp_order);
		order_groud = (RadioGroup) view.findViewById(R.id.order_groud);
		rb_order_nopay = (RadioButton) view.findViewById(R.id.rb_order_nopay);
		rb_order_allpay = (RadioButton) view.findViewById(R.id.rb_order_allpay);
		im_xian_left = (ImageView) view.findViewById(R.id.im_xian_left);
		im_xian_right = (ImageView) view.findViewById(R.id.im_xian_right);

		// The child fragment manager makes the order pages belong to this fragment rather than to
		// the activity.
		mAdapter = new OrderViewPagerAdapter(getChildFragmentManager(),getActivity());
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				 // Only positions 0 and 1 recolor the buttons, matching the two pages.
				 if(position==0){
					rb_order_nopay.setTextColor(getActivity().getResources().getColor(R.color.red_txt));
					rb_order_allpay.setTextColor(getActivity().getResources().getColor(R.color.search));
				}else if(position==1){
					rb_order_allpay.setTextColor(getActivity().getResources().getColor(R.color.red_txt));
					rb_order_nopay.setTextColor(getActivity().getResources().getColor(R.color.search));
				}
				 // 页码从0开始,currentItem从1开始
				 currentItem = position + 1;
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});

		order_groud.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Pressing a button sets the page directly. When the page actually changes,
				// onPageSelected also fires and applies the same colors and currentItem again.
				switch (checkedId) {
				case R.id.rb_order_nopay: {
					rb_order_nopay.setTextColor(getActivity().getResources().getColor(R.color.red_txt));
					rb_order_allpay.setTextColor(getActivity().getResources().getColor(R.color.search));
					currentItem =1;
					viewPager.setCurrentItem(0);
					break;
				}
				case R.id.rb_order_allpay: {
					rb_order_allpay.setTextColor(getActivity().getResources().getColor(R.color.red_txt));
					rb_order_nopay.setTextColor(getActivity().getResources().getColor(R.color.search));
					currentItem =2;  
					viewPager.setCurrentItem(1);
					break;
				}
				}
			}
		});

		// Registered on the classes rather than on instances. A click in either order list passes
		// its position to mAdapter.update.
		FragementNoPayOrder.setonFragmentClickListener(new FragementNoPayOrder.FragementNoPayOrderListener() {
			
			@Override
			public void onFragmentClickListener(int select_fragmentPosition) {
				
				mAdapter.update(select_fragmentPosition);
			}
		});

		FragementAllOrder.setonFragmentClickListener(new FragementAllOrder.FragementAllOrderListener() {
			
			@Override
			public void onFragmentClickListener(int select_fragmentPosition) {
				
				mAdapter.update(select_fragmentPosition);
			}
		});
		
	}

	private void setCenterTitle(View view) {
		mToolbar = (Toolbar) view.findViewById(R.id.toolBar);
		mToolbar.setTitle(getResources().getString(R.string.order_manager));
	}

}
