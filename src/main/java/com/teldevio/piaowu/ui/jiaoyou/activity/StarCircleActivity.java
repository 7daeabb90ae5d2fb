/*
 * Shows one star's fan circle: a header with the star's icon, name, counts, a popularity strip and
 * an activity-notice list, followed by a pull-to-refresh list of topics in pages of 20. On create
 * and on every resume the first page is loaded from the STAR_TOPIC endpoint, while a separate call
 * to the same endpoint fills the header and toolbar from its "starinfo" object. Tapping a topic's
 * comment icon opens a bottom input bar bound to that topic; sending posts the comment, patches
 * the local topic and reloads page one. Tapping the like icon toggles a like on the server and
 * updates the topic's like state in place. The field list is the adapter's backing data and is
 * shared by the load, comment and like callbacks.
 */
package com.teldevio.piaowu.ui.jiaoyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.customview.CustomListView;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.InputMethodUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.FansCirclePingLun;
import com.teldevio.piaowu.entity.FansCircleZan;
import com.teldevio.piaowu.entity.Star;
import com.teldevio.piaowu.entity.Topiclist;
import com.teldevio.piaowu.entity.User;
import com.teldevio.piaowu.ui.activity.ShareActivity;
import com.teldevio.piaowu.ui.jiaoyou.adapter.HdNoticeAdapter;
import com.teldevio.piaowu.ui.jiaoyou.adapter.PopularityAdapter;
import com.teldevio.piaowu.ui.jiaoyou.adapter.StarCircleAdapter;
import com.teldevio.piaowu.ui.jiaoyou.fragment.FansCircleFragment;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Activity that owns the topic list, the header views and the comment bar, and acts as the refresh
 * listener, the adapter's icon-click listener and the share button's click listener.
 */
public class StarCircleActivity extends UIParent implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,StarCircleAdapter.InternalClickListener {
    /**
     * Read from the "star_id" extra; 1 is used when the extra is absent. Sent with every list and
     * info request and passed on to the post screen.
     */
    private int starId;
    /**
     * Which header panel is shown: false while layout_user_renqi is visible, true while
     * layout_hd_gonggao is visible. Toggled only by clickListener and starts false.
     */
    private boolean isState = false;

    private PullToRefreshListView listView;
    private StarCircleAdapter mAdapter;

    /**
     * Page last requested, starting at 1; reset to 1 on a fresh load, raised by one on load-more
     * and lowered again if that load fails.
     */
    private int mPageIndex = 1;
    /**
     * Topics from the most recent successful load response only.
     */
    private ArrayList<Topiclist> topiclists = new ArrayList<Topiclist>();
    /**
     * Topics shown by the adapter, built up across pages; may be replaced by a new object on
     * refresh, so the adapter is handed it again afterwards.
     */
    private ArrayList<Topiclist> list = new ArrayList<Topiclist>();
    /**
     * Set by getStarInfo; stays null until that response arrives, which the share button checks.
     */
    private Star star;

    private ImageView star_icon;
    private ImageView share_star;
    private ImageView next;
    private TextView star_name;
    private TextView topic_count;
    private TextView access_count;
    private TextView flag_title;
    private LinearLayout layout_hd_gonggao;
    private LinearLayout layout_user_renqi;
    private HListView hlv;
    private CustomListView lv_hd;

    private LinearLayout lin_comment;
    private EditText et_comment;
    private ImageButton img_send;
    /**
     * Handle of the list load in flight, used to cancel it when a new load starts.
     */
    private RequestHandle requestHandle;
    private RequestHandle commentHandle;
    /**
     * Topic whose comment icon was tapped last; comment() reads its topic id, so a comment can
     * only be sent after clickCommentIcon has set it.
     */
    private Topiclist pinglun;

