/*
 * Changes the wallet payment password. The user enters the old password and the new one twice, and
 * all three fields use a numeric keyboard. Tapping commit runs setZhiFuPSW, which checks the input
 * locally and posts the old and new passwords with type 2 only if every check passes. A reply code
 * of "101" shows the server message and returns to QianBaoSafeSetActivity with
 * FLAG_ACTIVITY_CLEAR_TOP; other codes and network failures only show a toast.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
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
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.R;

import org.apache.http.Header;

/**
 * 重置钱包支付密码
 */
public class ModifyPayPsdActivity extends UIParent{
	private EditText enter_pay_psd_et, enter_pay_again_et, enter_oldpay_psd_et;
	private TextView commit_tv;
	private Toolbar mToolbar;
	/**
	 * Handle of the last password request, cancelled before each new submit.
	 */
	private RequestHandle requestHandle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_psd_activity);
		initView();
	}
	/**
	 * 初始化
	 */
	private void initView(){
		setCenterTitle();
		enter_pay_psd_et = (EditText) findViewById(R.id.enter_pay_psd_et);
		enter_pay_again_et = (EditText) findViewById(R.id.enter_pay_again_et);
		enter_oldpay_psd_et = (EditText) findViewById(R.id.enter_oldpay_psd_et);
		commit_tv = (TextView) findViewById(R.id.commit_tv);
		// setRawInputType only sets the input type reported to the keyboard and leaves the key
		// listener as it is.
		enter_pay_psd_et.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		enter_pay_again_et.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		enter_oldpay_psd_et.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		commit_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setZhiFuPSW();
			}
		});
	}
	/**
	 * 设置中心的标题
	 */
	private void setCenterTitle() {
		mToolbar = (Toolbar) findViewById(R.id.toolBar);
		mToolbar.setTitle(getString(R.string.qianb_pay_psd));
		mToolbar.setNavigationIcon(R.drawable.ic_action_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModifyPayPsdActivity.this.finish();
			}
		});
	}	
	private void setZhiFuPSW() {
		// Cancels an earlier submit, so only the latest one gets a reply.
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		String oldPassWord = enter_oldpay_psd_et.getText().toString().trim();
		String password = enter_pay_psd_et.getText().toString().trim();
		String password2 = enter_pay_again_et.getText().toString().trim();
		// All three fields must be non-empty after trimming; only the new pair gets a length
		// check, the old password does not.
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password2)
				||TextUtils.isEmpty(oldPassWord)) {
			APPUtils.showToast(this, getString(R.string.psd_null));
			return;
		}
		// Both new entries must be exactly 6 characters, so "12345" fails here before the match
		// check.
		if (password.length() != 6 || password2.length() != 6) {
			APPUtils.showToast(this, getString(R.string.zhifu_mima_wrong));
			return;
		}
		// Compared only after the length check, so the mismatch message appears only for two
		// 6-character entries.
		if (!password.equals(password2)) {
			APPUtils.showToast(this, getString(R.string.psd_notsame));
			return;
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("password", oldPassWord);
		params.put("newpassword", password);
		// 2为重置密码
		params.put("type", 2);
		requestHandle = mHttpClient.post(this, Constant.MODIFY_PSW_PHONE,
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
						if (response.getCode().equals("101")) {
							Intent setIntent = null;
							APPUtils.showToast(ModifyPayPsdActivity.this,
									response.getMsg());
							// CLEAR_TOP brings an existing QianBaoSafeSetActivity forward if one
							// is in the back stack and closes the activities above it, this screen
							// included.
							setIntent = new Intent(ModifyPayPsdActivity.this,
									QianBaoSafeSetActivity.class);
							setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(setIntent);
						} else {
							APPUtils.showToast(ModifyPayPsdActivity.this,
									response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						APPUtils.showToast(ModifyPayPsdActivity.this, getString(R.string.net_error));
					}
				});
	}
}
