/*
 * Shows a guide screen whose main panel opens AttestationActivity when tapped; the toolbar back
 * arrow closes the guide.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.project.base.UIParent;
import com.teldevio.piaowu.R;

/**
 * 身份认证引导页
 * 
 */

public class FillInfoTishiActivity extends UIParent{
	private RelativeLayout ll_tishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trasparent_backgrount);
		init();
	}

	private void init() {
		initToolbar();
		ll_tishi = (RelativeLayout) findViewById(R.id.ll_tishi);
		ll_tishi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The guide is not finished here, so it stays in the back stack and returning from
				// AttestationActivity lands on it again.
				startActivity(new Intent(FillInfoTishiActivity.this, AttestationActivity.class));
			}
		});
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title is set from the sell_piao string resource, passed by id.
		toolbar.setTitle(R.string.sell_piao);
	}
	
}
