/*
 * First step of registration: the user enters a phone number and asks for an SMS verification
 * code. Tapping the get-code button trims the number, validates it with
 * CheckTelEmail.checkTelEmail, and checks the agreement flag. It then posts the number with type
 * 1. A "101" reply opens RegisterEnterCodeActivity with the number in the "phone" extra, and any
 * other reply shows the server message. The agreement check image and the agreement row both open
 * the agreement screen.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.CheckTelEmail;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;

import org.apache.http.Header;

public class RegisterPhoneActivity extends UIParent implements View.OnClickListener {
    private Toolbar toolbar;
    private ImageView im_back;
    private ImageView im_search;
    private ImageView im_sureorno; //同意协议
    private TextView iv_title;
    private TextView tv_register;
    private EditText et_phone;
    private TextView tv_getyzm; //获取验证码按钮
    private LinearLayout register_xiyi_layout; //协议按钮
    private String YZMCode = "";
    private RequestHandle requestHandle;
    /**
     * Agreement flag read by getYanzhMa; a false value stops the code request with a toast.
     */
    private boolean isTure = true; //是否同意协议
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        initView();

    }

    private void initView(){
        setCenterTitle();
        et_phone = (EditText) findViewById(R.id.et_phone);
        im_sureorno = (ImageView) findViewById(R.id.im_sureorno);
        tv_getyzm = (TextView) findViewById(R.id.tv_getyzm);
        register_xiyi_layout = (LinearLayout) findViewById(R.id.register_xiyi_layout);

        register_xiyi_layout.setOnClickListener(this);
        im_sureorno.setOnClickListener(this);
        tv_getyzm.setOnClickListener(this);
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
        toolbar.setTitle(getResources().getString(R.string.register_user));
    }

    private void getYanzhMa() {
        String PhoneNumber = et_phone.getText().toString().trim();
        // Any non-zero result from checkTelEmail lets the request continue; zero stops it here
        // without sending anything.
        if(CheckTelEmail.checkTelEmail(PhoneNumber,this)!=0){
            // The agreement check runs only after the number passes, so an invalid number never
            // reaches the agreement toast.
            if (!isTure){
                UHelper.showToast(getApplicationContext(),getString(R.string.sure_xieyi));
                return;
            }
            //向服务器发送验证码请求
            sendRequest(PhoneNumber);
        }
    }
    /**向服务器发送验证码请求*/
    private void sendRequest(final String PhoneNumber){
        if(requestHandle!=null){
            // Cancels any code request still in flight, so repeated taps keep only the newest
            // request running.
            requestHandle.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("phone",PhoneNumber);
        // Type 1 is also what RegisterEnterCodeActivity sends when it resends a code.
        params.put("type", 1);
        requestHandle = mHttpClient.post(this,Constant.URN_GET_YANZHENGMA,params,new RFRequestCallBack(this){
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
                    // The code comes by SMS to the phone: the user types it on the next screen.
                    Intent intent = new Intent(RegisterPhoneActivity.this,RegisterEnterCodeActivity.class);
                    // PhoneNumber is final so this callback can read it; the next screen reads it
                    // under "phone" and uses it for both the resend and the check.
                    intent.putExtra("phone", PhoneNumber);
                    startActivity(intent);
                } else {
                    // Any code other than "101" keeps the user on this screen and shows the
                    // server's message.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Both cases fall through to the same branch, so tapping the check image opens the
            // agreement screen rather than changing isTure.
            case R.id.im_sureorno: //是否同意
            case R.id.register_xiyi_layout: //阅读协议
                Intent xIntent = new Intent(RegisterPhoneActivity.this,ReisterXieYiActivity.class);
                startActivity(xIntent);
                break;
            case R.id.tv_getyzm: //换取验证码
                // Validation, the agreement check and the request all happen inside getYanzhMa.
                getYanzhMa();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Only delegates to the base class.
        super.onDestroy();
    }

}
