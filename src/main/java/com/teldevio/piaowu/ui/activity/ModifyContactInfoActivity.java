/*
 * Lets the user change one field of a saved contact: the intent's "type" extra picks the field and
 * the "id" extra picks the contact. onCreate reads both extras. initView then titles the toolbar
 * by type, loads the contact from the server into all six edit fields and enables only the field
 * for the chosen type. Tapping the confirm button checks that field and posts it with the contact
 * id. A reply code of "101" closes the screen, while any other code or a network failure shows a
 * toast. Loading and saving use separate request handles, so each cancels only its own earlier
 * call.
 */
package com.teldevio.piaowu.ui.activity;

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
import com.project.utils.DensityUtils;
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.ContactInfo;

import org.apache.http.Header;

/**
 * @Description 编辑联系人信息界面
 */
public class ModifyContactInfoActivity extends UIParent implements
		View.OnClickListener {
	private EditText contact_name_et, contact_phone_et, contact_youb_et,
			contact_diqu_et, contact_street_et, contact_detail_et;
	/**
	 * requestHandleSetInfo tracks the contact load and requestHandle the save; each is cancelled
	 * before its own request is sent again.
	 */
	private RequestHandle requestHandle, requestHandleSetInfo;
	private Toolbar toolbar;
	private TextView add_but_tv;

	private int type;// 表示是要修改哪一项 ，1.代表修改姓名 2.代表修改手机号 3.代表修改邮编 4代表修改详细地址
						// 5代表修改街道
	private int contactId;
	private ContactInfo contactInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_contact_person_activity);
		// Both extras are read before initView, because initTop's title switch and setEditeEnable
		// both depend on type.
		type = getIntent().getIntExtra("type", -1);
		contactId = getIntent().getIntExtra("id", -1);
		initView();
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		initTop();
		contact_name_et = (EditText) findViewById(R.id.contact_name_et);
		contact_phone_et = (EditText) findViewById(R.id.contact_phone_et);
		contact_youb_et = (EditText) findViewById(R.id.contact_youb_et);
		contact_diqu_et = (EditText) findViewById(R.id.contact_diqu_et);
		contact_street_et = (EditText) findViewById(R.id.contact_street_et);
		contact_detail_et = (EditText) findViewById(R.id.contact_detail_et);
		add_but_tv = (TextView) findViewById(R.id.add_but_tv);
		add_but_tv.setText(getString(R.string.sure_modify));
		add_but_tv.setTextSize(8);
		add_but_tv.setOnClickListener(this);
		// Only a type below -1 or a negative contact id skips loading; a missing type is -1 and
		// still lets the contact load.
		if (type < -1 || contactId < 0) {
			return;
		}
		setContactInfo(contactId);
		setEditeEnable(type);
	}

	/**
	 * 初始化 toolBar
	 */
	private void initTop() {
		toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModifyContactInfoActivity.this.finish();
			}
		});
		// Types outside 1 to 5 leave the toolbar without a title set here.
		switch (type) {
		case 1:
			toolbar.setTitle(getString(R.string.modify_contact_name));
			break;
		case 2:
			toolbar.setTitle(getString(R.string.modify_contact_phone));
			break;
		case 3:
			toolbar.setTitle(getString(R.string.modify_contact_youb));
			break;
		case 4:
			toolbar.setTitle(getString(R.string.modify_address));
			break;
		case 5:
			toolbar.setTitle(getString(R.string.modify_street));
			break;
		default:
			break;
		}
	}

	/**
	 * 设置可编辑的trextView
	 * 
	 * @param type
	 */
	private void setEditeEnable(int type) {
		// Exactly one field is enabled and the others keep their layout state; case 4 maps to the
		// detail field and case 5 to the street field, matching ModifyContactInfo, and the region
		// field is never enabled here.
		switch (type) {
		case 1:
			contact_name_et.setEnabled(true);
			break;
		case 2:
			contact_phone_et.setEnabled(true);
			break;
		case 3:
			contact_youb_et.setEnabled(true);
			break;
		case 4:
			contact_detail_et.setEnabled(true);
			break;
		case 5:
			contact_street_et.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取联系人信息
	 * 
	 * @param id
	 *            联系人ID
	 */
	private void setContactInfo(int id) {
		// Cancels an earlier load still in flight, so only the latest load fills the fields.
		if (requestHandleSetInfo != null) {
			requestHandleSetInfo.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("lianxiren_id", id);
		requestHandleSetInfo = mHttpClient.post(this,
				Constant.CKECK_CONTACT_INFO, params,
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
						// Code "101" is treated as success; the contact is read from the
						// "lianxiren" object and copied into all six fields, including the
						// disabled ones.
						if (response.getCode().equals("101")) {
							contactInfo = response.getEntity("lianxiren",
									new ContactInfo());
							if (contactInfo != null) {
								contact_name_et.setText(contactInfo.getName());
								contact_phone_et
										.setText(contactInfo.getPhone());
								contact_youb_et.setText(contactInfo
										.getZipCode());
								contact_diqu_et.setText(contactInfo.getDiQu());
								contact_street_et
										.setText(contactInfo.getStreet());
								contact_detail_et.setText(contactInfo
										.getAddress());
							}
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

	/**
	 * 修改联系人信息
	 * 
	 * @param type
	 *            修改的哪一项
	 * @param id
	 *            联系人id
	 */
	private void ModifyContactInfo(int type, int id) {
		// Cancels a save still pending, so repeated taps leave only the newest request live.
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("id", id);
		// Each case checks only the field for its type and adds it under the server's key; a
		// failed check shows a toast and returns before any request. Any other type adds no field,
		// so the post carries only the defaults and the id.
		switch (type) {
		case 1:
			String name = contact_name_et.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				APPUtils.showToast(this, getString(R.string.enter_contact_name));
				return;
			}
			// The trimmed name must be 2 to 5 characters long, so a 6-character name is refused.
			if (name.length() < 2 || name.length() > 5) {
				APPUtils.showToast(this, getString(R.string.name_length_wrong));
				return;
			}
			params.put("name", name);
			break;
		case 2:
			String phone = contact_phone_et.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				APPUtils.showToast(this,
						getString(R.string.enter_contact_phone));
				return;
			}
			// The empty check above guarantees a first character exists; a number passes only if
			// it has 11 characters and starts with 1, so an 11-character value starting with 2
			// fails, and the other characters are not checked.
			String s = phone.substring(0, 1);
			if (phone.length() != 11 || !s.equals("1")) {
				APPUtils.showToast(this, getString(R.string.phone_wrong));
				return;
			}
			params.put("phone", phone);
			break;
		case 3:
			String youB = contact_youb_et.getText().toString().trim();
			if (TextUtils.isEmpty(youB)) {
				APPUtils.showToast(this, getString(R.string.enter_contact_youb));
				return;
			}
			params.put("zipcode", youB);
			break;
		case 4:
			String address = contact_detail_et.getText().toString().trim();
			if (TextUtils.isEmpty(address)) {
				APPUtils.showToast(this,
						getString(R.string.enter_detail_address));
				return;
			}
			params.put("address", address);
			break;
		case 5:
			String street = contact_street_et.getText().toString().trim();
			if (TextUtils.isEmpty(street)) {
				APPUtils.showToast(this, getString(R.string.enter_street));
				return;
			}
			params.put("jiedao", street);
			break;
		default:
			break;
		}
		requestHandle = mHttpClient.post(this,
				Constant.MODIFY_CONTACT_INFO, params,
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
						// On success the server's message is shown and the screen closes; on any
						// other code it stays open so the user can edit and retry.
						if (response.getCode().equals("101")) {
							APPUtils.showToast(getApplicationContext(),
									response.getMsg());
							ModifyContactInfoActivity.this.finish();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is routed here, and it saves using the type and id read in
		// onCreate.
		switch (v.getId()) {
		case R.id.add_but_tv:
			ModifyContactInfo(type, contactId);
			break;
		default:
			break;
		}
	}
}
