/*
 * Shows a paged, pull-to-refresh list of orders and reacts to row actions from OrderNoPayAdapter.
 * Pay, return and detail taps open other activities; cancel, delete and confirm-receipt go through
 * an AlertDialog to CancerOrder, which posts to one endpoint with type 1, 2 or 3 and then reloads
 * page 1. getNoPayOrderData owns the list state: page_index, mList, the adapter's list and the
 * pull mode change only in its success callback. A static listener is told when a cancel succeeds.
 */
package com.teldevio.piaowu.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.OrderNoPayAdapter;
import com.teldevio.piaowu.entity.PayOrderNoOrAll;
import com.teldevio.piaowu.ui.activity.ShouyintaiActivity;
import com.teldevio.piaowu.ui.activity.TuiPiaoActivity;
import com.teldevio.piaowu.ui.activity.WaitForPayOrderActivity;

import java.util.ArrayList;

import org.apache.http.Header;

public class FragementAllOrder extends FragmentParent implements
		OrderNoPayAdapter.OnPayForOrder, OrderNoPayAdapter.CanCerOrDeleteOrderCallBack {
	private PullToRefreshListView lv_nopay_order;
	private ArrayList<PayOrderNoOrAll> mList;
	private OrderNoPayAdapter adapter;
	private RequestHandle requestHandle, requestHandleCancer;
	/**
	 * Last page loaded successfully; load-more asks for page_index + 1, and a refresh sets it back
	 * to 1 only once its response arrives.
	 */
	private int page_index = 1;
	private TextView date_non_tv;
	private AlertDialog mDialog = null;
	/**
	 * A list request shows the progress dialog only while this is true; onResume and both pull
	 * handlers set it false before loading.
	 */
	private boolean isFirst = true; // 是否第一次进入
	private ProgressDialog dialog;

	/**
	 * Static, so it is shared by every instance and outlives any one of them; set through
	 * setonFragmentClickListener.
	 */
	public static FragementAllOrderListener listener;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is kept in a field and reused when the view is recreated; it must be
		// detached from its old parent first, because Android will not add a view that already has
		// a parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragement_nopay, container,
					false);
			initView(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initView(View view) {
		lv_nopay_order = (PullToRefreshListView) view
				.findViewById(R.id.lv_nopay_order);
		date_non_tv = (TextView) view.findViewById(R.id.date_non_tv);
		adapter = new OrderNoPayAdapter(getActivity());
		adapter.setOnPayForOrderListener(this);
		adapter.setCanCerOrDeleteOrderListener(this);
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getString(R.string.wai_for));
		mList = new ArrayList<PayOrderNoOrAll>();
		adapter.setList(mList);
		lv_nopay_order.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Loads page 1 at once; the pull handlers below load page 1 again on pull-down and the
		// next page on pull-up.
		getNoPayOrderData(false);
		lv_nopay_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				isFirst = false;
				getNoPayOrderData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				isFirst = false;
				getNoPayOrderData(true);
			}
		});
		adapter.setTuiPiaoCallBackListener(new OrderNoPayAdapter.TuiPiaoCallBack() {
			@Override
			public void TuiPiao(PayOrderNoOrAll order) {
				if (order != null) {
					Intent tIntent = new Intent(getActivity(),
							TuiPiaoActivity.class);
					tIntent.putExtra("orderId",
							String.valueOf(order.getOrderId()));
					startActivity(tIntent);
				}
			}
		});
		adapter.setQueRenGetPiaoCallBackListener(new OrderNoPayAdapter.QueRenGetPiaoCallBack() {
			@Override
			public void QueRenGetPiao(PayOrderNoOrAll order) {
				if (order != null) {
					QueRenGetPiaoDialog(order);
				}
			}
		});
		adapter.setOnOrderDetailLister(new OrderNoPayAdapter.OnOrderDetail() {

			@Override
			public void OrderDetail(PayOrderNoOrAll order) {
				if (order != null) {
					// state must be a decimal string or parseInt throws; its value is passed on as
					// the detail screen's type.
					int type = Integer.parseInt(order.getState());
					Intent intent = new Intent(getActivity(),
							WaitForPayOrderActivity.class);
					intent.putExtra("order_id", order.getOrderId());
					intent.putExtra("type", type);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 each time the fragment comes back; since getNoPayOrderData cancels a
		// pending list request, this replaces one still running from initView.
		isFirst = false;
		getNoPayOrderData(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 联网获得数据
	 * 
	 * @param isloadMore
	 *            是否是加载更多
	 */
	private void getNoPayOrderData(final boolean isloadMore) {
		// Example: with page_index at 2, load-more asks for page 3 and a refresh asks for page 1.
		final int requestPage;
		if (isloadMore) {
			requestPage = page_index + 1;
		} else {
			requestPage = 1;
		}
		// Only one list request runs at a time; a new call cancels the old one.
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(getActivity());
		params.put("page_index", requestPage);
		params.put("page_size", 20);
		params.put("state", 2);
		requestHandle = mHttpClient.post(getActivity(),
				Constant.ORDER_TYPE_NOPAR, params, new RFRequestCallBack(
						getActivity()) {
					@Override
					public void onStart() {
						super.onStart();
						if (isFirst) {
							if (dialog != null) {
								dialog.show();
							}
						}
					}

					@Override
					public void onCancel() {
						super.onCancel();
						if (isFirst) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						if (isFirst) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
						lv_nopay_order.onRefreshComplete();
						// Any code other than "101" shows the server message and leaves the rows,
						// page and pull mode as they were.
						if (response.getCode().equals("101")) {
							page_index = requestPage;
							ArrayList<PayOrderNoOrAll> list = (ArrayList<PayOrderNoOrAll>) response
									.getEntityList("dingdanlist",
											new PayOrderNoOrAll());
							if (list != null) {
								// A page shorter than the page size of 20 is taken as the last
								// one, so pull-up is turned off: 7 rows back leaves only
								// pull-down, 20 rows keeps both.
								if (list.size() < 20) {
									lv_nopay_order.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									lv_nopay_order.setMode(PullToRefreshBase.Mode.BOTH);
								}
								// Load-more appends to mList, the list last given to the adapter;
								// a refresh instead swaps in the returned list object and sets the
								// adapter on the view again.
								if (isloadMore) {
									mList.addAll(list);
								} else {
									mList.clear();
									mList = list;
									adapter.setList(mList);
									lv_nopay_order.setAdapter(adapter);
								}

								adapter.notifyDataSetChanged();
								setEmpty();
							} else {

								// With no list in the response, a refresh empties the rows while
								// load-more keeps them; either way pull-up is turned off.
								if (isloadMore) {
									lv_nopay_order.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									mList.clear();
								}
								lv_nopay_order.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								adapter.notifyDataSetChanged();
								setEmpty();
							}

						} else {
							UHelper.showToast(getActivity(), response.getMsg());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						// On network failure only the pull spinner and dialog are closed; rows and
						// page_index stay unchanged and no message is shown.
						lv_nopay_order.onRefreshComplete();
						if (isFirst) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}

					}
				});

	}

	@Override
	public void PayForOrder(PayOrderNoOrAll order) {

		if (order != null) {
			Intent intent = new Intent(getActivity(),
					ShouyintaiActivity.class);
			intent.putExtra("id", order.getOrderId());
			startActivity(intent);
		}
	}

	@Override
	public void CanCerOrDeleteOrder(PayOrderNoOrAll order) {

		// Only states 0, 2, 4 and 5 lead to a dialog; any other state is ignored, and a
		// non-numeric state makes parseInt throw.
		if (order != null) {
			if (Integer.parseInt(order.getState()) == 0) {
				CancerOrDeleteOrder(order);
			} else if (Integer.parseInt(order.getState()) == 2
					|| Integer.parseInt(order.getState()) == 4
					|| Integer.parseInt(order.getState()) == 5) {
				CancerOrDeleteOrder(order);
			}
		}
	}

	/**
	 * 取消或删除订单
	 * 
	 * @param order
	 */
	private void CancerOrDeleteOrder(final PayOrderNoOrAll order) {
		// State 0 asks to cancel and sends type 1; states 2, 4 and 5 ask to delete and send type
		// 2. The built dialog is kept in mDialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (Integer.parseInt(order.getState()) == 0) {
			builder.setTitle(getResources().getString(R.string.tishi_set));
			builder.setMessage(getString(R.string.iscancel_order));
			builder.setPositiveButton(getString(R.string.sure_set),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int i) {
							CancerOrder(order, 1);
						}
					});
			builder.setNegativeButton(getString(R.string.cancer_set),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {
							dialog.dismiss();
						}
					});
		} else if (Integer.parseInt(order.getState()) == 2
				|| Integer.parseInt(order.getState()) == 4
				|| Integer.parseInt(order.getState()) == 5) {
			builder.setTitle(getResources().getString(R.string.tishi_set));
			builder.setMessage(getString(R.string.isdelete_order));
			builder.setPositiveButton(getString(R.string.sure_set),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int i) {
							CancerOrder(order, 2);
						}
					});
			builder.setNegativeButton(getString(R.string.cancer_set),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {
							dialog.dismiss();
						}
					});
		}
		mDialog = builder.create();
		mDialog.show();

	}

	private void CancerOrder(final PayOrderNoOrAll order, final int type) {
		// A new cancel, delete or confirm request drops one still pending.
		if (requestHandleCancer != null) {
			requestHandleCancer.cancel(true);
		}
		RFRequestParams params = RequestParamsUtils.getDefault(getActivity());
		// Orders are sent here by getZy_ddh, not by the orderId used for navigation.
		params.put("out_trade_no", order.getZy_ddh());
		params.put("type", type);
		requestHandleCancer = mHttpClient.post(getActivity(),
				Constant.ORDER_CANCER, params, new RFRequestCallBack(
						getActivity()) {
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
						if (response.getCode().equals("101")) {
							APPUtils.showToast(getActivity(),
									response.getMsg());
							// Only a successful cancel (type 1) notifies the listener, always with
							// index 0; delete and confirm just reload.
							if (type == 1) {
								if (listener != null) {
									listener.onFragmentClickListener(0);
								}
							}
							getNoPayOrderData(false);
						} else {
							APPUtils.showToast(getActivity(),
									response.getMsg());
							// The list is reloaded even when the server refuses, so the rows
							// follow the server's current state.
							getNoPayOrderData(false);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						// A network failure leaves the list as it was.
						APPUtils.showToast(getActivity(), getString(R.string.net_error));
					}
				});

	}

	/**
	 * 确认收票的dialog
	 */
	private void QueRenGetPiaoDialog(final PayOrderNoOrAll order) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.tishi_set));
		builder.setMessage(getString(R.string.isqueren_get));
		builder.setPositiveButton(getString(R.string.sure_set),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						// Confirming receipt reuses CancerOrder with type 3.
						CancerOrder(order, 3);
					}
				});
		builder.setNegativeButton(getString(R.string.cancer_set),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 根据列表是否为空，切换空提示和列表的显示
	 */
	private void setEmpty() {
		// Runs after each successful load; with zero rows the list itself is hidden, not just left
		// blank.
		if (adapter != null) {
			if (adapter.getCount() == 0) {
				date_non_tv.setVisibility(View.VISIBLE);
				lv_nopay_order.setVisibility(View.GONE);
			} else {
				date_non_tv.setVisibility(View.GONE);
				lv_nopay_order.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 为了刷新界面数据
	 */
	public void upDate() {
		// Public way for other code to reload page 1; it does not change isFirst.
		getNoPayOrderData(false);

	}

	public static void setonFragmentClickListener(FragementAllOrderListener mListener) {
		listener = mListener;
	}

	/**
	 * The only call here passes index 0, after a successful cancel.
	 */
	public interface FragementAllOrderListener {
		void onFragmentClickListener(int index);
	}

}
