/*
 * Second step of selling tickets. It receives the unit price, ticket count, ticket id and event id
 * in a "bundle" extra, shows a summary, and lets the user change the unit price before confirming.
 * onCreate reads the bundle, builds the views and the price watcher, asks the server for the
 * current user's sell phone and role, and then fills the summary. The role reply sets type, which
 * sureSellPiao later posts together with the event id, ticket id, edited price and count. On
 * success the screen returns to StartSellpiaoActivity. The total shown is the unit price times the
 * count and is recomputed whenever the price field changes.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.User;

import org.apache.http.Header;

public class NextSellpiaoInfo extends UIParent {
	private EditText piao_price;
	private TextView mobilde_phone, unit_price, count, total_price, commission,
			yongjin_product;
	private Button bt_next;
	/**
	 * Unit price and count strings as received in the bundle; piao_count is also sent unchanged as
	 * nums.
	 */
	private String price;
	private String piao_count;
	private String quyu;
	/**
	 * Total as a string, unit price times count: "12.5" and "3" give "37.5", while "10" and "2"
	 * give "20.0" because the product is a double.
	 */
	private String cal_price;
	private RequestHandle requestHandle;
	private int piaoId;
	private int huodongId;
	/**
	 * Seller type sent with the sale: 1 for role 2 and 2 for role 3; it stays 0 for other roles or
	 * before the role reply arrives.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.next_sellpiao_info);
		getBundle();
		initView();
		getSellerRole();
		// Runs after initView, so the price watcher is already registered and setting the price
		// text recomputes the total once more.
		sellsummary();
	}

	private void getBundle() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		price = bundle.getString("unit_price");
		piao_count = bundle.getString("piao_count");
		// Both bundle strings must parse as numbers for this product.
		cal_price = String.valueOf(Double.valueOf(price)
				* Integer.valueOf(piao_count));
		// A missing id stays -1, and sureSellPiao sends it unchanged.
		piaoId = bundle.getInt("piao_id", -1);
		if (piaoId < 0) {
			return;
		}
		huodongId = bundle.getInt("huodongid", -1);
		if (huodongId < 0) {
			return;
		}
	}

	private void initView() {
		initToolbar();
		piao_price = (EditText) findViewById(R.id.piao_price);
		mobilde_phone = (TextView) findViewById(R.id.mobile_phone);
		unit_price = (TextView) findViewById(R.id.unit_price);
		count = (TextView) findViewById(R.id.count);
		total_price = (TextView) findViewById(R.id.total_price);
		commission = (TextView) findViewById(R.id.commission);
		yongjin_product = (TextView) findViewById(R.id.yongjin_product);
		yongjin_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent commItent = new Intent(NextSellpiaoInfo.this,
						CommissionProductActivity.class);
				startActivity(commItent);
			}
		});
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sureSellPiao();
			}
		});
		piao_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int length) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int length, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// An emptied field returns early, so the labels keep the last valid price and
				// total; text that does not parse, such as ".", also returns without updating
				// them.
				String price = editable.toString();
				if (TextUtils.isEmpty(price)) {
					return;
				}
				try {
					cal_price = String.valueOf(Double.valueOf(price)
							* Integer.valueOf(piao_count));
				} catch (NumberFormatException e) {
					return;
				}
				unit_price
						.setText(NextSellpiaoInfo.this.getString(R.string.yw_RMB)
								+ price);
				total_price.setText(NextSellpiaoInfo.this
						.getString(R.string.yw_RMB) + cal_price);
			}
		});
	}

	private void initToolbar() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolBar);
		mToolbar.setTitle(getString(R.string.sell_piao));
		mToolbar.setNavigationIcon(getResources().getDrawable(
				R.drawable.ic_action_back));
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NextSellpiaoInfo.this.finish();
			}
		});
	}

	private void sellsummary() {
		piao_price.setText(price);
		unit_price.setText(getString(R.string.yw_RMB) + price);
		count.setText(piao_count);
		total_price.setText(getString(R.string.yw_RMB) + cal_price);
	}

	/**
	 * 获取联系电话
	 */
	private void getSellerRole() {
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		// Looks up the logged-in user by id; the reply supplies the sell phone shown on screen and
		// the role that decides type.
		int targetId = ClientApp.getInstance().getUser_2().getUserId();
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("targetid", targetId);
		mHttpClient.post(this, Constant.URN_USER_INFO, params,
				new RFRequestCallBack(this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						if ("101".equals(response.getCode())) {
							User user = response.getEntity("user", new User());
							String contact_phone = user.getSellPhone();
							mobilde_phone.setText(contact_phone);
							int role = user.getRole();
							if (role == 2) {
								type = 1;
							} else if (role == 3) {
								type = 2;
							}
						} else {
							UHelper.showToast(getApplicationContext(),
									response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						UHelper.showToast(getApplicationContext(), getString(R.string.net_error));
					}

				});
	}

	/**
	 * 确认卖票
	 */
	private void sureSellPiao() {
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		// The price sent is the edited field value, not the bundle price, and only emptiness is
		// checked; the count still comes from the bundle.
		String final_price = piao_price.getText().toString().trim();
		if (TextUtils.isEmpty(final_price)) {
			UHelper.showToast(this, R.string.price_need);
			return;
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("type", type);
		params.put("huodong_id", huodongId);
		params.put("piao_id", piaoId);
		params.put("price", final_price);
		params.put("nums", piao_count);
		requestHandle = mHttpClient.post(this, Constant.SURE_SELL_PIAO, params,
				new RFRequestCallBack(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						if ("101".equals(response.getCode())) {
							UHelper.showToast(NextSellpiaoInfo.this,
									R.string.commit_succssed);
							// CLEAR_TOP returns to an existing StartSellpiaoActivity, and finish
							// also closes this screen.
							Intent subThread = new Intent(new Intent(
									NextSellpiaoInfo.this,
									StartSellpiaoActivity.class));
							subThread.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(subThread);
							NextSellpiaoInfo.this.finish();
						} else {
							UHelper.showToast(getApplicationContext(),
									response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						UHelper.showToast(getApplicationContext(), getString(R.string.net_error));
					}

				});
	}
}
