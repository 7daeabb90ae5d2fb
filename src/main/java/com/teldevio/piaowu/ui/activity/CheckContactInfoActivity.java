/*
 * Shows one saved contact that is loaded from the server by id, and lets the user make it the
 * default, edit and resubmit it, or delete it after a confirmation dialog. onCreate reads the
 * "id", "type" and "isFirst" extras, and every onResume calls setContactInfo; its success handler
 * fills the fields and picks the button mode by setting type to 2 or 3. The add button then sends
 * to the same modify endpoint: with state 0 through setMoRenContact, or with state 1 through
 * ModifyContactInfo. Region picking goes through PlaceActivity and comes back through shared
 * preferences, which onResume reads once isFirst is false.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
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
import com.teldevio.piaowu.entity.ContactInfo;

import org.apache.http.Header;

public class CheckContactInfoActivity extends UIParent implements View.OnClickListener{
	private EditText contact_name_et,contact_phone_et,contact_youb_et,contact_detail_et;
	private TextView add_but_tv,contact_diqu_tv;
	/**
	 * type chooses what the add button does: 2 sets the default contact and 3 submits edits.
	 * concactId is the contact id sent in every request, and is -1 when the "id" extra is absent.
	 */
	private int type,concactId;
	private RequestHandle requestHandleModify,requestHandleDelecttInfo;
	private RequestHandle  requestHandleSetInfo,requestHandleSetMoRen;
	private ContactInfo contactInfo;
	private LinearLayout delect_contact_layout;
	private Toolbar toolbar;
	private LinearLayout layout_diqu;
	/**
	 * True while the screen shows server data read-only. False once the user has gone to the
	 * region picker or the extra says so; then onResume reloads the id and region from
	 * preferences, and the loaded contact opens straight in edit mode.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_contact_person_activity);
		concactId = getIntent().getIntExtra("id", -1);
		type = getIntent().getIntExtra("type",-1);
		isFirst = getIntent().getBooleanExtra("isFirst", true);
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
		delect_contact_layout = (LinearLayout)findViewById(R.id.delect_contact_layout);
		layout_diqu = (LinearLayout) findViewById(R.id.layout_diqu);
		add_but_tv.setOnClickListener(this);
		delect_contact_layout.setOnClickListener(this);
		// Only a non-negative id is stored under "add_contact"/"select_id". This is what lets
		// onResume parse it back after the region picker. Such an id also shows the delete row and
		// relabels the button.
		if(concactId >=0){
			SharePreferencesUtils.saveString(this, "add_contact", "select_id", String.valueOf(concactId));
			add_but_tv.setText(getResources().getString(R.string.set_moren_contact));
			delect_contact_layout.setVisibility(View.VISIBLE);
		}
	}

	private void initTop() {
		toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		toolbar.setTitle(getString(R.string.contact_detail_info));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This expects "select_id" to have been saved by initView, because Integer.parseInt on the
		// empty default would throw.
		if(!isFirst){
			String contactID = SharePreferencesUtils.getString(this, "add_contact", "select_id", "");
			concactId = Integer.parseInt(contactID);
			String diQu = SharePreferencesUtils.getString(this, "select_contact", "modify_diqu", "");
			contact_diqu_tv.setText(diQu);
		}
		// Runs on every resume, including the return from PlaceActivity. Each call reloads the
		// contact and reapplies the mode.
		setContactInfo(concactId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The region views get this listener only in edit mode, so the picker can open only after
		// editing is turned on.
		case R.id.layout_diqu:
		case R.id.contact_diqu_tv:
			Intent placeIntent = new Intent(this ,PlaceActivity.class);
			placeIntent.putExtra("isContact", true);
			placeIntent.putExtra("type", 2);
			startActivity(placeIntent);
			// Cleared here so that the next onResume takes the picked region from preferences and
			// the server response does not overwrite it.
			isFirst = false;
			break;

		case R.id.delect_contact_layout:
			isDelectDialog();
			break;
		case R.id.add_but_tv:
			// type is only set to 2 or 3 by a successful load or the edit menu item. While it is
			// still -1 (for example before the load returns), the button does nothing.
			if(type==3){
				ModifyContactInfo(concactId);
			}else if(type==2){
				//设置默认联系人
				setMoRenContact(concactId);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 设置联系人信息
	 * @param id
	 */
	private void setContactInfo(int id){
		// Cancels any load still pending, so a slower older response cannot fill the fields after
		// a newer request.
		if(requestHandleSetInfo!=null)
			requestHandleSetInfo.cancel(true);
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("lianxiren_id", id);
		requestHandleSetInfo = mHttpClient.post(this, Constant.CKECK_CONTACT_INFO, params, new RFRequestCallBack(
				this) {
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
				// "101" is the success code checked by every request in this class. Any other code
				// shows the server message as a toast.
				if (response.getCode().equals("101")) {
					contactInfo = response.getEntity("lianxiren",new ContactInfo());
					if(contactInfo!=null){
						contact_name_et.setText(contactInfo.getName());
						contact_phone_et.setText(contactInfo.getPhone());
						contact_youb_et.setText(contactInfo.getZipCode());
						// When isFirst is false, the region chosen in PlaceActivity stays in the
						// text view instead of the stored one.
						if(isFirst)
						contact_diqu_tv.setText(contactInfo.getDiQu());
						contact_detail_et.setText(contactInfo.getAddress());
						add_but_tv.setOnClickListener(CheckContactInfoActivity.this);
						add_but_tv.setEnabled(true);
						// Starts in set-default mode. The branches below switch to type 3 when
						// editing is enabled.
						type = 2 ;
						// The first view is read-only and has an edit menu item. After returning
						// from the region picker, the form is made editable at once with type 3.
						if(isFirst){
							setIsEnable(false);
							toolbar.getMenu().clear();
							toolbar.inflateMenu(R.menu.modify_contact_info_menu);
							toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
								
								@Override
								public boolean onMenuItemClick(MenuItem arg0) {
									setIsEnable(true);
									type = 3 ;
									layout_diqu.setOnClickListener(CheckContactInfoActivity.this);
									contact_diqu_tv.setOnClickListener(CheckContactInfoActivity.this);
									add_but_tv.setText(getString(R.string.concact_modify_finish));
									add_but_tv.setOnClickListener(CheckContactInfoActivity.this);
									add_but_tv.setEnabled(true);
									// Returning false leaves the menu event unconsumed, but all
									// the edit-mode setup above has already run.
									return false;
								}
							});
						}else{
							setIsEnable(true);
							type = 3 ;
							layout_diqu.setOnClickListener(CheckContactInfoActivity.this);
							contact_diqu_tv.setOnClickListener(CheckContactInfoActivity.this);
							add_but_tv.setText(getString(R.string.concact_modify_finish));
							delect_contact_layout.setVisibility(View.VISIBLE);
						}
					}
				} else {
					APPUtils.showToast(getApplicationContext(),
							response.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
			}
		});

	}
	/**
	 * 设置是否可以修改
	 * @param isEnable
	 */
	private void setIsEnable(boolean isEnable){
		contact_name_et.setEnabled(isEnable);
		contact_phone_et.setEnabled(isEnable);
		contact_youb_et.setEnabled(isEnable);
		contact_detail_et.setEnabled(isEnable);
	}
	/**
	 * 修改联系人信息
	 * @param id
	 */
	private void ModifyContactInfo(int id){
		if(requestHandleModify!=null)
			requestHandleModify.cancel(true);
		String name = contact_name_et.getText().toString().trim();
		String phone = contact_phone_et.getText().toString().trim();
		String youB = contact_youb_et.getText().toString().trim();
		String diQu = contact_diqu_tv.getText().toString().trim();
		String detail = contact_detail_et.getText().toString().trim();
		// Fields are checked in order: name, phone, zip code, region, detail. The first empty one
		// shows its toast and no request is sent.
		if (TextUtils.isEmpty(name)) {
			APPUtils.showToast(this, getString(R.string.enter_contact_name));
		} else if(TextUtils.isEmpty(phone)){
			APPUtils.showToast(this,getString(R.string.enter_contact_phone));
		}else if(TextUtils.isEmpty(youB)){
			APPUtils.showToast(this,getString(R.string.enter_contact_youb));
		}else if(TextUtils.isEmpty(diQu)){
			APPUtils.showToast(this,getString(R.string.enter_diqu));
		}else if (TextUtils.isEmpty(detail)){
			APPUtils.showToast(this,getString(R.string.enter_detail_address));
		} else if (CheckTelEmail.checkTelEmail(phone, this) != 0) {
			// The name must be 2 to 5 characters, so a 6-character name gets the length toast. The
			// zip code must be exactly 6 characters, so "12345" is rejected.
			if(name.length()>=2 && name.length()<=5){
				if(youB.length() !=6){
					APPUtils.showToast(this,getString(R.string.youbian_wrong));
				}else{
					RFRequestParams params = RequestParamsUtils.getDefault(this);
					params.put("id", id);
					params.put("name", name);
					params.put("phone", phone);
					params.put("zipcode", youB);
					params.put("diqu", diQu);
					params.put("address", detail);
					// state 1 marks a full edit. setMoRenContact calls the same
					// MODIFY_CONTACT_INFO endpoint with only the id and state 0.
					params.put("state", 1);
					requestHandleModify = mHttpClient.post(this, Constant.MODIFY_CONTACT_INFO, params, new RFRequestCallBack(
							this) {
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
							if (response.getCode().equals("101")) {
								APPUtils.showToast(getApplicationContext(),
										response.getMsg());
								// On success the screen closes and returns to the previous
								// activity.
								finish();
							} else {
								APPUtils.showToast(getApplicationContext(),
										response.getMsg());
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
							APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
						}
					});
				}
			}else{
				APPUtils.showToast(this,getString(R.string.name_length_wrong));
			}
			
		}
	}
	/**
	 * 设置默认联系人
	 */
	private void setMoRenContact(int id){

		if(requestHandleSetMoRen!=null)
			requestHandleSetMoRen.cancel(true);
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("id", id);
		// state 0 sends only the id, so the stored name, phone and address are not part of this
		// request.
		params.put("state", 0);
	requestHandleSetMoRen = mHttpClient.post(this,
			Constant.MODIFY_CONTACT_INFO, params, new RFRequestCallBack(
					this) {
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
			if (response.getCode().equals("101")) {
				APPUtils.showToast(getApplicationContext(),
						response.getMsg());
				finish();
			} else {
				APPUtils.showToast(getApplicationContext(),
						response.getMsg());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
			APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
		}
	});

	}
	
	/**
	 * 是否删除该常用联系人
	 */
	private void isDelectDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.is_delect_contact));
		builder.setTitle(getString(R.string.tishi_set));
		builder.setPositiveButton(getString(R.string.sure_set), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Uses the concactId field at the moment of confirmation, which onResume may have
				// replaced with the id from preferences.
				deleteContactInfo(concactId);
			}
		});
		builder.setNegativeButton(getString(R.string.cancer_set),new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		Dialog dlg = builder.create();
		dlg.show();
	}
	
	/**
	 * 删除常用联系人
	 * @param id
	 */
	private void  deleteContactInfo(int id){
		// A repeated delete cancels the earlier pending request, so only the latest one can finish
		// the screen.
		if (requestHandleDelecttInfo != null)
			requestHandleDelecttInfo.cancel(true);
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("id", id);
		requestHandleDelecttInfo = mHttpClient.post(this,
				Constant.DELECT_CONTACT_INFO, params, new RFRequestCallBack(
						this) {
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
				if (response.getCode().equals("101")) {
					APPUtils.showToast(getApplicationContext(),
							response.getMsg());
					finish();
				} else {
					APPUtils.showToast(getApplicationContext(),
							response.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
