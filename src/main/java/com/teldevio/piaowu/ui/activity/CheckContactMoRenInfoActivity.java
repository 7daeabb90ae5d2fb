/*
 * Shows one saved contact's recipient details, loaded from the server by contact id, and lets the
 * user edit and resubmit them or delete the contact. onCreate reads the id, type and isFirst
 * extras. onResume then loads the contact through setContactInfo, whose response fills the fields
 * and either shows a read-only view with an edit menu (isFirst true) or goes straight to edit
 * mode. Choosing a region opens PlaceActivity and clears isFirst, so the next onResume reloads by
 * the id kept in shared preferences and shows the region stored there. Submit and delete both
 * finish the screen when the server answers 101.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.AlertDialog;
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

public class CheckContactMoRenInfoActivity extends UIParent implements View.OnClickListener {

	private EditText contact_name_et;//收件人姓名
	private EditText contact_phone_et;//收件人手机号
	private EditText contact_youb_et;//邮编
	private TextView contact_diqu_tv;//地区
	private EditText contact_detail_et;//详细地址
	private TextView add_but_tv;
	private ContactInfo contactInfo;
	private RequestHandle requestHandleSetInfo;
	private RequestHandle requestHandleDelecttInfo;
	private RequestHandle requestHandleModify;
	/**
	 * Any value of 0 or above counts as an existing contact: initView stores it in preferences and
	 * shows the delete row.
	 */
	private int concactId;//联系人id，未传时为-1
	private LinearLayout delect_contact_layout;
	private LinearLayout layout_diqu;
	private Toolbar toolbar;
	/**
	 * Set to 3 by the edit menu or by a load made with isFirst false; onClick submits only in that
	 * state.
	 */
	private int type;//3：点击修改后，可以提交修改、改变地址
	/**
	 * Stays true until the region picker is opened. It decides whether onResume reloads from
	 * preferences and whether a load shows the read-only view or edit mode.
	 */
	private boolean isFirst=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_contact_person_moren_activity);
		concactId=getIntent().getIntExtra("id", -1);
		type=getIntent().getIntExtra("type", -1);
		isFirst=getIntent().getBooleanExtra("isFirst",true);
		initView();
	}
	private void initView() {
		initTop();
		contact_name_et=(EditText) findViewById(R.id.contact_name_et);
		contact_phone_et=(EditText) findViewById(R.id.contact_phone_et);
		contact_youb_et=(EditText) findViewById(R.id.contact_youb_et);
		contact_diqu_tv=(TextView) findViewById(R.id.contact_diqu_tv);
		contact_detail_et=(EditText) findViewById(R.id.contact_detail_et);
		add_but_tv=(TextView) findViewById(R.id.add_but_tv);
		delect_contact_layout=(LinearLayout) findViewById(R.id.delect_contact_layout);
		layout_diqu=(LinearLayout) findViewById(R.id.layout_diqu);
		add_but_tv.setOnClickListener(this);
		delect_contact_layout.setOnClickListener(this);
		if(concactId>=0){
			// Saved under add_contact/select_id so that onResume can rebuild the id after coming
			// back from the region picker; a negative id is never saved.
			SharePreferencesUtils.saveString(this, "add_contact", "select_id", String.valueOf(concactId));
			add_but_tv.setText(getResources().getString(R.string.set_moren_contact));
			delect_contact_layout.setVisibility(View.VISIBLE);
		}
	}
	private void initTop(){
		toolbar=(Toolbar) findViewById(R.id.toolBar);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		toolbar.setTitle(getString(R.string.moren_contact_info));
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
	// Back from the region picker: reloads the contact, then shows the region text stored under
	// select_contact/modify_diqu. setContactInfo skips the region in this state, so this text is
	// kept.
	if(!isFirst){
		String contactID=SharePreferencesUtils.getString(this, "add_contact", "select_id", "");
		concactId=Integer.parseInt(contactID);
		setContactInfo(concactId);
		String diQu=SharePreferencesUtils.getString(this, "select_contact", "modify_diqu", "");
		contact_diqu_tv.setText(diQu);
	}else if(contactInfo==null){
		setContactInfo(concactId);
	}
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// These two listeners are attached only in edit mode, so the picker cannot be opened from
		// the read-only view.
		case R.id.layout_diqu:
		case R.id.contact_diqu_tv:
			Intent placeIntent=new Intent(this, PlaceActivity.class);
			placeIntent.putExtra("isContact", true);
			placeIntent.putExtra("type", 4);
			startActivity(placeIntent);
			// Clearing the flag makes the next onResume take the reload path, which applies the
			// picked region.
			isFirst=false;
			break;
		case R.id.delect_contact_layout:
			isDelectDialog();
			break;
		case R.id.add_but_tv:
			// Guards the state right after initView, where the button has this listener but type
			// may hold any intent value.
			if(type==3)
				ModifyContactInfo(concactId);
			break;
		default:
			break;
		}
	}
	/**
	 * The region is not an EditText; it changes only through the picker, whose listeners are
	 * attached separately.
	 */
	private void setIsEnable(boolean isEnable) {
		contact_name_et.setEnabled(isEnable);
		contact_phone_et.setEnabled(isEnable);
		contact_youb_et.setEnabled(isEnable);
		contact_detail_et.setEnabled(isEnable);
	}
	private void setContactInfo(int id) {
		// onResume may call this more than once, so any earlier load is cancelled first. Without
		// this, a late response could overwrite the fields.
		if(requestHandleSetInfo!=null)
			requestHandleSetInfo.cancel(true);
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("lianxiren_id", id);
		requestHandleSetInfo=mHttpClient.post(this, Constant.CKECK_CONTACT_INFO,params, new RFRequestCallBack(this){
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
				// Only code 101 counts as success; any other code shows the server message and
				// leaves the fields unchanged.
				if(response.getCode().equals("101")){
					// If a contact was already loaded, the text fields are not refilled, so edits
					// made before opening the picker survive the reload.
					boolean hadInfo=contactInfo!=null;
					contactInfo=response.getEntity("lianxiren", new ContactInfo());
					if(contactInfo!=null){
						if(!hadInfo){
							contact_name_et.setText(contactInfo.getName());
							contact_phone_et.setText(contactInfo.getPhone());
							contact_youb_et.setText(contactInfo.getZipCode());
						}
						// With isFirst false the region comes from preferences in onResume, so the
						// server value must not overwrite it.
						if(isFirst)
						  contact_diqu_tv.setText(contactInfo.getDiQu());
						if(!hadInfo)
						  contact_detail_et.setText(contactInfo.getAddress());
						// Read-only view: the fields and the button stay disabled until the
						// toolbar menu item switches to edit mode.
						if(isFirst){
							toolbar.inflateMenu(R.menu.modify_contact_info_menu);
							toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(MenuItem item) {
									setIsEnable(true);
									type=3;
									layout_diqu.setOnClickListener(CheckContactMoRenInfoActivity.this);
									contact_diqu_tv.setOnClickListener(CheckContactMoRenInfoActivity.this);
									add_but_tv.setText(getString(R.string.concact_modify_finish));
									add_but_tv.setOnClickListener(CheckContactMoRenInfoActivity.this);
									add_but_tv.setEnabled(true);
									// Returning false leaves the menu event unconsumed; edit mode
									// is already set up by this point.
									return false;
								}
							});
							add_but_tv.setOnClickListener(null);
							add_but_tv.setEnabled(false);
							setIsEnable(false);
						}else{
							type=3;
							layout_diqu.setOnClickListener(CheckContactMoRenInfoActivity.this);
							contact_diqu_tv.setOnClickListener(CheckContactMoRenInfoActivity.this);
							add_but_tv.setText(getString(R.string.concact_modify_finish));
							delect_contact_layout.setVisibility(View.VISIBLE);
							add_but_tv.setOnClickListener(CheckContactMoRenInfoActivity.this);
							add_but_tv.setEnabled(true);
							setIsEnable(true);
						}
					}
				}else{
					APPUtils.showToast(getApplicationContext(), response.getMsg());
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
				APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
			}
		});	
	}
	private void ModifyContactInfo(int id) {
		if(requestHandleModify!=null)
			requestHandleModify.cancel(true);
		String name=contact_name_et.getText().toString().trim();
		String phone=contact_phone_et.getText().toString().trim();
		String youB=contact_youb_et.getText().toString().trim();
		String diQu=contact_diqu_tv.getText().toString().trim();
		String detail=contact_detail_et.getText().toString().trim();
		// Checks run in this order, and only the first one that fails shows a toast. If
		// checkTelEmail returns 0, nothing is sent and this method shows no toast.
		if(TextUtils.isEmpty(name)){
			APPUtils.showToast(this, getString(R.string.enter_contact_name));
		}else if(TextUtils.isEmpty(phone)){
			APPUtils.showToast(this, getString(R.string.enter_contact_phone));
		}else if(TextUtils.isEmpty(youB)){
			APPUtils.showToast(this, getString(R.string.enter_contact_youb));
		}else if(TextUtils.isEmpty(diQu)){
			APPUtils.showToast(this, getString(R.string.enter_diqu));
		}else if(TextUtils.isEmpty(detail)){
			APPUtils.showToast(this, getString(R.string.enter_detail_address));
		}else if(CheckTelEmail.checkTelEmail(phone, this)==0){
			
		}else if(name.length()<2||name.length()>5){
			// Trimmed names of 2 to 5 characters pass; for example, a 6-character name is
			// rejected.
			APPUtils.showToast(this, getString(R.string.name_length_wrong));
		}else if(youB.length()!=6){
			// Only the length is checked: the postcode must be exactly 6 characters.
			APPUtils.showToast(this, getString(R.string.youbian_wrong));
		}else{
			RFRequestParams params = RequestParamsUtils.getDefault(this);
			params.put("id", id);
			params.put("name",name);
			params.put("phone", phone);
			params.put("zipcode", youB);
			params.put("diqu", diQu);
			params.put("address", detail);
			params.put("state", 0);
			requestHandleModify=mHttpClient.post(this, Constant.MODIFY_CONTACT_INFO, params, new RFRequestCallBack(this){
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
					// On 101 the screen closes; on any other code it stays open with the entered
					// values for another try.
					if(response.getCode().equals("101")){
						APPUtils.showToast(getApplicationContext(), response.getMsg());
						finish();
					}else{
						APPUtils.showToast(getApplicationContext(), response.getMsg());
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
				}
			});
		}
	}
	/**
	 * Deletion runs only after the positive button; the negative button just dismisses the dialog.
	 */
	private void isDelectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.getString(R.string.is_delect_contact));
		builder.setTitle(this.getString(R.string.tishi_set));
		builder.setPositiveButton(this.getString(R.string.sure_set), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				deleteContactInfo(concactId);
			}
		});

		builder.setNegativeButton(this.getString(R.string.cancer_set), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Cancels a delete still in flight so that only the latest one reports back; it posts the id
	 * held in concactId when the dialog was confirmed.
	 */
	private void deleteContactInfo(int id) {
		if(requestHandleDelecttInfo!=null)
			requestHandleDelecttInfo.cancel(true);
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("id", id);
		requestHandleDelecttInfo=mHttpClient.post(this, Constant.DELECT_CONTACT_INFO, params, new RFRequestCallBack(this){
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
				if(response.getCode().equals("101")){
					APPUtils.showToast(getApplicationContext(), response.getMsg());
					finish();
				}else{
					APPUtils.showToast(getApplicationContext(), response.getMsg());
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

}
