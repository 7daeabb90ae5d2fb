/*
 * Lists the areas under the province from the intent in pages of 100, using the same request,
 * paging and address rules as the city picker. A tap opens AreaManagerActivity with only the area
 * name and the joined address. showCity resets or advances page_index, cancels any request still
 * running and fills mList from the response. A failed load-more steps the page index back.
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
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.PlaceAdapter;
import com.teldevio.piaowu.entity.Area;

import java.util.ArrayList;

import org.apache.http.Header;

public class SelectCityManagerActivity extends UIParent implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView lv_city;
    private ArrayList<Area> mList = new ArrayList<>();
    private PlaceAdapter mAdapter;
    private RequestHandle requestHandle;
    /**
     * 1-based page number kept by showCity. A reload sets it to 1, a load-more adds one, and a
     * failed load-more subtracts one.
     */
    private int page_index = 1;
    private Toolbar mToolbar;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        initView();
        showCity(false);
    }

    /**
     * 初始化view
     */
    private void initView() {
        initToolBar();
        lv_city = (PullToRefreshListView) findViewById(R.id.lv_city);
        lv_city.setOnItemClickListener(this);
        lv_city.setOnRefreshListener(this);
        mAdapter = new PlaceAdapter(this);
        mAdapter.setmList(mList);
        lv_city.setAdapter(mAdapter);
    }

    /**
     * 设置toolbar
     */
    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setTitle(R.string.seclect_city);
    }

    /**
     * 获取城市区域
     */
    private void showCity(final boolean isloadMore) {
        if (isloadMore) {
            page_index++;
        } else {
            page_index = 1;
        }
        // The province extra is read again for every request, and onItemClick uses the same value
        // to build the address.
        city = getIntent().getStringExtra("province");
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("page_index", page_index);
        params.put("page_size", 100);
        params.put("province", city);
        requestHandle = mHttpClient.post(this, Constant.PROVINCE_AND_CITY, params, new RFRequestCallBack(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                lv_city.onRefreshComplete();
                if ("101".equals(response.getCode())) {
                    ArrayList<Area> areaList = (ArrayList) response.getEntityList("arealist", new Area());
                    if (areaList != null) {
                        // Fewer than 100 rows means the last page, so pull-up is disabled; a full
                        // page of 100 keeps both directions.
                        if (areaList.size() < 100) {
                            lv_city.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            lv_city.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        if (isloadMore) {
                            mList.addAll(areaList);

                        } else {
                            // A reload replaces the list object itself, and setmList below hands
                            // the new object to the adapter.
                            mList.clear();
                            mList = areaList;
                        }
                        mAdapter.setmList(mList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (isloadMore) {
                            lv_city.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // A null list allows only pull-down, whether the call was a reload or a
                        // load-more.
                        lv_city.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    }
                } else {
                    UHelper.showToast(SelectCityManagerActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                lv_city.onRefreshComplete();
                // showCity always increments before a load-more, so this subtraction brings the
                // index back to the page that last loaded.
                if (isloadMore) {
                    page_index--;
                }
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the tapped row by the adapter's item id.
        Area mArea = mList.get((int) id);
        StringBuilder sb = new StringBuilder();
        String area = mArea.getProvince();
        // If the area equals the province, the address is just the province. Otherwise it is
        // province followed by area, for example "A" and "B" give "AB".
        if (city.equals(area)) {

            String address = sb.append(city).toString();
            putValue(area, address);
        } else {
            String address = sb.append(city).append(area).toString();
            putValue(area, address);

        }


    }

    /**
     * put 值
     */
    private void putValue(String area, String address) {
        // No contact extras are passed here, only the area name and the address.
        Intent cityIntent = new Intent(this, AreaManagerActivity.class);
        cityIntent.putExtra("city", area);
        cityIntent.putExtra("address", address);
        startActivity(cityIntent);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        showCity(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        showCity(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
