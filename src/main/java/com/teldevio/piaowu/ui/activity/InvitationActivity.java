/*
 * Shows a paged list of entries from the MINE_INVITATION endpoint in a pull-to-refresh list,
 * requested 20 per page. onCreate builds the list and its adapter over the shared mList, sets up
 * the toolbar, and then loads page 1. Pulling down reloads page 1 and replaces mList, while
 * pulling up asks for the next page and appends it. Both paths cancel the previous request handle
 * before sending a new one. A page shorter than 20 switches the list to pull-down only, which
 * stops further loading.
 */
package com.teldevio.piaowu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.teldevio.piaowu.adapter.InvitationAdapter;
import com.teldevio.piaowu.entity.FensiListInfo;

import java.util.ArrayList;

import org.apache.http.Header;

public class InvitationActivity extends UIParent implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    private InvitationAdapter mAdapter;
    /**
     * The adapter is given this same list through setmList, so changing it and calling
     * notifyDataSetChanged is enough to update the rows.
     */
    private ArrayList<FensiListInfo> mList = new ArrayList();
    private PullToRefreshListView lv_invitation;
    private LinearLayout layout_tie_search;
    /**
     * One-based number of the last page requested; UpLoadMore raises it before sending and lowers
     * it again if the request fails.
     */
    private int mPageIndex = 1;
    /**
     * The most recent request, which is cancelled before each new one is sent.
     */
    private RequestHandle requestHandle;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        initView();
        initTopToolbar();
        downReflush();
    }

    private void initView() {
        lv_invitation = (PullToRefreshListView) findViewById(R.id.lv_invitation);
        mAdapter = new InvitationAdapter(this);
        mAdapter.setmList(mList);
        lv_invitation.setAdapter(mAdapter);
        lv_invitation.setOnRefreshListener(this);
        mAdapter.notifyDataSetChanged();
    }

    private void initTopToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mToolbar.setTitle(R.string.title_activity_invitation);
    }

    private void downReflush() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        // A refresh always restarts from the first page, whatever page loading had reached.
        mPageIndex = 1;
        RFRequestParams requestParams = RequestParamsUtils.getDefault(this);
        requestParams.put("page_index", mPageIndex);
        requestParams.put("page_size", 20);
        requestHandle = mHttpClient.post(this, Constant.MINE_INVITATION, requestParams,
                new RFRequestCallBack(this) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JsonUtils jsonUtils) {

                        // Only the code "101" counts as success; any other code shows the server
                        // message as a toast and leaves mList unchanged.
                        if ("101".equals(jsonUtils.getCode())) {
                            lv_invitation.onRefreshComplete();
                            // Clearing first makes a refresh replace the rows instead of appending
                            // them; if fensilist comes back null, the list ends up empty.
                            mList.clear();
                            ArrayList<FensiListInfo> fensilist = (ArrayList) jsonUtils.getEntityList("fensilist", new FensiListInfo());
                            if (fensilist != null) {
                                mList.addAll(fensilist);
                                // For example, a full page of 20 entries sets BOTH, so pull-up
                                // stays available, while 7 entries sets PULL_FROM_START and ends
                                // paging; a null list leaves the mode as it was.
                                if (fensilist.size() < 20) {
                                    lv_invitation.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    lv_invitation.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            lv_invitation.onRefreshComplete();
                            UHelper.showToast(InvitationActivity.this, jsonUtils.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // On a network failure, only the refresh indicator is stopped, and the
                        // rows already shown are kept.
                        lv_invitation.onRefreshComplete();
                    }
                });
    }

    private void UpLoadMore() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        // The page number is advanced before the request, for example from 1 to 2, so that the
        // request asks for the next page.
        mPageIndex++;
        RFRequestParams requestParams = RequestParamsUtils.getDefault(this);
        requestParams.put("page_index", mPageIndex);
        requestParams.put("page_size", 20);
        requestHandle = mHttpClient.post(this, Constant.MINE_INVITATION, requestParams,
                new RFRequestCallBack(this) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JsonUtils jsonUtils) {
                        if ("101".equals(jsonUtils.getCode())) {
                            lv_invitation.onRefreshComplete();
                            ArrayList<FensiListInfo> fensilist = (ArrayList) jsonUtils.getEntityList("fensilist", new FensiListInfo());
                            if (fensilist != null) {
                                // Appends without clearing, so earlier pages stay above the new
                                // rows.
                                mList.addAll(fensilist);
                                if (fensilist.size() < 20) {
                                    lv_invitation.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    lv_invitation.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            lv_invitation.onRefreshComplete();
                            // Undoes the increment, for example from 2 back to 1, so the next
                            // pull-up asks for the same page again.
                            mPageIndex--;
                            UHelper.showToast(InvitationActivity.this, jsonUtils.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        lv_invitation.onRefreshComplete();
                        // Same rollback as on an error code, so a failed load does not skip a
                        // page.
                        mPageIndex--;
                    }
                });

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        downReflush();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        UpLoadMore();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }
}
