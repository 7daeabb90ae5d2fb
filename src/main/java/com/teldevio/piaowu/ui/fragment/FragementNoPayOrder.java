/*
 * Shows the signed-in user's unpaid orders in a pull-to-refresh list, loaded 20 at a time from the
 * server with state 1. getNoPayOrderData is the single loader: setup, onResume, pull-down,
 * pull-up, upDate and a finished cancellation all go through it, and it either replaces the list
 * or appends the next page. Row actions arrive from OrderNoPayAdapter through the three callback
 * interfaces: pay opens the cashier screen, detail opens the order screen, and cancel asks for
 * confirmation before posting the cancellation and reloading. A static listener is told when a
 * cancellation succeeds.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.project.base.ClientApp;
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
import com.teldevio.piaowu.entity.User;
import com.teldevio.piaowu.ui.activity.ShouyintaiActivity;
import com.teldevio.piaowu.ui.activity.WaitForPayOrderActivity;

import java.util.ArrayList;

import org.apache.http.Header;

public class FragementNoPayOrder extends FragmentParent implements OrderNoPayAdapter.OnPayForOrder, OrderNoPayAdapter.OnOrderDetail, OrderNoPayAdapter.CanCerOrDeleteOrderCallBack
{
	/**
	 * Inflated once and kept across view recreations, so onCreateView hands back the same instance
	 * each time.
	 */
	private View view;
	private OrderNoPayAdapter adapter;
	private PullToRefreshListView lv_nopay_order;
	private RequestHandle requestHandle;
	private User user;
	/**
	 * Backing list given to the adapter; it is replaced wholesale on refresh and appended to on
	 * load more. It stays null if no user was found at setup.
	 */
	private ArrayList<PayOrderNoOrAll> mList;
	/**
	 * Last page number that loaded with code 101; load more asks for the page after it, and a
	 * refresh starts again at 1.
	 */
	private int page_index = 1;//页码
	private AlertDialog mDialog = null;
	private TextView date_non_tv;
	
	/**
	 * Kept apart from requestHandle so that a cancellation request and a list load never cancel
	 * each other.
	 */
	private RequestHandle requestHandleCancer;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// A View can have only one parent, so a reused view is detached from its old container
		// before it is returned; adding it again while still attached would throw.
		if (view == null)
		{
			view = inflater.inflate(R.layout.fragement_nopay, container, false);
			initView(view);
		} else if (view.getParent() != null)
		{
			((ViewGroup) view.getParent()).removeView(view);
		}

		return view;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	private void initView(View view)
	{
		lv_nopay_order = (PullToRefreshListView) view.findViewById(R.id.lv_nopay_order);
		date_non_tv = (TextView) view.findViewById(R.id.date_non_tv);
		adapter = new OrderNoPayAdapter(getActivity());
		adapter.setOnPayForOrderListener(this);
		adapter.setOnOrderDetailLister(this);
		adapter.setCanCerOrDeleteOrderListener(this);
		// Without a user the adapter gets no list and no refresh listener, and no load starts
		// here.
		user = ((ClientApp) getActivity().getApplication()).getUser_2();
		if (user != null)
		{
			mList = new ArrayList<PayOrderNoOrAll>();
			adapter.setList(mList);
			lv_nopay_order.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			getNoPayOrderData(false);

			// Pull down reloads page 1; pull up fetches the next page, and pull up is only offered
			// while the last page came back full.
			lv_nopay_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
			{

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase refreshView)
				{
					getNoPayOrderData(false);
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase refreshView)
				{
					// 加载更多
					getNoPayOrderData(true);
				}

			});
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 更新列表
		getNoPayOrderData(false);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	// 获取未付款订单列表
	private void getNoPayOrderData(final boolean isloadMore)
	{
		final int page;
		// Example: with page_index 2, load more asks for page 3, and page_index becomes 3 only if
		// that answer has code 101, so a page that fails can be asked for again.
		if (isloadMore == true)
		{
			page = page_index + 1;
		} else
		{
			page = 1;
		}

		// Only one list load runs at a time; a newer call cancels the one in flight so an older
		// answer cannot overwrite a newer one.
		if (requestHandle != null)
		{
			requestHandle.cancel(true);
		}

		RFRequestParams params = RequestParamsUtils.getDefault(getActivity());
		params.put("page_index", page);
		params.put("page_size", 20);
		params.put("state", 1);

		requestHandle = mHttpClient.post(getActivity(), Constant.ORDER_TYPE_NOPAR, params, new RFRequestCallBack(getActivity())
		{
			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onCancel()
			{
				super.onCancel();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response)
			{
				// The refresh indicator stops whatever the answer code is.
				lv_nopay_order.onRefreshComplete();
				if (response.getCode().equals("101"))
				{
					page_index = page;
					ArrayList<PayOrderNoOrAll> datalist = (ArrayList<PayOrderNoOrAll>) response.getEntityList("dingdanlist", new PayOrderNoOrAll());

					if (datalist != null)
					{
						// A page shorter than page_size (20) is taken as the last one, so pull-up
						// is switched off; a full page keeps both directions.
						if (datalist.size() < 20)
						{
							lv_nopay_order.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else
						{
							lv_nopay_order.setMode(PullToRefreshBase.Mode.BOTH);
						}

						if (isloadMore == true)
						{
							mList.addAll(datalist);
						} else
						{
							mList.clear();
							// mList now refers to a different object, so the adapter is pointed at
							// it and reattached to the list view.
							mList = datalist;
							adapter.setList(mList);
							lv_nopay_order.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						
						setEmpty();
					} else
					{
						// A null list ends paging; on a refresh it also empties the shown list so
						// setEmpty shows the placeholder.
						if (isloadMore == true)
						{
							lv_nopay_order.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else
						{
							mList.clear();
						}
						lv_nopay_order.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						adapter.notifyDataSetChanged();
						setEmpty();
					}

				} else
				{
					// Any code other than 101 leaves the list and page_index as they were and
					// shows the server's message.
					UHelper.showToast(getActivity(), response.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error)
			{
				lv_nopay_order.onRefreshComplete();
			}
		});
	}

	public interface FragementNoPayOrderListener
	{
		void onFragmentClickListener(int what);
	}
	
	/**
	 * Static, so one listener is shared by every instance and outlives them; it is called with 1
	 * after a cancellation succeeds.
	 */
	public static FragementNoPayOrderListener listener;
	
	public static void setonFragmentClickListener(FragementNoPayOrderListener mListener)
	{
		listener = mListener;
	}

	@Override
	// 去付款
	public void PayForOrder(PayOrderNoOrAll data)
	{
		if(data!=null)
		{
			Intent intent = new Intent(getActivity(),ShouyintaiActivity.class);
			intent.putExtra("id", data.getOrderId());
			startActivity(intent);
		}
	}

	@Override
	public void OrderDetail(PayOrderNoOrAll data)
	{
		if(data!=null)
		{
			// The state string must parse as an integer or parseInt throws NumberFormatException;
			// the number is passed on to the detail screen as type.
			int type  = Integer.parseInt(data.getState());
			Intent intent = new Intent(getActivity(),WaitForPayOrderActivity.class);
			intent.putExtra("order_id", data.getOrderId());
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}

	@Override
	public void CanCerOrDeleteOrder(PayOrderNoOrAll data) 
	{
  	 if(data!=null)
  	 {
  		int state  = Integer.parseInt(data.getState());
  		// Only orders in state 0 get the cancel dialog; any other state does nothing here.
  		if(state==0)
  		{
  			CancerOrDeleteOrder(data);
  		}
		}
	}
	
    
    private void CancerOrDeleteOrder(final PayOrderNoOrAll data)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			if (Integer.parseInt(data.getState()) == 0)
			{
				builder.setTitle(getResources().getString(R.string.tishi_set));
				builder.setMessage(getString(R.string.iscancel_order));
				builder.setPositiveButton(getString(R.string.sure_set),
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,
							int which)
					{
						// Confirming posts the cancellation with type 1, while the negative button
						// only closes the dialog.
						CancerOrder(data,1);
					}
				});
				
				builder.setNegativeButton(getString(R.string.cancer_set),new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,
							int which)
					{
						dialog.dismiss();
					}
				});
		} 
		mDialog = builder.create();
		mDialog.show();
    }

	private void CancerOrder(final PayOrderNoOrAll data, int type) 
	{
		if (requestHandleCancer != null)
		{
			requestHandleCancer.cancel(true);
		}

		RFRequestParams params = RequestParamsUtils.getDefault(getActivity());
		// The server identifies the order here by its zy_ddh number, not by the order id used for
		// the other two screens.
		params.put("out_trade_no", data.getZy_ddh());
		params.put("type", type);

		requestHandleCancer = mHttpClient.post(getActivity(), Constant.ORDER_CANCER, params, new RFRequestCallBack(getActivity())
		{
			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onCancel()
			{
				super.onCancel();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response)
			{
				// Both outcomes reload page 1, so the list follows the server's state whether or
				// not the cancellation was accepted.
				if (response.getCode().equals("101"))
				{
					APPUtils.showToast(getActivity(), response.getMsg());
					getNoPayOrderData(false);
					adapter.notifyDataSetChanged();
					
					if(listener!=null)
					{
						listener.onFragmentClickListener(1);
					}
				} else
				{
					APPUtils.showToast(getActivity(), response.getMsg());
					getNoPayOrderData(false);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error)
			{
				APPUtils.showToast(getActivity(), getString(R.string.net_error));
			}
		});
	}
	
	/**
	 * Switches between the placeholder text and the list depending on whether the adapter has any
	 * rows.
	 */
	private void setEmpty()
	{
		if(adapter!=null)
		{
			if(adapter.getCount()==0)
			{
				date_non_tv.setVisibility(View.VISIBLE);
				lv_nopay_order.setVisibility(View.GONE);
			}else
			{
				date_non_tv.setVisibility(View.GONE);
				lv_nopay_order.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Public entry that lets other screens force a reload from page 1.
	 */
	public void upDate()
	{
		getNoPayOrderData(false);
	}
}
