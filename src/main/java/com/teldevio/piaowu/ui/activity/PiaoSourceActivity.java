/*
 * Shows one seller's ticket listing for an event: the seller's profile comes from one request, and
 * the seats on offer for each show date come from another. The launching intent supplies a seller
 * id and a PiaoSourceInfo. Its date entries become DayInfo cells in a grid. The first cell is
 * preselected and its details are fetched at once. Tapping a different date cancels any pending
 * detail request, fetches that date's seats and refreshes the header text. The seat adapter's buy
 * callback routes to login or order confirmation, while contact and seat-map taps rely on the
 * profile and detail responses stored in fields.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.customview.CircleImageView;
import com.project.customview.CustomListView;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.DialogUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.PiaoDataBaseAdapter1;
import com.teldevio.piaowu.adapter.PiaoSourceAdapter;
import com.teldevio.piaowu.adapter.SeatListInfoAdapter;
import com.teldevio.piaowu.entity.DayInfo;
import com.teldevio.piaowu.entity.ModulListOfItem;
import com.teldevio.piaowu.entity.PiaoDetail;
import com.teldevio.piaowu.entity.PiaoSourceInfo;
import com.teldevio.piaowu.entity.SeatListInfo;
import com.teldevio.piaowu.entity.SellUser;
import com.teldevio.piaowu.entity.ShangHu;
import com.teldevio.piaowu.ui.view.NoScroolGridView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 票源
 */

public class PiaoSourceActivity extends UIParent implements View.OnClickListener{

