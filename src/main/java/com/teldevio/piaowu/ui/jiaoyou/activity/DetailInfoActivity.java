/*
 * Shows one user's profile as three swipeable pages: a photo grid, a page of profile fields and a
 * list of record posts. onCreate reads the target user id from the intent and builds every page.
 * It then requests the profile and the first photo page, and onResume requests the profile, photos
 * and records again. The photo and record lists load 20 items per page through pull-to-refresh,
 * each with its own page counter that is rolled back when a load-more request fails. When the
 * profile's phone matches the logged-in user, the edit rows and the add-photo button are enabled.
 * Picked photos are uploaded first, then their returned ids are posted to attach them, and then
 * the grid reloads.
 */
package com.teldevio.piaowu.ui.jiaoyou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.project.utils.RFLog;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.FansCircle;
import com.teldevio.piaowu.entity.FensiUser;
import com.teldevio.piaowu.entity.Photo;
import com.teldevio.piaowu.entity.PhotoIcon;
import com.teldevio.piaowu.entity.User;
import com.teldevio.piaowu.ui.activity.PictureBigCheckActivity;
import com.teldevio.piaowu.ui.activity.PlaceActivity;
import com.teldevio.piaowu.ui.activity.SignerActivity;
import com.teldevio.piaowu.ui.activity.UpdateNameActivity;
import com.teldevio.piaowu.ui.activity.UpdateSexActivity;
import com.teldevio.piaowu.ui.jiaoyou.adapter.DetailPagerAdapter;
import com.teldevio.piaowu.ui.jiaoyou.adapter.PhotoAdapter;
import com.teldevio.piaowu.ui.jiaoyou.adapter.RecordAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

