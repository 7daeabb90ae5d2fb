/*
 * Searches activities by keyword as the user types and shows paged results in a pull-to-refresh
 * list; tapping a row starts SellpiaoInfo2Activity with that row's hd_id. Each non-empty text
 * change clears the rows and calls findPiaoHd for page 1. findPiaoHd cancels any request still
 * pending, posts page index, page size 20 and the key, and on success replaces or appends to the
 * list that backs the adapter. Pull-down reloads page 1 and pull-up asks for the next page, and
 * the size of the returned page decides whether pull-up stays enabled. setNoDate swaps the list
 * for the no-result view whenever the adapter is empty.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.HdSearchAdapter;
import com.teldevio.piaowu.entity.HdSearch;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 搜索
 */
public class StartSellpiaoActivity extends UIParent implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, HdSearchAdapter.OnItemClickCallBack {
    private final String TAG = "StartSellpiaoActivity";
    private EditText search;
    private ImageView clearall;
    private PullToRefreshListView mlv;
    private TextView empty;
    private LinearLayout unresult;
    private HdSearchAdapter mAdapter;
    /**
     * The same instance is handed to the adapter in initListView, so results are changed in place
     * with clear and addAll; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private ArrayList<HdSearch> list = new ArrayList<>();

    /**
     * Handle of the latest search request, kept so that a newer search or the clear button can
     * cancel it first.
     */
    private RequestHandle requestHandle;

    /**
     * Page numbers start at 1. findPiaoHd resets this to 1 or increments it, and onFailure undoes
     * the increment so that a failed load-more asks for the same page again.
     */
    private int mPageIndex = 1;

    /**
     * Updated on every text change, including to empty; pull refreshes reuse whatever value is
     * stored here.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_sell_piao);
        init();
    }

    private void init() {
        initToolbar();

        // Must run before the text watcher is added, because onTextChanged clears the list and
        // notifies mAdapter.
        initListView();
        search = (EditText) findViewById(R.id.search_content);
        clearall = (ImageView) findViewById(R.id.clearall);
        unresult = (LinearLayout) findViewById(R.id.unresult);
        clearall.setOnClickListener(this);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                key = s.toString();
                // An empty key sends no request, so deleting the text by keyboard leaves the
                // current rows; only the clear button empties them.
                if (!TextUtils.isEmpty(key)) {
                    // Old rows are dropped at once so results for the previous key are not shown
                    // while the new request is pending.
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                    findPiaoHd(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text of only spaces counts as empty here, so "  " hides the clear icon.
                if (s.toString().trim().length() > 0) {
                    clearall.setVisibility(View.VISIBLE);
                } else {
                    clearall.setVisibility(View.GONE);
                }
            }
        });
    }

    /*
     * 初始化下拉刷新ListView
     */
    private void initListView() {
        mlv = (PullToRefreshListView) findViewById(R.id.mlv);
        mAdapter = new HdSearchAdapter(this);
        mAdapter.setmList(list);
        mlv.setAdapter(mAdapter);
        mAdapter.setOnItemClickCallBack(this);
        mAdapter.notifyDataSetChanged();
        mlv.setOnRefreshListener(this);
    }

    private void findPiaoHd(final boolean loadmore) {
        // Cancelling the earlier request lets each new character replace the older search rather
        // than run alongside it.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        // Example: after pages 1 and 2 have loaded, a pull-up sends page_index 3; a text change or
        // pull-down sends 1.
        if (loadmore) {
            mPageIndex++;
        } else {
            mPageIndex = 1;
        }
        RFRequestParams params = new RFRequestParams();
        params.put("page_index", mPageIndex);
        params.put("page_size", 20);
        params.put("key", key);

        requestHandle = mHttpClient.post(this, Constant.HUODONG_SEARCH, params,
                new RFRequestCallBack(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                        mlv.onRefreshComplete();
                        // "101" is the success code these screens check; any other code only shows
                        // the server message.
                        if ("101".equals(response.getCode())) {
                            List<HdSearch> huodonglist = response.getEntityList("huodonglist",
                                    new HdSearch());
                            if (huodonglist != null) {
                                // A page shorter than the 20 requested means there are no more
                                // pages, so only pull-down remains. A full page of exactly 20
                                // keeps pull-up enabled, and the next page may then come back
                                // shorter and switch it off.
                                if (huodonglist.size() < 20) {
                                    mlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    mlv.setMode(PullToRefreshBase.Mode.BOTH);
                                }

                                if (loadmore) {
                                    list.addAll(huodonglist);
                                } else {
                                    // The list is cleared again here because a pull-down refresh
                                    // does not clear it before sending the request.
                                    list.clear();
                                    list.addAll(huodonglist);
                                }
                                mAdapter.notifyDataSetChanged();

                                // Runs after notifyDataSetChanged so that getCount reflects the
                                // new rows.
                                setNoDate();
                            } else {
                                setNoDate();
                                mlv.setEmptyView(empty);
                            }
                        } else {
                            UHelper.showToast(StartSellpiaoActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                        mlv.onRefreshComplete();
                        if (loadmore) {
                            // Only load-more advanced the index, so only load-more rolls it back.
                            mPageIndex--;
                        }
                        UHelper.showToast(StartSellpiaoActivity.this, response);
                    }
                });
    }

    /*
     * 初始化标题栏
     */
    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setTitle(getString(R.string.sell_piao));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 是否显示无数据提示页面
     */
    private void setNoDate() {
        // A zero count hides the list and shows the no-result layout; otherwise the reverse.
        if (mAdapter != null) {
            if (mAdapter.getCount() == 0) {
                mlv.setVisibility(View.GONE);
                unresult.setVisibility(View.VISIBLE);
            } else {
                unresult.setVisibility(View.GONE);
                mlv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearall:
                // Cancelled first so that a pending response cannot refill the list after it is
                // cleared.
                if (requestHandle != null) {
                    requestHandle.cancel(true);
                }
                // The watcher sees an empty key, so clearing the text sends no new request.
                search.setText("");
                clearall.setVisibility(View.GONE);
                list.clear();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always reloads page 1 for the stored key.
        findPiaoHd(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up appends the next page for the stored key.
        findPiaoHd(true);
    }

    @Override
    public void onItemClick(HdSearch info) {
        Intent intent = new Intent(this, SellpiaoInfo2Activity.class);
        intent.putExtra("huodongid", info.getHd_id());
        startActivity(intent);
    }
}
