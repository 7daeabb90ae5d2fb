/*
 * Shows a paged, pull-to-refresh feed of fan circle posts under a header with the logged-in user's
 * name and avatar, and lets the user like, unlike, comment on and share posts. Pages of 20 are
 * fetched by getNew, which resets to page 1 and replaces mlist, and by loadMore, which appends the
 * next page; both change mlist in place and then refresh the adapter. Adapter icon taps come back
 * through the InternalClickListener methods. A comment tap opens the bottom comment bar and stores
 * the target post in mPinlunBean, which comment later reads when the send button is pressed. Like
 * and comment replies patch the loaded post objects directly, and a static OnCommentCallback is
 * told when the comment bar opens and when a comment is posted.
 */
package com.teldevio.piaowu.ui.jiaoyou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.ClientApp;
import com.project.base.FragmentParent;
import com.project.customview.CircleImageView;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.InputMethodUtils;
import com.project.utils.JsonUtils;
import com.project.utils.RFLog;
import com.project.utils.SharePreferencesUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.FansCircle;
import com.teldevio.piaowu.entity.FansCirclePingLun;
import com.teldevio.piaowu.entity.FansCircleZan;
import com.teldevio.piaowu.entity.NewCircleTip;
import com.teldevio.piaowu.entity.User;
import com.teldevio.piaowu.ui.activity.ShareActivity;
import com.teldevio.piaowu.ui.jiaoyou.activity.DetailPersonInfoActivity;
import com.teldevio.piaowu.ui.jiaoyou.activity.FansCircleActivity;
import com.teldevio.piaowu.ui.jiaoyou.activity.SendFansCircleActivity;
import com.teldevio.piaowu.ui.jiaoyou.adapter.FansCircleAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Serves as its own listener for toolbar menu taps, pull gestures, adapter icon taps and taps on
 * the header avatar.
 */
public class FansCircleFragment extends FragmentParent implements Toolbar.OnMenuItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, FansCircleAdapter.InternalClickListener, View.OnClickListener {
    private static final String TAG = FansCircleFragment.class.getSimpleName();
    private View mContainer;
    private Toolbar mToolBar;
    private PullToRefreshListView mlistView;
    private FansCircleAdapter mAdapter;
    private LinearLayout lin_comment;
    private EditText et_comment;
    private ImageButton img_send;
    private User user;
    private CircleImageView touxiang;
    private TextView name;

