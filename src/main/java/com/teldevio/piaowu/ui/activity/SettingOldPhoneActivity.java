/*
 * Checks the user's wallet phone with an SMS code before letting them rebind the phone or change
 * the wallet payment password; the "type" extra picks which. Each onResume reloads user info to
 * show the wallet phone, the get-code button requests an SMS to that number, and the confirm
 * button sends the phone and code to be checked. When the check succeeds, type 1 opens
 * BoundPhoneActivity and any other non-negative type opens ModifyPayPsdActivity. Each of the three
 * requests keeps its own handle, so repeating a request first cancels the earlier call of the same
 * kind.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.User;

import org.apache.http.Header;

/**
 * 设置绑定手机号    或者  支付密码   获取老用户的手机号
 */
public class SettingOldPhoneActivity extends UIParent implements View.OnClickListener {
    private RequestHandle requestHandle;
    private TextView get_yzm_tv;
    private TextView old_phone_tv;
    private TextView bound_phone_tv;
    private EditText yanzm_et;
    private int userId;
    private int type;
    private User user;
    private RequestHandle requestHandleCheckYZM;
    private RequestHandle requestHandleGetInfo;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_oldphone_activity);
        // A missing extra gives -1, so initView never runs: no listeners are set, and userId stays
        // 0, so onResume skips the lookup.
        type = getIntent().getIntExtra("type", -1);
        if (type >= 0) {
            initView();
        }
    }

    private void initView() {
        setCenterTitle();
        get_yzm_tv = (TextView) findViewById(R.id.get_yzm_tv);
        old_phone_tv = (TextView) findViewById(R.id.old_phone_tv);
        bound_phone_tv = (TextView) findViewById(R.id.bound_phone_tv);
        yanzm_et = (EditText) findViewById(R.id.yanzm_et);
        get_yzm_tv.setOnClickListener(this);
        bound_phone_tv.setOnClickListener(this);
        // userId stays 0 when no stored user exists, which also stops the lookup in onResume.
        user = ((ClientApp) getApplication()).getUser_2();
        if (user != null) {
            userId = user.getUserId();
        }
    }

    private void setCenterTitle() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        // Type 1 gets the bind-phone title; every other accepted type gets the payment-password
        // title.
        if (type == 1) {
            mToolbar.setTitle(getString(R.string.bound_phone));
        } else {
            mToolbar.setTitle(getString(R.string.qianb_pay_psd));
        }
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from a follow-up screen shows the current wallet
        // phone again.
        if (userId > 0) {
            GetUserInfo(userId);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_yzm_tv:
                // The phone comes from the label filled by GetUserInfo, not from user input; while
                // that label is empty a tap sends nothing.
                String phone = old_phone_tv.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    sendRequest(phone);
                }
                break;
            case R.id.bound_phone_tv:
                String p = old_phone_tv.getText().toString().trim();
                String code = yanzm_et.getText().toString().trim();
                // Both the phone label and the typed code must be non-empty; otherwise only the
                // enter-code toast is shown.
                if (!TextUtils.isEmpty(p) && !TextUtils.isEmpty(code)) {
                    CheckPhoneCode(p, code);
                } else {
                    APPUtils.showToast(this, getString(R.string.enter_yzm));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取手机验证码
     */
    private void sendRequest(String PhoneNumber) {
        // Cancels a code request still in flight so repeated taps leave only one request running.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("phone", PhoneNumber);
        params.put("type", 4);
        requestHandle = mHttpClient.post(this, Constant.URN_GET_YANZHENGMA, params, new RFRequestCallBack(this) {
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
                // The code comes by SMS to the phone: the user types it.
                if (!"101".equals(response.getCode())) {
                    // Shows the server message only when the code is not "101".
                    APPUtils.showToast(getApplicationContext(), response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
            }
        });
    }

    /**
     * 验证手机和验证码
     */
    private void CheckPhoneCode(String Phone, String phoneCode) {
        // Cancels an earlier check still in flight so only the latest phone and code pair can open
        // the next screen.
        if (requestHandleCheckYZM != null) {
            requestHandleCheckYZM.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("phone", Phone);
        //键为duanxin传入验证码
        params.put("duanxin", phoneCode);
        requestHandleCheckYZM = mHttpClient.post(this, Constant.CHECK_PHONE_CODE, params, new RFRequestCallBack(this) {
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
                if ("101".equals(response.getCode())) {
                    // Picks the next screen from the same type that set the title.
                    if (type == 1) {
                        Intent bIntent = new Intent(SettingOldPhoneActivity.this, BoundPhoneActivity.class);
                        startActivity(bIntent);
                    } else {
                        Intent sIntent = new Intent(SettingOldPhoneActivity.this, ModifyPayPsdActivity.class);
                        startActivity(sIntent);
                    }
                } else {
                    UHelper.showToast(getApplicationContext(), response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                UHelper.showToast(getApplicationContext(), getString(R.string.net_error));
            }
        });
    }

    private void GetUserInfo(int id) {
        if (requestHandleGetInfo != null) {
            requestHandleGetInfo.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        // Sends the stored user's id as "targetid"; the returned entity replaces the user field.
        params.put("targetid", id);
        requestHandleGetInfo = mHttpClient.post(this, Constant.URN_USER_INFO, params, new RFRequestCallBack(this) {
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
                if ("101".equals(response.getCode())) {
                    user = response.getEntity("user", new User());
                    if (user != null) {
                        // The label shows the wallet phone, which is the number later used to
                        // request and check the SMS code.
                        old_phone_tv.setText(user.getWalletPhone());
                    }
                } else {
                    UHelper.showToast(getApplicationContext(), response.getMsg());
                }
            }

            // A failed lookup shows nothing and leaves the label as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

            }
        });
    }
}
