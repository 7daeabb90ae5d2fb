/*
 * Shows a paged list of events for one category, chosen by the integer "type" extra, with a
 * swipeable banner of recommended items above it and two drop-down popups that filter the list by
 * city or by date. onCreate reads the type and, if it is valid, initView wires the views, builds
 * both popups and starts the first list and banner requests. Closing a popup triggers a reload,
 * and typeSearch records which of the three list loaders pull-to-refresh should repeat. The chosen
 * city is shared through SharedPreferences: "select_city"/"city_save_key" holds the pending choice
 * and "select_city"/"saveCity" the committed one, which onPause copies over. The three list
 * loaders share page_index and yList.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.customview.ClearEditText;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.DensityUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.CityHuoDAdapter;
import com.teldevio.piaowu.adapter.CityRecyclerAdapter;
import com.teldevio.piaowu.adapter.HuoDongAdapter;
import com.teldevio.piaowu.adapter.MarkerInfoPicPagerAdapter;
import com.teldevio.piaowu.entity.FirstCity;
import com.teldevio.piaowu.entity.ModuleInfo;
import com.teldevio.piaowu.entity.TuiJianInfo;
import com.teldevio.piaowu.ui.jiaoyou.activity.StarCircleActivity;
import com.teldevio.piaowu.ui.view.MyCalendarView;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

/**
 * Handles clicks on its own views and takes the adapter callbacks for opening a fan group and for
 * picking a city in the city popup's horizontal list.
 */
