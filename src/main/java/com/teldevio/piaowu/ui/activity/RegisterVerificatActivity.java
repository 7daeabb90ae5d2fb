/*
 * Last step of registration: using the phone and checked code from the "phone" and "yzm" extras,
 * the user chooses a nickname and enters a password twice. Tapping finish cleans the three inputs
 * and validates them in a fixed order. It then posts username (the phone), duanxin, password and
 * nickname to the register endpoint. A "101" reply shows the server message and opens
 * UserLoginActivity with "isRegister" set to true; other replies only show the message. If either
 * extra is empty at creation, initView is skipped and the finish button never gets its listener.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;

import org.apache.http.Header;

public class RegisterVerificatActivity extends UIParent implements View.OnClickListener {
    private Toolbar toolbar;
    private ImageView im_back;
    private ImageView im_search;
    private TextView iv_title;
    private TextView tv_register;
    private EditText et_enterpsd; //输入密码
    private TextView et_enterpsd_again; //再输入密码
    private TextView tv_finish; //完成按钮
    private EditText et_user_nickename; //昵称
    private RequestHandle requestHandle;
    private String phoneNum;
    private String YZMCode = "";
    public final int LOGIN_SUCCESEE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_verify_activity);
        phoneNum = getIntent().getStringExtra("phone");
        YZMCode = getIntent().getStringExtra("yzm");
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(YZMCode)){
            // Returning before initView also leaves the toolbar title and back arrow unset.
            return;
        }
        initView();

    }

    private void initView(){
        setCenterTitle();
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        et_user_nickename = (EditText) findViewById(R.id.et_user_nickename);
        et_enterpsd = (EditText) findViewById(R.id.et_enterpsd);
        et_enterpsd_again = (TextView) findViewById(R.id.et_enterpsd_again);
        tv_finish.setOnClickListener(this);
    }
    private void setCenterTitle(){
        toolbar = (Toolbar)findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.psd_title));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_finish: //完成
                RegisterUserFinish(); //完成
                break;
        }
    }

    /**注册二*/
    private void RegisterUserFinish(){
        // Each input is trimmed and then stripped of every space, so " a b " becomes "ab"; all
        // length checks below count these stripped values.
        String nickname = et_user_nickename.getText().toString().trim().replaceAll(" ","");
        String password = et_enterpsd.getText().toString().trim().replaceAll(" ",""); //输入密码
        String password2 = et_enterpsd_again.getText().toString().trim().replaceAll(" ",""); //再输入密码
        password = password.replaceAll(" ","");
        // Returns silently, with no toast, when the phone or code is missing.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(YZMCode)){
            return;
        }
        // Checks run in order and only the first failure is shown: empty nickname, nickname over 6
        // characters, either password empty, password outside 6 to 30, and finally a mismatch.
        if (TextUtils.isEmpty(nickname)){
            APPUtils.showToast(getApplication(),getString(R.string.nike_name_no));
        }else if (nickname.length() > 6){
            APPUtils.showToast(getApplication(),getString(R.string.nikename_too_loog));
        }else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password2)){
            APPUtils.showToast(getApplication(),getString(R.string.psd_null));
        }else if (password.length() < 6 || password.length() > 30){
            APPUtils.showToast(getApplication(),getString(R.string.psd_too_short)); //6-30位字符
        }else if (!password.equals(password2)){
            APPUtils.showToast(getApplication(),getString(R.string.two_psd_no_same)); //两次输入不同
        }else {
            if(requestHandle!=null){
                // Cancels any registration request still pending, so a double tap on finish leaves
                // one request live.
                requestHandle.cancel(true);
            }
            RFRequestParams params = RequestParamsUtils.getDefault(this);
            // The phone number is sent as the username.
            params.put("username",phoneNum);
            params.put("duanxin", YZMCode);
            params.put("password",password);
            params.put("nickname",nickname);
            // Posted with the application context rather than the activity, unlike the requests on
            // the other two registration screens.
            requestHandle = mHttpClient.post(getApplicationContext(),Constant.URN_USER_REGISTER,params,new RFRequestCallBack(this){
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
                        UHelper.showToast(getApplicationContext(), response.getMsg());
                        //注册成功

                        Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
                        // The "isRegister" extra is set to true. This activity is not finished
                        // here, so it stays on the back stack beneath the login screen.
                        intent.putExtra("isRegister", true);
                        startActivity(intent);
                    } else {
                        // Non-"101" replies leave the inputs as typed so the user can correct them
                        // and tap finish again.
                        UHelper.showToast(getApplicationContext(), response.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    // Transport failures show a generic network error.
                    UHelper.showToast(getApplicationContext(), getString(R.string.net_error));
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        // Only delegates to the base class.
        super.onDestroy();
    }
}
