/*
 * Shows the cities of one province, whose name arrives in the "cityname" intent extra, and saves
 * the city the user picks. onCreate sets up the screen only when that name is non-empty. initView
 * wires the header and list, then getCityData posts the province name and fills the shared
 * cityList and adapter once the server answers. A tap writes the chosen city name to default
 * SharedPreferences under "city_save_key" and brings MainActivity to the front.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.teldevio.piaowu.adapter.CityAdapter;
import com.teldevio.piaowu.entity.FirstCity;

import java.util.ArrayList;

import org.apache.http.Header;

public class ChooseSecCityActivity extends UIParent implements View.OnClickListener {

    /**
     * 返回
     */
    private ImageView im_back;
    /**
     * 搜索
     */
    private ImageView im_search;
    /**
     * 标题名称
     */
    private TextView iv_title;
    /**
     * 注册
     */
    private TextView tv_register;
    /**
     * 城市列表lv
     */
    private ListView lv_city;
    /**
     * 所选省份名称
     */
    private TextView tv_city_dw;
    /**
     * 重新选择
     */
    private ImageView iv_chongxin;
    /**
     * 自适应城市集合
     */
    private ArrayList<FirstCity> cityList = new ArrayList<FirstCity>();
    /**
     * Starts out holding cityList. onSuccess gives it the server's list, and the click handler
     * reads the cityList field, so the two must refer to the same list.
     */
    private CityAdapter adpter;
    /**
     * 省份标签
     */
    private TextView tv_city;
    /**
     * 传过来的省份名
     */
    private String cityName;
    private RequestHandle requestHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_seccity_activity);
        cityName = getIntent().getStringExtra("cityname");
        if (!TextUtils.isEmpty(cityName)) {
            initView();
        }

    }

    private void initView() {
        setCenterTitle();
        // Only the inner ListView of the pull-to-refresh wrapper is used. No refresh listener is
        // registered, so pull gestures load nothing.
        lv_city = ((PullToRefreshListView) findViewById(R.id.lv_city)).getRefreshableView();
        tv_city_dw = (TextView) findViewById(R.id.tv_city_dw);
        iv_chongxin = (ImageView) findViewById(R.id.iv_chongxin);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setText("当前所选省份");

        tv_city_dw.setText(cityName);
        // The province is fixed by the caller, so the reselect icon is hidden.
        iv_chongxin.setVisibility(View.GONE);

        adpter = new CityAdapter(this);
        adpter.setmList(cityList);
        // The adapter is attached before the request starts, so the list shows empty until
        // getCityData gets a reply.
        lv_city.setAdapter(adpter);
        getCityData();
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id, not the position, indexes cityList. This relies on CityAdapter
                // returning ids that equal indexes into that list.
                FirstCity cityInfo = cityList.get((int) id);
                if (cityInfo != null) {

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
                    editor.putString("city_save_key", cityInfo.getCityName());
                    // commit() writes synchronously, so the key is stored before MainActivity
                    // starts and reads it.
                    editor.commit();

                    Intent it = new Intent(ChooseSecCityActivity.this, MainActivity.class);
                    // With CLEAR_TOP, if MainActivity is already in the task, the activities above
                    // it, this one included, are finished.
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }
            }
        });
    }

    /**
     * 设置顶部信息
     */
    private void setCenterTitle() {

        im_back = (ImageView) findViewById(R.id.im_back);
        im_search = (ImageView) findViewById(R.id.im_search);
        iv_title = (TextView) findViewById(R.id.iv_title);
        tv_register = (TextView) findViewById(R.id.tv_register);

        iv_title.setText(getResources().getString(R.string.choose_city));

        im_back.setOnClickListener(this);

        im_search.setVisibility(View.GONE);
        tv_register.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.im_back:

                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 获取城市信息
     */
    private void getCityData() {

        // Cancels any earlier request so that an older reply cannot overwrite the list after a
        // newer one.
        if (requestHandle != null)
            requestHandle.cancel(true);

        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("province", cityName);

        requestHandle = mHttpClient.post(this, Constant.CITY_INFO, params,
                new RFRequestCallBack(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {

                        // "101" is the code this screen treats as success. Any other code shows
                        // the server's message.
                        if ("101".equals(response.getCode())) {

                            cityList = (ArrayList) response.getEntityList("citylist", new FirstCity());
                            // Only a non-empty result is pushed to the adapter. A null or empty
                            // reply leaves the rows already shown.
                            if (cityList != null && cityList.size() > 0) {

                                adpter.setmList(cityList);
                                adpter.notifyDataSetChanged();
                            }
                        } else {

                            UHelper.showToast(getApplicationContext(), response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String str, Throwable error) {
                        // Every transport failure gets the same generic network-error toast,
                        // whatever the status code.
                        UHelper.showToast(getApplicationContext(), getString(R.string.net_error));
                    }
                });
    }
}
