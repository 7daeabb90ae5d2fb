/*
 * Lets the user put tickets for one activity up for sale. The screen starts only when the
 * "huodongid" extra is 0 or more: it builds the views, then posts a detail request. The reply
 * fills the shared mList, and both the horizontal price strip and the area list show that same
 * list. Tapping a price stores its minimum price as unit_price, and tapping an area stores its
 * piaoId and shows its name. The next button checks that a count and an area are filled in, then
 * hands unit price, ticket id, count and activity id to NextSellpiaoInfo in a bundle.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.UIParent;
import com.project.customview.CustomListView;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.PriceAdapter;
import com.teldevio.piaowu.adapter.QuyuAdapter;
import com.teldevio.piaowu.entity.HuoDongInfo;
import com.teldevio.piaowu.entity.SeatListInfo;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import org.apache.http.Header;

public class SellpiaoInfoActivity extends UIParent implements View.OnClickListener, PriceAdapter.OnItemClickCallback,
		AdapterView.OnItemClickListener {
	private LinearLayout ll_seat_map;
	private HListView hlv;
	private CustomListView lv_quyu;
	/**
	 * True while the seat-map section is expanded; the seat row's click handler flips it together
	 * with the section's visibility and arrow icon.
	 */
	private boolean isOpen = false;
	private TextView seat_area;
	private LinearLayout seat;
	private ImageView iv_seat_map;
	private EditText count;
	private Button bt_next;
	private String quyu;
	private int piaoId;
	private String piao_count;
	private PriceAdapter priceAdapter;
	private QuyuAdapter quyuAdapter;
	/**
	 * Backing list handed to both priceAdapter and quyuAdapter, so a selection flag set on one
	 * entry shows in both.
	 */
	private ArrayList<SeatListInfo> mList = new ArrayList<>();
	private int clickId = 0;
	private int huodongId;
	private String unit_price;
	private RequestHandle requestHandle;
	private ImageView seat_map;
	HuoDongInfo huodongInfo;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_piao_info);
		// A missing extra yields -1, which skips init() and the request, leaving only the bare
		// layout on screen.
		huodongId = getIntent().getIntExtra("huodongid", -1);
		if (huodongId >= 0) {
			init();
			getPiaoDetail();
		}
	}

	private void init() {
		initToolbar();
		ll_seat_map = (LinearLayout) findViewById(R.id.ll_seat_map);
		seat = (LinearLayout) findViewById(R.id.seat);
		iv_seat_map = (ImageView) findViewById(R.id.iv_seat_map);
		seat_map = (ImageView) findViewById(R.id.seat_map);
		bt_next = (Button) findViewById(R.id.bt_next);
		count = (EditText) findViewById(R.id.piao_count);
		seat_area = (TextView) findViewById(R.id.seat_area);
		hlv = (HListView) findViewById(R.id.hview);
		priceAdapter = new PriceAdapter(this);
		priceAdapter.setList(mList);
		hlv.setAdapter(priceAdapter);
		priceAdapter.OnItemClickCallback(this);
		priceAdapter.notifyDataSetChanged();

		lv_quyu = (CustomListView) findViewById(R.id.lv_quyu);
		quyuAdapter = new QuyuAdapter(this);
		lv_quyu.setAdapter(quyuAdapter);
		lv_quyu.setOnItemClickListener(this);
		quyuAdapter.notifyDataSetChanged();

		bt_next.setOnClickListener(this);
		seat.setOnClickListener(this);
		seat_area.setOnClickListener(this);
		seat_map.setOnClickListener(this);
	}

	private void initToolbar() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolBar);
		mToolbar.setTitle(getString(R.string.sell_piao));
		mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.seat:
				// Each tap on the seat row alternates between hiding the map with the "next" arrow
				// and showing it with the down arrow.
				if (isOpen) {
					isOpen = false;
					ll_seat_map.setVisibility(View.GONE);
					iv_seat_map.setImageDrawable(getResources().getDrawable(R.drawable.mine_next));
				} else {
					isOpen = true;
					ll_seat_map.setVisibility(View.VISIBLE);
					iv_seat_map.setImageDrawable(getResources().getDrawable(R.drawable.down_arrows));
				}
				break;
			// 跳转到底图大图的页面
			case R.id.seat_map:
				if (huodongInfo != null) {
					startActivity(new Intent(this, PictureBigCheckActivity.class).putExtra("id", huodongInfo.getPicture()));
				}
				break;
			case R.id.bt_next:
				// Only emptiness is checked here. Whether the count is a number or positive is not
				// tested before it is passed on as a string.
				piao_count = count.getText().toString().trim();
				if (TextUtils.isEmpty(piao_count)) {
					UHelper.showToast(this, getString(R.string.input_piao_count));
					return;
				}
				quyu = seat_area.getText().toString().trim();
				if (TextUtils.isEmpty(quyu)) {
					UHelper.showToast(this, getString(R.string.input_select_seat_map));
					return;
				}
				// The area name itself is not put in the bundle; the chosen area travels only as
				// piaoId, which onItemClick sets.
				Intent intent = new Intent(this, NextSellpiaoInfo.class);
				Bundle bundle = new Bundle();
				bundle.putString("unit_price", unit_price);
				bundle.putInt("piao_id", piaoId);
				bundle.putString("piao_count", piao_count);
				bundle.putInt("huodongid", huodongId);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				break;
		}
	}

	/**
	 * 获取活动详情
	 */
	private void getPiaoDetail() {
		// Cancels any request still running so that an older reply cannot overwrite mList after a
		// newer one.
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("type", 1);
		params.put("huodongid", huodongId);
		requestHandle = mHttpClient.post(this, Constant.ACTIVITY_DETAIL_INFO, params,
				new RFRequestCallBack(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
						// "101" is the success code. Any other code leaves the lists unchanged and
						// shows nothing to the user.
						if ("101".equals(response.getCode())) {
							huodongInfo = response.getEntity("huodong", new HuoDongInfo());
							ImageLoader.getInstance().displayImage(ImageUrlUtils.url(huodongInfo.getPicture()), seat_map,
									RFDisplayImageOptions.getDefault());
							if (huodongInfo != null) {
								ArrayList<SeatListInfo> seatList = huodongInfo.getSeatList();
								if (seatList != null && seatList.size() > 0) {
									/**
									 * 去除没有piaoid的值
									 */

									for (int i = 0; i < seatList.size(); i++) {
										int id = seatList.get(i).getPiaoId();
										if (id < 0) {
											SeatListInfo info = seatList.remove(i);
											i--;
										}
									}
									// mList is refilled in place rather than replaced, so the
									// adapters keep pointing at the same list object.
									mList.clear();
									mList.addAll(seatList);
									// With clickId at 0, the first remaining seat becomes the
									// default price selection and supplies the initial unit_price.
									// mList holds the same objects, so the flag shows in the
									// adapters.
									if (clickId == 0 && !seatList.isEmpty())
									{
										seatList.get(0).setIsSelect(true);
										unit_price = seatList.get(0).getMinPrice();
									}
								}
								priceAdapter.setList(mList);
								priceAdapter.notifyDataSetChanged();
								quyuAdapter.setList(mList);
								quyuAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
						UHelper.showToast(getApplicationContext(), response);
					}
				});
	}

	/**
	 * 点击价格的item
	 */
	@Override
	public void inItemClick(int position) {
		// Leaves exactly one entry selected, the tapped one, and takes its minimum price as the
		// unit price. Only the price strip is refreshed.
		for (int i = 0; i < mList.size(); i++) {
			if (i == position) {
				mList.get(i).setIsSelect(true);
				unit_price = mList.get(i).getMinPrice();
			} else {
				mList.get(i).setIsSelect(false);
			}
		}
		priceAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the row id, cast to int, as the index into mList, then shows that entry's seat name
		// and keeps its ticket id for the next step.
		SeatListInfo seatListInfo = mList.get((int) id);
		if (seatListInfo != null) {
			String quyu = seatListInfo.getSeatName();
			piaoId = seatListInfo.getPiaoId();
			seat_area.setText(quyu);
		}
	}

}
