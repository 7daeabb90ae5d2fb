/*
 * Shows the apply_attest layout under a toolbar whose back arrow simply finishes the screen.
 */
package com.teldevio.piaowu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.project.base.UIParent;
import com.teldevio.piaowu.R;

/**
 *
 *申请认证的主页面
 */
public class ApplyAttestActivity extends UIParent {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_attest);
		initToolBar();
	}
	
	/**
	 * Sets the back icon and title; no other actions are wired here.
	 */
	private void initToolBar() {

		Toolbar mToolBar = (Toolbar) findViewById(R.id.toolBar);
		mToolBar.setNavigationIcon(R.drawable.ic_action_back);
		mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mToolBar.setTitle(R.string.tijiao_shenqing);
		
	}
}
