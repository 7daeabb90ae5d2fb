package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.project.base.UIParent;
import com.project.utils.VersionUtil;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.service.PositionService;
import com.teldevio.piaowu.ui.fragment.FragmentFirst;
import com.teldevio.piaowu.ui.fragment.FragmentFive;
import com.teldevio.piaowu.ui.fragment.FragmentFour;
import com.teldevio.piaowu.ui.fragment.FragmentSecond;
import com.teldevio.piaowu.ui.fragment.FragmentThree;

/**
 * 主界面：首页、抢票、地图、订单、我的 五个标签页
 */
public class MainActivity extends UIParent implements RadioGroup.OnCheckedChangeListener {

	private static final int[] TAB_IDS = {R.id.tab_first, R.id.tab_second, R.id.tab_three, R.id.tab_four, R.id.tab_five};
	private final Fragment[] fragments = new Fragment[TAB_IDS.length];
	private Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
		tabs.setOnCheckedChangeListener(this);
		tabs.check(R.id.tab_first);
		// 定位服务：定位城市并上传位置
		startService(new Intent(this, PositionService.class));
		// 首页检查新版本
		VersionUtil.getInstance().setContext(this);
		VersionUtil.getInstance().version(VersionUtil.TAG_HONE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == checkedId) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			transaction.hide(current);
		}
		if (fragments[index] == null) {
			fragments[index] = newTab(index);
			transaction.add(R.id.main_content, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		current = fragments[index];
		transaction.commitAllowingStateLoss();
	}

	private Fragment newTab(int index) {
		switch (index) {
		case 1:
			return new FragmentSecond();
		case 2:
			return new FragmentThree();
		case 3:
			return new FragmentFour();
		case 4:
			return new FragmentFive();
		default:
			return new FragmentFirst();
		}
	}
}
