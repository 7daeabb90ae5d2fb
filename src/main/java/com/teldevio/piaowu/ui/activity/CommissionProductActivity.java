/*
 * Passes its title and body string ids to TextPageActivity through the no-argument constructor
 * Android uses to create activities.
 */
package com.teldevio.piaowu.ui.activity;

import com.teldevio.piaowu.R;

/**
 * 佣金说明
 */
public class CommissionProductActivity extends TextPageActivity {

	public CommissionProductActivity() {
		super(R.string.commission_product_title, R.string.commission_product_text);
	}
}
