/*
 * Shows a paged, pull-to-refresh list of ticket-grab events for the chosen city, with a countdown
 * on each row that ticks once a second. getPiaoWu posts the page, page size and city, and its
 * callback either replaces or extends pList, then restarts the one-second timer. Each tick of the
 * Timer thread posts to mHandler, which lowers every item's countdown on the handler's thread and
 * redraws the adapter. The fields mPageindex, isLoadMore and isFirst are set by onResume, refresh
 * and loadMore before each request and read by the callbacks, and the cancel and failure paths
 * undo a page increment.
 */
package com.teldevio.piaowu.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.project.base.FragmentParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.project.utils.TimeUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.GetPiaoAdapter;
import com.teldevio.piaowu.entity.PiaoInfo;
import com.teldevio.piaowu.ui.activity.QiangPiaoDetailActivity;
import com.teldevio.piaowu.ui.activity.SearchActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

// 抢票
public class FragmentSecond extends FragmentParent implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

	private View view;

	private PullToRefreshListView listView;
	private TextView data_no_tv;

	private ArrayList<PiaoInfo> pList = new ArrayList<PiaoInfo>();

	private GetPiaoAdapter adapter;

	private int mPageindex = 1; // 当前加载的页数

	private RequestHandle requestHandle;

	private boolean isLoadMore = false; // 是否加载了更多

	private ProgressDialog dialog; // 等待框

	private boolean isFirst = true; // 判断是否是第一次，只有第一次请求显示等待框

	private Timer mTimer;
	private MyTimerTask myTimerTask;

	private Toolbar mToolbar;

	private static int HANDLE_MEESEGE_WHAT = 1;

	/**
	 * A Handler built with no Looper argument binds to the looper of the thread that constructs
	 * the fragment, so the list changes and adapter refresh below run there rather than on the
	 * Timer thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pList != null && pList.size() > 0) {
				for (int i = 0; i < pList.size(); i++) {
					PiaoInfo info = pList.get(i);

					if (info != null) {
						// The label is built from the value before it is lowered, so a countdown
						// of 1 displays as 1 on this tick and is stored as 0. When the formatter
						// returns "00", the zhengzai_qiangpiao text is shown in its place.
						String time = TimeUtils.getCountDownTime(info.getCountDownTime());
						String showTime = "";
						if ("00".equals(time)) {
							time = getString(R.string.zhengzai_qiangpiao);
						}
						showTime = time;

						long stime = info.getCountDownTime();
						long ddtime = stime - 1;
						// Clamps at zero, so an item that has already reached 0 stays at 0 on
						// every later tick instead of going negative.
						if (ddtime < 0) {
							ddtime = 0;
						}
						info.setCountDownTime(ddtime);
						info.setShowTime(showTime);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The inflated view is cached across view re-creation. A View can have only one parent, so
		// on reuse it is detached from its old parent before being returned, since adding it again
		// would throw IllegalStateException.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_second, container, false);
			initVew(view);

			// onResume also calls getPiaoWu right after this, which cancels this in-flight request
			// through requestHandle and starts page 1 again.
			getPiaoWu();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;
	}

	private void initVew(View view) {
		setCenterTitle(view);

		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		data_no_tv = (TextView) view.findViewById(R.id.data_no_tv);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);

		adapter = new GetPiaoAdapter(getActivity());
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getString(R.string.wai_for));

		adapter.setList(pList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		adapter.notifyDataSetChanged();

		adapter.setQiangpiaoCallBack(new GetPiaoAdapter.QiangpiaoCallBack() {
			@Override
			public void qiangpiao(PiaoInfo piao) {
				if (piao != null) {
					// Joining is allowed only once the countdown has reached 0 and the total count
					// is not 0. Otherwise a toast explains why, and the detail screen receives the
					// event id with sell_type 2.
					if (piao.getCountDownTime() > 0) {
						APPUtils.showToast(getActivity(), getString(R.string.time_not_go));
					} else {
						if (piao.getPiaoTotalNum() == 0) {
							APPUtils.showToast(getActivity(), getString(R.string.piao_over));
						} else {
							Intent intent = new Intent(getActivity(), QiangPiaoDetailActivity.class);
							intent.putExtra("id", piao.getHuodong_id());
							intent.putExtra("sell_type", 2);
							startActivity(intent);
						}
					}
				}
			}
		});
	}

	private void setCenterTitle(View view) {
		mToolbar = (Toolbar) view.findViewById(R.id.toolBar);
		mToolbar.setTitle(getResources().getString(R.string.get_piao));
		mToolbar.inflateMenu(R.menu.qiangpiao_search_menu);
		// Any menu item opens the search screen. Returning false leaves the click unconsumed for
		// other handlers.
		mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back to the screen always reloads page 1 in replace mode, whatever page had been
		// loaded.
		mPageindex = 1;
		isLoadMore = false;
		getPiaoWu();
	}

	@Override
	public void onDestroy() {
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		cancelTimer();
		super.onDestroy();
	}

	private void startTimer() {
		if (myTimerTask == null) {
			myTimerTask = new MyTimerTask();
		}
		if (mTimer == null) {
			mTimer = new Timer();
		}

		// A TimerTask cannot be scheduled twice, and schedule throws IllegalStateException for a
		// used task. This works only because onSuccess calls cancelTimer first, which nulls both
		// fields so fresh objects are created. The first tick is immediate, then one follows every
		// 1000 ms.
		mTimer.schedule(myTimerTask, 0, 1000);

	}

	private void cancelTimer() {
		if (myTimerTask != null) {
			// The task and the Timer are both cancelled and nulled, so a later startTimer builds
			// new ones.
			myTimerTask.cancel();
			myTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's own thread, so it touches no list or view and only signals
			// mHandler.
			mHandler.sendEmptyMessage(0);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_search:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取抢票信息
	 */
	private void getPiaoWu() {
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}

		// The city comes from the saved selected city, then the located city, then the default
		// moren_city_sh string if both are empty.
		String city_name = SharePreferencesUtils.getString(getActivity(), "select_city", "saveCity", "");
		if (TextUtils.isEmpty(city_name)) {
			city_name = SharePreferencesUtils.getString(getActivity(), "USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY", getString(R.string.moren_city_sh));
		}

		RFRequestParams params = RequestParamsUtils.getDefault(getActivity());

		// The page is captured at send time so the callbacks can tell whether mPageindex still
		// belongs to this request. For example, if loadMore raises it to 3 and the request fails,
		// it drops back to 2. If a refresh has since reset it to 1, it is left alone.
		final int requestPage = mPageindex;
		params.put("page_index", mPageindex);
		// Page size 20 pairs with the size < 20 test in onSuccess, which decides whether pull-up
		// stays enabled.
		params.put("page_size", 20);
		params.put("city", city_name);

		requestHandle = mHttpClient.post(getActivity(), Constant.QIANGPIAO, params, new RFRequestCallBack(getActivity()) {

			@Override
			public void onStart() {
				super.onStart();

				// The wait dialog appears only for the first load, because refresh, loadMore and
				// onSuccess all clear isFirst.
				if (isFirst && dialog != null) {
					dialog.show();
				}
			}

			@Override
			public void onCancel() {
				if (isLoadMore && mPageindex == requestPage) {
					mPageindex--;
				}
				listView.onRefreshComplete();

				super.onCancel();
				if (isFirst && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				cancelTimer();
				startTimer();

				if (isFirst && dialog.isShowing()) {
					dialog.dismiss();
				}

				listView.onRefreshComplete();

				// On a refresh the list is emptied before the response code is checked, so a
				// non-"101" reply leaves pList empty.
				if (!isLoadMore) {
					pList.clear();
				}

				if ("101".equals(response.getCode())) {
					ArrayList<PiaoInfo> piaoInfo = (ArrayList<PiaoInfo>) response.getEntityList("qiangpiaolist", new PiaoInfo());

					if (piaoInfo != null) {
						if (isLoadMore) {
							pList.addAll(piaoInfo);
						} else {
							// This swaps in a new list object, so setList below is what points the
							// adapter at it.
							pList = piaoInfo;
						}

						adapter.setList(pList);
						adapter.notifyDataSetChanged();

						// 设置是否可以加载更多
						if (piaoInfo.size() < 20) {
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							listView.setMode(PullToRefreshBase.Mode.BOTH);
						}

						setEmpty();

					} else {
						setEmpty();
					}

				} else {
					UHelper.showToast(getActivity(), response.getMsg());
				}

				isFirst = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				if (isLoadMore && mPageindex == requestPage) {
					mPageindex--;
				}
				listView.onRefreshComplete();

				if (isFirst && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadMore();
	}

	private void refresh() {
		mPageindex = 1;
		isLoadMore = false;
		isFirst = false;
		getPiaoWu();
	}

	private void loadMore() {
		mPageindex++;
		isLoadMore = true;
		isFirst = false;
		getPiaoWu();
	}

	/**
	 * Shows the data_no_tv text in place of the list whenever the adapter holds no rows, and the
	 * list otherwise.
	 */
	private void setEmpty() {
		if (adapter != null) {
			if (adapter.getCount() == 0) {
				data_no_tv.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				data_no_tv.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}
}
