/*
 * Shows the activity_apply_wait layout. Both the toolbar back arrow and the hardware back key go
 * to MainActivity instead of the previous screen.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import com.project.base.UIParent;
import com.teldevio.piaowu.R;

public class ApplyWaitActivity extends UIParent {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_wait);
		initToolBar();
	}

	private void initToolBar() {

		Toolbar mToolBar = (Toolbar) findViewById(R.id.toolBar);
		mToolBar.setNavigationIcon(R.drawable.ic_action_back);
		mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ApplyWaitActivity.this,
						MainActivity.class);
				// CLEAR_TOP removes screens above an existing MainActivity in the task, and
				// finish() closes this one too.
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		mToolBar.setTitle(R.string.tijiao_shenqing);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(ApplyWaitActivity.this,
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		// The superclass still receives the back key after finish() has been called, so the
		// default handling runs as well.
		return super.onKeyDown(keyCode, event);
	}

}
