/*
 * Collects either personal or company verification details for a ticket seller, uploads the
 * required photos, and posts the form to the matching endpoint. A "101" reply moves the user to
 * the waiting screen. The screen opens in company mode; viewChange toggles the two panels, and
 * isSelect decides which validator and request the submit button runs. Each photo slot opens the
 * picker with its own request code, and onActivityResult sends the chosen path to UploadImg. A
 * successful upload stores the server's file id as the slot ImageView's tag and shows a
 * down-sampled preview. The validators read those tags back, so an untagged slot counts as not
 * uploaded. Every network call cancels the one held in requestHandle before starting.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.customview.CircleImageView;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.User;
import com.teldevio.piaowu.ui.jiaoyou.activity.SelectPhotoActivity;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;

public class AttestationActivity extends UIParent implements View.OnClickListener{

	/**
	 * Request codes that tell onActivityResult which slot a picked photo belongs to: the personal
	 * photo, the corporate ID photo and the business licence photo.
	 */
	private static final int REQ1_SELECT_PHOTO = 4111;
	private static final int REQ2_SELECT_PHOTO = 4121;
	private static final int REQ3_SELECT_PHOTO = 4131;
	
	private RelativeLayout company_action,person_action;
	private LinearLayout ll_person_action,ll_company_action;
	private LinearLayout upload_person_photo,upload_business_IdCard_photo,upload_business_photo;
	
	private ImageView gou_xuan,ungou_xuan,person_photo,business_photo,business_IdCard_photo;
	private EditText et_full_name,et_business_entity,et_company_address,et_company_phone;
	private EditText et_name,et_IdCard_number,et_contact_address,et_contact_phone;
	
	private RelativeLayout rl_person_photo,rl_business_IdCard_photo,rl_business_photo;
	
	private Button commit_apply;
	
	/**
	 * True while personal mode is showing; decides between personAttes and companyAttes on submit.
	 */
	private boolean isSelect = true;

	private Bitmap bitmap;
	
	private ProgressDialog dialog;
	
	private String full_name,business_entity,company_address,company_phone;
	private String realname,idCard_number,contact_address,contact_phone;
	
	/**
	 * File id of the last successful upload in any slot. getPersonEditContent reloads it from the
	 * personal photo's tag before it is sent.
	 */
	private int iconId;
	/**
	 * File ids of the corporate ID and licence photos, taken from their ImageView tags during
	 * company validation.
	 */
	private int id_icon,license_icon;
	
	private User user;
	/**
	 * Shared by uploads and both submit calls, so starting any of them cancels whichever is still
	 * pending.
	 */
	private RequestHandle requestHandle;
	
	private CircleImageView ticketer_icon;
	private TextView ticketer_nickname;
	private TextView ticketer_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attes_tation);
		// setDate in initView reads the avatar, nickname and phone from this user, so it has to be
		// loaded first.
		user = ClientApp.getInstance().getUser_2();
		initToolbar();
		// init binds the views and listeners that initView then changes, so this order is
		// required.
		init();
		initView();
	}
	
	private void init(){
		dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.uploadding));
		
		person_action = (RelativeLayout) this.findViewById(R.id.person_action);
		company_action = (RelativeLayout) this.findViewById(R.id.company_action);
		ll_person_action = (LinearLayout) this.findViewById(R.id.ll_person_action);
		ll_company_action = (LinearLayout) this.findViewById(R.id.ll_company_action);
		
		upload_person_photo = (LinearLayout) this.findViewById(R.id.upload_person_photo);
		upload_business_IdCard_photo = (LinearLayout) this.findViewById(R.id.upload_business_IdCard_photo);
		upload_business_photo = (LinearLayout) this.findViewById(R.id.upload_business_photo);
		
		gou_xuan = (ImageView) this.findViewById(R.id.gou_xuan);
		ungou_xuan = (ImageView) this.findViewById(R.id.ungou_xuan);
		
		et_name = (EditText) this.findViewById(R.id.et_name);
		et_IdCard_number = (EditText) this.findViewById(R.id.et_IdCard_number);
		et_contact_address = (EditText) this.findViewById(R.id.et_contact_address);
		et_contact_phone = (EditText) this.findViewById(R.id.et_contact_phone);
		
		et_full_name = (EditText) this.findViewById(R.id.et_full_name);
		et_business_entity = (EditText) this.findViewById(R.id.et_business_entity);
		et_company_address = (EditText) this.findViewById(R.id.et_company_address);
		et_company_phone = (EditText) this.findViewById(R.id.et_company_phone);
		
		rl_person_photo = (RelativeLayout) this.findViewById(R.id.rl_person_photo);
		rl_business_IdCard_photo = (RelativeLayout) this.findViewById(R.id.rl_business_IdCard_photo);      
		rl_business_photo = (RelativeLayout) this.findViewById(R.id.rl_business_photo);
		
		person_photo = (ImageView) this.findViewById(R.id.person_photo);
		business_IdCard_photo = (ImageView) this.findViewById(R.id.business_IdCard_photo);          
		business_photo = (ImageView) this.findViewById(R.id.business_photo);
		
		commit_apply = (Button) this.findViewById(R.id.commit_apply);
		
		person_action.setOnClickListener(this);
		company_action.setOnClickListener(this);
		commit_apply.setOnClickListener(this);
		upload_person_photo.setOnClickListener(this);
		upload_business_IdCard_photo.setOnClickListener(this);
		upload_business_photo.setOnClickListener(this);
	}
	
	private void initToolbar() {
		Toolbar mToolBar = (Toolbar) this.findViewById(R.id.toolBar);
		mToolBar.setNavigationIcon(R.drawable.ic_action_back);
		mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AttestationActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				AttestationActivity.this.finish();
			}
		});
		mToolBar.setTitle(R.string.sell_piao);
	}

	private void initView(){
		ticketer_icon = (CircleImageView) this.findViewById(R.id.ticketer_icon);
		ticketer_nickname = (TextView) this.findViewById(R.id.ticketer_nickname);
		ticketer_phone = (TextView) this.findViewById(R.id.ticketer_phone);
		
		setDate();
		// Starts in company mode: the company panel is highlighted and shown, the personal panel
		// and the personal upload button are hidden, and isSelect is set false to match.
		viewChange(company_action, person_action, ll_company_action,
					ll_person_action, ungou_xuan, gou_xuan);
		upload_person_photo.setVisibility(View.GONE);
		isSelect = false;
	}
	
	private void setDate(){
		ImageLoader.getInstance().displayImage(
				ImageUrlUtils.url(user.getAvatar()),ticketer_icon,
				RFDisplayImageOptions.buildDefaultLoginUserface());
		ticketer_nickname.setText(user.getNickname());
		ticketer_phone.setText(user.getPhone());
	}
	
	/**
	 * Gives rl1, ll1 and image1 the selected look (highlighted background, visible panel, checked
	 * mark) and gives rl2, ll2 and image2 the opposite. Callers pass the chosen mode first.
	 */
	private void viewChange(RelativeLayout rl1,RelativeLayout rl2,LinearLayout ll1,LinearLayout ll2,
									ImageView image1,ImageView image2){
		rl1.setBackgroundDrawable(getResources().getDrawable(R.drawable.sellpiao_attes_llbg_flag_shape));
		rl2.setBackgroundDrawable(getResources().getDrawable(R.drawable.sellpiao_attes_llbg_unflag_shape));
		ll1.setVisibility(View.VISIBLE);
		ll2.setVisibility(View.GONE);
		image1.setImageDrawable(getResources().getDrawable(R.drawable.select_action));
		image2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_action));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_action:
			viewChange(person_action, company_action, ll_person_action, ll_company_action, gou_xuan, ungou_xuan);
			// The personal upload button starts hidden, so choosing personal mode has to show it.
			// Switching back to company mode leaves it as it is.
			upload_person_photo.setVisibility(View.VISIBLE);
			isSelect = true;
			break;
		case R.id.company_action:
			viewChange(company_action, person_action, ll_company_action, ll_person_action, ungou_xuan, gou_xuan);
			isSelect = false;
			break;
		case R.id.commit_apply:
			if(isSelect){	
				personAttes();
			}else {
				companyAttes();
			}
			break;
		case R.id.upload_person_photo:
			selectPhoto(REQ1_SELECT_PHOTO);
			break;
		case R.id.upload_business_IdCard_photo:
			selectPhoto(REQ2_SELECT_PHOTO);
			break;
		case R.id.upload_business_photo:
			selectPhoto(REQ3_SELECT_PHOTO);
			break;
		}
	}
	
	private void selectPhoto(int requestcode) {
		// Only one image is requested. The request code carries the slot, so the result can be
		// matched to it later.
		int maxCount = 1;
		Intent intent =  SelectPhotoActivity.buildIntent(this, maxCount, true);
		startActivityForResult(intent, requestcode);
	}

	//获取输入的个人信息
	private boolean getPersonEditContent(){
		// Fields are checked in order, and checking stops at the first empty one with a single
		// toast. The values read so far stay in the String fields, and personAttes sends them.
		boolean flag = false;
		realname = et_name.getText().toString().trim();
		if(TextUtils.isEmpty(realname)){
			UHelper.showToast(this, getString(R.string.name_tianxie));
		}else {
			idCard_number = et_IdCard_number.getText().toString().trim();
			if(TextUtils.isEmpty(idCard_number)){
				UHelper.showToast(this, getString(R.string.shenfen_tianxie));
			}else {
				contact_address = et_contact_address.getText().toString().trim();
				if(TextUtils.isEmpty(contact_address)){
					UHelper.showToast(this, getString(R.string.address_tianxie));
				}else{
					contact_phone = et_contact_phone.getText().toString().trim();
					if(TextUtils.isEmpty(contact_phone)){
						UHelper.showToast(this, getString(R.string.phone_tianxie));
					}else if((iconId = person_photo.getTag() == null ? 0 : (Integer) person_photo.getTag()) == 0){
						UHelper.showToast(this, getString(R.string.photo_tianxie));
					}else {
						flag = true;
					}
				}
			}
		}
		return flag;
	}
	
	//获取输入的公司信息
	private boolean getCompanyEditContent(){
		// Same first-empty-field check as the personal form, ending with the two photo tags.
		// id_icon and license_icon keep the values that companyAttes sends.
		boolean flag = false;
		full_name = et_full_name.getText().toString().trim();
		if(TextUtils.isEmpty(full_name)){
			UHelper.showToast(this, getString(R.string.company_tianxie));
		}else {
			business_entity = et_business_entity.getText().toString().trim();
			if(TextUtils.isEmpty(business_entity)){
				UHelper.showToast(this, getString(R.string.company_person_tianxie));
			}else {
				company_address = et_company_address.getText().toString().trim();
				if(TextUtils.isEmpty(company_address)){
					UHelper.showToast(this, getString(R.string.company_address_tianxie));
				}else{
					company_phone = et_company_phone.getText().toString().trim();
					if(TextUtils.isEmpty(company_phone)){
						UHelper.showToast(this, getString(R.string.company_phone_tianxie));
					}else {
						// The tag holds the uploaded file id; no tag means nothing was uploaded
						Object idIconTag = business_IdCard_photo.getTag();
						id_icon = idIconTag == null ? 0 : (Integer) idIconTag;
						if(id_icon == 0){
							UHelper.showToast(this, getString(R.string.company_person_shenfen));
						}else {
							Object licenseIconTag = business_photo.getTag();
							license_icon = licenseIconTag == null ? 0 : (Integer) licenseIconTag;
							if(license_icon == 0){
								UHelper.showToast(this, getString(R.string.company_zhizhao_photo));
							}else {
								flag = true;
							}
						}
					}
				}
			}
		}
		
		return flag;
	}
	
	//个人认证接口请求
	private void personAttes(){
		// A pending request, including a photo upload, is cancelled here even when validation then
		// fails and nothing is sent.
		if(requestHandle != null){
			requestHandle.cancel(true);
		}
		if(getPersonEditContent()){
			RFRequestParams params = RequestParamsUtils.getDefault(this);
			params.put("realname", realname);
			params.put("id_number", idCard_number);
			params.put("address", contact_address);
			params.put("phone", contact_phone);
			params.put("id_icon", iconId);
			requestHandle = mHttpClient.post(this, Constant.PERSON_ATTES, params, new RFRequestCallBack(this){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					// On success the waiting screen starts, but this activity stays on the back
					// stack.
					if ("101".equals(response.getCode())) {
						startActivity(new Intent(AttestationActivity.this,ApplyWaitActivity.class));
					} else {
						APPUtils.showToast(getApplicationContext(), response.getMsg());
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					UHelper.showToast(AttestationActivity.this, getString(R.string.renzheng_faild));
				}
				
			});
		}
	}
	
	//公司认证接口请求
	private void companyAttes(){
		if(requestHandle != null){
			requestHandle.cancel(true);
		}
		if(getCompanyEditContent()){
			RFRequestParams params = RequestParamsUtils.getDefault(this);
			params.put("name", full_name);
			params.put("corporate", business_entity);
			params.put("address", company_address);
			params.put("phone", company_phone);
			params.put("id_icon", id_icon);
			params.put("license_icon", license_icon);
			requestHandle = mHttpClient.post(this, Constant.COMPANY_ATTES, params, new RFRequestCallBack(this){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					if ("101".equals(response.getCode())) {
						startActivity(new Intent(AttestationActivity.this,ApplyWaitActivity.class));
					} else {
						// The failure toast joins the response code, the failure text and the
						// server's message.
						UHelper.showToast(AttestationActivity.this, response.getCode() + getString(R.string.renzheng_faild) +
								response.getMsg());
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					UHelper.showToast(AttestationActivity.this, getString(R.string.renzheng_faild));
				}
				
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker is ignored, and only the three known request codes reach setBitmap.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ1_SELECT_PHOTO:
				setBitmap(data,person_photo,rl_person_photo);
				break;
			case REQ2_SELECT_PHOTO:
				setBitmap(data,business_IdCard_photo,rl_business_IdCard_photo);
				break;
			case REQ3_SELECT_PHOTO:
				setBitmap(data,business_photo,rl_business_photo);
				break;
			}
		}
	}
	
	private void setBitmap(Intent data,ImageView imageview,RelativeLayout rl){
		if (data != null) {
			// Only the first path is used, matching the one-image limit from selectPhoto. A
			// missing list leaves the slot unchanged.
			ArrayList<String> photoStrList = data.getStringArrayListExtra("result_image_list");
			if(photoStrList != null){
				String photoPath = photoStrList.get(0);
				UploadImg(photoPath,imageview,rl);
			}
		}
	}
	
	/**
	 * Decodes only the bounds first, then picks the largest power-of-two sample size that keeps
	 * the image's longer side at least as long as the screen's longer side.
	 */
	private Bitmap decodeSampled(String path){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int reqSize = Math.max(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		int srcSize = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Example: on a 1080x1920 screen, reqSize is 1920. For a 4000x3000 photo, 4000/2 = 2000 ≥
		// 1920 gives sample 2, then 4000/4 = 1000 stops the loop, so the photo decodes at about
		// 2000x1500. If reqSize is 0, the loop is skipped and the photo decodes at full size.
		while (reqSize > 0 && srcSize / (sample * 2) >= reqSize) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
	
	/**
	 * Uploads one file under the files[] key. On a "101" reply it tags imageView with the returned
	 * id, shows the preview and hides the placeholder layout rl.
	 */
	private void UploadImg(final String photoPath,final ImageView imageView, final RelativeLayout rl){
		if(requestHandle != null){
			requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		File file = new File(photoPath);
		// If adding the file to params throws, the post is never reached; the exception is only
		// printed and the slot stays empty.
		try {
			params.put("files[]", file);
			requestHandle = mHttpClient.post(this, Constant.URN_FILE_UPLOAD, params, new RFRequestCallBack(this) {

				@Override
				public void onStart(){
					super.onStart();
					// One progress dialog serves every upload, and the isShowing checks keep it
					// from being shown or dismissed twice.
					if(!dialog.isShowing()){
						dialog.show();
					}
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					if ("101".equals(response.getCode())) {
						// The id also goes into iconId, so the slot that finished last sets iconId
						// until personal validation reloads it from the tag.
						iconId = response.getInt("id");
						imageView.setTag(iconId);
						Bitmap photo = decodeSampled(photoPath);
						imageView.setImageBitmap(photo);
						imageView.setVisibility(View.VISIBLE);
						rl.setVisibility(View.GONE);
					} else {
						UHelper.showToast(AttestationActivity.this, response.getMsg());
					}
					// The dialog is dismissed after both success and a non-success code; onFailure
					// below dismisses it as well.
					if(dialog.isShowing()){
						dialog.dismiss();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
					UHelper.showToast(AttestationActivity.this, "上传失败");
					if(dialog.isShowing()){
						dialog.dismiss();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
