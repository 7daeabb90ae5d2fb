package com.teldevio.piaowu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.project.base.UIParent;
import com.teldevio.piaowu.R;

/**
 * 保证金充值说明
 */
public class SellPiaoChatShuomingActivity extends UIParent {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_piao_chat_shuoming);
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolBar);
		mToolbar.setNavigationIcon(R.drawable.ic_action_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mToolbar.setTitle(R.string.sell_piao_chat_shuoming_title);
		((TextView) findViewById(R.id.tv_content)).setText(R.string.sell_piao_chat_shuoming_text);
	}
}
