/*
 * Runs the place picker for the contact manager screens, using the same activity_place layout and
 * province paging as a plain location picker. onCreate builds the views and loads page one of 50
 * areas. Pull gestures reload or append pages through initCtityData, which keeps firstList and
 * PlaceAdapter in step. Tapping the current location always stores it for
 * AddContactManagerActivity, opens that screen and finishes. Tapping a province opens
 * SelectCityManagerActivity with the province name.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * Description：地点选择
 *
 */
public class PlaceManagerActivity extends UIParent implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private ImageView iv_position;
    private RequestHandle requestHandle;
    private TextView tv_palce_position;
    private TextView selected_place;
    private PullToRefreshListView lv_province;
    private RelativeLayout layout_location;
    private Toolbar mToolbar;
    private PlaceAdapter mAdapter;
    private ArrayList<Area> firstList = new ArrayList<>();
    private String address;
    /**
     * One-based page number, reset to 1 by refresh and advanced by load-more.
     */
    private int page_index = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);
        initView();
        // Views come first because the request callback uses lv_province and mAdapter.
        initCtityData(false);
    }

    /**
     * Passing false restarts at page 1 and replaces the list, and passing true advances the page
     * and appends its rows.
     */
    private void initCtityData(boolean isloadMore) {
        if (isloadMore) {
            page_index++;
        } else {
            page_index = 1;
        }
        // Any request still in flight is cancelled so only the latest response updates the list.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(PlaceManagerActivity.this);
        params.put("page_index", page_index);
        params.put("page_size", 50);
        requestHandle = mHttpClient.post(this, Constant.PROVINCE_AND_CITY, params, new RFRequestCallBack(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                lv_province.onRefreshComplete();
                // Only code "101" counts as success; other codes show the server message and keep
                // the current rows.
                if ("101".equals(response.getCode())) {
                    ArrayList<Area> cityList = (ArrayList<Area>) response.getEntityList("arealist", new Area());
                    if (cityList != null) {
                        // Fewer than 50 rows marks the last page and disables pull-up, while a
                        // full page of 50 keeps load-more available.
                        if (cityList.size() < 50) {
                            lv_province.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            lv_province.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        if (isloadMore) {
                            firstList.addAll(cityList);
                        } else {
                            // The previous list is emptied and replaced by the response list, and
                            // the adapter is then pointed at that new list.
                            firstList.clear();
                            firstList = cityList;
                        }
                        mAdapter.setmList(firstList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (isloadMore) {
                            lv_province.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        lv_province.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    UHelper.showToast(PlaceManagerActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                lv_province.onRefreshComplete();
                // Undoes a failed load-more's increment, but never below page 1. For example, a
                // failure on page 3 returns the index to 2 so the retry asks for page 3 again.
                if (isloadMore && page_index > 1) {
                    page_index--;
                }
            }
        });

    }

    private void initView() {
        initTopTitle();
        iv_position = (ImageView) findViewById(R.id.iv_position);
        iv_position.setOnClickListener(this);
        tv_palce_position = (TextView) findViewById(R.id.tv_place_position);
        layout_location = (RelativeLayout) findViewById(R.id.layout_location);
        layout_location.setOnClickListener(this);
        //获取当前位置
        getLocation();
        lv_province = (PullToRefreshListView) findViewById(R.id.lv_province);
        lv_province.setOnRefreshListener(this);
        lv_province.setOnItemClickListener(this);
        initAdapter();
    }

    /**
     * Builds "city district" from saved preferences, defaulting to 北京市 and 东城区, and shows it in
     * the location row.
     */
    private void getLocation() {
        address = SharePreferencesUtils.getString(PlaceManagerActivity.this, "USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY", "北京市");
        String diQu = SharePreferencesUtils.getString(PlaceManagerActivity.this, "USER_CURRENT_CITY", "VALUE_KEY_LOCATION_DISTRICT", "东城区");
        address = address + " " + diQu;
        tv_palce_position.setText(address);
    }

    private void initAdapter() {
        mAdapter = new PlaceAdapter(this);
        mAdapter.setmList(firstList);
        lv_province.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void initTopTitle() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setTitle(R.string.place);
    }

    /**
     * 保存修改地点
     */
    private void savaUpdatePlace() {
        final String place = tv_palce_position.getText().toString().trim();
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("diqu", place);
        mHttpClient.post(this,Constant.UPDATE_USER, params, new RFRequestCallBack(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if ("101".equals(response.getCode())) {
                    UHelper.showToast(PlaceManagerActivity.this, R.string.update_successed);
                    finish();
                } else {
                    UHelper.showToast(PlaceManagerActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                UHelper.showToast(PlaceManagerActivity.this, getString(R.string.net_error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_location:
            case R.id.iv_position:
                // The address is saved under "select_contact"/"select_diqu" so the contact manager
                // screen can read the choice after this screen finishes.
                SharePreferencesUtils.saveString(this,"select_contact","select_diqu",address);
                Intent intent=new Intent(getApplicationContext(),AddContactManagerActivity.class);
                intent.putExtra("isContact",false);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        initCtityData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        initCtityData(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's id is used as the firstList index, so adapter ids must equal list
        // positions.
        Area area = firstList.get((int) id);
        String provinceName = area.getProvince();
        Intent infoIntent = new Intent(PlaceManagerActivity.this, SelectCityManagerActivity.class);
        infoIntent.putExtra("province", provinceName);
        startActivity(infoIntent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
