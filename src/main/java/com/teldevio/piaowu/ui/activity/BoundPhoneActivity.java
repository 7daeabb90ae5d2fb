/*
 * Binds a phone number to the current account through three server requests. Tapping the code
 * button reads and checks the typed number, then asks the server to text a verification code to
 * it. Tapping the bind button posts the number and the typed code for checking. Only a "101" reply
 * to that check starts the bind request, and a "101" reply to the bind returns the user to the
 * safety settings screen. Each request kind keeps its own handle, so a new request cancels the
 * earlier one of that kind if it is still held.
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
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.CheckTelEmail;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;

import org.apache.http.Header;

public class BoundPhoneActivity extends UIParent implements View.OnClickListener {
    private Toolbar mToolbar;
    /**
     * Handles for the send-code, bind and code-check requests, in that order; each is kept only so
     * the next request of the same kind can cancel the previous one.
     */
    private RequestHandle requestHandle;
    private RequestHandle requestHandleBang;
    private RequestHandle requestHandleCheckYZM;

    private EditText phone_et;
    private EditText yanzm_et;
    private TextView get_yzm_tv;
    private TextView bound_phone_tv;
    /**
     * Set in getYanzhMa each time the code button is tapped; the bind path reads the phone field
     * again instead of using this value.
     */
    private String PhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bound_activity);
        initView();
    }

    private void initView() {
        setCenterTitle();
        phone_et = (EditText) findViewById(R.id.phone_et);
        yanzm_et = (EditText) findViewById(R.id.yanzm_et);
        get_yzm_tv = (TextView) findViewById(R.id.get_yzm_tv);
        bound_phone_tv = (TextView) findViewById(R.id.bound_phone_tv);
        // Both buttons route to this activity's onClick, which switches on the view id.
        get_yzm_tv.setOnClickListener(this);
        bound_phone_tv.setOnClickListener(this);
    }

    private void setCenterTitle() {
        // Initializing the ToolBar
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setTitle(getString(R.string.bound_phone));
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        // The toolbar back arrow only finishes this screen, so any pending request is left to its
        // handle.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_yzm_tv:
                getYanzhMa();
                break;
            case R.id.bound_phone_tv:
                // The typed code is trimmed, and an empty code shows a toast without sending
                // anything; the phone text is only trimmed here before it is sent for checking.
                String code = yanzm_et.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    APPUtils.showToast(BoundPhoneActivity.this,getString(R.string.enter_yzm));
                } else {
                    CheckPhoneCode(phone_et.getText().toString().trim(), code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送请求获取验证码到手机
     */
    private void getYanzhMa() {
        PhoneNumber = phone_et.getText().toString().trim();

        //验证手机号
        int check = CheckTelEmail.checkTelEmail(PhoneNumber, this);
        // A result of 0 from the check stops here without a request; any other value sends the
        // code request for the trimmed number.
        if (check != 0) {
            sendRequest(PhoneNumber);
        }

    }

    /**
     * 发送请求获取验证码到手机
     */
    private void sendRequest(String PhoneNumber) {

        // Cancelling the earlier send-code request keeps repeated taps from leaving several of
        // these requests running at once.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        //请求的参数
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("phone", PhoneNumber);
        //绑定，验证码为4
        params.put("type", 4);

        // Posts the default parameters plus phone and type to Constant.URN_GET_YANZHENGMA; the
        // callbacks run on this activity's context.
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
                    // On a "101" reply nothing is shown; any other code shows the server's message
                    // text.
                    UHelper.showToast(getApplicationContext(), response.getMsg());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // Any transport failure shows the generic network error string, whatever the
                // status code.
                UHelper.showToast(getApplicationContext(), getString(R.string.net_error));
            }
        });
    }


    /**
     * 绑定手机号
     */
    private void bangPhoneNum(final String phone) {

        if (requestHandleBang != null) {
            requestHandleBang.cancel(true);
        }
        //请求的参数
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("phone", phone);
        // The bind request sends type 1, while the send-code request sends type 4.
        params.put("type", 1);
        requestHandleBang = mHttpClient.post(this, Constant.MODIFY_PSW_PHONE, params, new RFRequestCallBack(this) {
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

                // Code "101" is treated as a successful bind, and the server message is shown in
                // both branches.
                if (response.getCode().equals("101")) {
                    APPUtils.showToast(BoundPhoneActivity.this, response.getMsg());
                    //绑定成功返回安全设置界面
                    Intent setIntent = new Intent(BoundPhoneActivity.this, QianBaoSafeSetActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if QianBaoSafeSetActivity is already in the
                    // task, the activities above it, this one included, are closed and it is
                    // brought forward; otherwise a new instance is started.
                    setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(setIntent);
                } else {
                    APPUtils.showToast(BoundPhoneActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                APPUtils.showToast(BoundPhoneActivity.this, getString(R.string.net_error));
            }
        });

    }


    /**
     * 验证手机验证码
     */
    private void CheckPhoneCode(final String Phone, final String phoneCode) {

        if (requestHandleCheckYZM != null) {
            requestHandleCheckYZM.cancel(true);
        }
        //请求的参数
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("phone", Phone);
        // The typed code is sent under the key "duanxin" together with the phone number.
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
                    // Only a "101" check result goes on to bind, using the same Phone value that
                    // was sent for checking.
                    bangPhoneNum(Phone);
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
}
