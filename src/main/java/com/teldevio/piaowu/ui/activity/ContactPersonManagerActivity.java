/*
 * Management version of the contact list. It loads the user's contacts on create and on every
 * resume, and a tap opens a detail screen chosen by the contact's state. The add buttons open the
 * management add screen. A network failure switches to the empty layout only when no contacts are
 * held.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.ContactInfoAdapter;
import com.teldevio.piaowu.entity.ContactInfo;

import java.util.ArrayList;

import org.apache.http.Header;

public class ContactPersonManagerActivity extends UIParent implements
OnClickListener {
	private RelativeLayout layout_conctact_non;
	private TextView add_top_tv;
	private TextView add__but_tv;
	private ListView contact_info_lv;
	private ArrayList<ContactInfo> cList;
	private ContactInfoAdapter adapter;
	/**
	 * Result code set when the back arrow saves a contact.
	 */
	private static int GET_CONTACT_INFO = 0x07D2;
	
	
	/**
	 * Handle of the pending list request, cancelled whenever a new fetch starts.
	 */
	private RequestHandle requestHandle;
	
	
	private RelativeLayout layout_but;
    
    /**
     * Written to the selection preferences on back when it is non-null.
     */
    private ContactInfo saveContact;
	private Toolbar toolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_person_activity);
		initView();
	}
	
	private void initView() {
		initTop();
		layout_conctact_non = (RelativeLayout) findViewById(R.id.layout_conctact_non);
		layout_but = (RelativeLayout) findViewById(R.id.layout_but);
		add_top_tv = (TextView) findViewById(R.id.add_top_tv);
		add__but_tv = (TextView) findViewById(R.id.add__but_tv);
		contact_info_lv = (ListView) findViewById(R.id.contact_info_lv);
		add_top_tv.setOnClickListener(this);
		add__but_tv.setOnClickListener(this);
		// Stays empty until the first successful fetch, so a failure before then finds no contacts
		// and shows the empty layout.
		cList = new ArrayList<ContactInfo>();
		adapter = new ContactInfoAdapter(ContactPersonManagerActivity.this);
		// onResume also fetches right after onCreate, and that second call cancels this one
		// through requestHandle.
		getContactPersonInfo();
		contact_info_lv
				.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ContactInfo info = cList.get((int)id);
						if (info != null) {
							// State 0 opens CheckContactMoRenInfoActivity and any other state
							// opens CheckContactInfoActivity; each receives only the contact id.
							if (info.getState() == 0) {
							    Intent checkIntent = new Intent(ContactPersonManagerActivity.this, CheckContactMoRenInfoActivity.class);
							    checkIntent.putExtra("id", info.getId());
							    startActivity(checkIntent);
							} else {
								 Intent checkIntent = new Intent(ContactPersonManagerActivity.this, CheckContactInfoActivity.class);
								 checkIntent.putExtra("id", info.getId());
								 startActivity(checkIntent);
							}
						}
					}
				});
	}
	
	private void initTop() {
		toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without a result unless saveContact holds a contact.
				if (saveContact != null) {
					saveSelectContact(saveContact);
					setResult(GET_CONTACT_INFO);
				}
				finish();
			}
		});
		toolbar.setTitle(getString(R.string.contact_info));
	}
	
	
    @Override
    protected void onResume() {
    	super.onResume();
    	getContactPersonInfo();
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_top_tv:
		case R.id.add__but_tv:
			 // Opens AddContactManagerActivity with no mode extra, unlike the picker screen's add
			 // flow.
			 Intent addIntent = new Intent(ContactPersonManagerActivity.this,
			 AddContactManagerActivity.class);
			 startActivity(addIntent);
			break;
		}
	}

	/**
	 * Stores name, phone, address and zip code under "select_contact", replacing earlier values; a
	 * null contact is ignored.
	 */
	private void saveSelectContact(ContactInfo info) {
			if (info != null) {
			SharePreferencesUtils.saveString(ContactPersonManagerActivity.this,
					"select_contact", "select_name", info.getName());
			SharePreferencesUtils.saveString(ContactPersonManagerActivity.this,
					"select_contact", "select_phone", info.getPhone());
			SharePreferencesUtils.saveString(ContactPersonManagerActivity.this,
					"select_contact", "select_address", info.getAddress());
			SharePreferencesUtils.saveString(ContactPersonManagerActivity.this,
					"select_contact", "select_youb", info.getZipCode());
		}
	} 
    
	/**
	 * 获取联系人信息接口
	 */
	private void getContactPersonInfo() {
        // Cancels any earlier unfinished fetch so only the newest response updates the screen.
        if (requestHandle!=null) {
        	requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		// Requests page 1 with up to 20 contacts; no further pages are fetched.
		params.put("page_index", 1);
		params.put("page_size", 20);

        requestHandle = mHttpClient.post(this, Constant.CONTACT_PERSON_INFO,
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
						// Only code "101" counts as success; otherwise the server message is shown
						// and the list on screen stays unchanged.
						if (response.getCode().equals("101")) {
							cList = (ArrayList<ContactInfo>) response
									.getEntityList("lianxirenlist",
											new ContactInfo());
							// A null list means no contacts came back, so the empty-state layout
							// replaces the list and the bottom button.
							if (cList != null) {
								layout_conctact_non.setVisibility(View.GONE);
								contact_info_lv.setVisibility(View.VISIBLE);
								layout_but.setVisibility(View.VISIBLE);
								adapter.setList(cList);
								contact_info_lv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								layout_conctact_non.setVisibility(View.VISIBLE);
								contact_info_lv.setVisibility(View.GONE);
								layout_but.setVisibility(View.GONE);
							}
						} else {
							UHelper.showToast(getApplicationContext(),
									response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						UHelper.showToast(getApplicationContext(), getString(R.string.net_error));
						// Contacts from an earlier load stay visible after a failure; the empty
						// state appears only when cList is null or empty.
						if (cList == null || cList.isEmpty()) {
							layout_conctact_non.setVisibility(View.VISIBLE);
							contact_info_lv.setVisibility(View.GONE);
							layout_but.setVisibility(View.GONE);
						}
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
