/*
 * Runs a password-reset screen: the user enters a phone number, asks the server for a verification
 * code, then submits that code with a new password typed twice. The get-code button goes through
 * getYanzhMa to sendCode. The confirm button goes through setData, then a second round of checks
 * in onClick, then setPassword, which reads phone as left by setData. Each request keeps its own
 * RequestHandle, so a repeated tap cancels the pending one, and onDestroy cancels both.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.CheckTelEmail;
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.R;

import org.apache.http.Header;

public class ZhmmActivity extends UIParent implements View.OnClickListener {

    private Toolbar toolbar;

    private TextView iv_title, tv_address, tv_date, tv_register;

    private ImageView im_date, im_backgroud, im_groud, im_back, im_more, im_search;

    private EditText input_rightphone, input_code, input_newpassword, input_againpassword;

    private Button get_code, btn_ok;

    /**
     * requestHandle belongs to the code request and requestHandle1 to the reset request; each is
     * replaced on every send.
     */
    private RequestHandle requestHandle, requestHandle1;

    /**
     * Filled from the input fields by setData, getYanzhMa and setPassword; setPassword sends phone
     * without reading the field again, so it relies on an earlier read.
     */
    private String phone, password, newpassword, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.wjmm_activity);
        initView();
    }

    private void initView() {
        input_rightphone = (EditText) findViewById(R.id.input_rightphone);
        input_code = (EditText) findViewById(R.id.input_code);
        input_newpassword = (EditText) findViewById(R.id.input_newpassword);
        input_againpassword = (EditText) findViewById(R.id.input_againpassword);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        get_code = (Button) findViewById(R.id.get_code);
        get_code.setOnClickListener(this);
        initTop();
    }

    /**
     * Reads all four fields into the shared strings but reports only phone problems. The regex
     * accepts 11 digits starting with 1, so 10000000000 passes while a 10-digit entry or one
     * starting with 2 gets the input_rightphone toast. It returns nothing, so onClick repeats the
     * phone test to decide whether to go on.
     */
    private void setData() {
        String regex = "^[1][0-9]{10}$";
        phone = input_rightphone.getText().toString().trim();
        password = input_newpassword.getText().toString().trim();
        newpassword = input_againpassword.getText().toString().trim();
        code = input_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            APPUtils.showToast(this, getString(R.string.phone_notnull));
        } else {
            if (!phone.matches(regex)) {
                APPUtils.showToast(this, getString(R.string.input_rightphone));
            }
        }
    }

    /**
     * 设置头部一些信息
     */
    private void initTop() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        // The navigation arrow only closes the screen; pending requests are cancelled through
        // onDestroy.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.findpassword));

    }

    private void getYanzhMa() {
        // Takes the phone straight from the field rather than through setData, so a code can be
        // requested before the other fields are filled in.
        phone = input_rightphone.getText().toString().trim();
        int phoneType = CheckTelEmail.checkTelEmail(phone, this);

        // 0 表示号码不可用，不发送验证码
        if (phoneType != 0) {
            sendCode();
        }
    }

    private void sendCode() {
        // Cancelling first means a second tap on get_code drops the earlier request, so only the
        // newest one reports back.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("phone", phone);
        params.put("type", 2);
        requestHandle = mHttpClient.post(this, Constant.URN_GET_YANZHENGMA, params,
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
                // The code comes by SMS to the phone: the user types it.
                if (!"101".equals(response.getCode())) {
                    APPUtils.showToast(getApplication(), response.getMsg());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // Network failures get one generic message whatever the status code.
                APPUtils.showToast(getApplication(), getString(R.string.net_error));
            }

        });
    }

    /**
     * 修改密码
     */
    private void setPassword() {
        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }
        password = input_newpassword.getText().toString().trim();
        newpassword = input_againpassword.getText().toString().trim();
        code = input_code.getText().toString().trim();
        // Checks run in order and stop at the first failure: empty code, either password empty,
        // the first password's length outside 6 to 30 inclusive (5 fails, 6 and 30 pass), then a
        // mismatch between the two entries.
        if (TextUtils.isEmpty(code)) {
            APPUtils.showToast(getApplication(), getResources().getString(R.string.enter_code));
        } else if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(newpassword)) {
            if (password.length() < 6 || password.length() > 30) {
                APPUtils.showToast(getApplication(), getString(R.string.psd_too_short));
            } else {
                if (!password.equals(newpassword)) {
                    APPUtils.showToast(getApplication(), getString(R.string.two_psd_no_same));
                } else {
                    RFRequestParams params = RequestParamsUtils.getDefault(this);
                    // user carries the phone captured earlier by setData, not a fresh read of the
                    // field.
                    params.put("user", phone);
                    params.put("duanxin", code);
                    params.put("newpwd", password);
                    ClientApp application = (ClientApp) getApplication();
                    params.put("clientUUID", ClientApp.getInstance());
                    requestHandle1 = mHttpClient.post(this, Constant.URN_USER_FINDPWD, params,
                            new RFRequestCallBack(this) {

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                                    // On "101" the login screen opens with isRegister set to true;
                                    // finish is not called, so this screen stays on the back
                                    // stack.
                                    if ("101".equals(response.getCode())) {
                                        Intent intent = new Intent(ZhmmActivity.this, UserLoginActivity.class);
                                        intent.putExtra("isRegister", true);
                                        startActivity(intent);
                                        APPUtils.showToast(getApplication(), getString(R.string.findpassword_success));
                                    } else {
                                        APPUtils.showToast(getApplication(), response.getMsg());
                                    }

                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                                    APPUtils.showToast(getApplication(), getString(R.string.net_error));
                                }
                            }
                    );
                }
            }
        } else {
            APPUtils.showToast(getApplication(), getString(R.string.psd_null));
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.get_code:
                getYanzhMa();
                break;
            case R.id.btn_ok:
                setData();
                // Stops without sending when setData has already shown a phone toast.
                if (TextUtils.isEmpty(phone) || !phone.matches("^[1][0-9]{10}$")) {
                    break;
                }
                // An empty code only shows a toast here and the checks go on; setPassword tests
                // the code again and stops there, so no request is sent.
                if (TextUtils.isEmpty(code)) {
                    APPUtils.showToast(this, getString(R.string.code_notnull));
                }
                if (TextUtils.isEmpty(password)) {
                    APPUtils.showToast(this, getString(R.string.psd_null));
                } else {
                    if (!password.equals(newpassword)) {
                        APPUtils.showToast(this, getString(R.string.psd_notsame));
                    } else {
                        setPassword();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both handles are cancelled so neither request is left running once the screen is
        // destroyed.
        if (requestHandle1 != null) {
            requestHandle1.cancel(true);
        }

        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
    }

}
