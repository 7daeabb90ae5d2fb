/*
 * Shows one ticketed event, taken from a ModuleInfo in the launching intent's "bundle" extra, and
 * lists one selectable date for each of its session items. onCreate builds the lists and seat
 * adapter in initData, then initView binds the views, fills the header from the module, turns each
 * session into a DayInfo and selects the first one, which loads that session through
 * getActivityInfo. The selected session id lives in HuoDondId and lastClickId; the grid click
 * handler and both date callbacks share them, so a request is sent only when a different session
 * is picked. getActivityInfo fills the description, seat picture, toolbar title, follow icon and
 * seat list; getAttentionInfo refreshes only the follow state on each onResume; focusUser follows
 * or unfollows according to isCare.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.project.customview.CustomListView;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.DensityUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.PiaoDataBaseAdapter;
import com.teldevio.piaowu.adapter.PiaoDataBaseAdapter1;
import com.teldevio.piaowu.adapter.SeatListInfoAdapter;
import com.teldevio.piaowu.adapter.ShangHuAdapter;
import com.teldevio.piaowu.entity.DayInfo;
import com.teldevio.piaowu.entity.ModulListOfItem;
import com.teldevio.piaowu.entity.ModuleInfo;
import com.teldevio.piaowu.entity.PiaoDetail;
import com.teldevio.piaowu.entity.SeatListInfo;
import com.teldevio.piaowu.entity.ShangHu;
import com.teldevio.piaowu.ui.view.NoScroolGridView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Implements both date-choose callbacks of PiaoDataBaseAdapter with the same selection logic as
 * the date grid's click listener in initView.
 */
