/*
 * Passes its title and body string ids to TextPageActivity through the no-argument constructor
 * Android uses to create activities.
 */
package com.teldevio.piaowu.ui.activity;

import com.teldevio.piaowu.R;

/**
 * 保证金说明
 */
public class SellPiaoChatShuomingActivity extends TextPageActivity {

	public SellPiaoChatShuomingActivity() {
		super(R.string.sell_piao_chat_shuoming_title, R.string.sell_piao_chat_shuoming_text);
	}
}
