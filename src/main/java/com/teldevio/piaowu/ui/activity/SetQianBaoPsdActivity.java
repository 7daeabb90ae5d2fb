/*
 * Sets a six-character payment password for the phone number passed in the "phone" extra. Both
 * fields must be exactly six characters after trimming and must match before anything is sent. A
 * request with the phone, password and type 1 then goes to the password-change endpoint. On code
 * "101" the server's message is shown and MainActivity is started with CLEAR_TOP. Other codes and
 * network failures only show a toast and keep the screen open.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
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
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.R;

import org.apache.http.Header;

public class SetQianBaoPsdActivity extends UIParent {

	private Toolbar mToolbar;
	private EditText enter_pay_psd_et;
	private EditText enter_pay_again_et;
	private String phoneNumber;
	private TextView commit_tv;
	private boolean isQueren;
	private RequestHandle requestHandle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_psd_activity);
		// Sent as-is with the request; it is not checked here, so a missing extra is sent as null.
		phoneNumber = getIntent().getStringExtra("phone");
		initView();
	}

	private void initView() {
		setCenterTitle();

		enter_pay_psd_et = (EditText) findViewById(R.id.enter_pay_psd_et);
		enter_pay_again_et = (EditText) findViewById(R.id.enter_pay_again_et);
		// Sets the input type so a numeric keyboard is requested; the text itself is not limited
		// to digits by this call.
		enter_pay_psd_et.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		enter_pay_again_et.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		commit_tv = (TextView) findViewById(R.id.commit_tv);

		commit_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setZhiFuPSW();

			}
		});

	}

	private void setCenterTitle() {
		mToolbar = (Toolbar) findViewById(R.id.toolBar);
		mToolbar.setTitle(getString(R.string.set_zhifu_psd));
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
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 设置支付密码
	 */
	private void setZhiFuPSW() {
		// Drops any earlier submit still in flight before validating and sending again.
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		String enter_password = enter_pay_psd_et.getText().toString().trim();
		String enter_password_again = enter_pay_again_et.getText().toString()
				.trim();
		// A length check comes first, then equality. For example, "123456" and "123465" pass the
		// length test but fail the equality check, while "12345" fails at once with the
		// wrong-format message.
		if (enter_password.length() == 6 && enter_password_again.length() == 6) {
			if (!enter_password.equals(enter_password_again)) {

				APPUtils.showToast(SetQianBaoPsdActivity.this,
						getString(R.string.psd_notsame));
				return;
			}

		} else {
			APPUtils.showToast(SetQianBaoPsdActivity.this,
					getString(R.string.zhifu_mima_wrong));
			return;
		}

		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("phone", phoneNumber);
		params.put("password", enter_password);
		params.put("type", 1);
		requestHandle = mHttpClient.post(this, Constant.MODIFY_PSW_PHONE, params,
				new RFRequestCallBack(this) {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
						// "101" is the success code. Any other code shows the server's own message
						// and leaves the screen open.
						if (response.getCode().equals("101")) {

							APPUtils.showToast(SetQianBaoPsdActivity.this,
											response.getMsg());

							Intent intent = new Intent(SetQianBaoPsdActivity.this,MainActivity.class);
							// CLEAR_TOP finishes the activities stacked above an existing
							// MainActivity in the task, so this screen is not left behind it.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} else {
							APPUtils.showToast(SetQianBaoPsdActivity.this,
									response.getMsg());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
						// A transport failure shows a generic network error instead of the server
						// response text.
						APPUtils.showToast(SetQianBaoPsdActivity.this, getString(R.string.net_error));
					}

					@Override
					public void onCancel() {
						super.onCancel();

					}
				});

	}
}
