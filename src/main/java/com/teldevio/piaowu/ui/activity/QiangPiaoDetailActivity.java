/*
 * Shows one ticketed event: onCreate reads the event id, favourites flag and sell type from the
 * Intent, creates the seat adapter, then binds views and requests the event detail from the
 * server. A successful detail response fills the title, address, text, 16:9 banner, seat picture,
 * a one-entry date grid, the toolbar title and the seat list. Following and unfollowing go through
 * focusUser, which posts the toggle and then re-fetches only the follow flag through
 * getAttentionInfo. Seat purchase, following and sharing each check login state or loaded data
 * before acting.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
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
import com.teldevio.piaowu.adapter.PiaoDataBaseAdapter1;
import com.teldevio.piaowu.adapter.SeatListInfoAdapter;
import com.teldevio.piaowu.adapter.ShangHuAdapter;
import com.teldevio.piaowu.entity.DayInfo;
import com.teldevio.piaowu.entity.ModulListOfItem;
import com.teldevio.piaowu.entity.QianPiaoInfo;
import com.teldevio.piaowu.entity.SeatListInfo;
import com.teldevio.piaowu.entity.ShangHu;
import com.teldevio.piaowu.ui.view.NoScroolGridView;

import java.util.ArrayList;

import org.apache.http.Header;

public class QiangPiaoDetailActivity extends UIParent implements View.OnClickListener {
	/** 活动内容布局 */
	private LinearLayout detai_layout, time_layout, content_info_layout, layout_detail_content;
	private RelativeLayout yanchang_music, yanchang_share;
	private RelativeLayout im_piaodetail_parent, tob_content_layout;
	/** 背景图 */
	private ImageView im_pw_detail_bg, im_piaodetai_tu;

	private ArrayList<ModulListOfItem> mList = new ArrayList<ModulListOfItem>();

	private ImageView im_piaodetail_back, detail_ic, share_im;
	private ImageView seat_share, im_piaodetail_islogin;

	private ImageView yanchang_attention;

	private TextView tv_piaodetai_time, piaodetai_address_tv, huodong_name_tv, stime_tv, etime_tv, detail_tv,
			date_center_tv;

	/** 座位列表 */
	private CustomListView lv_piaodetail_address;
	/**
	 * Created in initData, not initView, so that it exists before initView binds it to the list
	 * and attaches the buy callback.
	 */
	private SeatListInfoAdapter adapter;
	private ShangHuAdapter adapter_shanghu;
	private PiaoDataBaseAdapter1 pAdapter;

	/** 日期gridview */
	private NoScroolGridView recyclerView;

	/**
	 * Separate handles so that a new detail load, a follow-state refresh and a follow toggle each
	 * cancel only an earlier request of their own kind.
	 */
	private RequestHandle requestHandle, requestHandleCare, requestHandleDetail;

	private ProgressDialog dialog;
	/** 是否展示详情 */
	private boolean isOpenDetail;
	private int lastClickId = 0;
	private int lastPosition = -1;
	private int listViewhigh, listViewTotalHigh;
	private int HuoDondId;
	/** 是否关注 */
	private int isGuanZhu;
	private int screenWith;
	/** 1已关注，0未关注 */
	private int isCare = -1;

	private Toolbar toolbar;
	private ArrayList<DayInfo> dList;
	private QianPiaoInfo piaoDetail;
	/** 是否收藏 */
	private boolean isShouCang;
	private SeatListInfo seatListInfo;
	private ArrayList<SeatListInfo> seatList;
	/**
	 * Copied from the launching Intent (-1 if absent) and passed on unchanged to the order
	 * confirmation screen.
	 */
	private int sellType = -1;
	/**
	 * Category code from the event detail; drives setType and is passed to the seat picture
	 * screen.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_detail_activity);
		// A missing "id" extra leaves -1, and initView then skips both the detail request and the
		// buy callback.
		HuoDondId = getIntent().getIntExtra("id", -1);
		isShouCang = getIntent().getBooleanExtra("isShoucang", false);
		sellType = getIntent().getIntExtra("sell_type", -1);
		// Must run before initView, which dereferences the adapter created here.
		initData();
		initView();
	}

	private void initView() {
		setTop();
		im_pw_detail_bg = (ImageView) findViewById(R.id.im_pw_detail_bg);

		im_piaodetail_back = (ImageView) findViewById(R.id.im_piaodetail_back);

		yanchang_attention = (ImageView) findViewById(R.id.yanchang_attention);
		tv_piaodetai_time = (TextView) findViewById(R.id.tv_piaodetai_time);
		piaodetai_address_tv = (TextView) findViewById(R.id.piaodetai_address_tv);
		huodong_name_tv = (TextView) findViewById(R.id.huodong_name_tv);
		stime_tv = (TextView) findViewById(R.id.stime_tv);
		etime_tv = (TextView) findViewById(R.id.etime_tv);

		share_im = (ImageView) findViewById(R.id.share_im);

		lv_piaodetail_address = (CustomListView) findViewById(R.id.lv_piaodetail_address);
		recyclerView = (NoScroolGridView) findViewById(R.id.date_gv);

		date_center_tv = (TextView) findViewById(R.id.date_center_tv);

		im_piaodetai_tu = (ImageView) findViewById(R.id.im_piaodetai_tu);

		detai_layout = (LinearLayout) findViewById(R.id.detai_layout);
		detail_ic = (ImageView) findViewById(R.id.detail_ic);
		layout_detail_content = (LinearLayout) findViewById(R.id.layout_detail_content);

		detail_tv = (TextView) findViewById(R.id.detail_tv);

		time_layout = (LinearLayout) findViewById(R.id.time_layout);
		tob_content_layout = (RelativeLayout) findViewById(R.id.tob_content_layout);
		content_info_layout = (LinearLayout) findViewById(R.id.content_info_layout);
		im_piaodetail_parent = (RelativeLayout) findViewById(R.id.im_piaodetail_parent);

		dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.wai_for));
		dialog.setCanceledOnTouchOutside(false);

		// Stays hidden here; no code in this class makes it visible again.
		date_center_tv.setVisibility(View.GONE);

		// Cached once so the banner height can be derived from the screen width when the detail
		// arrives.
		screenWith = DensityUtils.deviceWidthPX(this);

		pAdapter = new PiaoDataBaseAdapter1(this);

		recyclerView.setAdapter(pAdapter);
		
		im_piaodetail_back.setOnClickListener(this);

		yanchang_attention.setOnClickListener(this);

		detai_layout.setOnClickListener(this);
		// Disabled, so the expand/collapse toggle is normally reached by tapping detai_layout;
		// onClick still handles both ids.
		detail_ic.setEnabled(false);
		share_im.setOnClickListener(this);

		im_piaodetai_tu.setOnClickListener(this);
		lv_piaodetail_address.setAdapter(adapter);
		if (HuoDondId >= 0) {
			if (isShouCang) { // 如果是收藏页面过来的
				// Coming from the favourites screen hides the follow button, so focusUser cannot
				// be reached from this entry point.
				yanchang_attention.setVisibility(View.GONE); // 隐藏关注按钮
			}
			getActivityInfo(HuoDondId);

			adapter.setBuyCallBackListener(new SeatListInfoAdapter.BuyCallBack() {

				@Override
				public void setBuyCallBackListener(ShangHu entity) {
					if (entity != null) {
						boolean isLogin = ((ClientApp) getApplication())
								.isLogin();
						if (!isLogin) {
							Intent intent = new Intent(getApplicationContext(),
									UserLoginActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(QiangPiaoDetailActivity.this,
									QueRenXinXiActivity.class);
							intent.putExtra("piaoinfo", entity.getPiao_id());
							intent.putExtra("sell_type", sellType);
							startActivity(intent);
						}
					}
				}
			});
		}
	}
	
	private void setTop(){
		toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		// Back arrow in the toolbar closes the screen, same as the separate back image handled in
		// onClick.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	} 
	
	/**
	 * 通过type区分展示类型
	 */
	private void setType(){
		// Maps category codes 1 to 8 to a fixed title string each; any other value leaves the
		// toolbar title as it was.
		if(type == 1){
			toolbar.setTitle(getResources().getString(R.string.yanchanghui));
		}else if(type == 2){
			toolbar.setTitle(getResources().getString(R.string.hanliuzq));
		}else if(type == 3){
			toolbar.setTitle(getResources().getString(R.string.huajuyyj));
		}else if(type == 4){
			toolbar.setTitle(getResources().getString(R.string.jingqu_show));
		}else if(type == 5){
			toolbar.setTitle(getResources().getString(R.string.mingxzb));
		}else if(type == 6){
			toolbar.setTitle(getResources().getString(R.string.sport));
		}else if(type == 7){
			toolbar.setTitle(getResources().getString(R.string.children));
		}else if(type == 8){
			toolbar.setTitle(getResources().getString(R.string.social));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		seatList = new ArrayList<SeatListInfo>();
		dList = new ArrayList<DayInfo>();
		adapter = new SeatListInfoAdapter(this);
	}

	/**
	 * 根据id获取活动详情
	 * 
	 * @param id
	 */
	private void getActivityInfo(int id) {
		// Any earlier detail request still running is cancelled, so only the newest response fills
		// the views.
		if (requestHandleDetail != null) {
			requestHandleDetail.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("huodongid", id);
		requestHandleDetail = mHttpClient.post(this, Constant.QIANGPIAO_DETAIL, params, new RFRequestCallBack(
				QiangPiaoDetailActivity.this) {
			@Override
			public void onStart() {
				// The progress dialog is shown when the request starts and dismissed on success,
				// cancel and failure alike.
				if (dialog != null) {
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
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Only code "101" counts as success; any other code just toasts the server message
				// and leaves the views unchanged.
				if ("101".equals(response.getCode())) {
					piaoDetail = response.getEntity("huodong", new QianPiaoInfo());
					if (piaoDetail != null) {

						// The content sections become visible only after a successful load with a
						// non-null event.
						setViewVisible();
						huodong_name_tv.setText(piaoDetail.getTltle());
						piaodetai_address_tv.setText(piaoDetail.getAddress());
						if (TextUtils.isEmpty(piaoDetail.getContent())) {
							detail_tv.setText(getString(R.string.zanwu_content));
						} else {
							detail_tv.setText(piaoDetail.getContent());
						}

						RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) im_pw_detail_bg
								.getLayoutParams();
						linearParams2.width = screenWith;
						// Height is width × 9 / 16 in integer division, e.g. a 1080 px wide screen
						// gives 1080 * 9 / 16 = 607 px.
						linearParams2.height = screenWith * 9 / 16;
						im_pw_detail_bg.setLayoutParams(linearParams2);

						ImageLoader.getInstance().displayImage(ImageUrlUtils.url(piaoDetail.getIcon()),
								im_pw_detail_bg, RFDisplayImageOptions.buildDefaultOptions());
						ImageLoader.getInstance().displayImage(ImageUrlUtils.url(piaoDetail.getPicture()),
								im_piaodetai_tu, RFDisplayImageOptions.buildDefaultOptions());
						// A picture id of 0 hides the whole seat-picture container, although the
						// image load above still runs.
						if (piaoDetail.getPicture() == 0) {
							im_piaodetail_parent.setVisibility(View.GONE);
						}
						// Hyphens are shown as dots; the same date string is split on hyphens
						// below.
						String date = piaoDetail.getDate().replace("-", ".");
						stime_tv.setText(date);
						type = piaoDetail.getType();
						setType();
						isCare = piaoDetail.getIsAttention(); // 是否关注

						if (isCare == 1) {
							yanchang_attention.setImageResource(R.drawable.guanzhu);
						} else if (isCare == 0) {
							yanchang_attention.setImageResource(R.drawable.weiguanzhu);
						}
						dList.clear();
						// Indexes 0, 1 and 2 are read as year, month and day, so a date with fewer
						// than three hyphen-separated parts throws ArrayIndexOutOfBoundsException
						// here.
						String[] dateArr = piaoDetail.getDate().split("-");
						DayInfo dayInfo = new DayInfo();
						dayInfo.setCurrentYear(String.valueOf(dateArr[0]));
						dayInfo.setCurrenMonth(String.valueOf(dateArr[1]));
						dayInfo.setCurrentDay(String.valueOf(dateArr[2]));
						dayInfo.setId(HuoDondId);
						dayInfo.setTime(piaoDetail.getStartTime());
						dList.add(dayInfo);
						// The grid holds exactly one day, built from this event, and the loop
						// marks that first entry as selected.
						for (int i = 0; i < dList.size(); i++) {
							if (i == 0) {
								DayInfo info = dList.get(i);
								info.setSelcted(true);
							}
						}
						pAdapter.setList(dList);
						pAdapter.notifyDataSetChanged();

						ArrayList<SeatListInfo> list = piaoDetail.getSeatList();
						// A null seat list leaves the previous seats in the adapter; a non-null
						// one replaces them completely.
						if (list != null) {
							seatList.clear();
							seatList.addAll(list);
							adapter.setMlist(seatList);
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					UHelper.showToast(getApplicationContext(), response.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				// On network failure the dialog closes with no message, and the content sections
				// stay hidden.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}

		});
	}

	/**
	 * 设置需要显示的view
	 * */
	private void setViewVisible() {
		layout_detail_content.setVisibility(View.VISIBLE);
		time_layout.setVisibility(View.VISIBLE);
		tob_content_layout.setVisibility(View.VISIBLE);
		content_info_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取是否关注状态
	 */
	private void getAttentionInfo(int id) {
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("huodongid", id);
		// Posts to the same detail endpoint as getActivityInfo but applies only the follow flag;
		// the parsed response still replaces piaoDetail, which share and seat-picture clicks read.
		requestHandle = mHttpClient.post(this, Constant.QIANGPIAO_DETAIL, params, new RFRequestCallBack(
				QiangPiaoDetailActivity.this) {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onCancel() {
				super.onCancel();
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				if ("101".equals(response.getCode())) {
					piaoDetail = response.getEntity("huodong", new QianPiaoInfo());
					if (piaoDetail != null) {
						isCare = piaoDetail.getIsAttention(); // 是否关注
						// Values other than 1 or 0 leave the icon as it is.
						if (isCare == 1) {
							yanchang_attention.setImageResource(R.drawable.guanzhu);
						} else if (isCare == 0) {
							yanchang_attention.setImageResource(R.drawable.weiguanzhu);
						}
					}
				} else {
					UHelper.showToast(getApplicationContext(), response.getMsg());
				}
			}

			// Failures are ignored, so the icon keeps its previous state.
			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
			}

		});
	}

	private void focusUser() {
		// An earlier follow toggle is cancelled even when no new one is sent below.
		if (requestHandleCare != null) {
			requestHandleCare.cancel(true);
		}
		// isCare stays -1 until a detail or follow-state response arrives, so taps before then
		// send nothing.
		if (isCare >= 0) {
			RFRequestParams params = RequestParamsUtils.getDefault(this);
			params.put("huodongid", HuoDondId); // 活动id
			// The request asks for the opposite of the current state: followed (1) sends type 2,
			// not followed (0) sends type 1.
			if (isCare == 1) {
				params.put("type", 2); // 取消关注
			} else if (isCare == 0) {
				params.put("type", 1); // 关注
			}
			params.put("state", 1);

			requestHandleCare = mHttpClient.post(getApplicationContext(), Constant.HUODONG_GUANZHU, params,
					new RFRequestCallBack(QiangPiaoDetailActivity.this) {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
							// Codes "101" and "104" both toast the message and re-read the follow
							// state, so the icon reflects the server result; any other code only
							// toasts.
							if ("101".equals(response.getCode())) {
								// 刷新界面
								getAttentionInfo(HuoDondId);
								APPUtils.showToast(QiangPiaoDetailActivity.this, response.getMsg());
							} else if (response.getCode().equals("104")) {
								APPUtils.showToast(QiangPiaoDetailActivity.this, response.getMsg());
								getAttentionInfo(HuoDondId); // 刷新
							} else {
								APPUtils.showToast(QiangPiaoDetailActivity.this, response.getMsg());
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
							// Network failure shows a generic error and leaves isCare and the icon
							// untouched.
							APPUtils.showToast(QiangPiaoDetailActivity.this, getString(R.string.net_error));
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.detai_layout:
		 case R.id.detail_ic:
		 // Toggles the description between full height with no ellipsis and three lines truncated
		 // with an ellipsis at the end, swapping the arrow icon each time.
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
		case R.id.im_piaodetai_tu: // 座位图片
			Intent sIntent = new Intent(this, HuoDongSeatPictureActivity.class);
			// Passes the event's picture id and category to the seat picture screen.
			sIntent.putExtra("id", piaoDetail.getPicture());
			sIntent.putExtra("type", type);
			startActivity(sIntent);
			break;
		case R.id.im_piaodetail_back:
			finish();
			break;
		case R.id.yanchang_attention: // 关注
			// A logged-out user is sent to the login screen instead of toggling follow state.
			boolean isLogin = ((ClientApp) getApplication()).isLogin();
			if (!isLogin) {
				Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
				startActivity(intent);
			} else {
				focusUser();
			}
			break;
		case R.id.share_im: // 分享
			// Sharing does nothing until an event detail has been loaded.
			if (piaoDetail != null ) {
				
			String title = getString(R.string.app_name);
			String content;

			// An empty event title falls back to the app name as share text.
			if (TextUtils.isEmpty(piaoDetail.getTltle())) {
			content = title;
			} else {
			content = piaoDetail.getTltle();
			}

			String icon;

			// Only a positive icon id is turned into an image URL; otherwise ImageUrlUtils.url is
			// called with 0.
			if (piaoDetail.getIcon() > 0) {
			icon = ImageUrlUtils.url(piaoDetail.getIcon());
			} else {
			icon = ImageUrlUtils.url(0);
			}
			// The shared link is a fixed install page, the same for every event.
			String url = "http://www.ticketapp.example/installapp.html";

			ShareActivity.launch(this, title, content, icon, url);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
