/*
 * Lists the user's account history in pages of 20, with pull down to reload from page 1 and pull
 * up to fetch the next page. getHistoryAccount builds each request from page_index. Its success
 * callback replaces or extends mList, sets which pull directions stay enabled and calls setEmpty
 * to switch between the list and the no-data text. Tapping a row opens CheckHistoryDetailActivity
 * with its order id, but only for rows whose trade type and success type are both 0.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.CheckhistoryAdapter;
import com.teldevio.piaowu.entity.CheckHistory;

import java.util.ArrayList;

import org.apache.http.Header;

public class CheckHistoryActivity extends UIParent{
		
	private PullToRefreshListView listView;
	private CheckhistoryAdapter adapter;
	private ArrayList<CheckHistory> mList;
	/**
	 * Last page that loaded with code 101; it changes only in the success callback.
	 */
	private int page_index=1;
	private RequestHandle requestHandle;
	private Toolbar toolBar;
	private TextView data_no_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_history_activity);
		initView();
	}
	private void initView() {
		setCenterTitle();
		listView=(PullToRefreshListView) findViewById(R.id.listView);
		data_no_tv=(TextView) findViewById(R.id.data_no_tv);
		adapter=new CheckhistoryAdapter(this);
		mList=new ArrayList<CheckHistory>();
		adapter.setmList(mList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Initial load starts from page 1 and replaces the list.
		getHistoryAccount(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			// The row is looked up by casting the adapter-reported id to an int and using it as an
			// index into mList, not by position.
			CheckHistory checkHistory=mList.get((int)id);
			if(checkHistory!=null){
				// Other rows are not clickable: anything but trade type 0 with success type 0
				// falls through with no action.
				if(checkHistory.getTradeTypeInfo()==0){
					if(checkHistory.getSuccessType()==0){
						Intent dIntent=new Intent(CheckHistoryActivity.this, CheckHistoryDetailActivity.class);
						dIntent.putExtra("id", checkHistory.getOrderId());
						startActivity(dIntent);
					}
				}	
			}	
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getHistoryAccount(false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getHistoryAccount(true);
			}
		});
	}
	
	private void setCenterTitle(){
		toolBar=(Toolbar)findViewById(R.id.toolBar);
		toolBar.setTitle(getString(R.string.qianb_history));
		toolBar.setNavigationIcon(R.drawable.ic_action_back);
		toolBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void getHistoryAccount(final boolean isloadMore){
		// For example, with page_index 2 a pull up requests page 3 and a pull down requests page
		// 1.
		final int requestPage=isloadMore?page_index+1:1;
		// Cancels the previous request so that only the latest pull's response updates the list.
		if(requestHandle!=null)
			requestHandle.cancel(true);
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("page_index", requestPage);
		params.put("page_size", 20);
		requestHandle=mHttpClient.post(this, Constant.USER_HISTORY_ACCOUNT, params, new RFRequestCallBack(this){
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
				// The pull indicator is stopped before the code check, so it also stops on a
				// non-101 answer.
				listView.onRefreshComplete();
				if(response.getCode().equals("101")){
					// Advances only now, so a failed page-3 request leaves page_index at 2 and the
					// next pull up asks for page 3 again.
					page_index=requestPage;
					
					//判断数据集合中是否有数据
					ArrayList<CheckHistory> list=(ArrayList<CheckHistory>) response.getEntityList("historylist", new CheckHistory());
					
					if(list != null ){
					   // A short page (fewer than 20) is taken as the last one and disables pull
					   // up; exactly 20 keeps it enabled even if no more rows exist.
					   if(list.size()<20)
				         listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					   else
				         listView.setMode(PullToRefreshBase.Mode.BOTH);
					   if(isloadMore){
						  mList.addAll(list);
					   }else{
					     mList.clear();
						 // A refresh replaces mList with the returned list, so the adapter must be
						 // given the new reference and set on the view again below.
						 mList=list;
						}
					   adapter.setmList(mList);
					   if(!isloadMore)
					      listView.setAdapter(adapter);
					   adapter.notifyDataSetChanged();
					   setEmpty();
					}else{
						// No list in a 101 response: a load-more keeps the current rows, while a
						// refresh empties them; pull up is disabled either way.
						if(isloadMore){
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else{
							mList.clear();
						}
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						adapter.notifyDataSetChanged();
						setEmpty();
					}
				}else{
					APPUtils.showToast(CheckHistoryActivity.this, response.getMsg());
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String response, Throwable error) {
				// Only the pull indicator is stopped; the list, the page index and the pull mode
				// stay as they were, and no message is shown.
				listView.onRefreshComplete();
				
			}
		});
	}
	/**
	 * Shows the no-data text in place of the list whenever the adapter has zero rows.
	 */
	private void setEmpty(){
		if(adapter!=null){
			if(adapter.getCount()==0){
				data_no_tv.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}else{
				data_no_tv.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}
}
