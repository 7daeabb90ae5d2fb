/*
 * Hosts the bottom tab bar and swaps fragments inside one container. onCheckedChanged maps the
 * checked radio id to its index in TAB_IDS, and showTab hides the visible fragment, then shows or
 * lazily adds the fragment for that index, tagged with the index. The third tab never owns a
 * fragment; it opens a separate screen and re-checks the previous tab. onCreate picks up tagged
 * fragments after recreation, chooses the starting tab, starts the location service and asks for a
 * version check.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.finals.SharePrefKeys;
import com.project.utils.SharePreferencesUtils;
import com.project.utils.VersionUtil;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.service.PositionService;
import com.teldevio.piaowu.ui.fragment.FragmentFirst;
import com.teldevio.piaowu.ui.fragment.FragmentFive;
import com.teldevio.piaowu.ui.fragment.FragmentFour;
import com.teldevio.piaowu.ui.fragment.FragmentSecond;
import com.teldevio.piaowu.ui.jiaoyou.activity.FansCircleActivity;

/**
 * 主界面：首页、抢票、订单、我的 四个标签页，第三个标签打开粉丝圈
 */
public class MainActivity extends UIParent implements RadioGroup.OnCheckedChangeListener {

	/**
	 * An id's position here is its fragment index and fragment tag; index 2 is the fans-circle tab
	 * and never gets a fragment.
	 */
	private static final int[] TAB_IDS = {R.id.tab_first, R.id.tab_second, R.id.tab_three, R.id.tab_four, R.id.tab_five};
	private final Fragment[] fragments = new Fragment[TAB_IDS.length];
	private Fragment current;
	/**
	 * The tab the third tab falls back to; it is 0 until onCreate checks a tab.
	 */
	private int currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
		tabs.setOnCheckedChangeListener(this);
		if (savedInstanceState != null) {
			// 恢复时沿用系统已还原的标签页，先全部隐藏
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < TAB_IDS.length; i++) {
				// After recreation the fragment manager re-adds the old fragments. Finding them by
				// their index tags keeps showTab from adding duplicates, and hiding them leaves
				// the container empty with current still null.
				fragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
				if (fragments[i] != null) {
					transaction.hide(fragments[i]);
				}
			}
			transaction.commitAllowingStateLoss();
		}
		// 收银台支付回来时留下的标记：显示订单页
		if (SharePreferencesUtils.getBoolean(this, SharePrefKeys.ALIPAY_FAIL_XML_NAME, SharePrefKeys.ALIPAY_FAIL_KEY_NAME, false)) {
			// The flag is cleared before use, so the order tab opens only once for each flag set.
			SharePreferencesUtils.saveBoolean(this, SharePrefKeys.ALIPAY_FAIL_XML_NAME, SharePrefKeys.ALIPAY_FAIL_KEY_NAME, false);
			tabs.check(R.id.tab_four);
		} else {
			tabs.check(R.id.tab_first);
		}
		// 定位服务：定位城市并上传位置
		startService(new Intent(this, PositionService.class));
		// 首页检查新版本
		VersionUtil.getInstance().setContext(this);
		VersionUtil.getInstance().version(VersionUtil.TAG_HONE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.tab_three) {
			// 粉丝圈是单独的界面，需要登录；标签停在当前页
			startActivity(new Intent(this, ClientApp.getInstance().isLogin() ? FansCircleActivity.class : UserLoginActivity.class));
			// Checking the old id fires onCheckedChanged again, which re-shows the same fragment
			// through showTab, so the visible page doesn't change.
			group.check(TAB_IDS[currentTab]);
			return;
		}
		// An id not in TAB_IDS selects nothing.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == checkedId) {
				showTab(i);
			}
		}
	}

	/**
	 * Does the hide and the show or add in one transaction. commitAllowingStateLoss lets it commit
	 * even after the state has been saved, but the change is then not kept if the activity is
	 * restored.
	 */
	private void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			transaction.hide(current);
		}
		// On the first visit the fragment is created and added with its index as tag, which is the
		// tag onCreate looks up after recreation.
		if (fragments[index] == null) {
			fragments[index] = newTab(index);
			transaction.add(R.id.main_content, fragments[index], String.valueOf(index));
		} else {
			transaction.show(fragments[index]);
		}
		current = fragments[index];
		currentTab = index;
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Index 0 and any unlisted index get FragmentFirst; index 2 never gets here because
	 * onCheckedChanged returns first.
	 */
	private Fragment newTab(int index) {
		switch (index) {
		case 1:
			return new FragmentSecond();
		case 3:
			return new FragmentFour();
		case 4:
			return new FragmentFive();
		default:
			return new FragmentFirst();
		}
	}
}
