/*
 * Lets the user pick a district within the city given in the launching intent, paging district
 * rows from the server into a pull-to-refresh list. Tapping a row saves the composed region text
 * in shared preferences and returns to the add-contact screen. If the server answers success with
 * no list for the city, the intent's address is posted as the user's region instead, and the
 * profile screen comes back. Pull-down reloads page one and pull-up appends the next page. Both go
 * through showArea, whose callbacks share page_index, mList and requestHandle.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.PlaceAdapter;
import com.teldevio.piaowu.entity.Area;

import java.util.ArrayList;

import org.apache.http.Header;

public class AreaManagerActivity extends UIParent implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

	private final String TAG = "AreaActivity";

	private Toolbar mToolbar;
	private PullToRefreshListView lv_area;

	private PlaceAdapter mAdapter;
	private ArrayList<Area> mList = new ArrayList<Area>();

	/**
	 * Page number sent to the server, starting at 1. showArea resets it on reload and raises it
	 * before a load-more, and a failed load-more lowers it again.
	 */
	private int page_index = 1;

	private String area;
	private String address;
	
	/**
	 * Handle of the latest post. Each new request cancels it first, so only the newest list or
	 * update call from this screen gets its result.
	 */
	private RequestHandle requestHandle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		// city is the query key and is also compared with item names on tap. address is the prefix
		// of composed regions and the value saved when the city has no districts.
		area = getIntent().getStringExtra("city");
		address = getIntent().getStringExtra("address");
		initView();
		showArea(false);
	}

	private void initView() {
		initToolbar();
		lv_area = (PullToRefreshListView) this.findViewById(R.id.lv_area);
		lv_area.setOnItemClickListener(this);
		lv_area.setOnRefreshListener(this);
		mAdapter = new PlaceAdapter(this);
		mAdapter.setmList(mList);
		lv_area.setAdapter(mAdapter);
	}

	private void initToolbar(){
		mToolbar = (Toolbar) this.findViewById(R.id.toolBar);
		mToolbar.setNavigationIcon(R.drawable.ic_action_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AreaManagerActivity.this.finish();
			}
		});
		mToolbar.setTitle("区县选择");
	}
	
	private void showArea(final boolean isloadMore) {
		if (isloadMore) {
			page_index++;
		} else {
			page_index = 1;
		}
		if(requestHandle!=null){
			requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("page_index", page_index);
		// A page with fewer than 100 rows is treated as the last one below, which turns pull-up
		// off.
		params.put("page_size", 100);
		params.put("city", area);
		requestHandle = mHttpClient.post(this, Constant.PROVINCE_AND_CITY, params,
				new RFRequestCallBack(this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						lv_area.onRefreshComplete();
						// "101" is the success code for every call on this screen; any other code
						// shows the server message.
						if ("101".equals(response.getCode())) {
							ArrayList<Area> areaList = (ArrayList<Area>) response.getEntityList("arealist", new Area());
							if (areaList != null) {
								// Example: 37 rows means no more pages, so only pull-down stays.
								// Exactly 100 rows enables pull-up, which asks for page_index + 1.
								if (areaList.size() < 100) {
									lv_area.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									lv_area.setMode(PullToRefreshBase.Mode.BOTH);
								}
								// Load-more appends to the current rows. A reload replaces mList
								// with the new list object, so setmList must rebind the adapter to
								// it before the refresh.
								if (isloadMore) {
									mList.addAll(areaList);
								} else {
									mList.clear();
									mList = areaList;
								}
								mAdapter.setmList(mList);
								mAdapter.notifyDataSetChanged();
							} else {
								// No sub-areas: save the city itself as the address
								if (isloadMore) {
									lv_area.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}
								lv_area.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								UpdateAdress(address);
							}
						} else {
							UHelper.showToast(AreaManagerActivity.this,
									response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						
						lv_area.onRefreshComplete();
						if (isloadMore) {
							// Undo the increment from showArea so the next pull-up requests the
							// same page again.
							page_index--;
						}
						UHelper.showToast(AreaManagerActivity.this, getString(R.string.load_faile));
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Area areaInfo = mList.get((int) id);
		StringBuilder sb = new StringBuilder();
		String place = areaInfo.getProvince();
		String diqu;
		// When the tapped item's name equals the city, the city alone is saved. Otherwise the item
		// name is appended to address, e.g. address "AB" and item "C" give "ABC".
		if (area.equals(place)) {
			diqu = sb.append(area).toString();
		}else {
			diqu = sb.append(address).append(place).toString();
		}
		SharePreferencesUtils.saveString(this, "select_contact", 
				"select_diqu", diqu);
		// CLEAR_TOP removes any activities above an existing add-contact screen in the task;
		// isContact false is passed along with it.
		Intent intent = new Intent(getApplicationContext(),AddContactManagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("isContact", false);
		startActivity(intent);
	}
	
	/**
	 * Posts diqu as the user's new region. On success it shows a toast, brings the profile screen
	 * forward with the activities above it cleared, and closes this screen.
	 */
	private void UpdateAdress(String diqu){
		if(requestHandle!=null){
			requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("diqu", diqu);
		requestHandle = mHttpClient.post(this, Constant.UPDATE_USER, params,
				new RFRequestCallBack(this) {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						if("101".equals(response.getCode())){
							UHelper.showToast(AreaManagerActivity.this, R.string.update_successed);
							Intent intent =  new Intent(AreaManagerActivity.this, PersonInfoActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}else {
							UHelper.showToast(AreaManagerActivity.this, response.getMsg());
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						UHelper.showToast(AreaManagerActivity.this, "修改失败");
					}
				});
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down always restarts from page one and replaces the list.
		showArea(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-up is only possible in BOTH mode, which is set after a full 100-row page.
		showArea(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