	private CircleImageView cv_tx_detail;
	private TextView tv_user_name,tv_check,tv_location;
	private LinearLayout contact_layout;
	private int[] xingJiArr={R.drawable.user_xingji_one,R.drawable.user_xingji_two,R.drawable.user_xingji_three};
	private TextView tv_grade;
	private ImageView toux_im;
	private TextView title_tv;
	private TextView date_y_tv;
	private PiaoDataBaseAdapter1 pAdapter;
	private TextView date_time_tv;
	private TextView addres_tv;
	/**
	 * Id of the date whose details were last requested; a tap on the same id skips the network
	 * call.
	 */
	private int lastClickId=0;
	private PiaoSourceAdapter adapter;
	private ArrayList<ModulListOfItem> mList;
	private NoScroolGridView date_gv;
	private CustomListView lv_piaodetail_address;
	private TextView piao_num_tv;
	private TextView piaoNum_tv;
	private ImageView im_piaodetai_tu;
	private SeatListInfoAdapter sAdapter;
	private ArrayList<ModulListOfItem> modeList;
	private ArrayList<DayInfo> dList;
	private ProgressDialog dialog;
	/**
	 * Detail of the latest successful date response; stays null until one arrives, which the
	 * seat-map tap checks.
	 */
	private PiaoDetail piaoDetail;
	/**
	 * Seller profile from the profile request, read later by the call prompt.
	 */
	private SellUser user;
	/**
	 * Id sent as "huodongid" to the detail request.
	 */
	private int HuoDondId;
	private Toolbar toolbar;
	/**
	 * Kept so that a new request of either kind cancels the one of the same kind still running.
	 */
	private RequestHandle requestHandle,requestHandleDetail;
	private LinearLayout piao_num_layout,detai_info_layout,time_layout;
	private ArrayList<SeatListInfo> seatList;
	private RelativeLayout user_info_layout,im_piaodetail_parent;
	/**
	 * Sent with a page size of 20; no shown code changes it from 1.
	 */
	private int page_index=1;
	private int UserId;
	private PiaoSourceInfo piaoSourceInfo;
	private int listViewhigh;
	private int listViewTotalHigh;
	private int lastPosition=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piao_source_activity);
		Intent intent=getIntent();
		// The -1 default makes a missing extra fail the UserId>=0 check in initView, so nothing is
		// loaded.
		UserId=intent.getIntExtra("id", -1);
		piaoSourceInfo=(PiaoSourceInfo) intent.getSerializableExtra("PiaoSourceInfo");
		initView();
	}
	private int lastSize;
	/**
	 * Runs only when both extras are valid; otherwise the adapters and lists stay null.
	 */
	private void initData(){
		adapter=new PiaoSourceAdapter(this);
		mList=new ArrayList<ModulListOfItem>();
		pAdapter=new PiaoDataBaseAdapter1(this);
		sAdapter=new SeatListInfoAdapter(this);
		modeList=new ArrayList<ModulListOfItem>();
		dList=new ArrayList<DayInfo>();
		seatList=new ArrayList<SeatListInfo>();
		
	}
	private void initView() {
		toolbar=(Toolbar) findViewById(R.id.toolBar);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toolbar.setTitle(getString(R.string.piao_source));
		cv_tx_detail=(CircleImageView) findViewById(R.id.cv_tx_detail);
		tv_user_name=(TextView) findViewById(R.id.tv_user_name);
		tv_check=(TextView) findViewById(R.id.tv_check);
		tv_location=(TextView) findViewById(R.id.tv_location);
		contact_layout=(LinearLayout) findViewById(R.id.contact_layout);
		tv_grade=(TextView) findViewById(R.id.tv_grade);
		toux_im=(ImageView) findViewById(R.id.toux_im);
		title_tv=(TextView) findViewById(R.id.title_tv);
		date_y_tv=(TextView) findViewById(R.id.date_y_tv);
		date_time_tv=(TextView) findViewById(R.id.date_time_tv);
		addres_tv=(TextView) findViewById(R.id.addres_tv);
		date_gv=(NoScroolGridView) findViewById(R.id.date_gv);
		lv_piaodetail_address=(CustomListView) findViewById(R.id.lv_piaodetail_address);
		piao_num_tv=(TextView) findViewById(R.id.piao_num_tv);
		piao_num_layout=(LinearLayout) findViewById(R.id.piao_num_layout);
		im_piaodetai_tu=(ImageView) findViewById(R.id.im_piaodetai_tu);
		piaoNum_tv=(TextView) findViewById(R.id.piaoNum_tv);
		user_info_layout=(RelativeLayout) findViewById(R.id.user_info_layout);
		detai_info_layout=(LinearLayout) findViewById(R.id.detai_info_layout);
		time_layout=(LinearLayout) findViewById(R.id.time_layout);
		im_piaodetail_parent=(RelativeLayout) findViewById(R.id.im_piaodetail_parent);
		dialog=new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		lv_piaodetail_address.setVisibility(View.VISIBLE);
		im_piaodetai_tu.setOnClickListener(this);
		contact_layout.setOnClickListener(this);
		// Without a seller id and listing, no request is made and the grid and buy callback stay
		// unwired; the back button still works, and the contact and image taps fall into their
		// null checks.
		if (UserId>=0&&piaoSourceInfo!=null) {
			initData();
			getPiaoSourceUserInfo();
			mList=piaoSourceInfo.getmList();
			if (mList!=null) {
				for (int i = 0; i < mList.size(); i++) {
					ModulListOfItem item=mList.get(i);
					DayInfo dy=new DayInfo();
					  // Each date string must hold at least three dash-separated parts, read as
					  // year, month and day; fewer parts throw ArrayIndexOutOfBoundsException.
					  String[] date=item.getDate().split("-");  
					  dy.setCurrentYear(String.valueOf(date[0]));
					  dy.setCurrenMonth(String.valueOf(date[1]));
					  dy.setCurrentDay(String.valueOf(date[2]));
					  dy.setId(item.getId());
					  dy.setTime(String.valueOf(item.getTime()));
					  dList.add(dy);
				}
			}
				// Only index 0 is acted on: it is marked selected, its details are requested and
				// its header is shown. An empty list leaves nothing selected and sends no detail
				// request.
				for (int i = 0; i < dList.size(); i++) {
					if(i==0){
						DayInfo item=dList.get(i);
						item.setSelcted(true);
						HuoDondId=item.getId();
						getActivityInfo(HuoDondId);
						lastClickId=item.getId();
						setPiaoInfo(item);
					}
				}
				pAdapter.setList(dList);
				date_gv.setAdapter(pAdapter);
				pAdapter.notifyDataSetChanged();
				
				
				lv_piaodetail_address.setAdapter(sAdapter);
			date_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Looks the entry up by the row id the adapter reports, not by position.
					DayInfo dy = dList.get((int)id);
					if (dy != null) {
						// Clears selection on every other entry and selects the tapped one. The
						// detail request is skipped when the tapped id equals lastClickId, so
						// re-tapping the current date only redraws the header.
						for (int i = 0; i < dList.size(); i++) {
							DayInfo currentItem = dList.get(i);
							if (dy.getId() != currentItem.getId()) {
								currentItem.setSelcted(false);
							} else {
								dy.setSelcted(true);
								if (dy.getId() != lastClickId) {
									HuoDondId = dy.getId();
									getActivityInfo(HuoDondId);
								}
							}
						}
						lastClickId = dy.getId();
						pAdapter.notifyDataSetChanged();
						setPiaoInfo(dy);
					}
				}
			});
			sAdapter.setBuyCallBackListener(new SeatListInfoAdapter.BuyCallBack() {

				@Override
				public void setBuyCallBackListener(ShangHu sh) {
					// A user who is not logged in is sent to the login screen, and the chosen seat
					// is not kept. Otherwise the seat's chuDanId goes to confirmation with
					// sell_type 1.
					if (sh != null) {
						if (!((ClientApp) getApplication()).isLogin()) {
							Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(PiaoSourceActivity.this, QueRenXinXiActivity.class);
							intent.putExtra("piaoinfo", sh.getChuDanId());
							intent.putExtra("sell_type", 1);
							startActivity(intent);
						}
					}
				}
			});
		}
	}
	/**
	 * Fills the header from the DayInfo's date and time plus the listing's event-wide address,
	 * title and icon.
	 */
	private void setPiaoInfo(DayInfo dy){
		date_y_tv.setText(dy.getCurrentYear()+"."+dy.getCurrenMonth()+"."+dy.getCurrentDay());
		String time=dy.getTime();
	    // Drops the last three characters, for example "19:30:00" becomes "19:30"; a time shorter
	    // than three characters throws.
	    time=time.substring(0, time.length()-3);
	    date_time_tv.setText(time);
	    addres_tv.setText(piaoSourceInfo.getHuoDongAddress());
	    title_tv.setText(piaoSourceInfo.getTitle());
	    ImageLoader.getInstance().displayImage(ImageUrlUtils.url(piaoSourceInfo.getHuoDongIcon()), toux_im, RFDisplayImageOptions.buildDefaultOptions());
	}
	private void getPiaoSourceUserInfo(){
		// Cancelling first means only the newest profile request can update the views.
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		RFRequestParams requestParams=RequestParamsUtils.getDefault(this);
		requestParams.put("user_id", UserId);
		requestParams.put("page_index", page_index);
		requestParams.put("page_size", 20);
		requestHandle=mHttpClient.post(this, Constant.PIAO_SOURCE_INFO,requestParams , new RFRequestCallBack(this) {
			@Override
			public void onStart() {
				// The progress dialog is used only by this request; detail requests run without
				// it.
				if (dialog!=null) {
					dialog.show();
				}
				super.onStart();
			}
			@Override
			public void onCancel() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				super.onCancel();
			
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// "101" marks success; any other code only shows the server's message.
				if("101".equals(response.getCode())){
					user_info_layout.setVisibility(View.VISIBLE);
					detai_info_layout.setVisibility(View.VISIBLE);
					time_layout.setVisibility(View.VISIBLE);
				     user=response.getEntity("user", new SellUser());
				     if(user!=null){
				    	 tv_user_name.setText(user.getNickName());
				    	 ImageLoader.getInstance().displayImage(ImageUrlUtils.url(user.getAvatar()), cv_tx_detail, RFDisplayImageOptions.buildDefaultLoginUserface());
				    	 // States other than 0 and 1 leave tv_check with whatever text it already
				    	 // had.
				    	 if(user.getState()==0){
				    		 tv_check.setText(getString(R.string.check_no));
				    	 }else if(user.getState()==1){
				    		 tv_check.setText(getString(R.string.check_yes));
				    	 }
				    	 tv_grade.setText(user.getXingJi()+" 分");
				    	 String address=user.getAddress();
				    	 // Only an exactly empty address is replaced by the placeholder; a null
				    	 // address is passed through as is.
				    	 if("".equals(address)){
				    		 address=getString(R.string.get_address_no);
				    	 }
				    	 tv_location.setText(address);
				     }
				}else{
					APPUtils.showToast(getApplicationContext(), response.getMsg());
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	
	}
	private void getActivityInfo(int id){
		// A quick second date tap cancels the first date's request, so its seats cannot overwrite
		// the newer date's.
		if (requestHandleDetail != null) {
			requestHandleDetail.cancel(true);
		}
		RFRequestParams requestParams=RequestParamsUtils.getDefault(this);
		requestParams.put("huodongid", id);
		requestParams.put("user_id", UserId);
		requestParams.put("type", 2);
		requestHandleDetail=mHttpClient.post(this, Constant.ACTIVITY_DETAIL_INFO,requestParams , new RFRequestCallBack(this) {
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
				if("101".equals(response.getCode())){
				   piaoDetail=response.getEntity("huodong", new PiaoDetail());
				   if(piaoDetail!=null){
					   ImageLoader.getInstance().displayImage(ImageUrlUtils.url(piaoDetail.getSeatPicture()), im_piaodetai_tu, RFDisplayImageOptions.buildDefaultOptions());
					   // A seat picture value of 0 hides the seat-map frame.
					   if(piaoDetail.getSeatPicture()==0){
						   im_piaodetail_parent.setVisibility(View.GONE);
					   }
					   piaoNum_tv.setText(piaoDetail.getPiaoNum());
					   ArrayList<SeatListInfo> list=piaoDetail.getSeatList();
					   if(list!=null){
						   // seats belong to the selected date only
						   seatList.clear();
						   seatList.addAll(list);
						   // The same seatList instance is refilled and handed to the adapter each
						   // time.
						   sAdapter.setMlist(seatList);
						   sAdapter.notifyDataSetChanged();
					   }
				   }
				}else{
					APPUtils.showToast(getApplicationContext(), response.getMsg());
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
				
				// A failed request empties the seat list so the previous date's seats are not
				// shown under the new date. A non-101 reply only shows a toast and leaves the
				// earlier seats in place.
				seatList.clear();
				sAdapter.setMlist(seatList);
				sAdapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_layout:
			getCallPhoneReminder();
			break;
		case R.id.im_piaodetai_tu:
			// Seat-map taps do nothing until a detail response has arrived; the seat picture value
			// is then passed as "id".
			if (piaoDetail == null) {
				break;
			}
			Intent big=new Intent(this,PictureBigCheckActivity.class);
			big.putExtra("id", piaoDetail.getSeatPicture());
			startActivity(big);
			break;

		default:
			break;
		}
		
	}
	
	
	/**
	 * Asks for confirmation first. On yes it places the call with ACTION_CALL, which dials
	 * directly instead of opening the dialer. A missing profile or empty phone shows a toast
	 * instead.
	 */
	private void getCallPhoneReminder() {
		DialogUtils.choiceDialog(this,getString(R.string.is_call_phone));
		DialogUtils.setChoiceListener(new DialogUtils.ChoiceListener() {
			@Override
			public void choice(Boolean choice) {
				if(choice){
					if (user == null || TextUtils.isEmpty(user.getPhone())) {
						APPUtils.showToast(getApplicationContext(),getString(R.string. not_phone));
					} else {
						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:"+user.getPhone()));
						startActivity(intent);
					}
				}
			}

		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
