/*
 * Lists the user's sold ticket orders (type 2) in a pull-to-refresh list paged 20 at a time.
 * Tapping a row opens its details, and a long press on an order with seller_type 8 asks for
 * confirmation before cancelling it. getAlreadySell works out the target page, but it stores it in
 * mPageIndex only on a "101" reply, so a failed load-more retries the same page. deleteOrder
 * shares requestHandle with the list load, so starting either one cancels the other if it is still
 * running. After a cancel attempt the list reloads from page 1, and on success the static listener
 * is told position 0.
 */
package com.teldevio.piaowu.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.SelledAdapter;
import com.teldevio.piaowu.entity.SellPiaoDanInfo;
import com.teldevio.piaowu.ui.activity.SelledPiaoDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FragmentSelled extends FragmentParent implements PullToRefreshBase.OnRefreshListener2, SelledAdapter.OnSellPiaoDetail, SelledAdapter.OnLongDeletePiaoCallBack {

	/**
	 * Static, so one listener is shared by every instance of this fragment, and it is held until
	 * replaced.
	 */
	public static FragementAllOrderListener listener;
	private View view;
	private PullToRefreshListView lv_selled;
	private SelledAdapter mAdapter;
	private ArrayList<SellPiaoDanInfo> mList = new ArrayList<SellPiaoDanInfo>();
	private int mPageIndex = 1;
	private TextView no_date;
	private RequestHandle requestHandle;
	private AlertDialog mDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The view is inflated once and reused. On reuse it is detached from its old parent,
		// because a View may belong to only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.already_sell_piao, container, false);
			initView(view);
			getAlreadySell(false);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;
	}

	private void initView(View view) {
		lv_selled = (PullToRefreshListView) view.findViewById(R.id.lv_selled);
		mAdapter = new SelledAdapter(getActivity());
		lv_selled.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mAdapter.setOnSeLlPiaoDetaillLister(this);
		mAdapter.setOnLongDeletePiaoCallBack(this);
		lv_selled.setOnRefreshListener(this);
		no_date = (TextView) view.findViewById(R.id.no_date);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		// Also runs right after the first onCreateView load and cancels that request, since both
		// go through requestHandle.
		getAlreadySell(false);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取已卖出的票单
	 */
	private void getAlreadySell(final boolean loadMore) {
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}

		// For example, with mPageIndex 2 a load-more asks for page 3, while a refresh always asks
		// for page 1.
		final int pageIndex = loadMore ? mPageIndex + 1 : 1;

		RFRequestParams params = RequestParamsUtils.getDefault(getActivity());
		params.put("page_index", pageIndex);
		params.put("page_size", 20);
		params.put("type", 2);
		requestHandle = mHttpClient.post(getActivity(), Constant.SELLER_LIST, params, new RFRequestCallBack(getActivity()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				lv_selled.onRefreshComplete();

				if ("101".equals(response.getCode())) {
					// The page is committed only here, so failures and non-"101" replies leave
					// mPageIndex on the last page that actually loaded.
					mPageIndex = pageIndex;
					List<SellPiaoDanInfo> chudanlist = response.getEntityList("chudanlist", new SellPiaoDanInfo());

					if (chudanlist != null) {
						if (loadMore) {
							mList.addAll(chudanlist);
						} else {
							mList.clear();
							mList.addAll(chudanlist);
						}

						// A short page of fewer than 20 rows marks the end, so pull-up is turned
						// off.
						if (chudanlist.size() < 20) {
							lv_selled.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							lv_selled.setMode(PullToRefreshBase.Mode.BOTH);
						}

						mAdapter.setList(mList);
						mAdapter.notifyDataSetChanged();

						setEmpty();

					} else {
						// With no list in the reply, pull-up is disabled in both cases. On a
						// refresh the old rows are also cleared, so the empty view appears.
						if (loadMore) {
							lv_selled.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							mList.clear();
						}
						lv_selled.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						mAdapter.notifyDataSetChanged();

						setEmpty();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				lv_selled.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getAlreadySell(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		getAlreadySell(true);
	}

	@Override
	public void sellPiaoDetail(SellPiaoDanInfo info) {
		if (info != null) {
			Intent intent = new Intent(getActivity(), SelledPiaoDetailActivity.class);
			intent.putExtra("dingdan_id", info.getDingdan_id());
			startActivity(intent);
		}
	}

	@Override
	public void onLongDeletepiao(SellPiaoDanInfo info) {
		// Only orders with seller_type 8 can be deleted. A long press on any other order does
		// nothing.
		if (info.getSeller_type() == 8) {
			deleteSellpiao(info);
		}
	}

	private void deleteOrder(SellPiaoDanInfo info) {
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(getActivity());
		params.put("out_trade_no", info.getZy_ddh());
		params.put("type", 4);
		// The order is identified by its zy_ddh value sent as out_trade_no, with type 4. Whatever
		// the outcome, the list is then reloaded from page 1.
		requestHandle = mHttpClient.post(getActivity(), Constant.ORDER_CANCER, params, new RFRequestCallBack(getActivity()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				if ("101".equals(response.getCode())) {
					getAlreadySell(false);
					mAdapter.notifyDataSetChanged();

					if (listener != null) {
						// Position 0 is passed to whichever listener was last registered through
						// setonFragmentClickListener.
						listener.onFragmentClickListener(0);
					}
				} else {
					APPUtils.showToast(getActivity(), response.getMsg());
					getAlreadySell(false);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				getAlreadySell(false);
			}
		});
	}

	/**
	 * 设置控件是否显示 数据为空
	 */
	private void setEmpty() {
		if (mAdapter != null) {
			if (mAdapter.getCount() == 0) {
				no_date.setVisibility(View.VISIBLE);
				lv_selled.setVisibility(View.GONE);
			} else {
				no_date.setVisibility(View.GONE);
				lv_selled.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 更新此界面的接口
	 */
	public void upDate() {
		// Public entry point so other screens can make this list reload from page 1.
		getAlreadySell(false);
	}

	private void deleteSellpiao(final SellPiaoDanInfo info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.tishi_set));
		builder.setMessage(getString(R.string.isdelete_order));
		builder.setPositiveButton(getString(R.string.sure_set), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// The cancel request is sent only after the positive button is pressed. The
				// negative button just dismisses the dialog.
				deleteOrder(info);
			}
		});

		builder.setNegativeButton(getString(R.string.cancer_set), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		mDialog = builder.create();
		mDialog.show();
	}

	public interface FragementAllOrderListener {
		public void onFragmentClickListener(int position);
	}

	/**
	 * 设置监听
	 */
	public static void setonFragmentClickListener(FragementAllOrderListener mListener) {
		// Replaces any earlier listener for all instances, because the field is static.
		FragmentSelled.listener = mListener;
	}
}
