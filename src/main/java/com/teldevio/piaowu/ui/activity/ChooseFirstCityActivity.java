/*
 * Lets the user pick a city from a paged list fetched from the city-info endpoint, then stores the
 * choice in shared preferences and finishes. getCityData loads the full list and getSearchCityData
 * loads the same endpoint filtered by the typed keyword, both in pages of 20. Pull-down reloads
 * page 1 and pull-up appends the next page, with isSearch deciding which loader both gestures
 * call. The two loaders share cityList, cityAdapter and the list view. Each cancels its own
 * pending request, and the search loader also cancels the full-list request. The isSearchCity
 * intent flag picks the preference key under which a tapped city is saved; the current-location
 * row saves the located city instead.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.customview.ClearEditText;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.CityAdapter;
import com.teldevio.piaowu.adapter.HotCityAdapter;
import com.teldevio.piaowu.entity.FirstCity;
import com.teldevio.piaowu.entity.HotCity;
import com.teldevio.piaowu.ui.view.SideBar;

import java.util.ArrayList;

import org.apache.http.Header;

public class ChooseFirstCityActivity extends UIParent implements
        View.OnClickListener {

	private ClearEditText filter_edit;

	private SideBar sidrbar;

	private PullToRefreshListView lv_city;

	private ListView lv_hotCity;

	private ArrayList<FirstCity> cityList;

	private ArrayList<HotCity> hotCityList;

	private String[] hotCityArr = new String[]{"北京", "上海", "广州", "深圳"};

	private CityAdapter cityAdapter;

	private HotCityAdapter hotCityAdapter;

	private RequestHandle requestHandle;

	private RequestHandle requestHandleSearch;

	/**
	 * Page number for the full list, starting at 1; it is raised on load-more and lowered again if
	 * that load fails.
	 */
	private int page_index = 1;

	/**
	 * Page number for search results, kept apart from page_index so the two paginations do not
	 * disturb each other.
	 */
	private int index = 1;

	private String cityName;

	private TextView dialog, iv_title, tv_city_dw, tv_register;

	private String keyword;

	/**
	 * Set to true when the search row is tapped; while it is true, both pull gestures page through
	 * search results.
	 */
	private boolean isSearch;

	/**
	 * Comes from the intent and defaults to false. When true, a tapped city is saved under
	 * "city_save_key" and a result code is set before finishing.
	 */
	private boolean isSearchCity;

	private Toolbar toolbar;

	private ImageView im_back, im_search, iv_chongxin;

	/**
	 * Passed to setResult as the result code when a city is picked in isSearchCity mode.
	 */
	private static int REQUEST_CODE_SEARCH_CITY = 2000;

	private SharedPreferences sharedPreferences;

	private ArrayList<FirstCity> searchCity = new ArrayList<FirstCity>();

	private LinearLayout layout_search, layout_cy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_seccity_activity);
		isSearchCity = getIntent().getBooleanExtra("isSearchCity", false);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns to the front, the collapsed search row is shown again and
		// the edit box is hidden, undoing what the layout_search click does.
		layout_search.setVisibility(View.VISIBLE);
		filter_edit.setVisibility(View.GONE);
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		cityList = new ArrayList<FirstCity>();
		hotCityList = new ArrayList<HotCity>();
		cityAdapter = new CityAdapter(this);
		hotCityAdapter = new HotCityAdapter(this);
	}

	/**
	 * 初始化的view
	 */
	private void initView() {
		setCenterTitle();
		initDate();
		// The located city is read from USER_CURRENT_CITY / VALUE_KEY_LOCATION_CITY, falling back
		// to a string resource when nothing is stored.
		cityName = SharePreferencesUtils.getString(this,
				"USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY",
				getString(R.string.moren_city_sh));
		sidrbar = (SideBar) findViewById(R.id.sidrbar);
		lv_city = (PullToRefreshListView) findViewById(R.id.lv_city);
		lv_hotCity = (ListView) findViewById(R.id.lv_hotCity);
		tv_city_dw = (TextView) findViewById(R.id.tv_city_dw);
		dialog = (TextView) findViewById(R.id.dialog);
		iv_chongxin = (ImageView) findViewById(R.id.iv_chongxin);
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
		layout_cy = (LinearLayout) findViewById(R.id.layout_cy);
		iv_chongxin.setOnClickListener(this);
		layout_search.setOnClickListener(this);
		layout_cy.setOnClickListener(this);
		tv_city_dw.setText(cityName);
		sidrbar.setTextView(dialog);
		// Loads the first page of the full list right away, before any pull gesture.
		getCityData(false);
		lv_city.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (isSearch) {
					// 搜索页面加载数据
					getSearchCityData(false);
				} else {
					getCityData(false);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (isSearch) {
					// 搜索页面加载数据
					getSearchCityData(true);
				} else {
					getCityData(true);
				}
			}
		});

		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The adapter's item id is used as the index into cityList, so it must equal the
				// city's position in that list.
				FirstCity bean = cityList.get((int) id);
				if (bean != null) {
					if (isSearchCity) {
						// Every entry with a different name is deselected. The entry whose name
						// matches is marked selected, saved, and the activity finishes.
						for (FirstCity cityEntity : cityList) {
							if (!bean.getCityName().equals(
									cityEntity.getCityName())) {
								cityEntity.setSelect(false);
							} else {
								bean.setSelect(true);
								// 搜索页面作为赋值搜索使用
								SharePreferencesUtils
										.saveString(
												ChooseFirstCityActivity.this,
												"select_city", "city_save_key",
												cityEntity.getCityName() + "");
								setResult(REQUEST_CODE_SEARCH_CITY);
								finish();
							}
						}
					} else {
						for (FirstCity cityEntity : cityList) {
							if (!bean.getCityName().equals(
									cityEntity.getCityName())) {
								cityEntity.setSelect(false);
							} else {
								bean.setSelect(true);
								SharePreferencesUtils.saveString(
										ChooseFirstCityActivity.this,
										"select_city", "saveCity", bean
												.getCityName() + "");
								finish();
							}
						}
					}

					// Refreshes the selection marks in the list after the loop above.
					cityAdapter.notifyDataSetChanged();
				}
			}
		});

		filter_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				keyword = s.toString();
				// Every change that leaves text in the box restarts the search from page 1;
				// clearing the box starts no search.
				if (!TextUtils.isEmpty(keyword)) {
					getSearchCityData(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		filter_edit.setTextFinishCallBackListener(new ClearEditText.TextFinishCallBack() {

			@Override
			public void setTextFinishCallBack() {
				// When ClearEditText fires its finish callback, the full list is reloaded from
				// page 1.
				getCityData(false);
			}
		});
	}

	/**
	 * 设置标题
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
		toolbar.setTitle(getResources().getString(R.string.choose_city));
	}

	@Override
	public void onClick(View view) {
		// The search row swaps itself for the edit box, which takes focus and brings up the soft
		// keyboard; isSearch then switches the pull gestures to search paging.
		switch (view.getId()) {
			case R.id.layout_search:
				layout_search.setVisibility(View.GONE);
				filter_edit.setVisibility(View.VISIBLE);

				// 使搜索栏获取焦点
				filter_edit.setFocusable(true);
				filter_edit.setFocusableInTouchMode(true);
				// 请求获取焦点
				filter_edit.requestFocus();
				// 调用系统输入法
				InputMethodManager inputManager = (InputMethodManager) filter_edit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				isSearch = true;
				break;
			case R.id.layout_cy:
			case R.id.iv_chongxin:
				// Both the location row and the refresh icon re-read the located city, this time
				// with a literal default, save it as the chosen city under "saveCity", and close
				// the screen.
				cityName = SharePreferencesUtils.getString(this,
						"USER_CURRENT_CITY",
						"VALUE_KEY_LOCATION_CITY", "上海市");
				tv_city_dw.setText(cityName);
				SharePreferencesUtils.saveString(ChooseFirstCityActivity.this,
						"select_city", "saveCity", cityName);
				finish();
				break;
		}
	}

	/**
	 * 获取城市列表数据
	 */
	private void getCityData(final boolean isloadMore) {
		// Load-more moves to the next page. A refresh goes back to page 1 and re-enables both pull
		// directions, because an earlier short page may have limited the list to pull-down only.
		if (isloadMore) {
			page_index++;
		} else {
			page_index = 1;
			lv_city.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if (null != requestHandle) {
			requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("page_index", page_index);
		// The page size of 20 must match the size test in onSuccess, which decides whether more
		// pages exist.
		params.put("page_size", 20);
		requestHandle = mHttpClient.post(this, Constant.CITY_INFO, params,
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
										  JsonUtils json) {
						// The refresh indicator is stopped before the code is checked, so it also
						// stops on an error response.
						lv_city.onRefreshComplete();
						if ("101".equals(json.getCode())) {
							ArrayList<FirstCity> tempList = (ArrayList<FirstCity>) json
									.getEntityList("citylist",
											new FirstCity());
							if (tempList != null) {
								// A page shorter than 20, say 12 cities, means there is nothing
								// more to load, so pull-up is turned off; a full page of 20 keeps
								// it on.
								if (tempList.size() < 20) {
									lv_city.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}
								// Load-more appends to the current list. A refresh replaces
								// cityList with the new list and binds the adapter to it again.
								if (isloadMore) {
									cityList.addAll(tempList);
								} else {
									cityList.clear();
									cityList = tempList;
									cityAdapter.setmList(cityList);
									lv_city.setAdapter(cityAdapter);
								}
								cityAdapter.notifyDataSetChanged();
								// After loading, the saved city is marked selected. In search mode
								// the "saveCity" value is used, with the resource default.
								// Otherwise an empty "saveCity" value, meaning nothing has been
								// chosen yet, falls back to the located city.
								if (isSearch) {
									String searchCity = SharePreferencesUtils
											.getString(
													ChooseFirstCityActivity.this,
													"select_city",
													"saveCity",
													getString(R.string.moren_city_sh));
									for (int i = 0; i < cityList.size(); i++) {
										FirstCity bean = cityList.get(i);
										String beanNmae = bean.getCityName();
										if (beanNmae.equals(searchCity)) {
											bean.setSelect(true);
										}
									}
								} else {
									String selectCity = SharePreferencesUtils
											.getString(
													ChooseFirstCityActivity.this,
													"select_city", "saveCity",
													"");
									if ("".equals(selectCity)) {
										selectCity = SharePreferencesUtils
												.getString(
														ChooseFirstCityActivity.this,
														"USER_CURRENT_CITY",
														"VALUE_KEY_LOCATION_CITY",
														getString(R.string.moren_city_sh));
									}
									for (int i = 0; i < cityList.size(); i++) {
										FirstCity bean = cityList.get(i);
										String beanNmae = bean.getCityName();
										if (beanNmae.equals(selectCity)) {
											bean.setSelect(true);
										}
									}
								}
							} else {
								// With no list in the response, pull-up is turned off and the
								// current rows are redrawn unchanged.
								if (isloadMore) {
									lv_city.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}
								lv_city.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								cityAdapter.notifyDataSetChanged();
							}
						} else {
							UHelper.showToast(getApplicationContext(),
									json.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String response, Throwable error) {
						lv_city.onRefreshComplete();
						// A failed load-more puts the page number back: if the request for page 3
						// fails, page_index returns to 2, so the next pull-up asks for page 3
						// again.
						if (isloadMore) {
							page_index--;
						}
					}
				});

	}

	/**
	 * 获取城市搜索数据
	 */
	private void getSearchCityData(final boolean isloadMore) {
		if (isloadMore) {
			index++;
		} else {
			index = 1;
			lv_city.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if (null != requestHandleSearch) {
			requestHandleSearch.cancel(true);
		}
		// Cancelling the full-list request as well stops a late full-list response from
		// overwriting the search results in the shared cityList.
		if (null != requestHandle) {
			requestHandle.cancel(true);
		}

		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("page_index", index);
		params.put("page_size", 20);
		// 根据搜索关键字进行搜索
		params.put("city", keyword);
		requestHandleSearch = mHttpClient.post(this, Constant.CITY_INFO,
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
										  JsonUtils json) {
						// Handles the response the same way getCityData does, with the same
						// 20-item end-of-list rule, but marks no selected city.
						lv_city.onRefreshComplete();
						if ("101".equals(json.getCode())) {
							ArrayList<FirstCity> tempList = (ArrayList<FirstCity>) json
									.getEntityList("citylist",
											new FirstCity());
							if (tempList != null) {
								if (tempList.size() < 20) {
									lv_city.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}
								if (isloadMore) {
									cityList.addAll(tempList);
								} else {
									cityList.clear();
									cityList = tempList;
									cityAdapter.setmList(cityList);
									lv_city.setAdapter(cityAdapter);
								}
								cityAdapter.notifyDataSetChanged();

							} else {
								if (isloadMore) {
									lv_city.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}
								lv_city.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								cityAdapter.notifyDataSetChanged();
							}

						} else {
							UHelper.showToast(getApplicationContext(),
									json.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String response, Throwable error) {
						lv_city.onRefreshComplete();
						if (isloadMore) {
							index--;
						}
					}
				});
	}

	/**
	 * 搜索赋值
	 */
	public void doSearch(ArrayList<FirstCity> citylist) {
		// Public entry point that returns at once for a null or empty argument. Otherwise it only
		// restarts the keyword search from page 1, and only once a keyword has been typed; the
		// list passed in is not read beyond that check.
		if (citylist == null || citylist.size() == 0) {
			return;
		}
		if (keyword != null) {
			getSearchCityData(false);
			cityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