public class PiaoWuDetailActivity extends UIParent implements View.OnClickListener,
		PiaoDataBaseAdapter.ClickDataTopChooseListener, PiaoDataBaseAdapter.ClickDataButChooseListener {
	// 场馆名字
	private TextView huodong_name_tv;
	// 场馆举行时间
	private TextView tv_piaodetai_time;
	// 场馆地址
	private TextView piaodetai_address_tv;
	//返回
	private ImageView im_piaodetail_back;
	private ImageView im_piaodetail_islogin;
	//关注图标
	private ImageView yanchang_attention;
	//分享图标
	private ImageView share_im;
	private ImageView im_pw_detail_bg;
	// 开始时间
	private TextView stime_tv;
	/**
	 * End time; only filled when it differs from the start time.
	 */
	private TextView etime_tv;
	// 票务信息
	private CustomListView lv_piaodetail_address;
	private LinearLayout content_info_layout;
	private HListView recyclerView;
	/**
	 * Progress dialog shown in getActivityInfo's onStart and dismissed on success, on an error
	 * code or on failure.
	 */
	private ProgressDialog dialog;
	private PiaoDataBaseAdapter1 pAdapter;
	/**
	 * One DayInfo per session item, in the order of mList; the grid click handler indexes it by
	 * row id.
	 */
	private ArrayList<DayInfo> dList;
	/**
	 * Id of the session currently selected; starts at 0, and a tap on the date already selected
	 * sends no new request.
	 */
	private int lastClickId = 0;
	private NoScroolGridView date_gv;
	private TextView date_center_tv;
	private LinearLayout detai_layout;
	private RelativeLayout yanchang_music;
	private RelativeLayout yanchang_share;
	private LinearLayout time_layout;
	private RelativeLayout tob_content_layout;
	private LinearLayout layout_detail_content;
	//详情和ic
	private ImageView detail_ic;
	private TextView detail_tv;
	private ImageView im_piaodetai_tu;
	private LinearLayout layout_lv;
	private int itemHight;
	/**
	 * Screen width in pixels; setDate sizes the banner from it, so it must be read before setDate
	 * runs.
	 */
	private int screenWith;
	private Toolbar toolbar;
	/**
	 * True while the description shows in full; onClick flips it on each tap of the detail row.
	 */
	private boolean isOpenDetail = false;
	private RelativeLayout im_piaodetail_parent;
	
	/**
	 * Seat list adapter, created in initData because initView attaches it to the list and
	 * registers the buy callback on it.
	 */
	private SeatListInfoAdapter adapter;
	private String[] position = { "粉丝区域", "随机绿色、紫色区域", "内场蓝色区域", "VIR票 红色区域" };
	private String[] money = { "99.00", "199.00", "299.00", "599.00" };
	private SeatListInfo seatListInfo;

	private ArrayList<PiaoDetail> mlist;
	//座位
	private ArrayList<SeatListInfo> seatList;
	private ArrayList<ShangHu> list_shanghu;
	private RequestHandle requestHandle;
	private RequestHandle requestHandleDetail;
	private RequestHandle requestHandleAttent;
	private RequestHandle requestHandleShHu;

	/**
	 * Latest detail parsed by getActivityInfo or getAttentionInfo; the seat picture click reads
	 * its seat picture id.
	 */
	private PiaoDetail piaoDetail;

	private boolean isFirstLogin;
	private boolean isSeconLogin;

	private int isGuanZhu;
	private ModuleInfo info;
	/**
	 * Starts empty and is replaced by the module's session list when one arrives in the intent.
	 */
	private ArrayList<ModulListOfItem> mList = new ArrayList<ModulListOfItem>();

	/**
	 * Session id sent with the detail, follow and merchant requests; it stays 0 until initView
	 * selects the first session.
	 */
	private int HuoDondId;

	private int lastPosition = -1;
	// 关注做背景切换颜色。
	private int isCare = -1;
	//分享
	private ImageView seat_share;
	
	private ShangHuAdapter adapter_shanghu;
	private int listViewTotalHigh;
	private int listViewhigh;
	private int listViewSize;
	private int lastSize;
	// 1演唱会，2韩流，3话剧，4景区,5明星, 6运动 ,7儿童 ,8 公益


	//判断演唱会的Type！
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piaowu_detail_activity);

		// The module arrives as the serializable "activity" entry inside the "bundle" extra.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			info = (ModuleInfo) bundle.getSerializable("activity");
			// Without a module, nothing is initialised and the screen keeps the bare inflated
			// layout.
			if (info == null) {
				return;
			}
			mList = info.getmList();
		}
		// initData has to run first, because initView fills dList and wires the seat adapter.
		if (mList != null) {
			initData();
			initView();
		}

	}

	private void initView() {
		setTop();
		im_pw_detail_bg = (ImageView) findViewById(R.id.im_pw_detail_bg);
		im_piaodetail_back = (ImageView) findViewById(R.id.im_piaodetail_back);
		yanchang_attention = (ImageView) findViewById(R.id.yanchang_attention);
		tv_piaodetai_time = (TextView) findViewById(R.id.tv_piaodetai_time);
		piaodetai_address_tv = (TextView) findViewById(R.id.piaodetai_address_tv);
		huodong_name_tv = (TextView) findViewById(R.id.huodong_name_tv);

		share_im = (ImageView) findViewById(R.id.share_im);

	    stime_tv = (TextView) findViewById(R.id.stime_tv);
		etime_tv = (TextView) findViewById(R.id.etime_tv);
		lv_piaodetail_address = (CustomListView) findViewById(R.id.lv_piaodetail_address);
        //添加listview
		recyclerView = (HListView) findViewById(R.id.recycleView);
		date_gv = (NoScroolGridView) findViewById(R.id.date_gv);
		date_center_tv = (TextView) findViewById(R.id.date_center_tv);

		layout_lv = (LinearLayout) findViewById(R.id.layout_lv);
		im_piaodetai_tu = (ImageView) findViewById(R.id.im_piaodetai_tu);

		detai_layout = (LinearLayout) findViewById(R.id.detai_layout);
		detail_ic = (ImageView) findViewById(R.id.detail_ic);
		layout_detail_content = (LinearLayout) findViewById(R.id.layout_detail_content);
		detail_tv = (TextView) findViewById(R.id.detail_tv);
		time_layout = (LinearLayout) findViewById(R.id.time_layout);
		tob_content_layout = (RelativeLayout) findViewById(R.id.tob_content_layout);
		content_info_layout = (LinearLayout) findViewById(R.id.content_info_layout);
		
		im_piaodetail_parent = (RelativeLayout) findViewById(R.id.im_piaodetail_parent);
		pAdapter = new PiaoDataBaseAdapter1(PiaoWuDetailActivity.this);
		date_gv.setAdapter(pAdapter);
		pAdapter.notifyDataSetChanged();
		// Read here, before setDate below, which uses it for the banner size.
		screenWith = DensityUtils.deviceWidthPX(this);
     
     
		im_piaodetail_back.setOnClickListener(this);
		yanchang_attention.setOnClickListener(this);
		share_im.setOnClickListener(this);
		detai_layout.setOnClickListener(this);

		// The icon takes no clicks itself; the description expands and collapses through
		// detai_layout.
		detail_ic.setEnabled(false);

		im_piaodetai_tu.setOnClickListener(this);
		lv_piaodetail_address.setAdapter(adapter);
         
		// Fills the title, address, banner and time range from the module passed in.
		setDate();

		// Created before the first getActivityInfo call below, so that request's onStart can show
		// it.
		dialog = new ProgressDialog(PiaoWuDetailActivity.this);
		dialog.setMessage(getString(R.string.wai_for));
		dialog.setCanceledOnTouchOutside(false);
		for (int i = 0; i < mList.size(); i++) {
			ModulListOfItem item = mList.get(i);
			DayInfo info = new DayInfo();
			// Each session date must split on '-' into at least three parts, taken in order as
			// year, month and day.
			String date[] = item.getDate().split("-");
			info.setCurrentYear(date[0] + "");
			info.setCurrenMonth(date[1] + "");
			info.setCurrentDay(date[2] + "");
			info.setId(item.getId());
			info.setTime(item.getTime() + "");
			dList.add(info);
		}

		// Only index 0 does anything: it marks the first session as selected, loads it and records
		// its id as lastClickId; with no sessions nothing is loaded and HuoDondId stays 0.
		for (int i = 0; i < dList.size(); i++) {
			if (i == 0) {
				DayInfo info = dList.get(i);
				info.setSelcted(true);
				HuoDondId = info.getId();
				getActivityInfo(HuoDondId);
				lastClickId = info.getId();
			}
		}

		pAdapter.setList(dList);
		pAdapter.notifyDataSetChanged();
		date_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row id, not the position, is used as the index into dList.
				DayInfo day = dList.get((int) id);

				if (day != null) {
					// Clears the flag on every other entry and marks the tapped one; details load
					// only when its id differs from lastClickId. For example, with lastClickId 5,
					// tapping id 7 loads session 7, and tapping 7 again loads nothing.
					for (int i = 0; i < dList.size(); i++) {
						DayInfo info = dList.get(i);
						if (day.getId() != info.getId()) {
							info.setSelcted(false);
						} else {
							day.setSelcted(true);

							if (day.getId() != lastClickId) {
								HuoDondId = day.getId();
								getActivityInfo(HuoDondId);
							}
						}
					}
					// Updated after the loop, so the comparison inside it still sees the previous
					// selection.
					lastClickId = day.getId();
					pAdapter.notifyDataSetChanged();
				}
			}
		});

		// 设置商户购票回调
		adapter.setBuyCallBackListener(new SeatListInfoAdapter.BuyCallBack() {

			@Override
			public void setBuyCallBackListener(ShangHu shangHu) {
				// A logged-out user goes to the login screen; otherwise the confirm screen opens
				// with the merchant's order id and sell_type 0.
				if (shangHu != null) {
					boolean isLogin = ((ClientApp) getApplication()).isLogin();
					if (!isLogin) {
						Intent intent = new Intent(getApplicationContext(),
								UserLoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(PiaoWuDetailActivity.this,
								QueRenXinXiActivity.class);
						intent.putExtra("piaoinfo", shangHu.getChuDanId());
						intent.putExtra("sell_type", 0);
						startActivity(intent);
					}
				}
			}
		});
		
	}

	/**
	 * The toolbar's navigation icon closes the screen, the same as the back image does.
	 */
	private void setTop() {
		toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar.setNavigationIcon(
				R.drawable.ic_action_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Picks the toolbar title from type 1 through 8; any other value leaves the title unchanged.
	 */
	private void setType(){
		if(type==1){
			toolbar.setTitle(getResources().getString(R.string.yanchanghui));
		}else if(type==2){
			toolbar.setTitle(getResources().getString(R.string.hanliuzq));
		}else if(type==3){
			toolbar.setTitle(getResources().getString(R.string.huajuyyj));
		}else if(type==4){
			toolbar.setTitle(getResources().getString(R.string.jingqu_show));
		}else if(type==5){
			toolbar.setTitle(getResources().getString(R.string.mingxzb));
		}else if(type==6){
			toolbar.setTitle(getResources().getString(R.string.sport));
		}else if(type==7){
			toolbar.setTitle(getResources().getString(R.string.children));
		}else if(type==8){
			toolbar.setTitle(getResources().getString(R.string.social));
		}
	}

	/**
	 * Creates the empty lists and the seat adapter that initView and the request callbacks fill
	 * later.
	 */
	private void initData() {
		mlist = new ArrayList<PiaoDetail>();
		seatList = new ArrayList<SeatListInfo>();
		list_shanghu = new ArrayList<ShangHu>();
		dList = new ArrayList<DayInfo>();
		adapter = new SeatListInfoAdapter(this);
	}

	private void setDate() {
		huodong_name_tv.setText(info.getmTitle());
		piaodetai_address_tv.setText(info.getmAddress());
		RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) im_pw_detail_bg
				.getLayoutParams();
		linearParams2.width = screenWith;
		// Keeps the banner at 16:9 of the screen width; for example, a width of 1080 gives 1080 *
		// 9 / 16 = 607 by integer division.
		linearParams2.height = (screenWith) * (9) / (16);

		im_pw_detail_bg.setLayoutParams(linearParams2);
		ImageLoader.getInstance().displayImage(
				ImageUrlUtils.url(info.getmIcon()), im_pw_detail_bg,
				RFDisplayImageOptions.buildDefaultOptions());

		String startTime = info.getmStartTime();
		String endTime = info.getmEndTime();
		// When start and end match, only the start shows and the separator is hidden; otherwise
		// both times show with the separator.
		if (startTime.equals(endTime)) {
			stime_tv.setText(String.valueOf(startTime));
			date_center_tv.setVisibility(View.GONE);
		} else {
			stime_tv.setText(String.valueOf(startTime));
			etime_tv.setText(String.valueOf(endTime));
			date_center_tv.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
        // Runs on every return to the screen, for example after the login screen, so the follow
        // icon matches the server; initView has already set HuoDondId by the first call.
        getAttentionInfo(HuoDondId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detai_layout:
		case R.id.detail_ic:
			// Closed text expands to unlimited lines with no ellipsis; open text collapses back to
			// three lines ending in an ellipsis.
			if (!isOpenDetail) {
				detail_ic.setImageResource(R.drawable.detai_ic);
				detail_tv.setSingleLine(false);
				detail_tv.setEllipsize(null);
				isOpenDetail = true;
			} else {
				detail_ic.setImageResource(R.drawable.detail_up_ic);
				detail_tv.setLines(3);
				detail_tv.setEllipsize(TextUtils.TruncateAt.END);
				isOpenDetail = false;
			}

			break;
		case R.id.im_piaodetai_tu:
			// Opens the seat picture screen with the event type and the seat picture id from the
			// latest detail.
			Intent sIntent =new Intent(this,HuoDongSeatPictureActivity.class);
			sIntent.putExtra("type", type);
			sIntent.putExtra("id", piaoDetail.getSeatPicture());
			startActivity(sIntent);
			break;
		case R.id.im_piaodetail_back:
			finish();
			break;
		case R.id.yanchang_attention:
			// Following needs a logged-in user; anyone else is sent to the login screen first.
			boolean isLogin = ((ClientApp) getApplication()).isLogin();
			if (!isLogin) {
				Intent intent = new Intent(getApplicationContext(),
						UserLoginActivity.class);
				startActivity(intent);
			} else {
				focusUser();
			}
			break;
		case R.id.share_im:
			if(info!=null){
				// The share title is always the app name; the content is the event title, or the
				// app name when the title is empty.
				String title = getString(R.string.app_name);
				String content;
				if (TextUtils.isEmpty(info.getmTitle())) {
					content = title;
				} else {
					content = info.getmTitle();
				}
				// 图片存在，直接设置
				String icon;
				// A positive icon id gives that image's URL; otherwise the URL is built for id 0.
				if (info.getmIcon() > 0) {
					icon = ImageUrlUtils.url(info.getmIcon());
				} else {
					icon = ImageUrlUtils.url(0);
				}

				// 分享内容
				String actionUrl = "http://www.tickets.example/installapp.html";

				ShareActivity.launch(PiaoWuDetailActivity.this, title, content,
						icon, actionUrl);
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels any follow request still running, then posts the toggle for the current session.
	 */
	private void focusUser() {
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		if (isCare >= 0) {
			RFRequestParams params = RequestParamsUtils
					.getDefault(PiaoWuDetailActivity.this);
			params.put("huodongid", HuoDondId);	
			// A followed event (1) sends type 2 and an unfollowed one (0) sends type 1; state is
			// always 0.
			if (isCare == 1) {
				params.put("type", 2);
			} else if (isCare == 0) {
				params.put("type", 1);
			}
			params.put("state", 0);
			requestHandle = mHttpClient.post(getApplicationContext(),
					Constant.HUODONG_GUANZHU, params,
					new RFRequestCallBack(
							PiaoWuDetailActivity.this) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JsonUtils response) {
							// Codes 101 and 104 both reload the follow state and show the server
							// message; any other code only shows the message.
							if ("101".equals(response.getCode())) {
								APPUtils.showToast(
										PiaoWuDetailActivity.this,
										response.getMsg());
								getAttentionInfo(HuoDondId);
							} else if (response.getCode().equals("104")) {
								getAttentionInfo(HuoDondId);
								APPUtils.showToast(
										PiaoWuDetailActivity.this,
										response.getMsg());
							} else {
								APPUtils.showToast(
										PiaoWuDetailActivity.
										this, response.getMsg());
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String response, Throwable throwable) {
							// A network failure shows the generic network error toast.
							APPUtils.showToast(PiaoWuDetailActivity.this, getString(R.string.net_error));
						}
					});
		}
	}

	/**
	 * Posts to the same detail endpoint as getActivityInfo but shows no dialog; it only updates
	 * piaoDetail, isCare and the follow icon, and it ignores failures.
	 */
	private void getAttentionInfo(int id) {
		if (requestHandleAttent != null) {
			requestHandleAttent.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("huodongid", id);
		requestHandleAttent = mHttpClient.post(PiaoWuDetailActivity.this,
				Constant.ACTIVITY_DETAIL_INFO, params, new RFRequestCallBack(
						PiaoWuDetailActivity.this) {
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
						if ("101".equals(response.getCode())) {
							// 详情
							piaoDetail = response.getEntity("huodong",
									new PiaoDetail());
							if (piaoDetail != null) {
								// The same 1/0 mapping to the follow icon as in getActivityInfo;
								// other values leave the icon unchanged.
								isCare = piaoDetail.getIsAttention();
								if (isCare == 1) {
									yanchang_attention
											.setImageResource(R.drawable.guanzhu);
								} else if (isCare == 0) {
									yanchang_attention
											.setImageResource(R.drawable.weiguanzhu);
								}

							}

						} else {
							UHelper.showToast(getApplicationContext(),
									response.getMsg());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable throwable) {
					}

				});
	}

	/**
	 * Requests page 1, at most 20 entries, of merchants for the given seat in the current session;
	 * on code 101 it replaces list_shanghu with the parsed list, otherwise it shows the server
	 * message.
	 */
	public void getNew(SeatListInfo seatListInfo) {
		if (requestHandleShHu != null) {
			requestHandleShHu.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("huodong_id", HuoDondId);
		params.put("page_index", 1);
		params.put("page_size", 20);
		params.put("seat_id", seatListInfo.getSeatId());
		requestHandleShHu = mHttpClient.post(PiaoWuDetailActivity.this,
				Constant.HUODONG_SEAT_SHANGHULIST, params,
				new RFRequestCallBack(PiaoWuDetailActivity.this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						if ("101".equals(response.getCode())) {
							list_shanghu = (ArrayList<ShangHu>) response
									.getEntityList("shanghulist",
											new ShangHu());
							if (list_shanghu != null) {
							}

						} else {
							UHelper.showToast(getApplicationContext(),
									response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable throwable) {

					}
				});
	}

	/**
	 * Cancels any detail request still running before it posts, so a quick change of date leaves
	 * only the latest request active.
	 */
	private void getActivityInfo(int id) {
		if (requestHandleDetail != null) {
			requestHandleDetail.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("huodongid", id);
		requestHandleDetail = mHttpClient.post(PiaoWuDetailActivity.this,
				Constant.ACTIVITY_DETAIL_INFO, params, new RFRequestCallBack(
						PiaoWuDetailActivity.this) {
					@Override
					public void onStart() {
						super.onStart();
						if (dialog != null) {
							dialog.show();
						}
					}

					@Override
					public void onCancel() {
						super.onCancel();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						if ("101".equals(response.getCode())) {
							// The dialog is dismissed on every outcome: success, an error code,
							// and failure.
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							// 详情
							piaoDetail = response.getEntity("huodong",
									new PiaoDetail());
							if (piaoDetail != null) {
								// The content sections become visible only after a detail has been
								// parsed.
								setViewVisible();
								if (TextUtils.isEmpty(piaoDetail.getContent())) {
									detail_tv.setText(getString(R.string.zanwu_content));
								} else {
									detail_tv.setText(piaoDetail.getContent());
								}

								ImageLoader
										.getInstance()
										.displayImage(
												ImageUrlUtils
														.url(piaoDetail
																.getSeatPicture()),
												im_piaodetai_tu,
												RFDisplayImageOptions
														.buildDefaultOptions());
								// A seat picture id of 0 means there is no picture, so its
								// container is hidden.
								if (piaoDetail.getSeatPicture() == 0) {
									im_piaodetail_parent.setVisibility(View.GONE);
								}
								isCare = piaoDetail.getIsAttention();
								// The toolbar title follows the type of the session just loaded.
								type=piaoDetail.getType();
								setType();
								if (isCare == 1) {
									yanchang_attention
											.setImageResource(R.drawable.guanzhu);
								} else if (isCare == 0) {
									yanchang_attention
											.setImageResource(R.drawable.weiguanzhu);
								}
                               
								// 票务
								ArrayList<SeatListInfo> list = piaoDetail.getSeatList();
								if (list != null) {
									listViewSize = list.size();
									seatList.clear();
									seatList.addAll(list);
									adapter.setMlist(seatList);
									adapter.notifyDataSetChanged();
								}

							}

							
						} else {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							APPUtils.showToast(
									getApplicationContext(),
									response.getMsg());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable throwable) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}

				});
	}

    /**
     * Shows the sections that stay hidden until the first detail loads.
     */
    private void setViewVisible() {
    	layout_detail_content.setVisibility(View.VISIBLE);
    	time_layout.setVisibility(View.VISIBLE);
    	tob_content_layout.setVisibility(View.VISIBLE);
    	content_info_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Same selection rule as the grid click handler: one entry is selected, and details load only
	 * for an id other than lastClickId.
	 */
	@Override
	public void ClcikDataTopChoose(DayInfo day) {
		if (day != null) {
			for (int i = 0; i < dList.size(); i++) {
				DayInfo info = dList.get(i);
				if (day.getId() != info.getId()) {
					info.setSelcted(false);
				} else {
					day.setSelcted(true);

					if (day.getId() != lastClickId) {
						HuoDondId = day.getId();
						getActivityInfo(HuoDondId);
					}
				}
			}
			lastClickId = day.getId();
			pAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same as ClcikDataTopChoose; lastClickId is updated after the loop so the check compares
	 * against the previous selection.
	 */
	@Override
	public void ClcikDataButChoose(DayInfo day) {
		if (day != null) {
			for (int i = 0; i < dList.size(); i++) {
				DayInfo info = dList.get(i);
				if (day.getId() != info.getId()) {
					info.setSelcted(false);
				} else {
					day.setSelcted(true);

					if (day.getId() != lastClickId) {
						HuoDondId = day.getId();
						getActivityInfo(HuoDondId);

					}
				}
			}
			lastClickId = day.getId();
			pAdapter.notifyDataSetChanged();
		}
	}

}