public class HuoDongActivity extends UIParent implements View.OnClickListener,
        HuoDongAdapter.OnFenSiGroup, CityRecyclerAdapter.ClickCityChooseListener,
        CityRecyclerAdapter.ClickButCityChooseListener {
	/**
	 * Date filter for getActionInfoOfDate, read from prefs "select_date"/"saveDate" when the date
	 * popup closes, with every "." replaced by "-" before it is sent as the "date" parameter.
	 */
	private String dateInfo;
	private TextView tv_date, tv_address, tv_picName, iv_title, data_no_tv, tv_city, tv_register;
	private Toolbar toolbar;
	private MyCalendarView calendarView;
	private ImageView im_more, im_date, im_backgroud, im_groud, imageView, im_search,
	        im_back, fenx_iv, iv_address, line_im;
	private ClearEditText editText;
	private LinearLayout layoutSearch, layout_zj1;
	private RelativeLayout layout_choose_date, layout_city, layout_pic, layout_address,content1_layout;
	/**
	 * Slideshow period in seconds; startPlay schedules with TIME_INTERVAL - 1, so pages advance
	 * every 4 seconds after a first delay of 1 second.
	 */
	private static final int TIME_INTERVAL = 5;
	private ListView city_lv;
	/**
	 * One page counter shared by getActionInfo, getActionInfoOfCity and getActionInfoOfDate: a
	 * fresh load resets it to 1, a load-more adds 1, and a failed load-more subtracts 1 again.
	 */
	private int page_index = 1;
	private ViewPager viewPager;
	private PopupWindow datePopupWindow, cityPopupWindow;
	private SharedPreferences sharedPreferences;
	private PullToRefreshListView listView;
	/**
	 * The REFRESH_TYPE values are stored in typeSearch to pick the loader that pull-to-refresh
	 * repeats; onActivityResult reacts when the result code equals REQUEST_CODE_SEARCH_CITY
	 * (2000), which is also the request code used to start the city search.
	 */
	private static int REFRESH_TYPE_CITY = 1, REFRESH_TYPE_DATE = 2, REFRESH_TYPE_ADDRESS_CITY = 3,REQUEST_CODE_SEARCH_CITY = 2000;
	/**
	 * type comes from the intent, defaults to -1, picks the toolbar title and is sent as "type" on
	 * every list and banner request; typeSearch stays 0 until a popup closes, and in that state
	 * refreshes go to getActionInfo.
	 */
	private int type, typeSearch;
	private RecyclerView recyclerView;
	private HuoDongAdapter adapter;
	private ArrayList<FirstCity> cityList;
	/**
	 * Rows of the main list: a fresh load replaces this reference with the response list and hands
	 * it to the adapter, and a load-more appends to it.
	 */
	private ArrayList<ModuleInfo> yList;
	/**
	 * Banner items; onPageSelected and clickItem index it by the ViewPager page position and check
	 * that position against its size first.
	 */
	private ArrayList<TuiJianInfo> tList;
	private CityHuoDAdapter cAdapter;
	/**
	 * First banner item of the last response; its title is shown first, and a click on
	 * im_backgroud opens its detail screen.
	 */
	private TuiJianInfo tuiJianInfo;
	private MarkerInfoPicPagerAdapter mAdapter;
	/**
	 * Each loader cancels its own previous handle before posting, so only its newest request stays
	 * live; requestHandle1 is shared by getCityData and getCityData2, so a call to either cancels
	 * a pending call to the other.
	 */
	private RequestHandle requestHandle, requestHandleCity, requestHandleDate, requestHandle1, requestHandleTui, requestHandleTuiSelect;
	private ArrayList<ImageView> mImageViewList;
	/**
	 * Device width in pixels; banner images take this width and width * 9 / 16 as height, e.g.
	 * 1080 gives 9720 / 16 = 607 after integer division.
	 */
	private int screenWith;
	private CityRecyclerAdapter recyclerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yanchhui_activity);
		// Without the extra the value is -1, and the check below then leaves the screen with only
		// its layout, with no listeners and no requests.
		type = getIntent().getIntExtra("type", -1);
		if (type >= 0) {
			initView();
		}
	}

	private void initView() {
		// Must run after type is read, because the toolbar title is chosen from it.
		setCenterTitle();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		cityList = new ArrayList<>();
		mImageViewList = new ArrayList<>();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_picName = (TextView) findViewById(R.id.tv_picName);
		im_more = (ImageView) findViewById(R.id.im_more);
		im_date = (ImageView) findViewById(R.id.im_date);
		im_backgroud = (ImageView) findViewById(R.id.im_backgroud);
		im_groud = (ImageView) findViewById(R.id.im_groud);
		layout_pic = (RelativeLayout) findViewById(R.id.layout_pic);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		calendarView = (MyCalendarView) findViewById(R.id.calender_view);
		layout_choose_date = (RelativeLayout) findViewById(R.id.layout_choose_date);
		layout_city = (RelativeLayout) findViewById(R.id.layout_city);
		layout_zj1 = (LinearLayout) findViewById(R.id.layout_zj1);
		fenx_iv = (ImageView) findViewById(R.id.fenx_iv);
		data_no_tv = (TextView) findViewById(R.id.data_no_tv);
		line_im = (ImageView) findViewById(R.id.line_im);
		content1_layout=(RelativeLayout)findViewById(R.id.content1_layout);
		screenWith = DensityUtils.deviceWidthPX(HuoDongActivity.this);
		im_more.setOnClickListener(this);
		im_date.setOnClickListener(this);
		im_groud.setOnClickListener(this);
		layout_choose_date.setOnClickListener(this);
		layout_city.setOnClickListener(this);
		fenx_iv.setOnClickListener(this);
		im_backgroud.setOnClickListener(this);
		// Both popups are built here so that they exist before their dismiss listeners are set
		// below; building the city popup also starts getCityData.
		showDatePopuWindow();
		showCitySelectPopuWindow();
		yList = new ArrayList<>();
		tList = new ArrayList<>();
		adapter = new HuoDongAdapter(this);
		mAdapter = new MarkerInfoPicPagerAdapter(HuoDongActivity.this);
		adapter.setOnFenSiGroup(this);
		// The first list load uses the committed city, or the located city if none is committed;
		// ShouYeHuoDondInfo then loads the banner for the same committed city.
		getActionInfo(false);
		ShouYeHuoDondInfo();
		// A pull down reloads page 1 and a pull up loads the next page, each time through the
		// loader that matches the last filter used; REFRESH_TYPE_ADDRESS_CITY and the unset state
		// both use getActionInfo.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (typeSearch == REFRESH_TYPE_CITY) {
					getActionInfoOfCity(false);
				} else if (typeSearch == REFRESH_TYPE_DATE) {
					getActionInfoOfDate(false);
				} else if (typeSearch == REFRESH_TYPE_ADDRESS_CITY) {
					getActionInfo(false);
				} else {
					getActionInfo(false);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (typeSearch == REFRESH_TYPE_CITY) {
					getActionInfoOfCity(true);
				} else if (typeSearch == REFRESH_TYPE_DATE) {
					getActionInfoOfDate(true);
				} else if (typeSearch == REFRESH_TYPE_ADDRESS_CITY) {
					getActionInfo(true);
				} else {
					getActionInfo(true);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used as the index into yList, so the rows and yList must stay in
				// the same order.
				ModuleInfo info = yList.get((int) id);
				if (info != null) {
					Intent intent = new Intent(HuoDongActivity.this, PiaoWuDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("activity", info);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			}
		});
		// An empty stored date means nothing was picked, so no reload happens, but typeSearch
		// still switches to the date loader for later refreshes.
		datePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dateInfo = SharePreferencesUtils.getString(HuoDongActivity.this, "select_date", "saveDate", "");
				if (!dateInfo.isEmpty()) {
					dateInfo = dateInfo.replace(".", "-");
					getActionInfoOfDate(false);
				}
				typeSearch = REFRESH_TYPE_DATE;
			}
		});
		// isAddressCity is set by the located-city click in onClick; it is cleared only after
		// getActionInfo has read it, so that load uses the located city. Otherwise the list and
		// the banner reload for the pending city that ClickCity or ClickTubCity saved.
		cityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				layoutSearch.setVisibility(View.VISIBLE);
				if (isAddressCity) {
					getActionInfo(false);
					isAddressCity = false;
					typeSearch = REFRESH_TYPE_ADDRESS_CITY;
				} else {
					getActionInfoOfCity(false);
					ShouYeHuoDondSelectInfo();
					typeSearch = REFRESH_TYPE_CITY;
				}
				// The date popup was already built in initView, so this call does nothing.
				showDatePopuWindow();
			}
		});

		// Picking a day closes the date popup, and its dismiss listener above then runs the
		// date-filtered reload.
		calendarView.setDateSelectCallBackListener(new MyCalendarView.DateSelectCallBackListener() {
			@Override
			public void setDateSelectCallBackListener() {
				datePopupWindow.dismiss();
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Guards against a page position beyond the current banner list.
				if (position < tList.size()) {
					TuiJianInfo info = tList.get(position);
					if (info != null) {
						tv_picName.setText(info.getTitle());
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mAdapter.setClickItemCallBack(new MarkerInfoPicPagerAdapter.ClickItemCallBack() {
			@Override
			public void clickItem(int position) {
				if (position < tList.size()) {
					TuiJianInfo info = tList.get(position);
					if (info != null) {
						// The same extras as the im_backgroud click: the item id and a sell_type
						// of 0.
						Intent hIntent = new Intent(HuoDongActivity.this.getApplicationContext(), HuoDongDetailActivity.class);
						hIntent.putExtra("id", info.getId());
						hIntent.putExtra("sell_type", 0);
						startActivity(hIntent);
					}
				}
			}
		});
	}

	/**
	 * Sets up the toolbar: the navigation icon finishes the screen, every menu item opens
	 * SearchActivity, and the title follows type.
	 */
	private void setCenterTitle() {
		toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toolbar.inflateMenu(R.menu.qiangpiao_search_menu);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {

				Intent intent = new Intent(HuoDongActivity.this, SearchActivity.class);
				startActivity(intent);
				return false;
			}
		});
		// Types 1 to 8 each map to a title string; any other non-negative type leaves the toolbar
		// title unset.
		if (type == 1) {
			toolbar.setTitle(getResources().getString(R.string.yanchanghui));
		} else if (type == 2) {
			toolbar.setTitle(getResources().getString(R.string.hanliuzq));
		} else if (type == 3) {
			toolbar.setTitle(getResources().getString(R.string.huajuyyj));
		} else if (type == 4) {
			toolbar.setTitle(getResources().getString(R.string.jingqu_show));
		} else if (type == 5) {
			toolbar.setTitle(getResources().getString(R.string.mingxzb));
		} else if (type == 6) {
			toolbar.setTitle(getResources().getString(R.string.sport));
		} else if (type == 7) {
			toolbar.setTitle(getResources().getString(R.string.children));
		} else if (type == 8) {
			toolbar.setTitle(getResources().getString(R.string.social));
		}
	}

	/**
	 * Creates a new single-thread scheduler on each call and runs SlideShowTask first after 1
	 * second and then every TIME_INTERVAL - 1 seconds.
	 */
	private void startPlay() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1,
		        TIME_INTERVAL - 1, TimeUnit.SECONDS);
	}

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Runs on the scheduler thread: it only advances currentItem and posts a message, so that the
	 * handler's thread, not this one, changes the ViewPager.
	 */
	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			synchronized (viewPager) {
				// Wraps to the first page after the last one, e.g. with 3 images 2 becomes (2 + 1)
				// % 3 = 0.
				currentItem = (currentItem + 1) % mImageViewList.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	private int currentItem = 0;

	/**
	 * Created during construction of the activity, so it is bound to that thread's looper and
	 * applies currentItem to the pager there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentItem);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Stores the current type as a string under "huodong_type"/"huodong_key" each time the
		// screen comes to the front.
		SharePreferencesUtils.saveString(HuoDongActivity.this, "huodong_type", "huodong_key", String.valueOf(type));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the stored date, so a date picked here is not read again on a later dismiss of
		// the date popup.
		SharePreferencesUtils.saveString(HuoDongActivity.this, "select_date", "saveDate", "");
		setCityData();
	}

	/**
	 * Commits the pending city (city_save_key) as the committed city (saveCity) that
	 * getActionInfo, ShouYeHuoDondInfo and getCityData read; an empty pending value leaves the
	 * committed one unchanged.
	 */
	private void setCityData() {
		String selectCity = SharePreferencesUtils.getString(HuoDongActivity.this, "select_city", "city_save_key", "");
		if (!TextUtils.isEmpty(selectCity)) {
			SharePreferencesUtils.saveString(HuoDongActivity.this, "select_city", "saveCity", selectCity);
		}
	}

	// 查询城市的数据
	private void ShouYeHuoDondSelectInfo() {
		// Loads the banner for the pending city, after a pick in the city popup; apart from the
		// preference key it reads, it matches ShouYeHuoDondInfo.
		if (requestHandleTuiSelect != null) {
			requestHandleTuiSelect.cancel(true);
		}
		// The fallback order is the pending city, then the located city, then the default city
		// string resource.
		String city = SharePreferencesUtils.getString(HuoDongActivity.this, "select_city", "city_save_key", "");
		if ("".equals(city) && TextUtils.isEmpty(city)) {
			city = SharePreferencesUtils.getString(HuoDongActivity.this, "USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY", getString(R.string.moren_city_sh));
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("type", type);
		params.put("city", city);
		requestHandleTuiSelect = mHttpClient.post(HuoDongActivity.this, Constant.SHOUYE_TUIJIAN_HUODONG,
		        params, new RFRequestCallBack(HuoDongActivity.this) {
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
						// "101" is treated as success; any other code shows the server message,
						// and onFailure leaves the banner as it is.
						if ("101".equals(response.getCode())) {
							ArrayList<TuiJianInfo> list = (ArrayList<TuiJianInfo>) response.getEntityList("list", new TuiJianInfo());
							if (list != null && !list.isEmpty()) {
								layout_pic.setVisibility(View.VISIBLE);
								content1_layout.setVisibility(View.VISIBLE);
								// The list is replaced as a whole by the response, and the image
								// views are rebuilt from scratch for the new items.
								tList.clear();
								mImageViewList.clear();
								tList = list;
								tuiJianInfo = list.get(0);
								if (tuiJianInfo != null) {
									tv_picName.setText(tuiJianInfo.getTitle());
                                }
								for (int i = 0; i < list.size(); i++) {
									TuiJianInfo tuiJianInfo = list.get(i);
									if (tuiJianInfo != null) {
                                        // Null items are skipped, so they get no page.
                                        imageView = new ImageView(HuoDongActivity.this);
                                        ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        linearParams.width=screenWith;
                                        linearParams.height = screenWith * 9 / 16;
                                        imageView.setLayoutParams(linearParams);
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(tuiJianInfo.getIcon()), imageView,
                                                RFDisplayImageOptions.buildDefaultOptions());
                                        mImageViewList.add(imageView);
                                    }
								}
								// Setting the adapter again makes the pager rebuild its pages for
								// the new image list.
								mAdapter.setmList(mImageViewList);
                                viewPager.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
							} else {
								// An empty or missing list hides the whole banner area.
								layout_pic.setVisibility(View.GONE);
								content1_layout.setVisibility(View.GONE);
							}
						} else {
							UHelper.showToast(getApplicationContext(), response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
					}
				});
	}

	// 首页推荐
	private void ShouYeHuoDondInfo() {
		// Loads the banner for the committed city ("saveCity"), falling back to the located city
		// and then to the default city string.
		if (requestHandleTui != null) {
			requestHandleTui.cancel(true);
		}
		String city = SharePreferencesUtils.getString(HuoDongActivity.this, "select_city", "saveCity", "");
		if ("".equals(city) && TextUtils.isEmpty(city)) {
			city = SharePreferencesUtils.getString(HuoDongActivity.this, "USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY", getString(R.string.moren_city_sh));
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("type", type);
		params.put("city", city);
		requestHandleTui = mHttpClient.post(HuoDongActivity.this, Constant.SHOUYE_TUIJIAN_HUODONG,
		        params, new RFRequestCallBack(HuoDongActivity.this) {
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
						if ("101".equals(response.getCode())) {
							ArrayList<TuiJianInfo> list = (ArrayList<TuiJianInfo>) response.getEntityList("list", new TuiJianInfo());
							if (list != null && !list.isEmpty()) {
								layout_pic.setVisibility(View.VISIBLE);
								content1_layout.setVisibility(View.VISIBLE);
								tList.clear();
								mImageViewList.clear();
								tList = list;
								tuiJianInfo = list.get(0);
								if (tuiJianInfo != null) {
									tv_picName.setText(tuiJianInfo.getTitle());
                                }
								for (int i = 0; i < list.size(); i++) {
									TuiJianInfo tuiJianInfo = list.get(i);
									if (tuiJianInfo != null) {
                                        imageView = new ImageView(HuoDongActivity.this);
                                        ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        linearParams.width=screenWith;
                                        linearParams.height = screenWith * 9 / 16;
                                        imageView.setLayoutParams(linearParams);
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(tuiJianInfo.getIcon()), imageView,
                                                RFDisplayImageOptions.buildDefaultOptions());
                                        mImageViewList.add(imageView);
                                    }
								}
								mAdapter.setmList(mImageViewList);
                                viewPager.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
							} else {
								layout_pic.setVisibility(View.GONE);
								content1_layout.setVisibility(View.GONE);
							}
						} else {
							UHelper.showToast(getApplicationContext(), response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
					}
				});
	}

	private boolean isAddressCity = false;

	/**
	 * Loads one page of events for the committed city, or for the located city when isAddressCity
	 * is set; isloadMore chooses between a fresh page 1 and the next page.
	 */
	private void getActionInfo(final boolean isloadMore) {
		if (isloadMore) {
			page_index++;
		} else {
			page_index = 1;
		}
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		String cityName;
		if (isAddressCity) {
			cityName = SharePreferencesUtils.getString(HuoDongActivity.this, "USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY", getString(R.string.moren_city_sh));
		} else {
			cityName = SharePreferencesUtils.getString(HuoDongActivity.this, "select_city", "saveCity", "");
			if ("".equals(cityName) && TextUtils.isEmpty(cityName)) {
				cityName = SharePreferencesUtils.getString(HuoDongActivity.this, "USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY", getString(R.string.moren_city_sh));
			}
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("page_index", page_index);
		// The page size of 20 must match the list.size() < 20 check in onSuccess, which decides
		// whether more pages may exist.
		params.put("page_size", 20);
		params.put("type", type);
		params.put("city", cityName);
		requestHandle = mHttpClient.post(HuoDongActivity.this,
		        Constant.ACTIVITY_INFO,
		        params, new RFRequestCallBack(HuoDongActivity.this) {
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
						// Called first so that the refresh indicator stops whatever the response
						// code is.
						listView.onRefreshComplete();
						if ("101".equals(response.getCode())) {
							ArrayList<ModuleInfo> list = (ArrayList<ModuleInfo>) response.getEntityList("muban", new ModuleInfo());
							if (list != null) {
								// A short page means the end was reached, so only pull-down stays
								// enabled: 7 rows give PULL_FROM_START, while 20 rows give BOTH.
								listView.setMode(list.size() < 20 ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
								if (isloadMore) {
									yList.addAll(list);
								} else {
									// On a fresh load the response list becomes yList and is
									// handed to the adapter, and the adapter is set again, which
									// brings the list back to the top.
									yList.clear();
									yList = list;
									adapter.setList(yList);
									listView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
								setEmpty();
							} else {
								// A missing list keeps both pull directions enabled; on a fresh
								// load it also empties the rows, so setEmpty shows the no-data
								// text.
								if (isloadMore) {
									listView.setMode(PullToRefreshBase.Mode.BOTH);
								} else {
									yList.clear();
								}
								listView.setMode(PullToRefreshBase.Mode.BOTH);
								adapter.notifyDataSetChanged();
								setEmpty();
							}
						} else {
							UHelper.showToast(getApplicationContext(), response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
						// Undoes the increment so that the next pull-up asks for the same page
						// again.
						listView.onRefreshComplete();
						if (isloadMore) {
							page_index--;
						}
					}
				});
	}

	/**
	 * Like getActionInfo, but always uses the pending city (city_save_key) chosen in the city
	 * popup, falling back to the located city and then to the default city.
	 */
	private void getActionInfoOfCity(final boolean isloadMore) {
		if (isloadMore) {
			page_index++;
		} else {
			page_index = 1;
		}
		if (requestHandleCity != null) {
			requestHandleCity.cancel(true);
		}
		String city = SharePreferencesUtils.getString(HuoDongActivity.this, "select_city", "city_save_key", "");
		if ("".equals(city) && TextUtils.isEmpty(city)) {
			city = SharePreferencesUtils.getString(HuoDongActivity.this, "USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY", getString(R.string.moren_city_sh));
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("page_index", page_index);
		params.put("page_size", 20);
		params.put("type", type);
		params.put("city", city);
		requestHandleCity = mHttpClient.post(HuoDongActivity.this,
		        Constant.ACTIVITY_INFO,
		        params, new RFRequestCallBack(HuoDongActivity.this) {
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
						listView.onRefreshComplete();
						if ("101".equals(response.getCode())) {
							ArrayList<ModuleInfo> list = (ArrayList<ModuleInfo>) response.getEntityList("muban", new ModuleInfo());
							if (list != null) {
								listView.setMode(list.size() < 20 ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
								if (isloadMore) {
									yList.addAll(list);
								} else {
									yList.clear();
									yList = list;
									adapter.setList(yList);
									listView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
								setEmpty();
							} else {
								if (isloadMore) {
									listView.setMode(PullToRefreshBase.Mode.BOTH);
								} else {
									yList.clear();
								}
								listView.setMode(PullToRefreshBase.Mode.BOTH);
								adapter.notifyDataSetChanged();
								setEmpty();
							}
						} else {
							UHelper.showToast(getApplicationContext(), response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
						listView.onRefreshComplete();
						if (isloadMore) {
							page_index--;
						}
					}
				});
	}

	/**
	 * Like getActionInfoOfCity, but also sends dateInfo as "date", so the list is filtered by the
	 * pending city and the picked day.
	 */
	private void getActionInfoOfDate(final boolean isloadMore) {
		if (isloadMore) {
			page_index++;
		} else {
			page_index = 1;
		}
		if (requestHandleDate != null) {
			requestHandleDate.cancel(true);
		}
		String cityName = SharePreferencesUtils.getString(HuoDongActivity.this, "select_city", "city_save_key", "");
		if ("".equals(cityName) && TextUtils.isEmpty(cityName)) {
			cityName = SharePreferencesUtils.getString(HuoDongActivity.this, "USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY", getString(R.string.moren_city_sh));
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("page_index", page_index);
		params.put("page_size", 20);
		params.put("type", type);
		params.put("date", dateInfo);
		params.put("city", cityName);
		requestHandleDate = mHttpClient.post(HuoDongActivity.this,
		        Constant.ACTIVITY_INFO,
		        params, new RFRequestCallBack(HuoDongActivity.this) {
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
						listView.onRefreshComplete();
						if ("101".equals(response.getCode())) {
							ArrayList<ModuleInfo> list = (ArrayList<ModuleInfo>) response.getEntityList("muban", new ModuleInfo());
							if (list != null) {
								listView.setMode(list.size() < 20 ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
								if (isloadMore) {
									yList.addAll(list);
								} else {
									yList.clear();
									yList = list;
									adapter.setList(yList);
									listView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
								setEmpty();
							} else {
								if (isloadMore) {
									listView.setMode(PullToRefreshBase.Mode.BOTH);
								} else {
									yList.clear();
								}
								listView.setMode(PullToRefreshBase.Mode.BOTH);
								adapter.notifyDataSetChanged();
								setEmpty();
							}
						} else {
							UHelper.showToast(getApplicationContext(), response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
						listView.onRefreshComplete();
						if (isloadMore) {
							page_index--;
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the city search returns with result code 2000, the list reloads for the pending
		// city, refreshes switch to the city loader, and the city strip is fetched again to mark
		// that city as selected.
		if(resultCode==REQUEST_CODE_SEARCH_CITY){
			getActionInfoOfCity(false);
			typeSearch = REFRESH_TYPE_CITY;
			getCityData2();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the first banner item; nothing happens before a banner response has arrived.
		case R.id.im_backgroud:
			if (tuiJianInfo != null) {
				Intent hIntent = new Intent(HuoDongActivity.this, HuoDongDetailActivity.class);
				hIntent.putExtra("id", tuiJianInfo.getId());
				hIntent.putExtra("sell_type", 0);
				startActivity(hIntent);
			}
			break;
		// The located-city row saves the located city as the pending city and sets isAddressCity,
		// and the dismiss listener then reloads the list for that city.
		case R.id.layout_address:
		case R.id.iv_address:
			String cityName=SharePreferencesUtils.getString(HuoDongActivity.this,"USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY",getString(R.string.moren_city_sh));
			if ("".equals(cityName) && TextUtils.isEmpty(cityName)) {
				cityName = getString(R.string.moren_city_sh);
				tv_city.setText(cityName);
			} else {
				tv_city.setText(cityName);
			}
			SharePreferencesUtils.saveString(HuoDongActivity.this,"select_city","city_save_key",cityName);
			isAddressCity = true;
			cityPopupWindow.dismiss();
			break;
		case R.id.im_back:
			finish();
			break;
		// The popup is dismissed right after the search screen starts, so the dismiss listener
		// reloads for the current pending city before any search result comes back.
		case R.id.layout_search:
			Intent cityIntent = new Intent(HuoDongActivity.this, ChooseFirstCityActivity.class);
			cityIntent.putExtra("isSearchCity", true);
            startActivityForResult(cityIntent, REQUEST_CODE_SEARCH_CITY);
			cityPopupWindow.dismiss();
			break;
		// Highlights the city tab and dims the date tab, then shows the already built city popup
		// under layout_zj1.
		case R.id.im_more:
		case R.id.layout_city:
			tv_address.setTextColor(getResources().getColor(R.color.red_txt));
			tv_date.setTextColor(getResources().getColor(R.color.search));
			showCitySelectPopuWindow();
			cityPopupWindow.showAsDropDown(layout_zj1);
			break;
		case R.id.fenx_iv:
			Intent intent = new Intent(this, ShareActivity.class);
			startActivity(intent);
			break;
		// Highlights the date tab and shows the date popup under the same bar as the city popup.
		case R.id.layout_choose_date:
		case R.id.im_date:
			tv_address.setTextColor(getResources().getColor(R.color.search));
			tv_date.setTextColor(getResources().getColor(R.color.red_txt));
			showDatePopuWindow();
			datePopupWindow.showAsDropDown(layout_zj1);
			break;
		default:
			break;
		}
	}

	private void showDatePopuWindow() {
		// Builds the date popup only once; it is focusable, and it has a background drawable along
		// with outside-touchable so that touches outside it close it.
		if (datePopupWindow == null) {
			View dPopuWindow = getLayoutInflater().inflate(R.layout.layout_select_data, null);
			datePopupWindow = new PopupWindow(dPopuWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 单击弹出窗以外处 关闭弹出窗
			datePopupWindow.setTouchable(true);
			datePopupWindow.setOutsideTouchable(true);
			datePopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			datePopupWindow.update();
		}
	}

	private void showCitySelectPopuWindow() {
		// Builds the city popup only once: it binds the views inside it, sets up the horizontal
		// city strip and its two pick callbacks, and shows the located city in tv_city.
		if (cityPopupWindow == null) {
			View cPopuWindow = getLayoutInflater().inflate(R.layout.layout_select_city, null);
			editText = (ClearEditText) cPopuWindow.findViewById(R.id.filter_edit);
			layoutSearch = (LinearLayout) cPopuWindow.findViewById(R.id.layout_search);
			tv_city = (TextView) cPopuWindow.findViewById(R.id.tv_city);
			iv_address = (ImageView) cPopuWindow.findViewById(R.id.iv_address);
			city_lv = (ListView) cPopuWindow.findViewById(R.id.city_lv);
			recyclerView = (RecyclerView) cPopuWindow.findViewById(R.id.recycleView);
			layout_address = (RelativeLayout) cPopuWindow.findViewById(R.id.layout_address);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HuoDongActivity.this);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerView.setLayoutManager(linearLayoutManager);
			recyclerAdapter = new CityRecyclerAdapter(HuoDongActivity.this);
			recyclerView.setAdapter(recyclerAdapter);
			recyclerAdapter.setClickCityChooseListener(HuoDongActivity.this);
			recyclerAdapter.setClickButCityChooseListener(HuoDongActivity.this);
			layoutSearch.setOnClickListener(this);
			iv_address.setOnClickListener(this);
			layout_address.setOnClickListener(this);
			String cityName=SharePreferencesUtils.getString(HuoDongActivity.this,"USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY",getString(R.string.moren_city_sh));
			if ("".equals(cityName) && TextUtils.isEmpty(cityName)) {
				cityName = getString(R.string.moren_city_sh);
				tv_city.setText(cityName);
			} else {
				tv_city.setText(cityName);
			}
			// getCityData answers later, so setList here passes the cityList that exists now, and
			// the response callback replaces it.
			getCityData();
			recyclerAdapter.setList(cityList);
			recyclerAdapter.notifyDataSetChanged();
			cityPopupWindow = new PopupWindow(cPopuWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 单击弹出窗以外处 关闭弹出窗
			cityPopupWindow.setTouchable(true);
			cityPopupWindow.setOutsideTouchable(true);
			cityPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			cityPopupWindow.update();
		}
	}

	/**
	 * Fetches the first 20 cities, marks the committed city (or the located one) as selected, and
	 * saves that name as the pending city, so a newly opened popup starts with pending equal to
	 * committed.
	 */
	private void getCityData() {
		if (requestHandle1 != null) {
			requestHandle1.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("page_index", 1);
		params.put("page_size", 20);
		requestHandle1 = mHttpClient.post(HuoDongActivity.this, Constant.CITY_INFO, params, new RFRequestCallBack(HuoDongActivity.this) {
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
				if ("101".equals(response.getCode())) {
					// Replaces cityList, which ClickCity and ClickTubCity iterate to move the
					// selection.
					cityList = (ArrayList<FirstCity>) response.getEntityList("citylist", new FirstCity());
					if (cityList.size() > 0) {
						String cityName = SharePreferencesUtils.getString(HuoDongActivity.this, "select_city", "saveCity", "");
						if ("".equals(cityName)) {
							cityName = SharePreferencesUtils.getString(HuoDongActivity.this, "USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY", getString(R.string.moren_city_sh));
						}
						SharePreferencesUtils.saveString(HuoDongActivity.this, "select_city", "city_save_key", cityName);
						for (int i = 0; i < cityList.size(); i++) {
							if (!cityName.equals(cityList.get(i).getCityName())) {
								cityList.get(i).setSelect(false);
							} else {
								cityList.get(i).setSelect(true);
							}

						}
						recyclerAdapter.setList(cityList);
						recyclerAdapter.notifyDataSetChanged();
					}
				} else {
					UHelper.showToast(getApplicationContext(), response.getMsg());

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

			}

		});
	}

	/**
	 * Same request as getCityData, but it marks the pending city as selected and does not write
	 * the pending key.
	 */
	private void getCityData2() {
		if (requestHandle1 != null) {
			requestHandle1.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("page_index", 1);
		params.put("page_size", 20);
		requestHandle1 = mHttpClient.post(HuoDongActivity.this, Constant.CITY_INFO, params, new RFRequestCallBack(HuoDongActivity.this) {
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
				if ("101".equals(response.getCode())) {
					cityList = (ArrayList<FirstCity>) response.getEntityList("citylist", new FirstCity());
					if (cityList.size() > 0) {
						String cityName = SharePreferencesUtils.getString(HuoDongActivity.this, "select_city", "city_save_key", "");
						if ("".equals(cityName)) {
							cityName = SharePreferencesUtils.getString(HuoDongActivity.this, "USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY", getString(R.string.moren_city_sh));
						}
						for (int i = 0; i < cityList.size(); i++) {
							if (!cityName.equals(cityList.get(i).getCityName())) {
								cityList.get(i).setSelect(false);
							} else {
								cityList.get(i).setSelect(true);
							}

						}
						recyclerAdapter.setList(cityList);
						recyclerAdapter.notifyDataSetChanged();
					}
				} else {
					UHelper.showToast(getApplicationContext(), response.getMsg());

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

			}

		});
	}

	@Override
	public void fenSiGroup(ModuleInfo info) {
		if (info != null) {
			if (!((ClientApp) getApplication()).isLogin()) {
				Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
				startActivity(intent);
			} else {
				Intent starIntent = new Intent(this, StarCircleActivity.class);
				starIntent.putExtra("star_id", info.getmFansId());
				startActivity(starIntent);
			}
		}
	}

	@Override
	public void ClickCity(FirstCity city) {
		if (city != null) {
			for (int i = 0; i < cityList.size(); i++) {
				FirstCity info = cityList.get(i);
				if (!city.getCityName().equals(info.getCityName())) {
					info.setSelect(false);
				} else {
					city.setSelect(true);
					SharePreferencesUtils.saveString(HuoDongActivity.this, "select_city", "city_save_key", String.valueOf(info.getCityName()));
					cityPopupWindow.dismiss();
				}
			}
		}
		recyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void ClickTubCity(FirstCity city) {
		if (city != null) {
			for (int i = 0; i < cityList.size(); i++) {
				FirstCity info = cityList.get(i);
				if (!city.getCityName().equals(info.getCityName())) {
					info.setSelect(false);
				} else {
					city.setSelect(true);
					SharePreferencesUtils.saveString(HuoDongActivity.this, "select_city", "city_save_key", String.valueOf(info.getCityName()));
					cityPopupWindow.dismiss();
				}
			}
		}
		recyclerAdapter.notifyDataSetChanged();
	}

	/**
	 * An adapter with no rows shows the no-data text in place of the list; otherwise it shows the
	 * list and the filter bar layout_zj1, which this method never hides.
	 */
	private void setEmpty() {
		if (adapter != null) {
			if (adapter.getCount() == 0) {
				data_no_tv.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				data_no_tv.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				layout_zj1.setVisibility(View.VISIBLE);
			}
		}
	}
}
