/*
 * Passes its title and body string ids to TextPageActivity through the no-argument constructor
 * Android uses to create activities.
 */
package com.teldevio.piaowu.ui.activity;

import com.teldevio.piaowu.R;

/**
 * 卖票协议
 */
public class SellPiaoRegXieyiActivity extends TextPageActivity {

	public SellPiaoRegXieyiActivity() {
		super(R.string.sell_piao_reg_xieyi_title, R.string.sell_piao_reg_xieyi_text);
	}
}
