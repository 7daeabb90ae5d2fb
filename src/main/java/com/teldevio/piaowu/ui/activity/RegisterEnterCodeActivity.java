/*
 * Second step of registration: the user types the SMS verification code for the phone number
 * passed in the "phone" extra, can ask for a new code, and then moves on. Tapping "next" strips
 * spaces from the entered code and rejects an empty one with a toast. Otherwise it posts the phone
 * and code to the check endpoint. Only a response code of "101" opens RegisterVerificatActivity,
 * which receives the phone and the checked code. Each network call keeps its handle in a field, so
 * a new tap cancels the earlier request of the same kind before sending another.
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

public class RegisterEnterCodeActivity extends UIParent implements View.OnClickListener {
    private Toolbar toolbar;
    private ImageView im_back;
    private ImageView im_search;
    private TextView iv_title;
    private TextView tv_register;
    private TextView tv_again_getcode; //重新获取验证码按钮
    private TextView tv_next; //下一步按钮
    private String phoneNum;
    /**
     * Holds the "yzm" extra at creation, then the cleaned text from the input field each time
     * "next" is tapped.
     */
    private String YZMCode = "";
    private EditText et_enter_code;
    /**
     * Handles for the code-check and resend requests; each is kept only so the earlier request of
     * its kind can be cancelled.
     */
    private RequestHandle requestHandleCheckYZM;
    private RequestHandle requestHandle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entercode_activity);
        // Both extras are read before initView, which writes YZMCode into the input;
        // RegisterPhoneActivity puts only "phone", so the prefill depends on whatever "yzm" holds.
        phoneNum = getIntent().getStringExtra("phone");
        YZMCode = getIntent().getStringExtra("yzm");
        initView();

    }

    private void initView(){
        setCenterTitle();
        tv_again_getcode = (TextView) findViewById(R.id.tv_again_getcode);
        tv_next = (TextView) findViewById(R.id.tv_next);
        et_enter_code = (EditText) findViewById(R.id.et_enter_code);
        tv_again_getcode.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        et_enter_code.setText(YZMCode);
    }
    private void setCenterTitle(){
        toolbar = (Toolbar)findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow only closes this screen and returns to the one below it on the
                // back stack.
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.enter_code));
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_again_getcode: //重新发送验证码
                // Resends using the phone number from the intent; sendRequest does nothing when
                // that number is empty.
                sendRequest(phoneNum);
                break;
            case R.id.tv_next: //下一步
                // Trims first and then removes every inner space, so "12 34 " becomes "1234"
                // before the empty check.
                YZMCode = et_enter_code.getText().toString().trim();
                YZMCode = YZMCode.replaceAll(" ","");
                if (TextUtils.isEmpty(YZMCode)){
                    // The empty-code hint reuses the same string as the toolbar title.
                    APPUtils.showToast(getApplication(),getResources().getString(R.string.enter_code));
                }else {
                    CheckPhoneCode(phoneNum,YZMCode);
                }
                break;
        }
    }
    /**向服务器发送验证码请求*/
    private void sendRequest(String PhoneNumber){
        if(!TextUtils.isEmpty(PhoneNumber)){
            if(requestHandle!=null){
                // Cancels any resend still in flight, so two quick taps leave only the newer
                // request running.
                requestHandle.cancel(true);
            }
            RFRequestParams params = RequestParamsUtils.getDefault(this);
            params.put("phone",PhoneNumber);
            // Type 1 is the same value RegisterPhoneActivity sends when it asks for the first
            // code.
            params.put("type", 1);
            requestHandle = mHttpClient.post(this, Constant.URN_GET_YANZHENGMA,params,new RFRequestCallBack(this){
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
                        // A "101" reply shows nothing on this screen; any other code shows the
                        // server's message.
                        UHelper.showToast(getApplicationContext(), response.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    // Transport failures show a generic network error instead of a server message.
                    UHelper.showToast(getApplicationContext(), getString(R.string.net_error));
                }
            });
        }
    }
    /**注册一*/
    private void CheckPhoneCode(final String PhoneNumber,final String phoneCode){
        if(requestHandleCheckYZM!=null){
            // Cancelling the previous check means a double tap on "next" keeps only the latest
            // check alive.
            requestHandleCheckYZM.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("phone",PhoneNumber);
        // The code goes under the key "duanxin"; RegisterVerificatActivity sends it again under
        // the same key at the final step.
        params.put("duanxin",phoneCode);
        requestHandleCheckYZM = mHttpClient.post(this,Constant.CHECK_PHONE_CODE,params,new RFRequestCallBack(this){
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
                // Only "101" moves on. The checked code travels in "yzm" because the final
                // registration request needs it again.
                if ("101".equals(response.getCode())) {
                    Intent intent = new Intent(RegisterEnterCodeActivity.this,RegisterVerificatActivity.class);
                    // phoneNum equals the PhoneNumber parameter here, because the only caller
                    // passes the field.
                    intent.putExtra("phone",phoneNum);
                    intent.putExtra("yzm",phoneCode);
                    startActivity(intent);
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


    @Override
    protected void onDestroy() {
        // Only delegates to the base class.
        super.onDestroy();
    }

}
