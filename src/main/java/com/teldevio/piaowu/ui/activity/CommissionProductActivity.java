package com.teldevio.piaowu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.project.base.UIParent;
import com.teldevio.piaowu.R;

/**
 * 佣金说明
 */
public class CommissionProductActivity extends UIParent {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission_product);
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolBar);
		mToolbar.setNavigationIcon(R.drawable.ic_action_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mToolbar.setTitle(R.string.commission_product_title);
		((TextView) findViewById(R.id.tv_content)).setText(R.string.commission_product_text);
	}
}
