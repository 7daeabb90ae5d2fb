/*
 * Takes a phone number and asks the server to send an SMS code to it. It then checks the code the
 * user types and, on success, opens SetQianBaoPsdActivity with that phone. The steps must run in
 * order: getYanzhMa stores PhoneNumber, and the bind button later sends that stored number
 * together with the typed code. Each request kind has its own handle, so a repeated tap cancels
 * only the earlier call of the same kind. bangPhoneNum posts the phone to another endpoint and
 * opens the same next screen on success.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 绑定手机号
 */
public class CreatQianBaoActivity extends UIParent implements
		OnClickListener {
	private Toolbar mToolbar;
	private EditText phone_et,yanzm_et;//手机号，验证码
	private TextView get_yzm_tv,bound_phone_tv;//获取验证码，绑定手机号
	/**
	 * Number captured when a code was requested, and null until then. The code check sends this
	 * value, not the field's current text.
	 */
	private String PhoneNumber;
	
	/**
	 * Handle for the SMS-code request.
	 */
	private RequestHandle requestHandle;
	/**
	 * Handle for the bangPhoneNum request.
	 */
	private RequestHandle requestHandleBang;
	/**
	 * Handle for the code-check request.
	 */
	private RequestHandle requestHandleCheckYZM;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creat_qianbao_activity);
		initView();
	}

	private void initView() {
		setCenterTitle();
		phone_et = (EditText) findViewById(R.id.phone_et);
		yanzm_et = (EditText) findViewById(R.id.yanzm_et);
		get_yzm_tv = (TextView) findViewById(R.id.get_yzm_tv);
		bound_phone_tv = (TextView) findViewById(R.id.bound_phone_tv);
		get_yzm_tv.setOnClickListener(this);
		bound_phone_tv.setOnClickListener(this); 
	}

	private void setCenterTitle() {
		mToolbar = (Toolbar) findViewById(R.id.toolBar);
		mToolbar.setTitle(getString(R.string.creat_wallet));
		mToolbar.setNavigationIcon(R.drawable.ic_action_back);
		mToolbar.setNavigationOnClickListener(new OnClickListener() {
			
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
			// Only emptiness is checked here; the server decides whether the code is correct.
			String code = yanzm_et.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				APPUtils.showToast(CreatQianBaoActivity.this, getString(R.string.enter_yzm));
				return;
			}
			// PhoneNumber is still null if the user never requested a code.
			CheckPhoneCode(PhoneNumber,code);
			break;
		}
	}

	private void getYanzhMa() {
		// Stored before validation, so even a rejected number replaces the previous one.
		PhoneNumber = phone_et.getText().toString().trim();
		// A result of 0 stops here without a request; any other value sends the SMS request.
		int num = CheckTelEmail.checkTelEmail(PhoneNumber, this);
		if (num != 0) {
			sendRequest(PhoneNumber);
		}
	}

	
	
	
	/**
	 * 获取短信验证码
	 */
	private void sendRequest(String PhoneNumber) {
		if (requestHandle!=null) {
			requestHandle.cancel(true); 
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("phone", PhoneNumber);
		// Sent with type 4, while bangPhoneNum sends type 1.
		params.put("type", 4);

        requestHandle = mHttpClient.post(this, Constant.URN_GET_YANZHENGMA,
				params, new RFRequestCallBack(this) {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCancel() {
						super.onCancel();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						// The code comes by SMS to the phone: the user types it.
						if (!"101".equals(response.getCode())) {
							// Success stays silent; only a code other than "101" produces a toast.
							UHelper.showToast(getApplicationContext(),
									response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						UHelper.showToast(getApplicationContext(), getString(R.string.net_error));
						
					}
				});
	}
	
	/**
	 * 绑定手机号
	 */
	private void bangPhoneNum(final String phone) {
		if (requestHandleBang!=null) {
			requestHandleBang.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("phone", phone);
		params.put("type", 1);


        requestHandleBang = mHttpClient.post(this, Constant.MODIFY_PSW_PHONE,
				params, new RFRequestCallBack(this) {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCancel() {
						super.onCancel();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						// The server's message is shown in both cases. On success it also opens
						// the password screen with PhoneNumber, not with the phone argument.
						if (response.getCode().equals("101")) {
							APPUtils.showToast(CreatQianBaoActivity.this,response.getMsg());
							Intent setIntent = new Intent(CreatQianBaoActivity.this, SetQianBaoPsdActivity.class);
							setIntent.putExtra("phone", PhoneNumber);
							startActivity(setIntent);
						} else {
							APPUtils.showToast(CreatQianBaoActivity.this,response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						APPUtils.showToast(CreatQianBaoActivity.this, getString(R.string.net_error));
					}
				});
	}

	
	/**
	 * 校验验证码接口
	 */
	private void CheckPhoneCode(String Phone,String phoneCode) {
		if (requestHandleCheckYZM!=null) {
			requestHandleCheckYZM.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("phone", Phone);
		params.put("duanxin", phoneCode);

        requestHandleCheckYZM = mHttpClient.post(this, Constant.CHECK_PHONE_CODE,
				params, new RFRequestCallBack(this) {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCancel() {
						super.onCancel();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						// Comparing from the constant means a null code leads to the toast instead
						// of an exception.
						if ("101".equals(response.getCode())) {
							Intent setIntent = new Intent(CreatQianBaoActivity.this, SetQianBaoPsdActivity.class);
							// Passes the number that was stored when the code was requested.
							setIntent.putExtra("phone", PhoneNumber);
							startActivity(setIntent);
						} else {
							UHelper.showToast(getApplicationContext(),
									response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						UHelper.showToast(getApplicationContext(), getString(R.string.net_error));
					}
				});
	}
	
}
