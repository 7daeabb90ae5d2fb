/*
 * Passes its title and body string ids to TextPageActivity through the no-argument constructor
 * Android uses to create activities.
 */
package com.teldevio.piaowu.ui.activity;

import com.teldevio.piaowu.R;

/**
 * 用户注册协议
 */
public class ReisterXieYiActivity extends TextPageActivity {

	public ReisterXieYiActivity() {
		super(R.string.reister_xieyi_title, R.string.reister_xieyi_text);
	}
}
