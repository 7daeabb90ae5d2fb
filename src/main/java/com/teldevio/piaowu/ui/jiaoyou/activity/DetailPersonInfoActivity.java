/*
 * Shows the profile page of the user whose id arrives in the "userid" intent extra: profile
 * fields, a swipeable photo strip, and that user's latest activity post with like and comment
 * controls. Creating the page looks up views and requests the profile and posts, and each resume
 * requests the profile, photos and posts again; each response callback fills the views only when
 * the server code is "101". When the loaded profile's phone equals the logged-in user's phone, the
 * edit rows and the photo picker become active. Picked photos are uploaded by uploadImage, their
 * server ids are joined into mImageId, and sendtoPhoto attaches them and reloads the photo list.
 * State shared between these steps: mList for photos, fansList for posts, mPinlunBean for the post
 * being commented on, and mList1 with mImageId for the current upload batch.
 */
package com.teldevio.piaowu.ui.jiaoyou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.DensityUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.InputMethodUtils;
import com.project.utils.JsonUtils;
import com.project.utils.RFLog;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.MarkerInfoPicPagerAdapter;
import com.teldevio.piaowu.entity.FansCircle;
import com.teldevio.piaowu.entity.FansCircleIcon;
import com.teldevio.piaowu.entity.FansCircleZan;
import com.teldevio.piaowu.entity.FensiUser;
import com.teldevio.piaowu.entity.Photo;
import com.teldevio.piaowu.entity.PhotoIcon;
import com.teldevio.piaowu.entity.User;
import com.teldevio.piaowu.ui.activity.PlaceActivity;
import com.teldevio.piaowu.ui.activity.SignerActivity;
import com.teldevio.piaowu.ui.activity.UpdateNameActivity;
import com.teldevio.piaowu.ui.activity.UpdateSexActivity;
import com.teldevio.piaowu.ui.jiaoyou.adapter.PhotoAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 个人信息页,包括资料、活动、相册
 */
public class DetailPersonInfoActivity extends UIParent implements View.OnClickListener {

    /**
     * Tag used by the RFLog.d calls in onActivityResult.
     */
    private static final String TAG = DetailInfoActivity.class.getSimpleName();

    /**
     * Pager adapter that receives mImageViewList from showPhoto and reports the clicked page
     * position back through its ClickItemCallBack.
     */
    private MarkerInfoPicPagerAdapter mAdapter;
    /**
     * Page views built by showPhoto, one ImageView for each non-null entry of mList, cleared and
     * rebuilt on every photo load.
     */
    private ArrayList<ImageView> mImageViewList;
    private ViewPager vPager;

    /**
     * Photos from the last successful USER_PHOTO response; pager positions and the "n/total"
     * counter are looked up against this list.
     */
    private ArrayList<PhotoIcon> mList = new ArrayList<PhotoIcon>();  //响应回来
    private List<View> viewList = new ArrayList<View>();
    private int currentItem = 1;   // 当前图片的索引号

    private PhotoIcon photoIcon;
    private ImageView imageView;
    private ImageView photoImage;
    /**
     * Screen width in pixels, read once in init and used to size each pager image to a 16:9 box.
     */
    private int screenWith;

    private PhotoAdapter adapter;
    private PullToRefreshGridView gv_photo;
    private TextView tv_data, tv_photo, tv_record;
    private View v1, v3;

    /**
     * Header counters: personActiveNum shows "/" plus the post count, personPhotoNum the photo
     * count, and personInfoNum is set by isShowmine.
     */
    TextView personInfoNum,personActiveNum,personPhotoNum;
    //个人信息主界面
    private LinearLayout person_active,lin_comment;

    /**
     * Arrow icons beside the profile rows; isShowmine hides all four when someone else's profile
     * is shown.
     */
    private ImageView entry0,entry1,entry2,entry3;
    // 活动
    private TextView love_count,qianming;
    private Button imageNum;

    //头像
    private TextView age, tv_nikeName;

    private ImageButton backButton, moreButton;
    /**
     * Post that the comment box writes to; set by clickCommentIcon and read by comment when the
     * send button is pressed.
     */
    private FansCircle mPinlunBean;

