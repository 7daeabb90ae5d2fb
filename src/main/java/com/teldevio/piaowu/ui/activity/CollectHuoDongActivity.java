/*
 * Lists the user's saved activities from the server, 20 per page. Pull-down reloads page one and
 * pull-up appends the next page. mList, mAdapter, page_index and requestHandle are shared by the
 * fetch callbacks, the delete callback and the empty-state toggle. A tap, through the adapter
 * callback, opens a detail screen chosen by the entry's state. A long press asks for confirmation,
 * then posts a delete and drops the entry locally.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.CollectHuodongAdapter;
import com.teldevio.piaowu.entity.CollectHuoDongInfo;

import java.util.ArrayList;

import org.apache.http.Header;

public class CollectHuoDongActivity extends UIParent implements View.OnClickListener, AdapterView.OnItemClickListener,
    CollectHuodongAdapter.OnItemLongClickCallBack {

    /**
     * 收藏列表
     */
    private PullToRefreshListView collectListView;
    private Toolbar toolbar;
    private CollectHuodongAdapter mAdapter;
    private ArrayList<CollectHuoDongInfo> mList;
    private TextView data_no_tv;
    private RequestHandle requestHandle;
    /**
     * The last page loaded successfully. It changes only when the server returns its success code.
     */
    private int page_index = 1;// 第几页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_huodong_activity);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list restarts from page one each time.
        getCollectInfo(false);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        data_no_tv = (TextView) findViewById(R.id.data_no_tv);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getString(R.string.collect));
        collectListView = (PullToRefreshListView) findViewById(R.id.listView);
        mAdapter = new CollectHuodongAdapter(this);
        mList = new ArrayList<CollectHuoDongInfo>();
        mAdapter.setmList(mList);
        collectListView.setAdapter(mAdapter);
        // OnRefreshListener2 separates the two gestures: pull-down reloads and pull-up loads more.
        collectListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getCollectInfo(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getCollectInfo(true);
            }
        });
        // Long presses come back through onClick(CollectHuoDongInfo), which opens the delete
        // prompt.
        mAdapter.setOnItemLongClickCallBack(this);
        // This listener's body is empty. Taps act only through the adapter's OnItemClickCallBack
        // set below.
        collectListView.getRefreshableView().setOnItemClickListener(this);
        mAdapter.setOnItemClickCallBack(new CollectHuodongAdapter.OnItemClickCallBack() {
            @Override
            public void onItemClick(CollectHuoDongInfo info) {
                if(info != null){
                    String idstr = info.getId();
                    int state = info.getState();
                    // State 0 opens HuoDongDetailActivity with sell_type 0, and state 1 opens
                    // QiangPiaoDetailActivity with sell_type 2. Other states do nothing. The id
                    // must be a decimal integer string, because Integer.parseInt throws otherwise.
                    if(!TextUtils.isEmpty(idstr) && state >= 0){
                        if (state == 0)
                        {
                            Intent intent = new Intent(CollectHuoDongActivity.this, HuoDongDetailActivity.class);
                            intent.putExtra("id", Integer.parseInt(idstr));
                            intent.putExtra("sell_type", 0);
                            intent.putExtra("isShoucang",true);
                            startActivity(intent);
                        }else if(state == 1){
                            Intent intent = new Intent(CollectHuoDongActivity.this, QiangPiaoDetailActivity.class);
                            intent.putExtra("id", Integer.parseInt(idstr));
                            intent.putExtra("sell_type", 2);
                            intent.putExtra("isShoucang",true);
                            startActivity(intent);
                        }
                    }
                }

            }
        });
    }

    /**
     * 获取收藏列表
     * @param isloadMore
     */
    private void getCollectInfo(final boolean isloadMore) {

        // The page to ask for is derived here. For example, with page_index 3 a load-more asks for
        // page 4, and a refresh always asks for page 1.
        final int requestPage;
        if (isloadMore) {
            requestPage = page_index + 1;
        } else {
            requestPage = 1;
        }
        // Cancels any fetch still pending so that pull-down and pull-up replies cannot interleave.
        if (requestHandle != null) requestHandle.cancel(true);

        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("page_index", requestPage);
        // This size must match the 20 used in the last-page check in onSuccess.
        params.put("page_size", 20);
        requestHandle = mHttpClient.post(this, Constant.COLLECT_HUODONG_INFO, params,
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
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    // Stops the refresh indicator first, whatever the reply turns out to hold.
                    collectListView.onRefreshComplete();
                    if ("101".equals(response.getCode())) {
                        // Committed only here, so a failed load-more does not advance the page
                        // counter.
                        page_index = requestPage;
                        ArrayList<CollectHuoDongInfo> list = (ArrayList) response.getEntityList(
                            "huodonglist", new CollectHuoDongInfo());
                        if (list != null) {
                            // A page shorter than 20 is taken as the last one, and pull-up is
                            // turned off. For example, 45 saved items arrive as 20, 20 and 5, and
                            // pull-up stops after the third page. An exact 20 keeps BOTH, so one
                            // more pull-up may return nothing.
                            if (list.size() < 20) {
                                collectListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                collectListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            if (isloadMore) {
                                // Appends in place to the list the adapter already holds.
                                mList.addAll(list);
                            } else {
                                mList.clear();
                                // The old list is emptied, then the field points at the new
                                // page-one list. The adapter and the view are handed that list
                                // again.
                                mList = list;
                                mAdapter.setmList(mList);
                                collectListView.setAdapter(mAdapter);
                            }
                            mAdapter.notifyDataSetChanged();
                            setEmpty();
                        } else {
                            // A null list on load-more only turns off pull-up. On refresh it also
                            // empties the shown list.
                            if (isloadMore) {
                                // 禁用加载更多
                                collectListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                mList.clear();
                            }
                            // 禁用加载更多
                            collectListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mAdapter.notifyDataSetChanged();
                            setEmpty();
                        }
                    } else {
                        // A non-success code shows the server's message, and the list and
                        // page_index stay as they were.
                        UHelper.showToast(getApplicationContext(), response.getMsg());
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String str, Throwable error) {

                    // Failures only end the refresh animation. No toast is shown here.
                    collectListView.onRefreshComplete();
                }
            });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending list fetch so its callback does not update views after the activity
        // is destroyed.
        if (requestHandle != null) requestHandle.cancel(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 删除收藏提示
     *
     * @param info
     */
    private void prompt(final CollectHuoDongInfo info) {

        // A styled TextView serves as the dialog body in place of a plain message.
        TextView textView = new TextView(this);
        textView.setText((getString(R.string.yw_isdelete)));
        textView.setPadding(10, 20, 10, 20);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(20f);
        textView.setGravity(Gravity.CENTER);
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setView(textView);
        // The positive button carries the cancel label and only dismisses the dialog.
        b.setPositiveButton(getString(R.string.yw_calloff),
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        // The negative button carries the confirm label and starts the deletion.
        b.setNegativeButton(getString(R.string.yw_maketrue),
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteShoucang(info);
                }
            });
        b.create().show();
    }

    /**
     * 删除收藏
     *
     * @param info
     */
    private void deleteShoucang(final CollectHuoDongInfo info) {
        // This request is not stored in requestHandle. List refreshes and onDestroy therefore do
        // not cancel it.
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        // The server identifies the saved entry by its id together with its type.
        params.put("targetid", info.getId());
        params.put("type",info.getType());
        mHttpClient.post(this, Constant.PIAOWU_USERDELETE_GUANZHU, params,
            new RFRequestCallBack(this) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {

                    if (response.getCode().equals("101")) {
                        // On success the entry is removed from mList and the adapter redraws. The
                        // page counter is left unchanged.
                        mList.remove(info);
                        mAdapter.notifyDataSetChanged();
                        UHelper.showToast(CollectHuoDongActivity.this,
                                getString(R.string.yw_delete_succeed));
                    } else {
                        // Any code other than "101" shows a generic delete-failed toast and keeps
                        // the entry in the list.
                        UHelper.showToast(CollectHuoDongActivity.this,
                                getString(R.string.yw_delete_fail));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String str,
                                      Throwable error) {
                    UHelper.showToast(CollectHuoDongActivity.this, getString(R.string.net_error));
                }
            });
    }
    /**
     * Long-press callback from CollectHuodongAdapter. A null entry is ignored.
     */
    @Override
    public void onClick(CollectHuoDongInfo info) {
if(info != null){
    prompt(info);
}
    }

    /**
     * Shows the no-data label and hides the list when the adapter has no rows, and does the
     * reverse otherwise. It does nothing until mAdapter exists.
     */
    private void setEmpty() {
        if (mAdapter != null) {
            if (mAdapter.getCount() == 0) {
                data_no_tv.setVisibility(View.VISIBLE);
                collectListView.setVisibility(View.GONE);
            } else {
                data_no_tv.setVisibility(View.GONE);
                collectListView.setVisibility(View.VISIBLE);
            }
        }
    }
}