//用户详情页
public class DetailInfoActivity extends UIParent implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    /**
     * Log tag used by the RFLog calls in onActivityResult.
     */
    private static final String TAG = DetailInfoActivity.class.getSimpleName();

    private Toolbar mToolbar;
    /**
     * Holds the three pager pages in order: photo grid, profile data, records. That order matches
     * the tab indices passed to MyOnClickListener and the cases in onPageSelected.
     */
    private List<View> viewList = new ArrayList<View>();
    private TextView tv_data;
    private TextView tv_record;
    private TextView tv_nickname;
    private TextView tv_phone;
    private TextView tv_sex;
    private TextView tv_place;
    private TextView tv_qianming;
    private TextView tv_nikeName;
    private TextView love_count;
    private PullToRefreshGridView gv_photo;
    private View v1;
    private View v2;
    private View v3;
    private TextView tv_photo;
    private CircleImageView iv_who;
    private LinearLayout ll_take_photo;
    private LinearLayout parent_layout;
    private LinearLayout ll_top;
    private LinearLayout ll_loading_data_error;
    private Button btnRetry;
    private ViewPager vPager;

    private RecordAdapter mAdapter;
    private PullToRefreshListView lv_record;

    private RelativeLayout layout_mine_account;
    private RelativeLayout layout_mine_sex;
    private RelativeLayout layout_mine_place;
    private RelativeLayout layout_mine_qianming;
    private ImageView entry0;
    private ImageView entry1;
    private ImageView entry2;
    private PhotoAdapter adapter;
    private ImageView take_photo;
    /**
     * Set from each successful profile response.
     */
    private User targetUser;
    /**
     * Photos picked in the selector screen. It is rebuilt on every onActivityResult, and
     * uploadImage and its callback read it by index.
     */
    private ArrayList<Photo> mList1;
    /**
     * One progress dialog shared by the upload request and the attach request, so it can stay open
     * across both.
     */
    private ProgressDialog Dialog;

    /**
     * Current page of the photo grid. It is reset to 1 for a refresh, incremented before a
     * load-more request and decremented again if that request fails.
     */
    private int pageindex = 1;//页面信息索引
    /**
     * Current page of the record list, handled the same way as the photo page counter.
     */
    private int recordPageIndex = 1;//动态列表页码
    /**
     * Falls back to 0 when the launching intent has no "userid" extra. That 0 is then sent as-is
     * to the profile, photo and record requests.
     */
    private int userId;//目标用户id
    /**
     * Comma-joined server ids of uploaded photos. uploadImage appends to it, and both callbacks of
     * sendtoPhoto reset it to an empty string.
     */
    private String mImageId = "";

    /**
     * Last photo page returned by the server, copied into mList.
     */
    private ArrayList<PhotoIcon> iconlist;
    /**
     * Backing list of the record adapter. Callbacks change it in place, so the adapter sees the
     * change after notifyDataSetChanged.
     */
    private ArrayList<FansCircle> fansList;
    /**
     * Backing list of the photo grid adapter, filled in place by getPhotoIcon.
     */
    private ArrayList<PhotoIcon> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_info);
        this.iconlist = new ArrayList<PhotoIcon>();
        this.fansList = new ArrayList<FansCircle>();
        // Must be read before init and the requests, because every request sends this id.
        userId = getIntent().getIntExtra("userid", 0);
        init();
        showDetailInfo();
        // onResume runs right after onCreate, so on first launch the profile and photo requests
        // are sent twice.
        getPhotoIcon(false);
    }

    /**
     * 判断页面是否显示"自己"界面
     */
    private void isShowmine(User parm) {
        // The returned intent is not used.
        getIntent();
        // The own-profile check compares phone strings only. parm.getPhone() must not be null
        // here, or equals throws.
        User ed = ClientApp.getInstance().getUser_2();
        // On a match, the photo button and the data page header become visible, and the four edit
        // rows get this activity's onClick. Those rows receive listeners only in this branch.
        if (parm.getPhone().equals(ed.getPhone())) {
            ll_take_photo.setVisibility(View.VISIBLE);
            ll_top.setVisibility(View.VISIBLE);
            // 用户名更改
            layout_mine_account.setOnClickListener(this);
            // 性别更改
            layout_mine_sex.setOnClickListener(this);
            //地区更改
            layout_mine_place.setOnClickListener(this);
            //签名更改
            layout_mine_qianming.setOnClickListener(this);


        } else {
            // For another user, the photo button, the header and the three arrow icons on the data
            // page are hidden.
            ll_take_photo.setVisibility(View.GONE);
            ll_top.setVisibility(View.GONE);
            entry0.setVisibility(View.GONE);
            entry1.setVisibility(View.GONE);
            entry2.setVisibility(View.GONE);
        }

    }

    private void init() {
        Dialog = new ProgressDialog(this);
        // Non-cancelable, so the back key cannot close the dialog while an upload or attach is
        // running.
        Dialog.setCancelable(false);// 设置点击返回键不消失
        Dialog.setMessage(getString(R.string.sending));

        initToolbar();
        initTextView();
        // Must run before gv_photo gets its item listener below, because gv_photo is inflated
        // inside initViewPager.
        initViewPager();

        parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
        take_photo = (ImageView) findViewById(R.id.take_photo);
        ll_take_photo = (LinearLayout) findViewById(R.id.ll_take_photo);
        iv_who = (CircleImageView) findViewById(R.id.iv_who);
        tv_nikeName = (TextView) findViewById(R.id.detail_info_nickname);
        love_count = (TextView) findViewById(R.id.love_count);
        ll_loading_data_error = (LinearLayout) findViewById(R.id.ll_loading_data_error);
        btnRetry = (Button) findViewById(R.id.btn_retry);
        ll_loading_data_error.setVisibility(View.GONE);

        ll_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4101 must match the case in onActivityResult, otherwise the picked
                // photos are never uploaded.
                Intent i = SelectPhotoActivity.buildIntent(DetailInfoActivity.this,9,true);
                startActivityForResult(i, 4101);
            }
        });

        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's row id is used as the index into mList.
                PhotoIcon tempPhotoIcon = mList.get((int) id);
                if (tempPhotoIcon != null) {
                    startActivity(new Intent(DetailInfoActivity.this, PictureBigCheckActivity.class).putExtra("id", tempPhotoIcon.getIcon()));
                }
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads only the profile. On success, that callback hides the error layout
                // and also reloads the photo grid.
                showDetailInfo();
            }
        });
    }

    /**
     * 初始化顶部导航
     */
    private void initTextView() {
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_record = (TextView) findViewById(R.id.tv_record);

        // The index given to each listener is the pager page it opens: 0 photos, 1 data, 2
        // records.
        tv_photo.setOnClickListener(new MyOnClickListener(0));
        tv_data.setOnClickListener(new MyOnClickListener(1));
        tv_record.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * 改变标题导航背景
     */
    private void changeBg(TextView tv1, TextView tv2, TextView tv3) {
        tv1.setBackgroundColor(getResources().getColor(R.color.detail_info_tab_select_bg));
        tv2.setBackgroundColor(getResources().getColor(R.color.detail_info_tab_bg));
        tv3.setBackgroundColor(getResources().getColor(R.color.detail_info_tab_bg));
    }

    /**
     * 初始化Viewpager
     */
    private void initViewPager() {
        vPager = (ViewPager) findViewById(R.id.vPager);
        // The photo page must be created and added first so that it sits at pager index 0.
        v1 = LayoutInflater.from(this).inflate(R.layout.vpager_photo, null);
        gv_photo = (PullToRefreshGridView) v1.findViewById(R.id.gv_photo);
        bindPhotoAdapter();
        viewList.add(v1);
        // Adds the data page at index 1 and then the record page at index 2. Changing this order
        // would break the tab and page mappings.
        initDataView();
        initRecordView();
        // This is a local pager adapter, separate from the record adapter field of the same name.
        DetailPagerAdapter mAdapter = new DetailPagerAdapter(viewList);
        vPager.setAdapter(mAdapter);
        vPager.setOnPageChangeListener(pageListener);
    }

    /**
     * 初始化动态部分
     */
    private void initRecordView() {
        v3 = LayoutInflater.from(this).inflate(R.layout.vpager_record, null);
        lv_record = (PullToRefreshListView) v3.findViewById(R.id.lv_record);
        mAdapter = new RecordAdapter(this);
        // The adapter holds the fansList reference, so getRecord only changes fansList and then
        // notifies.
        mAdapter.setList(fansList);
        lv_record.setAdapter(mAdapter);
        lv_record.setOnRefreshListener(this);
        mAdapter.notifyDataSetChanged();
        viewList.add(v3);
    }

    /**
     * 初始化数据部分
     */
    private void initDataView() {
        v2 = LayoutInflater.from(this).inflate(R.layout.vpager_data, null);
        viewList.add(v2);
        entry0 = (ImageView) v2.findViewById(R.id.entry1);
        entry1 = (ImageView) v2.findViewById(R.id.entry2);
        entry2 = (ImageView) v2.findViewById(R.id.entry3);
        ll_top = (LinearLayout) v2.findViewById(R.id.ll_top);
        tv_nickname = (TextView) v2.findViewById(R.id.tv_nickname);
        tv_phone = (TextView) v2.findViewById(R.id.tv_phone);
        tv_sex = (TextView) v2.findViewById(R.id.tv_sex);
        tv_place = (TextView) v2.findViewById(R.id.tv_place);
        tv_qianming = (TextView) v2.findViewById(R.id.tv_qianming);
        layout_mine_account = (RelativeLayout) v2.findViewById(R.id.layout_mine_account);
        layout_mine_sex = (RelativeLayout) v2.findViewById(R.id.layout_mine_sex);
        layout_mine_place = (RelativeLayout) v2.findViewById(R.id.layout_mine_place);
        layout_mine_qianming = (RelativeLayout) v2.findViewById(R.id.layout_mine_qianming);
    }

    @Override
    protected void onResume() {
        showDetailInfo();
        getPhotoIcon(false);
        getRecord(false);
        super.onResume();
    }

    /**
     * 绑定gridView适配器
     */
    private void bindPhotoAdapter() {
        adapter = new PhotoAdapter(this);
        // Binds mList by reference. getPhotoIcon clears or extends this same list before
        // notifying.
        adapter.setIconList(mList);
        gv_photo.setAdapter(adapter);
        gv_photo.setOnRefreshListener(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * viewpager的滑动监听
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Selecting a page recolors its tab. Each time the record page is selected, the
            // records are reloaded from page 1.
            switch (position) {
                case 0:
                    changeBg(tv_photo, tv_data, tv_record);
                    break;
                case 1:
                    changeBg(tv_data, tv_photo, tv_record);
                    break;
                case 2:
                    changeBg(tv_record, tv_photo, tv_data);
                    getRecord(false);
                    break;
                default:
                    break;
            }
            currentItem = currentItem + position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private int currentItem = 1;

    /**
     * textview的点击监听
     */
    class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        /**
         * Keeps the pager index this tab opens.
         */
        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            // If the page actually changes, setCurrentItem fires onPageSelected, which also
            // recolors the tabs and, for the record tab, reloads records. The switch below
            // recolors directly as well.
            vPager.setCurrentItem(index);
            switch (v.getId()) {
                case R.id.tv_photo:
                    changeBg(tv_photo, tv_data, tv_record);
                    break;
                case R.id.tv_data:
                    changeBg(tv_data, tv_photo, tv_record);
                    break;
                case R.id.tv_record:
                    changeBg(tv_record, tv_photo, tv_data);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 初始化导航条
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setTitle(getString(R.string.detail_info));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down on either list refreshes both the photo grid and the records, each from page
        // 1.
        getPhotoIcon(false);
        getRecord(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The two lists share this listener, so the source view is told apart by identity to pick
        // which list loads the next page.
        if (refreshView == gv_photo) {
            getPhotoIcon(true);
        } else if (refreshView == lv_record) {
            getRecord(true);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_mine_account:
                // Each edit screen receives the value currently shown. The nickname is taken from
                // the header field, not from the data page.
                String nickName = tv_nikeName.getText().toString().trim();
                intent = new Intent(DetailInfoActivity.this, UpdateNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tv_account", nickName);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.layout_mine_sex:
                intent = new Intent(DetailInfoActivity.this, UpdateSexActivity.class);
                String gender = tv_sex.getText().toString().trim();
                intent.putExtra("tv_sex", gender);
                startActivity(intent);
                break;
            case R.id.layout_mine_place:
                intent = new Intent(this, PlaceActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_mine_qianming:
                intent = new Intent(DetailInfoActivity.this, SignerActivity.class);
                String signature = tv_qianming.getText().toString().trim();
                intent.putExtra("signature", signature);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 显示用户资料接口
     */
    private void showDetailInfo() {
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        // The server answers with a code. Only "101" updates the views. Any other code leaves the
        // page as it was and does not show the error layout.
        params.put("targetid", userId);
        mHttpClient.post(this, Constant.URN_USER_INFO, params,
                new RFRequestCallBack(this) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                        if ("101".equals(response.getCode())) {
                            User u = response.getEntity("user", new User());
                            targetUser = u;

                            parent_layout.setVisibility(View.VISIBLE);
                            ll_loading_data_error.setVisibility(View.GONE);

                            ImageLoader.getInstance()
                                    .displayImage(
                                            ImageUrlUtils.url(u.getAvatar()),
                                            iv_who,
                                            RFDisplayImageOptions.getDefault());
                            tv_nikeName.setText(u.getNickname());
                            //点赞数
                            love_count.setText("" + u.getLike());
                            tv_nickname.setText(u.getNickname());
                            tv_phone.setText(u.getPhone());
                            tv_place.setText(u.getDiqu());
                            tv_qianming.setText(u.getSignature());
                            // Sex codes map as 1 to man and 2 to woman, and any other value shows
                            // the secret label. For example, 0 shows secret.
                            if (u.getSex() == 1) {
                                tv_sex.setText(getResources().getString(
                                        R.string.update_sex_man));
                            } else if (u.getSex() == 2) {
                                tv_sex.setText(getResources().getString(
                                        R.string.update_sex_woman));
                            } else {
                                tv_sex.setText(getResources().getString(
                                        R.string.update_sex_secret));
                            }
                            // Must run after the fields are filled, because it reads the phone of
                            // the loaded user to decide which controls to show.
                            isShowmine(u);
                            // The photo grid is reloaded after every successful profile load,
                            // including retries.
                            getPhotoIcon(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String response, Throwable error) {
                        APPUtils.showToast(getApplicationContext(), getString(R.string.net_error_text));
                        // Shows the error layout with its retry button. The profile layout's
                        // visibility is left unchanged.
                        ll_loading_data_error.setVisibility(View.VISIBLE);
                    }

                });
    }

    /**
     * 获取相册
     */
    private void getPhotoIcon(final boolean loadmore) {
        // The counter changes before the request is sent. For example, a refresh sends page 1, and
        // two load-mores after it send pages 2 and 3.
        if (loadmore) {
            ++pageindex;
        } else {
            pageindex = 1;
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("user_id", userId);
        params.put("page_index", pageindex);
        params.put("page_size", 20);
        mHttpClient.post(this, Constant.USER_PHOTO, params, new RFRequestCallBack(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // Stops the pull indicator first, whatever the response code.
                gv_photo.onRefreshComplete();
                if ("101".equals(response.getCode())) {
                    FensiUser user = response.getEntity("user", new FensiUser());
                    if (user != null) {
                        iconlist = user.getIconlist();
                        if (loadmore) {
                            // Load-more appends the new page to the end, and a refresh replaces
                            // the whole list.
                            mList.addAll(iconlist);
                        } else {
                            mList.clear();
                            mList.addAll(iconlist);
                        }
                        // A page shorter than the requested 20 is treated as the last one and
                        // turns off pull-up. For example, 13 items allow only pull-down, while 20
                        // items allow both directions.
                        if (iconlist.size() < 20) {
                            gv_photo.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            gv_photo.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    // Runs for every "101" response, even when no user object came back and the
                    // list is unchanged.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String response, Throwable error) {
                gv_photo.onRefreshComplete();
                if (loadmore) {
                    // A failed load-more undoes its increment, so the next pull-up asks for the
                    // same page again.
                    --pageindex;
                }
            }

        });
    }

    /**
     * 获取票动态接口
     *
     * @param isloadmore isloadmore 是否是加载更多 true 是 false 不是
     */
    private void getRecord(final boolean isloadmore) {
        if (isloadmore) {
            ++recordPageIndex;
        } else {
            recordPageIndex = 1;
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("page_index", recordPageIndex);
        params.put("page_size", 20);
        params.put("user_id", userId);
        // Type 1 and the target user id select whose record posts are listed.
        params.put("type", 1);
        mHttpClient.post(this, Constant.FENSI_FENSILIST, params, new RFRequestCallBack(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                lv_record.onRefreshComplete();
                if ("101".equals(response.getCode())) {
                    // The list is replaced on refresh and appended on load-more, and the pull mode
                    // follows the same 20-item rule as the photo grid.
                    ArrayList<FansCircle> list = (ArrayList<FansCircle>) response.getEntityList("fensilist", new FansCircle());
                    if (list != null) {
                        if (isloadmore) {
                            fansList.addAll(list);
                        } else {
                            fansList.clear();
                            fansList.addAll(list);
                        }
                        if (list.size() < 20) {
                            lv_record.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            lv_record.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String response, Throwable error) {
                lv_record.onRefreshComplete();
                if (isloadmore) {
                    // Undoes the load-more increment so that the same page is requested again next
                    // time.
                    --recordPageIndex;
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        RFLog.d(TAG, "send onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Recreated on every result, so only photos from this result are uploaded. Cancelled,
        // empty or unrelated results leave it empty.
        mList1 = new ArrayList<Photo>();
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4101:
                    if (data != null) {
                        ArrayList<String> photoStrList = data.getStringArrayListExtra(
                                "result_image_list");
                        // Each returned path becomes a Photo. An empty or missing list adds
                        // nothing.
                        if (photoStrList != null && photoStrList.size() != 0) {
                            for (int i = 0; i < photoStrList.size(); i++) {
                                Photo photo = new Photo();
                                Log.i("TAG", photoStrList.get(i) + "string===");
                                photo.setImagePath(photoStrList.get(i));
                                mList1.add(photo);
                                Log.i("TAG", mList1.toString() + "mList1===");
                            }
                        }
                    } else {
                        RFLog.d(TAG, "data is null");
                    }

                    break;
            }
        } else {
            RFLog.d(TAG, "result is wrong-----" + resultCode);
        }

        // The upload starts only when at least one photo path came back.
        if (mList1 != null && mList1.size() != 0) {
            uploadImage();
        }

    }

    private void uploadImage() {
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        for (int i = 0; i < mList1.size(); i++) {
            Log.i("TAG", mList1.get(i).getImagePath() + "=======");
            File file = new File(mList1.get(i).getImagePath());
            try {
                // Files go under indexed keys files[0], files[1] and so on. The response is read
                // back with the same indices.
                params.put("files[" + i + "]", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // If any file cannot be added, the whole upload is dropped without sending a
                // request or showing the dialog.
                return;
            }
        }
        mHttpClient.post(this, Constant.URN_FILE_UPLOAD, params, new RFRequestCallBack(this) {

            @Override
            public void onStart() {
                super.onStart();
                // The dialog is shown here but not dismissed on success. It stays open until
                // sendtoPhoto's callback closes it.
                if (!Dialog.isShowing()) {
                    Dialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                for (int i = 0; i < mList1.size(); i++) {
                    // Reads id_0, id_1 and so on, one per picked photo, and joins them. For
                    // example, ids 7 and 9 build "7,9," and the trailing comma is cut to give
                    // "7,9".
                    int id = response.getInt("id_" + i);
                    mImageId += id + ",";
                }
                // lastIndexOf finds the comma the loop just appended. At least one comma exists
                // because uploads only start with one or more photos.
                mImageId = mImageId.substring(0, mImageId.lastIndexOf(","));
                // The ids are attached only after the upload has succeeded.
                sendtoPhoto();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                UHelper.showToast(DetailInfoActivity.this, getString(R.string.net_error));
                if (Dialog.isShowing()) {
                    Dialog.dismiss();
                }

            }
        });
    }

    private void sendtoPhoto() {
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        // Sends the comma-joined id string built by uploadImage.
        params.put("icon", mImageId);
        mHttpClient.post(this, Constant.FENSI_ADD_USERICON, params, new RFRequestCallBack(this) {

            @Override
            public void onStart() {
                super.onStart();
                // The dialog is normally still open from the upload, so it is shown only if it is
                // not already showing.
                if (!Dialog.isShowing()) {
                    Dialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // Clearing the ids first stops the next upload from appending to stale ids.
                mImageId = "";
                if (Dialog.isShowing()) {
                    Dialog.dismiss();
                }
                if ("101".equals(response.getCode())) {
                    // On success, the grid reloads from page 1 so that the new photos appear. Any
                    // other code shows the server's message.
                    getPhotoIcon(false);
                } else {
                    UHelper.showToast(DetailInfoActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // The ids are cleared on failure too, so a later upload starts from an empty
                // string.
                mImageId = "";
                UHelper.showToast(DetailInfoActivity.this, getString(R.string.net_error));
                if (Dialog.isShowing()) {
                    Dialog.dismiss();
                }
            }
        });

    }

}