    /**
     * Post that the comment bar was last opened for. clickCommentIcon sets it and comment reads
     * it, so it stays null until a comment icon has been tapped.
     */
    private FansCircle mPinlunBean;
    /**
     * Static, so one listener is shared by every instance of this fragment. It receives true when
     * the comment bar opens and false after a comment is posted successfully.
     */
    private static OnCommentCallback mOnCommentCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mContainer, so inflation, toolbar and list setup and the
        // first load run only on the first call.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_fans_circle, container, false);
            initToolBar();
            initView();
            getNew();
        } else {
            // A cached view may still be attached to its former parent, and a view can have only
            // one parent, so it is detached before being returned for re-adding.
            ViewGroup parent = ((ViewGroup) mContainer.getParent());
            if (parent != null) {
                parent.removeView(mContainer);
            }
        }
        return mContainer;
    }

    private void initToolBar() {
        mToolBar = (Toolbar) mContainer.findViewById(R.id.toolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        mToolBar.setNavigationIcon(R.drawable.ic_action_back);
        mToolBar.setTitle(getString(R.string.fans_circle));
        mToolBar.inflateMenu(R.menu.jiaoyou_fans_circle);
        mToolBar.setOnMenuItemClickListener(this);
    }

    private void initView() {
        // The header reads this user's nickname and avatar, so a logged-in user must already be
        // available here.
        user = ClientApp.getInstance().getUser_2();
        mlistView = (PullToRefreshListView) mContainer.findViewById(R.id.listView);
        mlistView.setOnRefreshListener(this);
        mAdapter = new FansCircleAdapter(getActivity());
        mAdapter.setInternalClickListener(this);

        View view = LayoutInflater.
                from(getActivity()).
                inflate(R.layout.faxian_headerview, null);
        name = (TextView) view.findViewById(R.id.name);
        name.setText(user.getNickname());
        touxiang = (CircleImageView) view.findViewById(R.id.touxiang);
        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(user.getAvatar()), touxiang, RFDisplayImageOptions.buildDefaultLoginUserface());
        // The header is added to the inner ListView before setAdapter is called, which is the
        // order older ListView versions require for header views.
        mlistView.getRefreshableView().addHeaderView(view);

        // mlist is handed to the adapter here. getNew and loadMore later change mlist in place and
        // only call notifyDataSetChanged.
        mAdapter.setList(mlist);
        mlistView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        lin_comment = (LinearLayout) mContainer.findViewById(R.id.lin_comment);
        et_comment = (EditText) mContainer.findViewById(R.id.et_content);
        img_send = (ImageButton) mContainer.findViewById(R.id.img_send);
        img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment();
            }
        });

        // Registers a static hook on the host activity class. When it fires, the comment bar is
        // hidden and any typed draft is discarded.
        FansCircleActivity.setOnCommentCancelCallback( new FansCircleActivity.OnCommentCancelCallback() {
            @Override
            public void onCommentCancel() {
                lin_comment.setVisibility(View.GONE);
                et_comment.setText("");
            }
        });

        // Avatar taps go to onClick, which opens the user's detail page.
        touxiang.setOnClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_send) {
            Intent intent = new Intent(getActivity(), SendFansCircleActivity.class);
            intent.putExtra("send_type", 1);
            startActivity(intent);
        }
        // Returns false, so the item is reported as not consumed, even after the send screen has
        // been started.
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        getNew();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        loadMore();
    }

    /**
     * Backing list of loaded posts. getNew replaces its contents, loadMore appends to it, and like
     * and comment replies patch its entries in place.
     */
    private ArrayList<FansCircle> mlist = new ArrayList<FansCircle>();

    /**
     * One-based number of the last requested page. getNew resets it to 1, and loadMore advances it
     * before the request and steps it back on failure.
     */
    private int mPageIndex = 1;

    /**
     * Reloads the first 20 posts. Runs on first creation, on every onResume and after a successful
     * comment.
     */
    private void getNew() {
        mPageIndex = 1;
        RFRequestParams params = RequestParamsUtils
                .getDefault(getActivity());
        params.put("page_index", mPageIndex);
        params.put("page_size", 20);
        RFRequestCallBack callBack = new RFRequestCallBack(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // The spinner is stopped on both success and failure, so it ends whether or not
                // the request worked.
                mlistView.onRefreshComplete();
                // mlist is cleared before the reply is checked, so a reply without a list leaves
                // the feed empty.
                mlist.clear();
                ArrayList<FansCircle> list = (ArrayList<FansCircle>) response.getEntityList("fensilist",
                        new FansCircle());
                if (list != null){
                    // The first entry is the newest post. Its id, author, avatar and nickname are
                    // saved as JSON under a key prefixed with the user's phone, so one tip is kept
                    // per account. Concatenating with "" turns a null avatar or nickname into the
                    // text "null".
                    if (list.size() > 0) {  //记录用户最新的圈子动态id，用于提醒
                        Gson gson = new Gson();
                        NewCircleTip newCircleTip = new NewCircleTip();
                        newCircleTip.setId(list.get(0).getId() );
                        newCircleTip.setUser_id(list.get(0).getUser_id());
                        newCircleTip.setAvatar(""+list.get(0).getAvatar());
                        newCircleTip.setNickname( ""+list.get(0).getNickname());
                        SharePreferencesUtils.saveString(getActivity(), user.getPhone()+"NewCircleTip", "NewCircleTip", gson.toJson(newCircleTip));
                    }

                    mlist.addAll(list);
                    // A short page is taken to mean there are no more pages. With 13 items only
                    // pull-down stays enabled, while a full 20 also enables pull-up. With exactly
                    // 40 posts, page 2 returns 20 and pull-up stays on; the empty page 3 then
                    // turns it off.
                    if (list.size()<20){
                        mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        mlistView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mlistView.onRefreshComplete();
            }
        };
        post(Constant.FENSI_FENSILIST,
                params, callBack);
    }

    /**
     * Appends the next page of 20. The index is advanced before the request, so the server
     * receives the new page number.
     */
    private void loadMore() {
        mPageIndex++;
        RFRequestParams params = RequestParamsUtils
                .getDefault(getActivity());
        params.put("page_index", mPageIndex);
        params.put("page_size", 20);
        RFRequestCallBack callBack = new RFRequestCallBack(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                mlistView.onRefreshComplete();
                ArrayList<FansCircle> list = (ArrayList<FansCircle>) response.getEntityList("fensilist",
                        new FansCircle());
                // When the reply has no list, the pull mode is left as it was.
                if (list != null) {
                    mlist.addAll(list);
                    if (list.size()<20){
                        mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        mlistView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mlistView.onRefreshComplete();
                // Undoes the increment, so the next pull-up asks for the same page again. For
                // example, a failed request for page 3 moves the index back to 2, and the retry
                // requests page 3 again.
                mPageIndex--;
            }
        };
        post(Constant.FENSI_FENSILIST,
                params, callBack);
    }

    /**
     * Toggles the like on the server for one post. On reply it updates that post object in mlist
     * directly instead of reloading the feed.
     */
    private void clickZan(final FansCircle circle) {
        if (circle == null) {
            return;
        }
        // Reads the current user afresh rather than using the field, and does nothing when no user
        // is logged in.
        final User user = ClientApp.getInstance().getUser_2();
        if (user == null) {
            return;
        }
        RFRequestParams params = RequestParamsUtils
                .getDefault(getActivity());
        params.put("fensi_id", circle.getId());
        // The request type follows the post's current state, so tapping an already liked post
        // sends an unlike.
        params.put("type", circle.isAlready_zan() ? 2 : 1); //1.点赞;2.取消点赞;

        RFRequestCallBack callBack = new RFRequestCallBack(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // The reply code, not the type that was sent, decides which local update runs. Any
                // other code changes nothing but still refreshes the list.
                if (response.getCode().equals("101")) { //点赞成功
                    APPUtils.showToast(getActivity(), getString(R.string.pinlun_success));
                    circle.setAlready_zan(true);
                    circle.setZan_count(circle.getZan_count() + 1);
                    //点赞成功后储存对应id到该动态实体中
                    FansCircleZan zan = new FansCircleZan();
                    zan.setZan_id(response.getInt("zan_id"));
                    zan.setZan_userid(user.getUserId());
                    zan.setZan_avatar(user.getAvatar());
                    ArrayList<FansCircleZan> zans = circle.getZanlist();
                    if (zans != null) {
                        // The new like goes to the front, so this user's avatar is listed first. A
                        // post without a like list only gets the flag and count updates.
                        zans.add(0, zan);
                    }

                } else if (response.getCode().equals("103")) { //取消点赞成功
                    APPUtils.showToast(getActivity(), getString(R.string.pinglun_cancer));
                    circle.setAlready_zan(false);
                    // The count is clamped at zero: 1 becomes 0, and 0 stays 0 instead of going to
                    // -1.
                    circle.setZan_count(circle.getZan_count() - 1 > 0 ? circle.getZan_count() - 1 : 0);

                    ArrayList<FansCircleZan> zans = circle.getZanlist();
                    if (zans != null) {//找到自己之前的点赞，并删除
                        for (FansCircleZan zan : zans) {
                            // Only the first matching entry is removed. Breaking right after
                            // remove stops the for-each from advancing over the changed list,
                            // which would throw ConcurrentModificationException.
                            if (zan.getZan_userid() == user.getUserId()) {
                                zans.remove(zan);
                                break;
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // On failure, any refresh spinner is stopped and the post's like state is left
                // unchanged.
                mlistView.onRefreshComplete();
            }
        };
        post(Constant.FENSI_ZAN,
                params, callBack);
    }

    /**
     * Sends each request through the inherited mHttpClient with the activity as context. The
     * returned handle is ignored by every caller here.
     */
    private RequestHandle post(String url, RFRequestParams params,
                               RFRequestCallBack callBack) {
        return mHttpClient.post(getActivity(), url, params, callBack);
    }

    /**
     * Opens the comment bar for a post and stores the post in mPinlunBean, so the send button
     * knows which post it targets.
     */
    @Override
    public void clickCommentIcon(final FansCircle fansCircle) {
        RFLog.d(TAG,"clickCommentIcon");
        // Tells the static listener that the comment bar has opened.
        if (mOnCommentCallback!=null){
            mOnCommentCallback.onComment(true);
        }
        lin_comment.setVisibility(View.VISIBLE);
        mPinlunBean =fansCircle;
        et_comment.requestFocus();

        //显示键盘
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodUtils.openInputMethod(getActivity(), et_comment);
            }
        }, 500);
    }

    @Override
    public void clickZanIcon(FansCircle fansCircle) {
        clickZan(fansCircle);
    }

    @Override
    public void clickShareIcon(FansCircle fansCircle) {
        String title = getString(R.string.app_name);
        // Uses the app name as the share text when the post has no description.
        String content = TextUtils.isEmpty(fansCircle.getMiaoshu()) ? title : fansCircle.getMiaoshu();
        // Uses the post's first image, or ImageUrlUtils.url(0) when the post has no images.
        String img_url = fansCircle.getIconlist() != null && fansCircle.getIconlist().size()>0 ? ImageUrlUtils.url(fansCircle.getIconlist().get(0).getIcon()) : ImageUrlUtils.url(0);
        String action_url = "http://www.api.example/installapp.html";
        ShareActivity.launch(getActivity(), title, content, img_url, action_url);
    }

    @Override
    public void onResume() {
        // Reloads page 1 every time the fragment resumes, so a post created on the send screen
        // appears on return. On first show, this runs right after the load started in
        // onCreateView.
        getNew();
        super.onResume();
    }

    //发布评论
    private void comment() {
        String content = et_comment.getText().toString();
        // Only empty text is rejected. Whitespace-only text has a non-zero length, so it is still
        // sent.
        if (TextUtils.isEmpty(content)) {
            UHelper.showToast(getActivity(), R.string.xyk_qingshurupinglunneirong);
            return;
        }

        // Sends the comment to the post stored by the last clickCommentIcon.
        postComment(mPinlunBean, content);

    }

    /**
     * 发表评论
     */
    private void postComment(final FansCircle fansCircle, final String content) {
        RFRequestParams params = RequestParamsUtils.getDefault(getActivity());
        params.put("fensi_id", fansCircle.getId());
        params.put("content", content);

        mHttpClient.post(getActivity(), Constant.Comment_FANS_CIRCLE, params, new RFRequestCallBack(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // Only code "101" counts as success. Any other reply shows the server message and
                // leaves the bar open with its text.
                if ("101".equals(response.getCode())) {
                    if (mOnCommentCallback!=null){
                        mOnCommentCallback.onComment(false);
                    }
                    lin_comment.setVisibility(View.GONE);///隐藏评论，重新获取列表
                    InputMethodUtils.hideInputMethod(getActivity(), et_comment);
                    et_comment.setText("");
                    // The reload runs asynchronously. The local insert below updates mlist at
                    // once, so the new comment shows before the reload replaces the list.
                    getNew();

                    int pinglun_id = response.getInt("pl_id");
                    //评论成功后，向对应动态中插入评论
                    FansCirclePingLun pinglunBean = new FansCirclePingLun();
                    pinglunBean.setPl_content(content);
                    // The new comment takes its avatar and user id from the currently logged-in
                    // user.
                    pinglunBean.setPl_avatar(((ClientApp)getActivity().getApplication()).getUser_2().getAvatar());
                    pinglunBean.setPl_userid(((ClientApp)getActivity().getApplication()).getUser_2().getUserId());
                    pinglunBean.setPl_id(pinglun_id);
                    for (int i = 0; i < mlist.size(); i++) {
                        // Matches by post id rather than object identity, so the post is still
                        // found if mlist was reloaded after the bar opened.
                        if (fansCircle.getId() == mlist.get(i).getId()) {
                            FansCircle xyk = mlist.get(i);
                            ArrayList<FansCirclePingLun> pinglunlist = xyk.getPllist();
                            if (pinglunlist == null) {
                                pinglunlist = new ArrayList<FansCirclePingLun>();
                            }
                            pinglunlist.add(0, pinglunBean);

                            // Raises the post's comment count by one, for example from 4 to 5.
                            mlist.get(i).setPl_count( mlist.get(i).getPl_count()+1 );
                        }
                    }
                    // Hands mlist to the adapter again before refreshing.
                    mAdapter.setList(mlist);
                    mAdapter.notifyDataSetChanged();
                    APPUtils.showToast(getActivity(), response.getMsg());
                } else {
                    UHelper.showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On network failure, the bar and the typed text are kept so the user can resend.
                UHelper.showToast(getActivity(), getString(R.string.net_error));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the header avatar is handled here. It opens the detail page for the logged-in user,
        // passing their id as "userid".
        switch (view.getId()){
            case R.id.touxiang:
                Intent intent = new Intent(getActivity(), DetailPersonInfoActivity.class);
                intent.putExtra("userid", user.getUserId());
                startActivity(intent);
                break;
        }
    }

    /**
     * isOpen is true when the comment bar is shown and false after a comment is posted. The cancel
     * hook in initView does not call it.
     */
    public interface OnCommentCallback{
        void onComment(boolean isOpen);
    }

    /**
     * Replaces the single static listener. Passing null turns notifications off, because both
     * callers check for null.
     */
    public static void setOnCommentCallback(OnCommentCallback onCommentCallback) {
        mOnCommentCallback = onCommentCallback;
    }
}
