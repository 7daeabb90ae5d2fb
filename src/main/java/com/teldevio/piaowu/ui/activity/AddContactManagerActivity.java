/*
 * Lets the user enter a new contact's name, phone, postcode, region and detailed address, checks
 * them, and posts them to the server. Once the server accepts the contact, a dialog offers to make
 * it the default through a second request. Confirming leads to ContactPersonManagerActivity after
 * that request succeeds, and declining goes there at once. Typed fields are kept as a draft in the
 * add_contact preferences: onPause writes them, onResume reads them back, and onDestroy blanks
 * them unless the region picker was opened. When the isContact extra is false, the region text is
 * taken from the select_contact preferences on each resume.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.project.utils.SharePreferencesUtils;
import com.teldevio.piaowu.R;

import org.apache.http.Header;

public class AddContactManagerActivity extends UIParent implements
		View.OnClickListener {
	private Toolbar toolbar;
	/**
	 * Handle of the pending add request; each tap on the add button cancels it before posting
	 * again, so at most one add request stays pending.
	 */
	private RequestHandle requestHandle;
	/**
	 * Handle of the pending set-default request, cancelled the same way before a new one is sent.
	 */
	private RequestHandle requestHandleSetMoRen;
	/**
	 * Stays true until the region picker is opened; onDestroy clears the draft only while it is
	 * true.
	 */
	private boolean isFirst = true;
	private EditText contact_name_et;
	private EditText contact_phone_et;
	private EditText contact_youb_et;
	private TextView contact_diqu_tv;
	private EditText contact_detail_et;
	private TextView add_but_tv;
	/**
	 * Taken from the isContact extra, true when the extra is absent; when false, onResume fills
	 * the region from the select_contact preferences.
	 */
	private boolean isContact;
	private LinearLayout layout_diqu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contact_person_activity);
		Intent intent = getIntent();
		isContact = intent.getBooleanExtra("isContact", true);
		initView();
	}

	private void initView() {
		initTop();
		contact_name_et = (EditText) findViewById(R.id.contact_name_et);
		contact_phone_et = (EditText) findViewById(R.id.contact_phone_et);
		contact_youb_et = (EditText) findViewById(R.id.contact_youb_et);
		contact_diqu_tv = (TextView) findViewById(R.id.contact_diqu_tv);
		contact_detail_et = (EditText) findViewById(R.id.contact_detail_et);
		add_but_tv = (TextView) findViewById(R.id.add_but_tv);
		layout_diqu = (LinearLayout) findViewById(R.id.layout_diqu);
		// The region row and its text view share one click path that opens the region picker.
		add_but_tv.setOnClickListener(this);
		layout_diqu.setOnClickListener(this);
		contact_diqu_tv.setOnClickListener(this);
	}

	private void initTop() {
		toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toolbar.setTitle(getString(R.string.add_new_contact));
	}

	@Override
	protected void onResume() {
		// 获取上次输入的信息
		initAddressInfo();
		// The draft is restored on every resume, not only at creation, so coming back from the
		// region picker refills the typed fields.
		if (!isContact) {
			// 获取地区并set
			String diqu = SharePreferencesUtils.getString(
					AddContactManagerActivity.this, "select_contact",
					"select_diqu", "");
			if (!TextUtils.isEmpty(diqu)) {
				contact_diqu_tv.setText(diqu);
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Saving on every pause keeps the draft whenever the picker or any other screen covers
		// this one.
		saveContactInfo();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 如果是第一次进来的，就删除存储的信息，如果不是的话，就不删除
		if (isFirst) {
			deleteContactInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_diqu:
		case R.id.contact_diqu_tv:
			Intent intent = new Intent(AddContactManagerActivity.this,
					PlaceManagerActivity.class);
			startActivity(intent);
			// 存储已存的信息
			saveContactInfo();
			// Opening the picker turns isFirst off, so the draft survives this activity's
			// destruction and initAddressInfo restores it on the next visit.
			isFirst = false;
			break;
		case R.id.add_but_tv:
			addContactPerson();
			break;
		default:
			break;
		}
	}

	private void addContactPerson() {
		if (requestHandle != null) {
			// 如果有未响应的要取消
			requestHandle.cancel(true);
		}
		String namg = contact_name_et.getText().toString().trim();
		String phone = contact_phone_et.getText().toString().trim();
		String youb = contact_youb_et.getText().toString().trim();
		String diqu = contact_diqu_tv.getText().toString().trim();
		String detail = contact_detail_et.getText().toString().trim();
		// Empty checks run in form order and stop at the first empty field, each with its own
		// toast.
		if (TextUtils.isEmpty(namg)) {
			APPUtils.showToast(this, getString(R.string.enter_contact_name));
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			APPUtils.showToast(this, getString(R.string.enter_contact_phone));
			return;
		}
		if (TextUtils.isEmpty(youb)) {
			APPUtils.showToast(this, getString(R.string.enter_contact_youb));
			return;
		}
		if (TextUtils.isEmpty(diqu)) {
			APPUtils.showToast(this, getString(R.string.enter_diqu));
			return;
		}
		if (TextUtils.isEmpty(detail)) {
			APPUtils.showToast(this, getString(R.string.enter_detail_address));
			return;
		}
		// A result of 0 from CheckTelEmail rejects the phone; this method shows no message of its
		// own in that case.
		int length = CheckTelEmail.checkTelEmail(phone, this);
		if (length == 0) {
			return;
		}
		// The trimmed name must be 2 to 5 characters: "张三" (2) passes, while "A" (1) and a
		// 6-character name are rejected.
		if (namg.length() < 2 || namg.length() > 5) {
			APPUtils.showToast(this, getString(R.string.name_length_wrong));
			return;
		}
		// The postcode must be exactly 6 characters after trimming; "10001" (5) is rejected.
		if (youb.length() != 6) {
			APPUtils.showToast(this, getString(R.string.youbian_wrong));
			return;
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("lianxiren", namg);
		params.put("phone", phone);
		params.put("zipcode", youb);
		params.put("diqu", diqu);
		params.put("address", detail);
		requestHandle = mHttpClient.post(this, Constant.ADD_CONTACT_INFO, params,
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
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						// Code "101" counts as success; the new contact's id is read from the
						// response and carried into the default-contact dialog.
						if (response.getCode().equals("101")) {
							int id = response.getInt("id");
							isSetMoRenDialog(id);
						} else {
							APPUtils.showToast(getApplicationContext(),
									response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
					}
				});
	}

	private void setMoRenContact(int id) {
		if (requestHandleSetMoRen != null) {
			// 如果有未响应的要取消
			requestHandleSetMoRen.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("id", id);
		params.put("state", 0);// 0表示默认联系人
		requestHandleSetMoRen = mHttpClient.post(this, Constant.MODIFY_CONTACT_INFO,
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
							APPUtils.showToast(getApplicationContext(),
									response.getMsg());
							// With CLEAR_TOP, a ContactPersonManagerActivity already in the task
							// is brought forward and the screens above it are closed; finish()
							// ends this screen either way.
							startActivity(new Intent(
									AddContactManagerActivity.this,
									ContactPersonManagerActivity.class)
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							finish();
						} else {
							APPUtils.showToast(getApplicationContext(),
									response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
					}
				});
	}

	// 添加成功之后弹框询问是否设为默认联系人
	private void isSetMoRenDialog(final int id) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.isset_moren_contact));
		builder.setTitle(getString(R.string.tishi_set));
		builder.setPositiveButton(getString(R.string.sure_set),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Confirming sends the second request with the id from the add response.
						setMoRenContact(id);
					}
				});

		builder.setNegativeButton(getString(R.string.cancer_set),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
						// No finish() follows here, so this screen closes only when CLEAR_TOP
						// removes it, which happens when the list screen is already below it in
						// the task.
						Intent intent = new Intent(
								AddContactManagerActivity.this,
								ContactPersonManagerActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
		builder.create().show();
	}

	// 页面消失时，自动保存已填入信息
	private void saveContactInfo() {
		// The region is not part of this draft; its text comes from the select_contact preferences
		// instead.
		String namg = contact_name_et.getText().toString().trim();
		String phone = contact_phone_et.getText().toString().trim();
		String youb = contact_youb_et.getText().toString().trim();
		String detail = contact_detail_et.getText().toString().trim();
		// Only non-empty fields are written, so a field the user empties keeps its earlier saved
		// value, and initAddressInfo puts it back on the next resume.
		if (!TextUtils.isEmpty(namg)) {
			SharePreferencesUtils.saveString(this, "add_contact",
					"select_name", namg);
		}
		if (!TextUtils.isEmpty(phone)) {
			SharePreferencesUtils.saveString(this, "add_contact",
					"select_phone", phone);
		}
		if (!TextUtils.isEmpty(youb)) {
			SharePreferencesUtils.saveString(this, "add_contact",
					"select_youb", youb);
		}
		if (!TextUtils.isEmpty(detail)) {
			SharePreferencesUtils.saveString(this, "add_contact",
					"select_address", detail);
		}
	}

	// 进入页面时，是否有上次存储的信息，如果有，进行set
	private void initAddressInfo() {
		String contactName = SharePreferencesUtils.getString(this,
				"add_contact", "select_name", "");
		// Empty stored values are skipped, which is how the keys blanked by deleteContactInfo read
		// as no draft.
		if (!TextUtils.isEmpty(contactName)) {
			contact_name_et.setText(contactName);
		}
		String contactPhone = SharePreferencesUtils.getString(this,
				"add_contact", "select_phone", "");
		if (!TextUtils.isEmpty(contactPhone)) {
			contact_phone_et.setText(contactPhone);
		}
		String contactYouB = SharePreferencesUtils.getString(this,
				"add_contact", "select_youb", "");
		if (!TextUtils.isEmpty(contactYouB)) {
			contact_youb_et.setText(contactYouB);
		}
		String contactAddress = SharePreferencesUtils.getString(this,
				"add_contact", "select_address", "");
		if (!TextUtils.isEmpty(contactAddress)) {
			contact_detail_et.setText(contactAddress);
		}
	}

	// 删除SP中缓存的信息
	private void deleteContactInfo() {
		// Keys are overwritten with empty strings rather than removed; initAddressInfo treats an
		// empty value as no saved value, so this clears the draft.
		SharePreferencesUtils.saveString(this, "add_contact", "select_name", "");
		SharePreferencesUtils
				.saveString(this, "add_contact", "select_phone", "");
		SharePreferencesUtils.saveString(this, "add_contact", "select_youb", "");
		SharePreferencesUtils.saveString(this, "add_contact", "select_street",
				"");
		SharePreferencesUtils.saveString(this, "add_contact", "select_address",
				"");
		SharePreferencesUtils.saveString(this, "add_contact", "select_diqu", "");
	}
}
