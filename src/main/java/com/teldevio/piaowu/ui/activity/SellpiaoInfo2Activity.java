/*
 * Lists the ticket entries of one event, identified by the intent extra "huodongid", for selling.
 * onCreate builds the list view around a SellPiaoItemAdapter and then starts two independent
 * requests. getSellerRole fetches the current user and passes a seller type and phone to the
 * adapter. getPiaoDetail fetches the event, drops seats with a negative piaoId, and refills mList
 * for the adapter. Either response may arrive first, and each updates the adapter on its own.
 */
package com.teldevio.piaowu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.teldevio.piaowu.adapter.SellPiaoItemAdapter;
import com.teldevio.piaowu.entity.HuoDongInfo;
import com.teldevio.piaowu.entity.SeatListInfo;
import com.teldevio.piaowu.entity.User;

import java.util.ArrayList;

import org.apache.http.Header;

public class SellpiaoInfo2Activity extends UIParent {

	private int huodongid;
	HuoDongInfo huodongInfo;
	private RequestHandle requestHandle;
	private SellPiaoItemAdapter sellPiaoItemAdapter;
	/**
	 * The adapter receives this list through setList. getPiaoDetail clears and refills the same
	 * instance before passing it again.
	 */
	private ArrayList<SeatListInfo> mList = new ArrayList<SeatListInfo>();
	private PullToRefreshListView sell_listView;
	private String mobilde_phone;
	private int selluserType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellpiao_info2);
		// Without the extra the id is -1, and any negative id skips view setup and both requests.
		huodongid = getIntent().getIntExtra("huodongid", -1);
		if (huodongid >= 0) {
			initView();
			getSellerRole();
			// getSellerRole does not store its handle in requestHandle, so the cancel at the top
			// of getPiaoDetail does not affect that request.
			getPiaoDetail();
		}
	}

	private void initView() {
		initToolbar();
		sell_listView = (PullToRefreshListView) findViewById(R.id.sell_listView);
		sellPiaoItemAdapter = new SellPiaoItemAdapter(this);
		sellPiaoItemAdapter.setList(mList, huodongid);
		sell_listView.setAdapter(sellPiaoItemAdapter);
		sellPiaoItemAdapter.notifyDataSetChanged();
	}

	private void initToolbar() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolBar);
		mToolbar.setTitle(getString(R.string.sell_piao));
		mToolbar.setNavigationIcon(getResources().getDrawable(
				R.drawable.ic_action_back));
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getSellerRole() {
		if (null != requestHandle) {
			requestHandle.cancel(true);
		}
		// Sends the logged-in user's own id as "targetid" to the user-info endpoint.
		int targetId = ClientApp.getInstance().getUser_2().getUserId();
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("targetid", targetId);
		mHttpClient.post(this, Constant.URN_USER_INFO, params,
				new RFRequestCallBack(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JsonUtils response) {
						if ("101".equals(response.getCode())) {
							User user = response.getEntity("user", new User());
							String contact_phone = user.getSellPhone();
							// Saves the user's sell phone in mobilde_phone before the role check.
							mobilde_phone=contact_phone;
							int role = user.getRole();
							// Role 2 maps to seller type 1 and role 3 to seller type 2.
							switch (role) {
							case 2:
								selluserType = 1;

								break;
							case 3:
								selluserType = 2;
								break;
							// Any other role returns here, so setUser is never called.
							default:
								return;
							}
							sellPiaoItemAdapter.setUser(selluserType, mobilde_phone);

						} else {
							UHelper.showToast(getApplicationContext(),
									response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						UHelper.showToast(getApplicationContext(), "网络连接失败");
					}

				});

	}

	/**
	 * 获取票务详情
	 */
	private void getPiaoDetail() {
		if (null != requestHandle) {
			requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		// Sends type 1 along with the event id to the detail endpoint.
		params.put("type", 1);
		params.put("huodongid", huodongid);
		requestHandle = mHttpClient.post(this,
				Constant.ACTIVITY_DETAIL_INFO, params,
				new RFRequestCallBack(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						if ("101".equals(response.getCode())) {
							huodongInfo = response.getEntity("huodong",
									new HuoDongInfo());
							if (huodongInfo != null) {
								ArrayList<SeatListInfo> seatList = huodongInfo
										.getSeatList();
								if (null != seatList && seatList.size() > 0) {
									// 去掉无效票（piaoId < 0）
									for (int i = 0; i < seatList.size(); i++) {
										int id = seatList.get(i).getPiaoId();
										if (id < 0) {
											SeatListInfo info = seatList
													.remove(i);
											i--;
										}
									}
									// The list is only replaced when the response has at least one
									// seat. Otherwise mList keeps its earlier contents, and the
									// adapter is simply refreshed.
									mList.clear();
									mList.addAll(seatList);

								}
								sellPiaoItemAdapter.setList(mList, huodongid);
								sellPiaoItemAdapter.notifyDataSetChanged();

							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						// Shows the raw failure response text as the toast message.
						UHelper.showToast(getApplicationContext(), response);
					}
				});
	}
}
