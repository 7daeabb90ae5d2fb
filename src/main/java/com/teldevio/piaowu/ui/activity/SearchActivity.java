/*
 * Runs the event search screen: it loads and edits a saved search history and shows paged search
 * results. The history lives in a private SharedPreferences file, keyed by a millisecond timestamp
 * string and holding the query text; setData copies it into mList, newest first, and both history
 * lists show mList. sure() is the single entry point for a new search. It records the query, swaps
 * the history list for the result list and resets paging to page 1. serach() then posts the
 * request, and its callback fills hList. Pull-down on the result list reruns page 1, and pull-up
 * asks for the next page, rolling the page index back if that fails.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.teldevio.piaowu.adapter.HistoryAdapter;
import com.teldevio.piaowu.adapter.SearchAdaper;
import com.teldevio.piaowu.entity.History;
import com.teldevio.piaowu.entity.HuoDongInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;

/**
 * 搜索界面(含搜索历史)
 */
public class SearchActivity extends UIParent implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private EditText ed_search;
    private ImageView im_clear, back_im;
    private TextView tv_cancle, tv_clear, null_date_tv;
    private ListView lv_history;
    private PullToRefreshListView lv_search;
    private View footerView;
    /**
     * Name of the SharedPreferences file that holds the history; every entry maps a timestamp key
     * to one query string.
     */
    public final String SEARCH_HISTORY = "search_history";
    private SharedPreferences search_history;
    private HistoryAdapter historyAdapter;
    /**
     * In-memory copy of the history rows. It is loaded newest first, and a query saved during this
     * visit is appended at the end.
     */
    private ArrayList<History> mList = new ArrayList<>();
    /**
     * Rows shown in the result list. A fresh search replaces the object, and a load-more appends
     * to it; setList is called after each change so the adapter sees the current object.
     */
    private ArrayList<HuoDongInfo> hList = new ArrayList<>();
    private SearchAdaper searchAdapter;
    /**
     * Handle of the search request in flight, kept so a newer search can cancel it before its
     * callback runs.
     */
    private RequestHandle requestHandleDetail;

    /**
     * 1-based page number sent as page_index; only sure, refresh and loadMore change it, and the
     * callbacks roll it back after a failed load-more.
     */
    private int mPageIndex = 1;
    private String mContent;
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        search_history = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        ed_search = (EditText) findViewById(R.id.ed_search_content);
        im_clear = (ImageView) findViewById(R.id.im_clear);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        lv_history = (ListView) findViewById(R.id.lv_history);
        lv_search = (PullToRefreshListView) findViewById(R.id.lv_search);
        null_date_tv = (TextView) findViewById(R.id.null_date_tv);
        back_im = (ImageView) findViewById(R.id.back_im);
        // Order matters: setData fills mList before initAdapter decides whether to build the
        // history list, and setListener runs last because it only attaches the delete callback
        // when initAdapter created historyAdapter.
        setData();
        initAdapter();
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        tv_cancle.setOnClickListener(this);
        im_clear.setOnClickListener(this);
        back_im.setOnClickListener(this);
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Switches the right-hand button between the queding and quxiao labels; onClick
                // decides what a tap does by comparing the button's current text with those two
                // strings.
                if (s.toString().trim().length() > 0) {
                    im_clear.setVisibility(View.VISIBLE);
                    tv_cancle.setText(getString(R.string.queding));
                } else {
                    im_clear.setVisibility(View.GONE);
                    tv_cancle.setText(getString(R.string.quxiao));
                }
            }
        });
        lv_search.setOnRefreshListener(this);
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Filling the box with the saved text lets sure() read it as if typed, and isExist
                // then stops it from being saved a second time.
                ed_search.setText(mList.get(position).getValues());
                sure();
            }
        });
        // historyAdapter is null when the history was empty at start, so delete buttons are only
        // wired for rows that existed on entry.
        if (historyAdapter != null) {
            historyAdapter.setOnDeleteClickCallback(new HistoryAdapter.OnDeleteClickCallback() {
                @Override
                public void onDelete(int position, String key) {
                    // The row's key is removed from the preferences as well as from the list; once
                    // the list is empty the footer goes, so the clear-all button cannot act on an
                    // empty history.
                    search_history.edit().remove(key).commit();
                    mList.remove(position);
                    historyAdapter.setmList(mList);
                    // 删除完了,也移除底部"清除历史记录".
                    if (mList.size() == 0) {
                        lv_history.removeFooterView(footerView);
                    }
                }
            });
        }
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes hList by the row id the adapter reports rather than by position; the
                // detail screen gets the event id and sell_type 0.
                HuoDongInfo info = hList.get((int) id);
                if (info != null) {
                    Intent intent = new Intent(SearchActivity.this, HuoDongDetailActivity.class);
                    intent.putExtra("id", info.getId());
                    intent.putExtra("sell_type", 0);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化缓存数据
     */
    private void setData() {
        Map<String, ?> search_historyAll = search_history.getAll();
        // Reverse string order of the timestamp keys puts newer entries first when the keys have
        // the same length, for example "1002" before "1001".
        TreeMap treeMap = new TreeMap(new Comparator<String>() {

            @Override

            public int compare(String lhs, String rhs) {
                return rhs.compareTo(lhs);
            }

        });
        treeMap.putAll(search_historyAll);
        Set<String> keySet = treeMap.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            History historyEntity = new History();
            historyEntity.setKey(key);
            // The string concatenation turns any stored value into text, so an entry written with
            // another type still loads.
            historyEntity.setValues("" + treeMap.get(key));
            mList.add(historyEntity);
        }
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // The footer with the clear-all button and the history adapter are only built when there
        // is saved history.
        if (!mList.isEmpty()) {
            footerView = LayoutInflater.from(this).inflate(R.layout.footview_history, null);
            tv_clear = (TextView) footerView.findViewById(R.id.tv_clear);
            tv_clear.setOnClickListener(this);
            lv_history.setVisibility(View.VISIBLE);
            lv_history.addFooterView(footerView);
            historyAdapter = new HistoryAdapter(this);
            historyAdapter.setmList(mList);
            lv_history.setAdapter(historyAdapter);
        }
        // The result list stays hidden until the first search, and the adapter starts out bound to
        // the empty hList.
        lv_search.setVisibility(View.GONE);
        searchAdapter = new SearchAdaper(this);
        searchAdapter.setList(hList);
        lv_search.setAdapter(searchAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_clear exists only inside the footer built by initAdapter, so historyAdapter is
            // non-null when this runs; the whole preferences file is emptied.
            case R.id.tv_clear:
                mList.clear();
                historyAdapter.setmList(mList);
                search_history.edit().clear().commit();
                lv_history.setVisibility(View.GONE);
                break;
            case R.id.back_im:
                finish();
                break;

            case R.id.im_clear:
                // Clears the query and hides the current results; the text watcher would also
                // reset the label and icon, and doing it here as well leaves the screen in the
                // same state.
                ed_search.setText("");
                tv_cancle.setText(getString(R.string.quxiao));
                im_clear.setVisibility(View.GONE);
                hList.clear();
                searchAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_cancle:
                // The same button either closes the screen or starts a search, depending on which
                // label afterTextChanged last set.
                if (tv_cancle.getText().toString().equals(getString(R.string.quxiao))) {
                    finish();
                } else if (tv_cancle.getText().toString().equals(getString(R.string.queding))) {
                    sure();
                }
                break;
        }
    }

    /**
     * 确定
     */
    private void sure() {
        // The query is trimmed before the duplicate check and before saving, so "abc " and "abc"
        // count as one entry.
        mContent = ed_search.getText().toString().trim();
        if (!isExist(mContent)) {
            // The current time in milliseconds becomes the key, which gives setData its
            // newest-first order on the next visit.
            String key = System.currentTimeMillis() + "";
            search_history.edit().putString(key, mContent).commit();
            History History = new History();
            History.setKey(key);
            History.setValues(mContent);
            mList.add(History);
        }
        lv_history.setVisibility(View.GONE);
        lv_search.setVisibility(View.VISIBLE);
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden so it does not cover the results being loaded.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
        }
        // 新的搜索从第一页开始
        isLoadMore = false;
        mPageIndex = 1;
        // 搜索
        serach(isLoadMore);
    }

    /**
     * 判断是否存在.
     */
    public boolean isExist(String mContent) {
        // Linear scan of mList comparing exact text; it keeps scanning after a match, and the
        // result is true if any row matches.
        Boolean exist = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mContent.equals(mList.get(i).getValues())) {
                exist = true;
            }
        }
        return exist;
    }

    /**
     * 搜索+分页
     */
    private void serach(final boolean isLoadMore) {
        // Cancelling the previous request means a slow older response cannot overwrite the list or
        // the page index; its onCancel still ends the refresh spinner.
        if (requestHandleDetail != null) {
            requestHandleDetail.cancel(true);
        }
        // Both pull directions are enabled while the request runs; the response then narrows this
        // to pull-down only when the last page was short.
        lv_search.setMode(PullToRefreshBase.Mode.BOTH);
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("key", mContent);
        params.put("page_index", mPageIndex);
        params.put("page_size", 20);
        // Request body: the default parameters plus key (the trimmed query), page_index and a
        // fixed page_size of 20.
        requestHandleDetail = mHttpClient.post(this, Constant.HUODONG_SOUSOU, params,
                new RFRequestCallBack(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        // Ends the pull animation when a request is cancelled, since onSuccess and
                        // onFailure will not run for it.
                        lv_search.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                        lv_search.onRefreshComplete();
                        // Only code "101" is treated as carrying a result list. For any other code
                        // the list is left as is, and a load-more just steps the page index back
                        // so the next pull-up asks again.
                        if ("101".equals(response.getCode())) {
                            ArrayList<HuoDongInfo> huodong_list = (ArrayList) response.getEntityList("huodonglist", new HuoDongInfo());
                            if (huodong_list != null) {
                                if (isLoadMore) {
                                    hList.addAll(huodong_list);
                                } else {
                                    // A fresh search or refresh drops the old rows and adopts the
                                    // returned list object, which is why setList follows.
                                    hList.clear();
                                    hList = huodong_list;
                                }
                                searchAdapter.setList(hList);
                                searchAdapter.notifyDataSetChanged();
                                // A page shorter than page_size means there is nothing more to
                                // fetch. For example, 13 rows on page 2 turns off pull-up, while
                                // exactly 20 rows leaves it on.
                                if (huodong_list.size() < 20) {
                                    lv_search.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    lv_search.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                // Called on both branches so the empty-state text reflects the
                                // adapter's count after this response.
                                setEmpty();
                            } else {
                                setEmpty();
                            }

                        } else if (isLoadMore) {
                            // Undoes the increment made in loadMore so the same page is requested
                            // again next time.
                            mPageIndex--;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                        lv_search.onRefreshComplete();
                        // Only a failed load-more rolls back the page; a failed refresh keeps page
                        // 1, and either way a toast reports the failure.
                        if (isLoadMore) {
                            mPageIndex--;
                        }
                        UHelper.showToast(SearchActivity.this, getString(R.string.load_faile));
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always restarts from page 1 with the current query.
        refresh();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadMore();
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Same reset as in sure, but the query is not re-read from the box, so the last submitted
        // mContent is searched again.
        isLoadMore = false;
        mPageIndex = 1;
        serach(isLoadMore);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        isLoadMore = true;
        // The page index is advanced before the request, and the callbacks undo it if the page
        // cannot be loaded.
        mPageIndex++;
        serach(isLoadMore);
    }

    private void setEmpty() {
        // Either the empty text or the result list is visible, never both; a zero count hides the
        // list, so pull gestures are unavailable until the next search from sure.
        if (searchAdapter != null) {
            if (searchAdapter.getCount() == 0) {
                null_date_tv.setVisibility(View.VISIBLE);
                lv_search.setVisibility(View.GONE);
            } else {
                null_date_tv.setVisibility(View.GONE);
                lv_search.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
