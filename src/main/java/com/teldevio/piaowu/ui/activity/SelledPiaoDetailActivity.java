/*
 * Shows the details of one sold-ticket order whose id arrives in the intent extra "dingdan_id".
 * onCreate calls init only for a non-negative id; init finds the views, sets up the toolbar and
 * the fields in initZitiTextView, and then calls getOrderDetail. That method posts the id to
 * Constant.ORDER_DETAIL, and its callback parses the "dingdan" entity into the order field. It
 * then fills the shared views, choosing between two layouts based on getQuPiaoType. initOrderState
 * turns the numeric order state into a label.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.UIParent;
import com.project.customview.CircleImageView;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.OrderDetail;

import java.text.DecimalFormat;

import org.apache.http.Header;

/**
 * 销售票务详情
 */
public class SelledPiaoDetailActivity extends UIParent {

	private int dingdanId;
	private TextView order_state, order_time, order_number, seller_name,
			huodong_title,huodong_riqi,piao_price, contact_name_tv, contact_address_tv,tv_provider,
			contact_phone_tv, goods_price_tv, money, piao_address_tv,
			piao_number;
	private LinearLayout ziti_layout, kuaidi_layout, layout_contact_info;
	private RequestHandle requestHandle;
	private OrderDetail order;
	private CircleImageView seller_icon;
	private ImageView huodong_icon, select_iv;
	private TextView huodong_address;
	private RelativeLayout waitfor_pay_layout, yunfei_layout;
	private TextView zi_time_tv, zi_address_tv, zt_phone_tv;
	private TextView ziti_beiz_tv;
	// 联系人姓名和电话
	private TextView cantact_name_et, cantact_phone_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selled_piaodetail);
		// When the extra is missing, getIntExtra returns -1. Any negative id skips init, so the
		// layout is shown with no data and no request is sent.
		dingdanId = getIntent().getIntExtra("dingdan_id", -1);
		if (dingdanId >= 0) {
			init();
		}

	}

	private void init() {
		initToolbar();
		order_state = (TextView) findViewById(R.id.order_state);
		order_time = (TextView) findViewById(R.id.order_time);
		order_number = (TextView) findViewById(R.id.order_number);
		seller_name = (TextView) findViewById(R.id.seller_name);
		huodong_title = (TextView) findViewById(R.id.huodong_title);
		huodong_riqi=(TextView)findViewById(R.id.huodong_riqi);
		huodong_address = (TextView) findViewById(R.id.huodong_address);
		tv_provider = (TextView)findViewById(R.id.tv_provider);
		piao_number = (TextView) findViewById(R.id.piao_number);
		piao_price = (TextView) findViewById(R.id.piao_price);
		piao_address_tv = (TextView) findViewById(R.id.piao_address_tv);
		seller_icon = (CircleImageView) findViewById(R.id.serller_head);
		huodong_icon = (ImageView) findViewById(R.id.huodong_icon);
		select_iv = (ImageView) findViewById(R.id.select_iv);
		ziti_layout = (LinearLayout) findViewById(R.id.ziti_layout);
		kuaidi_layout = (LinearLayout) findViewById(R.id.kuaidi_layout);
		layout_contact_info = (LinearLayout) findViewById(R.id.layout_contact_info);
		yunfei_layout = (RelativeLayout) findViewById(R.id.yunfei_layout);
		waitfor_pay_layout = (RelativeLayout) findViewById(R.id.waitfor_pay_layout);
		contact_name_tv = (TextView) findViewById(R.id.contact_name_tv);
		contact_address_tv = (TextView) findViewById(R.id.contact_address_tv);
		contact_phone_tv = (TextView) findViewById(R.id.contact_phone_tv);
		goods_price_tv = (TextView) findViewById(R.id.goods_price_tv);
		money = (TextView) findViewById(R.id.money);
		// The select image is hidden on this screen, whatever visibility the layout gives it.
		select_iv.setVisibility(View.GONE);

		initZitiTextView();
		// This must come after every findViewById, including those in initZitiTextView, because
		// the response callback writes into all of these fields.
		getOrderDetail();
	}

	private void initZitiTextView() {
		zi_time_tv = (TextView) findViewById(R.id.zi_time_tv);
		zi_address_tv = (TextView) findViewById(R.id.zi_address_tv);
		zt_phone_tv = (TextView) findViewById(R.id.zt_phone_tv);
		ziti_beiz_tv = (TextView) findViewById(R.id.ziti_beiz_tv);
		cantact_name_et = (TextView) findViewById(R.id.cantact_name_et);
		cantact_phone_tv = (TextView) findViewById(R.id.cantact_phone_tv);

		// Both contact fields are disabled, so the name and phone shown for type 1 orders are
		// display-only.
		cantact_name_et.setEnabled(false);
		cantact_phone_tv.setEnabled(false);
	}

	private void initToolbar() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolBar);
		mToolbar.setNavigationIcon(R.drawable.ic_action_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mToolbar.setTitle(R.string.sell_detail);
	}

	/**
	 * 获取订单详情
	 */
	private void getOrderDetail() {

		// Cancels any request still in flight before a new one starts, so an older response cannot
		// overwrite the views after a newer call.
		if (null != requestHandle) {
			requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("dingdan_id", dingdanId);
		requestHandle = mHttpClient.post(this,
				Constant.ORDER_DETAIL, params,
				new RFRequestCallBack(SelledPiaoDetailActivity.this) {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCancel() {
						super.onCancel();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JsonUtils response) {
						// Only the code "101" counts as success. Any other code shows the server's
						// message and leaves the views empty.
						if (response.getCode().equals("101")) {
							order = response.getEntity("dingdan",
									new OrderDetail());
							if (order != null) {
								int orderType = order.getOrderState();
								initOrderState(orderType);
								order_time.setText(order.getCreateOrderTime());
								order_number.setText(order.getZy_ddh());
								ImageLoader.getInstance().displayImage(
										ImageUrlUtils.url(order.getUserIcon()),
										seller_icon,
										RFDisplayImageOptions.getDefault());
								seller_name.setText(order.getUserName());
								ImageLoader.getInstance().displayImage(
										ImageUrlUtils.url(order
												.getHuoDongIcon()),
										huodong_icon,
										RFDisplayImageOptions
												.buildDefaultOptions());
								huodong_title.setText(order.getHuoDongName());
								tv_provider.setText(order.getProviderName());
								// substring(0, 5) keeps the first five characters of the start
								// time, so "19:30:00" becomes "19:30". A value shorter than five
								// characters throws StringIndexOutOfBoundsException.
								huodong_riqi.setText(order.getHuoDongDate() + "   " + order.getHuoDongStartTime().substring(0, 5));
								huodong_address.setText(order
										.getHuoDongAddress());
								piao_address_tv.setText(order.getQuYu());
								piao_number.setText(order.getPiaoNum() + "");

								// Type 1 shows ziti_layout and hides the kuaidi, contact and
								// yunfei layouts. Type 2 shows those three layouts. Any other type
								// leaves every layout as inflated and the price views unset.
								int type = order.getQuPiaoType();
								if (type == 1) {
									ziti_layout.setVisibility(View.VISIBLE);
									kuaidi_layout.setVisibility(View.GONE);
									layout_contact_info
											.setVisibility(View.GONE);
									yunfei_layout.setVisibility(View.GONE);

									zi_time_tv.setText(order.getQuPiaoDate());
									zi_address_tv.setText(order
											.getQuPiaoAddress());
									// The pickup phone is a fixed string, not a value read from
									// the order.
									zt_phone_tv.setText("400-555012345");

									cantact_name_et.setText(order
											.getContactName());
									cantact_phone_tv.setText(order
											.getContactPhone());

									// For type 1, all three price views show the order price
									// string unchanged.
									goods_price_tv
											.setText(order.getOrderPrice());
									money.setText(order.getOrderPrice());
									piao_price.setText(order.getOrderPrice());
								} else if (type == 2) {
									kuaidi_layout.setVisibility(View.VISIBLE);
									layout_contact_info
											.setVisibility(View.VISIBLE);
									yunfei_layout.setVisibility(View.VISIBLE);
									// For type 2, the contact views take the name, the phone and
									// getQuPiaoAddress as the delivery address.
									contact_name_tv.setText(order
											.getContactName());
									contact_phone_tv.setText(order
											.getContactPhone());
									contact_address_tv.setText(order
											.getQuPiaoAddress());
									money.setText(order.getOrderPrice());
									// parseDouble throws NumberFormatException if the price string
									// is not numeric, and NullPointerException if it is null.
									Double mon=Double.parseDouble(order.getOrderPrice());
									
									// money keeps the full price, while the goods and ticket price
									// views show the price minus 10. For example, "25" becomes
									// 15.0 and is shown as "15.00".
									mon=mon-10;
									// The pattern "0.00" always prints two decimals, so 15.0
									// becomes "15.00" and 2.456 becomes "2.46".
									DecimalFormat decimalFormat=new DecimalFormat("0.00");
									
									goods_price_tv
											.setText(decimalFormat.format(mon) + "");
									piao_price.setText(decimalFormat.format(mon) + "");

								}
							} else {
                                // When no order was parsed, this shows the again_order toast and
                                // closes the activity.
                                if(order == null || order.getOrderState()!=0){
                                    APPUtils.showToast(getApplicationContext(), getString(R.string.again_order));
                                    finish();
                                    return;
                                }
								Intent intent = new Intent(
										SelledPiaoDetailActivity.this,
										ShouyintaiActivity.class);
								intent.putExtra("id", dingdanId);
								startActivity(intent);
							}
						} else {
							APPUtils.showToast(getApplicationContext(),
									response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						// On a network failure only a toast is shown; the activity stays open with
						// its views empty.
						APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
					}

				});

	}

	/**
	 * 初始化订单状态
	 * 
	 * @param orderType
	 * */

	private void initOrderState(int orderType) {
		// States 0–2 and 4–7 each map to a string resource. State 3, or any unlisted value, leaves
		// order_state with whatever text the layout gave it.
		switch (orderType) {
		case 0:
			order_state.setText(getString(R.string.wait_payfor));
			break;
		case 1:
			order_state.setText(getString(R.string.pay));
			break;
		case 2:
			order_state.setText(getString(R.string.order_cancel));
			break;
		case 4:
			order_state.setText(getString(R.string.order_finish));
			break;
		case 5:
			order_state.setText(getString(R.string.order_out_date));
			break;
		case 6:
			order_state.setText(getString(R.string.order_tuikuan_state));
			break;
		case 7:
			order_state.setText(getString(R.string.order_tuikuan_seccess_state));
			break;
		}
	}
}