    /**
     * Profile detail rows filled by showDetailInfo; tv_phone is later compared with the logged-in
     * phone by showPhoto.
     */
    private TextView tv_nickname, tv_sex, tv_phone,tv_place, tv_age, tv_qianming;

    RelativeLayout parent_layout;

    private EditText et_comment;

    private ImageView take_photo;
    private LinearLayout ll_take_photo;
    private ImageButton img_send;
    private LinearLayout ll_loading_data_error;
    private Button btnRetry;

    private RelativeLayout layout_mine_account;
    private RelativeLayout layout_mine_age;
    private RelativeLayout layout_mine_sex;
    private RelativeLayout layout_mine_place;
    private RelativeLayout layout_mine_qianming;

    private LinearLayout ll_top;
    private ImageView sex_image;
    /**
     * Id of the profile being shown, sent as "targetid" or "user_id" in every request; it is 0
     * when the intent carries no "userid" extra.
     */
    private int userId;
    /**
     * Profile from the most recent successful showDetailInfo response.
     */
    private User targetUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_person_info);

        userId = getIntent().getIntExtra("userid", 0);

        // init must run before showDetailInfo because the profile callback writes into the views
        // that init looks up.
        init();
        showDetailInfo();
    }

    /**
     * 用户自己可以编辑信息
     * @param fensiUser
     */
    private void isShowmine(User fensiUser) {
        getIntent();
        User user = ClientApp.getInstance().getUser_2();
        // Ownership is decided by comparing phone numbers, not user ids; only on a match do the
        // five edit rows get this activity as click listener, which routes them into onClick.
        if (fensiUser.getPhone().equals(user.getPhone())){
            ll_take_photo.setVisibility(View.VISIBLE);
            ll_top.setVisibility(View.VISIBLE);
            layout_mine_account.setOnClickListener(this);
            layout_mine_age.setOnClickListener(this);
            layout_mine_sex.setOnClickListener(this);
            layout_mine_place.setOnClickListener(this);
            layout_mine_qianming.setOnClickListener(this);
            // The owner sees "/6" in the info counter; any other viewer sees "/4", matching the
            // arrows hidden in the else branch.
            personInfoNum.setText("/6");
        }else {
            ll_take_photo.setVisibility(View.GONE);
            ll_top.setVisibility(View.GONE);
            entry3.setVisibility(View.GONE);
            entry0.setVisibility(View.GONE);
            entry1.setVisibility(View.GONE);
            entry2.setVisibility(View.GONE);
            personInfoNum.setText("/4");
        };
    }

    private void init() {
        //数据与记录
        Dialog = new ProgressDialog(this);
        Dialog.setCancelable(false);
        Dialog.setMessage(getString(R.string.sending));

        // initRecordView already starts getRecord; views that its response touches, such as
        // person_active and personActiveNum, are looked up further down in this method.
        initDataView();

        initRecordView();
        mAdapter = new MarkerInfoPicPagerAdapter(this);
        mImageViewList = new ArrayList<ImageView>();
        // Device width in pixels; showPhoto derives each image's height from it.
        screenWith = DensityUtils.deviceWidthPX(this);

        vPager = (ViewPager) findViewById(R.id.viewpager);
        photoImage = (ImageView) findViewById(R.id.im_backgroud);
        personActiveNum = (TextView) findViewById(R.id.persontv_record);
        personInfoNum = (TextView) findViewById(R.id.persontv_data);
        personPhotoNum = (TextView) findViewById(R.id.persontv_photo);
        person_active = (LinearLayout) findViewById(R.id.person_active_layout);
        imageNum = (Button) findViewById(R.id.imageNum);
        love_count = (TextView) findViewById(R.id.personlove_count);
        qianming = (TextView) findViewById(R.id.personal);

        backButton = (ImageButton) findViewById(R.id.back_image);
        moreButton = (ImageButton) findViewById(R.id.more_image);
        parent_layout = (RelativeLayout) findViewById(R.id.parent_layout);
        take_photo = (ImageView) findViewById(R.id.take_photo);// 拍照
        ll_take_photo = (LinearLayout) findViewById(R.id.ll_take_photo);

        iv_who = (CircleImageView) findViewById(R.id.iv_who);
        tv_nikeName = (TextView) findViewById(R.id.detail_info_nickname);
        age = (TextView) findViewById(R.id.love_count);
        ll_loading_data_error = (LinearLayout) findViewById(R.id.ll_loading_data_error);
        btnRetry = (Button) findViewById(R.id.btn_retry);
        sex_image = (ImageView) findViewById(R.id.sex_image);

        ll_loading_data_error.setVisibility(View.GONE);
        // Opens the photo picker; request code 0x1005 must stay equal to the case handled in
        // onActivityResult, or the picked paths are never uploaded.
        ll_take_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 传递参数
                Intent intent = SelectPhotoActivity.buildIntent(DetailPersonInfoActivity.this, 9, true);
                startActivityForResult(intent, 0x1005);
            }
        });

        // Retry re-requests only the profile; photos and posts are not reloaded here.
        btnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailInfo();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailPersonInfoActivity.this.finish();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // More button only shows a toast.
                Toast.makeText(DetailPersonInfoActivity.this, "更多", Toast.LENGTH_SHORT).show();
            }
        });

        //照片、图片集
        mAdapter.setClickItemCallBack(new MarkerInfoPicPagerAdapter.ClickItemCallBack() {
            @Override
            public void clickItem(int position) {
                if (position < mList.size()) {
                    PhotoIcon photoIcon = mList.get(position);
                    if (photoIcon != null) {
                        APPUtils.showToast(getApplicationContext(), "点击了图片");
                    }
                }
            }
        });

        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position < mList.size()) {
                    PhotoIcon photoIcon = mList.get(position);
                    if (photoIcon != null) {
                        // The counter is 1-based: selecting position 2 of 5 photos shows "3/5".
                        imageNum.setText((position + 1) + "/" + mList.size());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 动态、评论
     */
    private void initRecordView() {
        zan = (ImageView)findViewById(R.id.iv_zan);
        comment = (ImageView)findViewById(R.id.iv_zan_pinglun);
        active_image1 = (ImageView)findViewById(R.id.active_image);
        active_image2 = (ImageView)findViewById(R.id.active1_image);
        active_image3 = (ImageView)findViewById(R.id.active2_image);
        active_layout = (LinearLayout)findViewById(R.id.active_relativeLayout);
        zan_count = (TextView)findViewById(R.id.tv_zanCount);
        pl_count = (TextView)findViewById(R.id.tv_pinglunCount);
        create_time = (TextView)findViewById(R.id.active_time);
        miaoshu = (TextView)findViewById(R.id.active_content);
        lin_comment = (LinearLayout)findViewById(R.id.lin_comment);
        et_comment = (EditText)findViewById(R.id.et_content);
        img_send = (ImageButton)findViewById(R.id.img_send);
        // Sending posts the typed text against mPinlunBean through comment and postComment.
        img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comment();
            }
        });

        // Registers a static callback on FansCircleActivity; when it fires, this page hides the
        // comment box and clears its text.
        FansCircleActivity.setOnCommentCancelCallback(new FansCircleActivity.OnCommentCancelCallback() {
            @Override
            public void onCommentCancel() {
                lin_comment.setVisibility(View.INVISIBLE);
                et_comment.setText("");
            }
        });
        // Requests the posts as soon as their views are found, before init has finished.
        getRecord();

    }

    /**
     * 互动资料
     */
    private void initDataView() {
        // Looks up the profile row views only; listeners for the rows are attached later by
        // isShowmine, and only for the owner.
        entry0 = (ImageView)findViewById(R.id.entry);
        entry1=(ImageView)findViewById(R.id.entry1);
        entry2=(ImageView)findViewById(R.id.entry2);
        entry3=(ImageView)findViewById(R.id.entry3);

        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_place = (TextView) findViewById(R.id.tv_place);
        tv_qianming = (TextView) findViewById(R.id.tv_qianming);

        layout_mine_account = (RelativeLayout) findViewById(R.id.layout_mine_account);
        layout_mine_age = (RelativeLayout) findViewById(R.id.layout_mine_age);
        layout_mine_sex = (RelativeLayout) findViewById(R.id.layout_mine_sex);
        layout_mine_place = (RelativeLayout) findViewById(R.id.layout_mine_place);
        layout_mine_qianming = (RelativeLayout) findViewById(R.id.layout_mine_qianming);


    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so on first launch the profile and posts are
        // each requested twice; returning from an edit screen reloads everything the edit could
        // have changed.
        showDetailInfo();
        getPhotoIcon();
        getRecord();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Handles only the edit rows, which have this activity as listener only in the owner
        // branch of isShowmine.
        switch (v.getId()) {
            case R.id.layout_mine_account:
                // The nickname is taken from the header text and passed inside a nested Bundle
                // stored under "bundle".
                String nickName = tv_nikeName.getText().toString().trim();
                Intent intent = new Intent(this,  UpdateNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tv_account",nickName);
                intent.putExtra("bundle",bundle);
                startActivity(intent);
                break;
            case R.id.layout_mine_sex:
                Intent intent1 = new Intent(this,  UpdateSexActivity.class);
                // Current sex text is passed as shown, e.g. the localized man, woman or secret
                // string.
                String sex = tv_sex.getText().toString().trim();
                intent1.putExtra("tv_sex",sex);
                startActivity(intent1);
                break;
            case R.id.layout_mine_place:
                Intent intent2 = new Intent(this,  PlaceActivity.class);
                startActivity(intent2);
                break;
            case R.id.layout_mine_qianming:
                Intent intent3 = new Intent(this,  SignerActivity.class);
                String tv_qianmi = tv_qianming.getText().toString().trim();
                intent3.putExtra("signature",tv_qianmi);
                startActivity(intent3);
                break;
            // Age row only shows a toast; no screen is opened for it.
            case R.id.layout_mine_age:
                Toast.makeText(this, "年龄不可修改", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Round avatar filled from the profile's avatar URL in showDetailInfo.
     */
    private CircleImageView iv_who;

    /**
     * @desc 显示照片
     */
    private void showPhoto() {
        // With photos present, the counter starts at "1/total", e.g. "1/4" for four photos, and
        // personPhotoNum shows the bare count.
        if (mList != null && mList.size() > 0) {
            imageNum.setText("1" + "/" + mList.size());
            personPhotoNum.setText(""+ mList.size());
            photoIcon = mList.get(0);
            mImageViewList.clear();
            for (int i = 0; i < mList.size(); i++) {
                photoIcon = mList.get(i);
                if (photoIcon != null) {
                    imageView = new ImageView(this);
                    // Width is overridden with the screen width and height set to 9/16 of it using
                    // integer division: a 1080 px screen gives 1080 * 9 / 16 = 607 px.
                    ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearParams.width = screenWith;
                    linearParams.height = screenWith * 9 / 16;
                    imageView.setLayoutParams(linearParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.getInstance().displayImage(ImageUrlUtils.url(photoIcon.getIcon()), imageView, RFDisplayImageOptions.buildDefaultOptions());
                    mImageViewList.add(imageView);
                }
                // The adapter is given the list and attached to the pager on each loop pass, so
                // after the last pass it holds every view built from mList.
                mAdapter.setmList(mImageViewList);
                vPager.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }else {
            // With no photos, the counters read "/0" and "0/0", and the background picture depends
            // on whether the displayed phone equals the logged-in user's phone.
            personPhotoNum.setText("/0");
            imageNum.setText("0/0");
            User user = ClientApp.getInstance().getUser_2();
            if (tv_phone.getText().equals(user.getPhone())) {
                photoImage.setImageResource(R.drawable.qiangpiao_bg);
            }else {
                photoImage.setImageResource(R.drawable.piao_bj);
            }
        }
    }


    /**
     * @desc 显示动态
     */
    private void showRecord() {
        // Only the first post in fansList is rendered, so the caller must make sure the list is
        // not empty.
        person_active.setVisibility(View.VISIBLE);
        personActiveNum.setText("/"+fansList.size());
        final FansCircle fansCircle = fansList.get(0);
        create_time.setText(fansCircle.getCreate_time());
        miaoshu.setText(fansCircle.getMiaoshu());
        zan_count.setText(fansCircle.getZan_count()+"");
        pl_count.setText(fansCircle.getPl_count()+"");
        // Like and comment listeners capture this post; each call rebinds them to the current
        // first post.
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickZan(fansCircle);
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCommentIcon(fansCircle);
            }
        });
        ArrayList<FansCircleIcon> iconlist = fansCircle.getIconlist();
        // Up to three thumbnails are loaded: one post image fills slot one, two fill slots one and
        // two, and three or more, e.g. five, fill all three slots with the first three.
        if (iconlist!=null&&iconlist.size()>0) {
            active_layout.setVisibility(View.VISIBLE);
            if (iconlist.size() == 1) {
                ImageLoader.getInstance().displayImage(ImageUrlUtils.url(iconlist.get(0).getIcon()), active_image1, RFDisplayImageOptions.getDefault());
                active_image1.setVisibility(View.VISIBLE);
            } else if (iconlist.size() == 2) {
                ImageLoader.getInstance().displayImage(ImageUrlUtils.url(iconlist.get(0).getIcon()), active_image1, RFDisplayImageOptions.getDefault());
                ImageLoader.getInstance().displayImage(ImageUrlUtils.url(iconlist.get(1).getIcon()), active_image2, RFDisplayImageOptions.getDefault());
                active_image1.setVisibility(View.VISIBLE);
                active_image2.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.getInstance().displayImage(ImageUrlUtils.url(iconlist.get(0).getIcon()), active_image1, RFDisplayImageOptions.getDefault());
                ImageLoader.getInstance().displayImage(ImageUrlUtils.url(iconlist.get(1).getIcon()), active_image2, RFDisplayImageOptions.getDefault());
                ImageLoader.getInstance().displayImage(ImageUrlUtils.url(iconlist.get(2).getIcon()), active_image3, RFDisplayImageOptions.getDefault());
                active_image1.setVisibility(View.VISIBLE);
                active_image2.setVisibility(View.VISIBLE);
                active_image3.setVisibility(View.VISIBLE);
            }
        }else {
            // Posts without images collapse the thumbnail row entirely.
            active_layout.setVisibility(View.GONE);
        }
    }


    /**
     * @desc 显示互动资料
     */
    private void showDetailInfo() {
        // Requests the profile of userId under "targetid".
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("targetid", userId);
        mHttpClient.post(this, Constant.URN_USER_INFO,
            params, new RFRequestCallBack(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    // Only code "101" updates the page; any other code leaves the views as they
                    // were without a message.
                    if ("101".equals(response.getCode())) {
                        User u = response.getEntity("user", new User());
                        targetUser = u;
                        parent_layout.setVisibility(View.VISIBLE);
                        ll_loading_data_error.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(u.getAvatar()), iv_who, RFDisplayImageOptions.getDefault());

                        tv_nikeName.setText(u.getNickname());
                        love_count.setText(u.getLike() + "");
                        tv_age.setText(u.getAge() + "");
                        age.setText(u.getAge() + "");

                        tv_nickname.setText(u.getNickname());
                        tv_phone.setText(u.getPhone());
                        tv_place.setText(u.getDiqu());
                        qianming.setText(u.getSignature());
                        tv_qianming.setText(u.getSignature());
                        // Sex 1 shows the man label and icon, 2 the woman label and icon, and any
                        // other value the secret label with the icon hidden but still taking
                        // space.
                        if (u.getSex() == 1) {
                            tv_sex.setText(getResources().getString(R.string.update_sex_man));
                            sex_image.setVisibility(View.VISIBLE);
                            sex_image.setImageResource(R.drawable.gender_man);
                        } else if (u.getSex() == 2) {
                            tv_sex.setText(getResources().getString(R.string.update_sex_woman));
                            sex_image.setVisibility(View.VISIBLE);
                            sex_image.setImageResource(R.drawable.gender_woman);
                        } else {
                            tv_sex.setText(getResources().getString(R.string.update_sex_secret));
                            sex_image.setVisibility(View.INVISIBLE);
                        }


                        // The ownership check runs last, after tv_phone has been filled, and uses
                        // the freshly parsed profile.
                        isShowmine(u);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    // A network failure shows the retry layout; the next successful profile
                    // response hides it again.
                    APPUtils.showToast(getApplicationContext(), getString(R.string.net_error_text));
                    ll_loading_data_error.setVisibility(View.VISIBLE);
                }
            });
    }

    /**
     * Page index shared by getPhotoIcon and getRecord; both reset it to 1, so only the first page
     * of 20 items is ever requested.
     */
    private int pageindex = 1;
    private ArrayList<PhotoIcon> iconlist = new ArrayList<PhotoIcon>();
    private void getPhotoIcon(){
        pageindex = 1;
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("user_id", userId);
        params.put("page_index", pageindex);
        // At most 20 photos are requested, so the pager and counter never show more than the
        // server's first page.
        params.put("page_size", 20);
        mHttpClient.post(this, Constant.USER_PHOTO, params, new RFRequestCallBack(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if ("101".equals(response.getCode())){
                    FensiUser user=  response.getEntity("user",new FensiUser());
                    if (user != null){
                        // The list reference is replaced by the response's list, and mList is
                        // refilled in place so the pager callbacks keep reading the same list
                        // object.
                        iconlist.clear();
                        iconlist=user.getIconlist();
                        mList.clear();
                        mList.addAll(iconlist);
                    }
                    // showPhoto runs for every "101" response and renders mList as it stands,
                    // including the empty state.
                    showPhoto();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                Toast.makeText(DetailPersonInfoActivity.this, "网络连接错误，请重新加载加载", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private ArrayList<FansCircle> fansList = new ArrayList<FansCircle>();
    private TextView zan_count,create_time,miaoshu,pl_count;
    ImageView active_image1,active_image2,active_image3,zan,comment;
    LinearLayout active_layout;
    /**
     * @desc 请求活动、动态
     */
    private void getRecord(){
        // Posts use the same first-page request as photos: page 1 with size 20, plus type 1 as
        // given.
        pageindex = 1;
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("page_index", pageindex);
        params.put("page_size", 20);
        params.put("user_id", userId);
        params.put("type", 1);
        mHttpClient.post(this,Constant.FENSI_FENSILIST, params, new RFRequestCallBack(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if ("101".equals(response.getCode())){
                    // Parsed posts are cast to ArrayList; the list replaces fansList only when it
                    // is not null.
                    ArrayList<FansCircle> list= (ArrayList<FansCircle>) response.getEntityList("fensilist", new FansCircle());

                    if (list != null){
                        fansList.clear();
                        fansList.addAll(list);
                    }
                    // When there are no posts, showRecord is skipped and person_active keeps
                    // whatever visibility it already had.
                    if (fansList != null && fansList.size() > 0) {
                        showRecord();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                Toast.makeText(DetailPersonInfoActivity.this, "网络连接错误，请重新加载加载", Toast.LENGTH_SHORT).show();
            }
        });
    }



    private ArrayList<Photo> mList1;
    private ProgressDialog Dialog;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        RFLog.d(TAG, "send onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // A fresh batch list is made on every result, so paths from an earlier pick are never
        // uploaded twice.
        mList1 = new ArrayList<>();

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 0x1005:
                    if (data != null) {
                        ArrayList<String> photoStrList = data.getStringArrayListExtra("result_image_list");
                        // An empty or missing selection leaves mList1 empty, which skips the
                        // upload below.
                        if (photoStrList == null || photoStrList.size() == 0) {
                            // 未选择任何图片
                        } else {
                            for (int i = 0; i < photoStrList.size(); i++) {
                                Photo photo= new Photo();

                                // Each picked file path is wrapped in a Photo so uploadImage can
                                // read it back by index.
                                Log.i("TAG",photoStrList.get(i)+"string===");
                                photo.setImagePath(photoStrList.get(i));
                                mList1.add(photo);

                                Log.i("TAG",mList1.toString()+"mList1===");
                            }


                        }
                    } else {
                        RFLog.d(TAG, "data is null");
                    }
                    break;
            }
            // Upload starts only when at least one path was collected for request code 0x1005.
            if (mList1 != null && mList1.size() != 0) {
                uploadImage();
            }


        } else {
            RFLog.d(TAG, "result is wrong-----" + resultCode);
        }
    }


    private String mImageId = "";
    /**
     * @desc 上传图片
     */
    private void uploadImage() {
        // Each file is sent as "files[i]"; a path that cannot be opened is skipped by the catch,
        // but the index i still advances.
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        for (int i = 0; i < mList1.size(); i++) {
            Log.i("TAG", mList1.get(i).getImagePath()+"=======");
            File file = new File(mList1.get(i).getImagePath());
            try {
                params.put("files[" + i + "]", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        mHttpClient.post(this, Constant.URN_FILE_UPLOAD, params, new RFRequestCallBack(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is shown once; when sendtoPhoto starts while it is still up, the
                // check keeps it from being shown again.
                if (!Dialog.isShowing()){
                    Dialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // Server ids are read as "id_0" to "id_(n-1)" and appended with commas; ids 12 and
                // 15 give "12,15,", and the substring then trims it to "12,15".
                for (int i = 0; i < mList1.size(); i++) {
                    int id = response.getInt("id_" + i);
                    mImageId += id + ",";
                }
                mImageId = mImageId.substring(0, mImageId.lastIndexOf(","));
                // The dialog stays open across this second request and is closed in sendtoPhoto's
                // callbacks.
                sendtoPhoto();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                UHelper.showToast(DetailPersonInfoActivity.this, getString(R.string.net_error));
                if (Dialog.isShowing()) {
                    Dialog.dismiss();
                }
            }
        });
    }

    private void sendtoPhoto(){
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        // Sends the comma-joined upload ids under "icon" to attach them to the user's photos.
        params.put("icon", mImageId);

        mHttpClient.post(this, Constant.FENSI_ADD_USERICON, params, new RFRequestCallBack(this) {
            @Override
            public void onStart() {
                super.onStart();
                if (!Dialog.isShowing()){
                    Dialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // mImageId is cleared on both success and failure because uploadImage appends to
                // it with +=; without the reset, old ids would be sent with the next batch.
                mImageId = "";
                if (Dialog.isShowing()) {
                    Dialog.dismiss();
                }
                if ("101".equals(response.getCode())) {
                    // On success the photo list is reloaded so the pager shows the new images.
                    getPhotoIcon();
                } else {
                    UHelper.showToast(DetailPersonInfoActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                mImageId = "";
                UHelper.showToast(DetailPersonInfoActivity.this, getString(R.string.net_error));
                if (Dialog.isShowing()) {
                    Dialog.dismiss();
                }
            }
        });
    }

    /**
     * Toggles the like on a post: type 2 is sent when the post is already liked and type 1
     * otherwise, and nothing is sent without a post or a logged-in user.
     */
    private void clickZan(final FansCircle circle) {
        if (circle != null) {
            final User user = ClientApp.getInstance().getUser_2();
            if (user != null) {
                RFRequestParams params = RequestParamsUtils.getDefault(this);
                params.put("fensi_id", circle.getId());
                params.put("type", circle.isAlready_zan() ? 2 : 1);
                RFRequestCallBack callBack = new RFRequestCallBack(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                        // Code "101" means the like was added: the count and like list are updated
                        // locally instead of reloading the posts.
                        if (response.getCode().equals("101")) { //点赞成功
                            APPUtils.showToast(DetailPersonInfoActivity.this, getString(R.string.pinlun_success));
                            circle.setAlready_zan(true);
                            circle.setZan_count(circle.getZan_count() + 1);
                            zan_count.setText("" + circle.getZan_count());
                            FansCircleZan zan = new FansCircleZan();
                            zan.setZan_id(response.getInt("zan_id"));
                            zan.setZan_userid(user.getUserId());
                            zan.setZan_avatar(user.getAvatar());
                            ArrayList<FansCircleZan> zans = circle.getZanlist();
                            if (zans != null) {
                                // The new like is put at the front of the like list, with the id
                                // returned by the server.
                                zans.add(0, zan);
                            }
                        } else if (response.getCode().equals("103")) { //取消点赞
                            APPUtils.showToast(DetailPersonInfoActivity.this, getString(R.string.pinglun_cancer));
                            circle.setAlready_zan(false);
                            // Code "103" means the like was removed; the count is clamped at zero,
                            // so 3 becomes 2 and both 1 and 0 become 0.
                            circle.setZan_count((circle.getZan_count() - 1) > 0 ? circle.getZan_count() - 1 : 0);
                            zan_count.setText("" + circle.getZan_count());
                            ArrayList<FansCircleZan> zans = circle.getZanlist();
                            if (zans != null) {
                                Iterator<FansCircleZan> iterator = zans.iterator();
                                while (iterator.hasNext()) {
                                    FansCircleZan zan = iterator.next();
                                    if (zan.getZan_userid() == user.getUserId()) {
                                        // Removes the first like by the current user; the break
                                        // right after the removal keeps the iterator from being
                                        // advanced over the changed list, which would throw
                                        // ConcurrentModificationException.
                                        zans.remove(zan);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                        // Like failures only show a toast and leave the post's state unchanged.
                        Toast.makeText(DetailPersonInfoActivity.this, "网络连接错误，请重新加载加载", Toast.LENGTH_SHORT).show();
                    }
                };
                post(Constant.FENSI_ZAN, params, callBack);
            }
        }
    }

    /**
     * Small wrapper over mHttpClient.post with this activity as context; clickZan sends its
     * request through it.
     */
    private RequestHandle post(String url, RFRequestParams params, RFRequestCallBack callBack) {
        return mHttpClient.post(this, url, params, callBack);
    }

    /**
     * @desc 评论
     */
    private void comment() {
        // The text is not trimmed, so whitespace-only input passes the emptiness check and gets
        // posted.
        String content = et_comment.getText().toString();
        if (TextUtils.isEmpty(content)) {
            UHelper.showToast(this, R.string.xyk_qingshurupinglunneirong);
        } else {
            postComment(mPinlunBean, content);
        }
    }

    /**
     * 弹出键盘
     */
    public void clickCommentIcon(FansCircle fansCircle) {
        // Shows the comment box for this post and keeps it in mPinlunBean for the send button; the
        // TimerTask opens the keyboard 500 ms later on the Timer's own thread, after the focus
        // request.
        lin_comment.setVisibility(View.VISIBLE);
        mPinlunBean = fansCircle;
        et_comment.requestFocus();
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodUtils.openInputMethod(DetailPersonInfoActivity.this, et_comment);
            }
        }, 500);
    }

    /**
     * @desc 评论
     */
    private void postComment(FansCircle fansCircle, String content) {
        // Posts the comment under the post's "fensi_id"; the box, keyboard and counter are only
        // touched after code "101".
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("fensi_id", fansCircle.getId());
        params.put("content", content);
        mHttpClient.post(this, Constant.Comment_FANS_CIRCLE, params, new RFRequestCallBack(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if ("101".equals(response.getCode())) {
                    lin_comment.setVisibility(View.GONE);
                    InputMethodUtils.hideInputMethod(DetailPersonInfoActivity.this, et_comment);
                    et_comment.setText("");
                    // The visible comment count is increased by parsing its own text, e.g. "3"
                    // becomes "4"; this relies on showRecord having written a plain integer there.
                    pl_count.setText((Integer.parseInt(pl_count.getText().toString()) + 1) + "");
                    response.getInt("pl_id");
                    APPUtils.showToast(DetailPersonInfoActivity.this, response.getMsg());
                } else {
                    // Any other code shows the server's message and keeps the box open with the
                    // typed text.
                    UHelper.showToast(DetailPersonInfoActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                UHelper.showToast(DetailPersonInfoActivity.this, getString(R.string.net_error));
            }
        });
    }
}