    /**
     * Static, so one callback is shared by every instance of this activity. It gets true when the
     * comment bar opens and false after a comment is posted.
     */
    private static FansCircleFragment.OnCommentCallback mOnCommentCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_circle);
        // Loading order: views and adapter first, since both requests write into them; then the
        // header info and the first list page.
        starId = getIntent().getIntExtra("star_id",1);
        initListView();
        getStarInfo();
        getStarCirclelist(false);

    }

    /**
     * Looks up the header views inside the inflated header layout rather than the activity layout,
     * and wires the next arrow to the panel toggle and the share icon to onClick.
     */
    private void init(LinearLayout headView){
        star_icon = (ImageView) headView.findViewById(R.id.star_icon);
        share_star = (ImageView) headView.findViewById(R.id.share_star);
        next = (ImageView) headView.findViewById(R.id.next);
        next.setOnClickListener(clickListener);
        share_star.setOnClickListener(this);
        star_name = (TextView) headView.findViewById(R.id.star_name);
        topic_count = (TextView) headView.findViewById(R.id.topic_count);
        access_count = (TextView) headView.findViewById(R.id.access_count);
        flag_title = (TextView) headView.findViewById(R.id.flag_title);
        layout_hd_gonggao = (LinearLayout) headView.findViewById(R.id.layout_hd_gonggao);
        layout_user_renqi = (LinearLayout) headView.findViewById(R.id.layout_user_renqi);
        hlv = (HListView) headView.findViewById(R.id.hlv);
        lv_hd = (CustomListView) headView.findViewById(R.id.lv_hd);
    }

    private void initListView(){

        listView = (PullToRefreshListView)findViewById(R.id.listView);
        ListView refreshView = listView.getRefreshableView();

        // The header is inflated with no parent and added to the inner ListView before the adapter
        // is set, which older ListView versions require for header views.
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lv_item_star,null);
        refreshView.addHeaderView(headView) ;

        mAdapter = new StarCircleAdapter(this);
        mAdapter.setInternalClickListener(this);
        // The adapter gets the same list object, so in-place edits show after notifyDataSetChanged
        // without calling setList again.
        mAdapter.setList(list);
        listView.setAdapter(mAdapter);
        listView.setOnRefreshListener(this);
        mAdapter.notifyDataSetChanged();


        lin_comment = (LinearLayout) findViewById(R.id.lin_comment);
        et_comment = (EditText) findViewById(R.id.et_content);
        img_send = (ImageButton) findViewById(R.id.img_send);
        img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pingLun();
            }
        });


        // Runs last because it needs the header inflated above.
        init(headView);
    }

    /**
     * An empty or blank-length input only shows a prompt toast and sends nothing.
     */
    private void pingLun(){
        String content = et_comment.getText().toString();
        if(TextUtils.isEmpty(content)){
            UHelper.showToast(StarCircleActivity.this, R.string.xyk_qingshurupinglunneirong);
            return;
        }
        comment(content);
    }

    private void comment(final String content){
        // Posting a comment cancels a comment post still in flight; list loads keep their own handle.
        if(commentHandle != null){
            commentHandle.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(StarCircleActivity.this);
        // The topic id comes from the topic selected in clickCommentIcon.
        params.put("topic_id", pinglun.getTopic_id());
        params.put("content", content);
        commentHandle = mHttpClient.post(StarCircleActivity.this, Constant.STAR_TOPIC_PL, params, new RFRequestCallBack(StarCircleActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // "101" is the success code; any other code just shows the server's message.
                if ("101".equals(response.getCode())) {

                    if (mOnCommentCallback != null){
                        mOnCommentCallback.onComment(false);
                    }

                    // Closes the bar, hides the keyboard and clears the text only after the server
                    // accepts the comment, so a rejected comment stays editable.
                    lin_comment.setVisibility(View.GONE);
                    InputMethodUtils.hideInputMethod(StarCircleActivity.this, et_comment);
                    et_comment.setText("");
                    // The server's "pl_id" becomes the id of the locally built comment, which
                    // carries the signed-in user's avatar and id.
                    int pinglun_id = response.getInt("pl_id");
                    final FansCirclePingLun pinglunBean = new FansCirclePingLun();
                    pinglunBean.setPl_content(content);
                    pinglunBean.setPl_avatar(((ClientApp)getApplication()).getUser_2().getAvatar());
                    pinglunBean.setPl_userid(((ClientApp)getApplication()).getUser_2().getUserId());
                    pinglunBean.setPl_id(pinglun_id);
                    // Every topic in the list whose id equals the commented topic gets the new
                    // comment at index 0 and its pl_count raised by one, e.g. 4 becomes 5.
                    for (int i=0;i<list.size();i++){
                        if (pinglun.getTopic_id() == list.get(i).getTopic_id()){
                            Topiclist topic = list.get(i);
                            ArrayList<FansCirclePingLun> pinglunList = topic.getPl_List();
                            if (pinglunList == null){
                                pinglunList = new ArrayList<FansCirclePingLun>();
                            }
                            pinglunList.add(0,pinglunBean);
                            list.get(i).setPl_count(list.get(i).getPl_count() + 1);
                        }
                    }
                    // Page one is also reloaded, so the list later matches the server even though
                    // it was just patched locally.
                    getStarCirclelist(false);
                    mAdapter.setList(list);
                    mAdapter.notifyDataSetChanged();
                    APPUtils.showToast(StarCircleActivity.this,response.getMsg());
                }else{
                    APPUtils.showToast(StarCircleActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                APPUtils.showToast(StarCircleActivity.this, getString(R.string.net_error));
            }
        });
    }

    /**
     * Fills the header from the star info; the popularity strip uses the star's like list and the
     * notice list uses its activity list.
     */
    private void bindDate(Star star){
        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(star.getIcon()), star_icon, RFDisplayImageOptions.getDefault());
        star_name.setText(star.getTitle());
        topic_count.setText(star.getTopic_count()+"");
        access_count.setText(star.getAccess_count()+"");
        PopularityAdapter popularityAdapter = new PopularityAdapter(this);
        popularityAdapter.setList(star.getZanlist());
        hlv.setAdapter(popularityAdapter);

        HdNoticeAdapter hdAdapter = new HdNoticeAdapter(this);
        hdAdapter.setList(star.getHdlist());
        lv_hd.setAdapter(hdAdapter);
    }

    /**
     * Sets the toolbar once the star title is known; the back icon finishes the activity.
     */
    private void initToolbar(Star star){
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StarCircleActivity.this.finish();
            }
        });

        toolbar.setTitle(star.getTitle());
        toolbar.inflateMenu(R.menu.star_circle);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The post action opens the post screen for this star with send_type 2. Returning
                // false leaves the event unconsumed.
                if (item.getItemId() == R.id.action_send) {
                    Intent intent = new Intent(StarCircleActivity.this, SendFansCircleActivity.class);
                    intent.putExtra("starId", starId);
                    intent.putExtra("send_type", 2);
                    StarCircleActivity.this.startActivity(intent);
                }
                return false;
            }
        });
    }

    /**
     * Handler for the next arrow; each tap swaps which header panel is visible. While the renqi
     * layout is shown, flag_title holds the hd_gonggao string, and the other way round.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isState) {
                isState = false;
                layout_user_renqi.setVisibility(View.VISIBLE);
                layout_hd_gonggao.setVisibility(View.GONE);
                flag_title.setText(getResources().getString(R.string.hd_gonggao));
            } else {
                isState = true;
                layout_user_renqi.setVisibility(View.GONE);
                layout_hd_gonggao.setVisibility(View.VISIBLE);
                flag_title.setText(getResources().getString(R.string.renqi_bang));

            }
        }
    };

    /**
     * Same endpoint and paging parameters as the list load, but only the "starinfo" object is used
     * here and the response code is not checked. The request is not stored in a handle, so a list
     * load does not cancel it.
     */
    private void getStarInfo(){
        RFRequestParams params = RequestParamsUtils.getDefault(StarCircleActivity.this);
        params.put("page_index", mPageIndex);
        params.put("page_size", 20);
        params.put("star_id", starId);

        mHttpClient.post(this, Constant.STAR_TOPIC, params, new RFRequestCallBack(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                star = response.getEntity("starinfo", new Star());
                if (star != null){
                    initToolbar(star);
                    bindDate(star);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                APPUtils.showToast(StarCircleActivity.this, getString(R.string.net_error));
            }
        });

    }

    /**
     * loadMore true asks for the next page and appends it; false asks for page 1 and replaces the
     * list.
     */
    private void getStarCirclelist(final boolean loadMore){
        // Starting a list load cancels a list load still in flight. A comment post has its own handle.
        if(requestHandle != null){
            requestHandle.cancel(true);
        }
        if(loadMore){
            mPageIndex++;
        }else{
            mPageIndex = 1;
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("page_index", mPageIndex);
        params.put("page_size", 20);
        params.put("star_id", starId);
        requestHandle = mHttpClient.post(this, Constant.STAR_TOPIC, params, new RFRequestCallBack(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // The refresh spinner is stopped on any response, success or not.
                listView.onRefreshComplete();
                if ("101".equals(response.getCode())) {
                    Star starinfo = response.getEntity("starinfo", new Star());
                    if (starinfo != null){
                        topiclists = starinfo.getTopiclists();
                        if (topiclists != null) {
                            // A page with fewer than 20 topics is taken as the last one, so
                            // pull-up is turned off; e.g. 12 topics gives PULL_FROM_START only,
                            // while 20 keeps BOTH.
                            if (topiclists.size() < 20) {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }

                            if (loadMore) {
                                list.addAll(topiclists);
                            } else {
                                // The old list object is emptied before the field is pointed at
                                // the server's list; setList below hands the new object to the
                                // adapter.
                                list.clear();
                                list = topiclists;
                            }
                        }
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                listView.onRefreshComplete();
                // A failed load-more undoes its increment, so the next pull-up asks for the same
                // page again; e.g. page 2 to 3 fails and the index returns to 2.
                if (loadMore) {
                    mPageIndex--;
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getStarCirclelist(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        getStarCirclelist(true);
    }

    @Override
    public void clickCommentIcon(Topiclist starCircle) {
        if (mOnCommentCallback != null){
            mOnCommentCallback.onComment(true);
        }

        lin_comment.setVisibility(View.VISIBLE);
        this.pinglun = starCircle;
        et_comment.requestFocus();
        // The keyboard is opened 500 ms later from a Timer thread, not at once.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodUtils.openInputMethod(StarCircleActivity.this, et_comment);
            }
        }, 500);
    }

    @Override
    public void clickZanIcon(final Topiclist starCircle) {
        if (starCircle != null){
            final User user = ClientApp.getInstance().getUser_2();
            if (user != null){
                RFRequestParams params = RequestParamsUtils.getDefault(this);
                params.put("topic_id",starCircle.getTopic_id());
                // Type 2 is sent when the topic is already liked and 1 when it is not; the reply
                // code, not this flag, decides how the topic is updated.
                params.put("type",starCircle.isAlready_zan() ? 2 : 1);
                mHttpClient.post(this, Constant.STAR_TOPIC_ZAN, params, new RFRequestCallBack(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                        // "101" marks a like as added: the flag is set, the count rises by one and
                        // a like entry for this user goes to the front of the like list, when that
                        // list exists.
                        if (response.getCode().equals("101")){
                            starCircle.setAlready_zan(true);
                            starCircle.setZan_count(starCircle.getZan_count() + 1);
                            FansCircleZan zan = new FansCircleZan();
                            zan.setZan_id(response.getInt("zan_id"));
                            zan.setZan_userid(user.getUserId());
                            zan.setZan_avatar(user.getAvatar());
                            ArrayList<FansCircleZan> zans = starCircle.getZanList();
                            if (zans != null){
                                zans.add(0,zan);
                            }
                            APPUtils.showToast(StarCircleActivity.this, getString(R.string.pinlun_success));
                        }else if (response.getCode().equals("103")){
                            starCircle.setAlready_zan(false);
                            // The count never drops below zero: 3 becomes 2, while 1 or 0 both
                            // become 0.
                            starCircle.setZan_count(starCircle.getZan_count() - 1 > 0 ? starCircle.getZan_count() - 1 : 0);
                            ArrayList<FansCircleZan> zans = starCircle.getZanList();
                            if (zans != null){
                                // Only the first like by this user is removed, and the loop stops
                                // at once, since removing during a for-each and carrying on would
                                // throw ConcurrentModificationException.
                                for (FansCircleZan zan : zans){
                                    if (zan.getZan_userid() == user.getUserId()){
                                        zans.remove(zan);
                                        break;
                                    }
                                }
                            }
                            APPUtils.showToast(StarCircleActivity.this, getString(R.string.pinglun_cancer));
                        }
                        // Refreshes the rows for any reply code, because the topic object is
                        // edited in place.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                        APPUtils.showToast(StarCircleActivity.this, getString(R.string.net_error));
                    }
                });

            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back closes and clears the comment bar, then the event is passed on so normal back
        // handling still runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            lin_comment.setVisibility(View.GONE);
            et_comment.setText("");
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_star:
                // Nothing to share until the star info has arrived.
                if (star == null) break;
                String title = getString(R.string.app_name);
                // The star title is the share text, with the app name used when the title is
                // empty.
                String content = TextUtils.isEmpty(star.getTitle()) ? title : star.getTitle();
                String imgPath = ImageUrlUtils.url(star.getIcon());
                String url = "http://www.tickets.example/installapp.html";
                ShareActivity.launch(StarCircleActivity.this, title, content, imgPath, url);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Page one is reloaded on every resume. The first resume comes right after onCreate, so
        // its load cancels the one started there through requestHandle.
        getStarCirclelist(false);
        super.onResume();
    }
}
