/*
 * Shows a paged, pull-to-refresh list of sell orders fetched from the server, and lets the user
 * open an entry or delete it. getPiaoDetail posts a page request and, when the response code is
 * "101", either replaces or extends wList, which the adapter displays. Pulling down reloads page
 * 1, and pulling up loads the next page. A long press opens a confirm dialog that leads to
 * deleteOrder, which reloads page 1 on success and notifies the static listener with code 1. List
 * and delete requests share one requestHandle, so starting either cancels whichever is still
 * pending.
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
import com.teldevio.piaowu.adapter.WaitSellAdapter;
import com.teldevio.piaowu.entity.SellPiaoDanInfo;
import com.teldevio.piaowu.ui.activity.ChuDanDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FragmentWaitSell extends FragmentParent implements
		WaitSellAdapter.OnLongDeletePiaoCallBack, WaitSellAdapter.OnSellPiaoDetail,PullToRefreshBase.OnRefreshListener2 {

	private View view;
	private PullToRefreshListView lv_waitting;
	private WaitSellAdapter wAdapter;
	/**
	 * Backing list handed to the adapter; getPiaoDetail changes it in place, and the adapter shows
	 * the changes after notifyDataSetChanged.
	 */
	private ArrayList<SellPiaoDanInfo> wList= new ArrayList<SellPiaoDanInfo>();
	private RequestHandle requestHandle;
	/**
	 * 1-based number of the last requested page; a failed load-more rolls it back.
	 */
	private int mPageIndex=1;
	private TextView no_date;
	/**
	 * Static, so it is shared by every instance of this fragment; it is set through
	 * setonFragmentClickListener.
	 */
	public	static  FragementNoPayOrderListener  listener;
	private AlertDialog mDialog=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is cached across onCreateView calls, and on reuse it is first detached
		// from its old parent, since a view that still has a parent cannot be added to a new
		// container.
		if (view == null) {
			view = inflater.inflate(R.layout.waitting_sell_piao, container,
					false);
			initView(view);			
			// Loading also runs in onResume; that later call cancels this one through
			// requestHandle.
			getPiaoDetail(false);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initView(View view) {
		lv_waitting = (PullToRefreshListView) view.findViewById(R.id.lv_waitting);
		wAdapter = new WaitSellAdapter(getActivity());
		wAdapter.setList(wList);
		lv_waitting.setAdapter(wAdapter);
		wAdapter.notifyDataSetChanged();
		wAdapter.setOnSeLlPiaoDetaillLister(this);
		wAdapter.setOnLongDeletePiaoCallBack(this);
		lv_waitting.setOnRefreshListener(this);
		no_date=(TextView) view.findViewById(R.id.no_date);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		getPiaoDetail(false);
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * When isMore is true the next page is appended, otherwise page 1 replaces the list; any
	 * request still in flight is cancelled first so its late response cannot overwrite newer data.
	 */
	private void getPiaoDetail(final boolean isMore) {
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		if(isMore){
			mPageIndex++;
		}else{
			mPageIndex=1;
		}
		RFRequestParams params = RequestParamsUtils.getDefault(getActivity());
		params.put("page_index", mPageIndex);
		// This size of 20 must match the 20 compared in onSuccess for the end-of-data check.
		params.put("page_size", 20);
		params.put("type", 1);
		requestHandle = mHttpClient.post(getActivity(),
				Constant.SELLER_LIST, params,
				new RFRequestCallBack(getActivity()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {
						lv_waitting.onRefreshComplete();
						// Only code "101" updates the list; any other code leaves the list and
						// pull mode as they were.
						if ("101".equals(response.getCode())) {
							List<SellPiaoDanInfo> chudanlist = response.getEntityList("chudanlist", new SellPiaoDanInfo());
							if(chudanlist != null){
								if(isMore){
									wList.addAll(chudanlist);
								}else{
									wList.clear();
									wList.addAll(chudanlist);
								}
								// A short page means the data has run out, so pull-up is turned
								// off, e.g. 7 items gives PULL_FROM_START; a full page of 20
								// enables both directions.
								if(chudanlist.size()<20){
									lv_waitting.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}else{
									lv_waitting.setMode(PullToRefreshBase.Mode.BOTH);
								}
								wAdapter.setList(wList);
								// The adapter is set again only on a full reload; a load-more just
								// notifies.
								if(!isMore){
									lv_waitting.setAdapter(wAdapter);
								}
								wAdapter.notifyDataSetChanged();
								setEmpty();
							}else{
								// A null page list ends paging on load-more and empties the list
								// on a reload.
								if(isMore){
									lv_waitting.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}else{
									wList.clear();
								}
								lv_waitting.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								wAdapter.notifyDataSetChanged();
								setEmpty();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
						lv_waitting.onRefreshComplete();
						// Undoes the increment made before the request so the next pull-up asks
						// for the same page again, e.g. page 3 fails, the index returns to 2, and
						// the next pull-up asks for 3.
						if(isMore){
							mPageIndex--;
						}
					}
				});
	}

	public void onLongDeletepiao(SellPiaoDanInfo info) {
		deleteSellpiao(info);
	}

	public void sellPiaoDetail(SellPiaoDanInfo info) {
		if(info!=null){
			Intent intent = new Intent(getActivity(),
					ChuDanDetailActivity.class);
			intent.putExtra("chudan_id",info.getChudan_id());
			startActivity(intent);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getPiaoDetail(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		getPiaoDetail(true);
	}
	
	/**
	 * Shows either the placeholder text or the list, depending on whether the adapter holds any
	 * rows.
	 */
	private void setEmpty(){
		if(null != wAdapter){			
			if (wAdapter.getCount() == 0) {
				no_date.setVisibility(View.VISIBLE);
				lv_waitting.setVisibility(View.GONE);
			} else {
				no_date.setVisibility(View.GONE);
				lv_waitting.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 删除出单
	 * @param info
	 */
	private void deleteSellpiao(final SellPiaoDanInfo info){
		// Only the positive button goes on to the server delete; the negative button just
		// dismisses.
		AlertDialog.Builder  builder=new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.tishi_set));
		builder.setMessage(getString(R.string.isdelete_order));
		builder.setPositiveButton(getString(R.string.sure_set), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteOrder(info);
			}
		});
		builder.setNegativeButton(getString(R.string.cancer_set), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mDialog=builder.create();
		mDialog.show();
	}
	/**
	 * 删除出单请求
	 * @param info
	 */
	private void deleteOrder(final SellPiaoDanInfo info){
		// Shares requestHandle with list loading, so a pending page request is cancelled here.
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}
		RFRequestParams  params=RequestParamsUtils.getDefault(getActivity());
		// The server identifies the order to delete by its chudan_id.
		params.put("id", info.getChudan_id());
		requestHandle = mHttpClient.post(getActivity(), Constant.DELETE_CHUDAN, params, new RFRequestCallBack(getActivity()){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				if("101".equals(response.getCode())){					
					// Reloads page 1 after a delete instead of removing the row locally.
					getPiaoDetail(false);
					wAdapter.notifyDataSetChanged();
					if(listener!=null){
						listener.onFragmentClickListener(1);
					}
				}else{
					// On an error code the server message is shown and the list is still reloaded.
					APPUtils.showToast(getActivity(), response.getMsg());
					getPiaoDetail(false);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				// A network failure only shows a toast and leaves the list unchanged.
				APPUtils.showToast(getActivity(), getString(R.string.net_error));
			}
		});
	}
	/**
	 * 更新刷新页面
	 */
	public void upDate(){
		// Lets outside callers force a reload from page 1.
		getPiaoDetail(false);
	}
	public static void setonFragmentClickListener(FragementNoPayOrderListener listener) {
		FragmentWaitSell.listener=listener;
	}
	/**
	 * Callback for code outside this fragment; a successful delete passes it 1.
	 */
	public interface FragementNoPayOrderListener {
		public void onFragmentClickListener(int code);
	}

}
