/*
 * Lets the user pick one of two genders and saves the choice to the server as soon as a row is
 * tapped. initView wires the toolbar and the two rows, then initDefaultSex shows the check icon
 * for the current value passed in the "tv_sex" intent extra. A tap sets the gender field to 1 or
 * 2, swaps the visible check icon, and calls SaveUpdateSex. SaveUpdateSex cancels any pending
 * request, then posts the choice. A "101" response code shows a success toast and closes the
 * screen; anything else shows the server's message.
 */
package com.teldevio.piaowu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;

import org.apache.http.Header;

public class UpdateSexActivity extends UIParent implements View.OnClickListener {
    private Toolbar mToolbar;
    private RelativeLayout layout_select_man;
    private RelativeLayout layout_select_woman;
    private ImageView iv_select_man;
    private ImageView iv_select_woman;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_sex);
        initView();
    }

    private void initView() {
        initTopTittle();
        layout_select_man = (RelativeLayout) findViewById(R.id.layout_select_man);
        layout_select_man.setOnClickListener(this);
        layout_select_woman = (RelativeLayout) findViewById(R.id.layout_select_woman);
        layout_select_woman.setOnClickListener(this);
        iv_select_man = (ImageView) findViewById(R.id.iv_select_man);
        iv_select_woman = (ImageView) findViewById(R.id.iv_select_woman);
        initDefaultSex();
    }

    /**
     * Only the exact strings "男" and "女" change the icons; a missing extra or any other value
     * leaves both icons at their layout defaults.
     */
    private void initDefaultSex() {
        String gender = getIntent().getStringExtra("tv_sex");
        if ("男".equals(gender)) {
            iv_select_man.setVisibility(View.VISIBLE);
            iv_select_woman.setVisibility(View.GONE);
        } else if ("女".equals(gender)) {
            iv_select_woman.setVisibility(View.VISIBLE);
            iv_select_man.setVisibility(View.GONE);
        }

    }


    /**
     * 动态设置顶部栏
     */
    private void initTopTittle() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setTitle(R.string.sex);
        mToolbar.inflateMenu(R.menu.menu_phone);
    }

    /**
     * Holds the most recent save request so a newer tap can cancel it before posting again.
     */
    private RequestHandle requestHandle;
    /**
     * Stays 0 until a row is tapped; SaveUpdateSex is called only from onClick after this is set,
     * so only 1 (man row) or 2 (woman row) is ever sent.
     */
    private int gender;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_man:
                // Must be assigned before SaveUpdateSex runs, because that method reads this field
                // into the request.
                gender = 1;
                iv_select_man.setVisibility(View.VISIBLE);
                iv_select_woman.setVisibility(View.GONE);
                SaveUpdateSex();
                break;
            case R.id.layout_select_woman:
                gender = 2;
                iv_select_man.setVisibility(View.GONE);
                iv_select_woman.setVisibility(View.VISIBLE);
                SaveUpdateSex();
                break;
        }
    }

    private void SaveUpdateSex() {
        // Cancelling first means a quick switch from one row to the other leaves only the latest
        // choice's request in flight.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        // Starts from the shared default parameters and adds only "gender" on top.
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("gender", gender);
        requestHandle = mHttpClient.post(this, Constant.UPDATE_USER, params, new RFRequestCallBack(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // "101" is the code this screen treats as success; any other code keeps the screen
                // open with the server's message, so the user can tap again.
                if ("101".equals(response.getCode())) {
                    UHelper.showToast(UpdateSexActivity.this, R.string.update_successed);
                    UpdateSexActivity.this.finish();
                } else {
                    UHelper.showToast(UpdateSexActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // On a network or HTTP failure the screen stays open and the icon stays toggled,
                // even though the server did not record the change.
                UHelper.showToast(UpdateSexActivity.this, getString(R.string.net_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
