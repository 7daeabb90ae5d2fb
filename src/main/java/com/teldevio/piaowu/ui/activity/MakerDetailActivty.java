/*
 * Shows a seller's profile and the first entry of their ticket-source list, for the seller id
 * passed in the launching intent's "id" extra. onCreate reads that id, and initView finds the
 * views, hides the detail sections and builds a local image carousel with matching indicator dots
 * before any data arrives. getPiaoSourceUserInfo posts one request: on success the seller and the
 * first list item fill the views and the sections reappear, and on failure a retry button appears
 * that repeats the same request. The SellUser kept from the last success is the one the call-phone
 * dialog dials, and the buy button forwards the same id to PiaoSourceInfoActivity.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.UIParent;
import com.project.customview.XCRoundRectImageView;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.DialogUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.MarkerInfoPicPagerAdapter;
import com.teldevio.piaowu.entity.PiaoSourceInfo;
import com.teldevio.piaowu.entity.SellUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 商家详情界面
 *
 */
public class MakerDetailActivty extends UIParent implements View.OnClickListener {

    /**
     * Pager showing the fixed carousel images built in initData; its page changes decide which dot
     * in group is drawn as focused.
     */
    private ViewPager viewPager;
    // 小圆点
    private ViewGroup group;

    // 存放图片
    private ArrayList<ImageView> mImageViewList;
    //存放圆点
    private ArrayList<View> dotViewList;
    private int currentItem = 0;

    //需要显示的图片
    private int[] imagesResIds;

    /**
     * Scratch reference reused by both loops in initData; after initData it holds the last dot
     * created and has no other role.
     */
    private ImageView imageView;

    private Toolbar toolbar;

    //用户头像
    private CircleImageView cv_tx_detail;
    // 用户名
    private TextView tv_user_name;
    // 星级标记
    private ImageView iv_grade;

    //商品名
    private TextView tv_piaoname;
    //商品日期
    private TextView tv_piao_data;
    //商品地点
    private TextView tv_location;
    //购买
    private TextView tv_buyTickect;
    //地址
    private TextView tv_piao_address;
    //拨打电话
    private ImageView call_phone_iv;
    //判断用户是否认证
    private TextView tv_check;
    //取消
    private TextView tv_cancer;


    //用户UserID
    private int UserId;
    /**
     * Seller from the last response with code "101"; it stays null until then, and
     * getCallPhoneReminder checks for that before dialing.
     */
    private SellUser user;
    /**
     * Handle of the request in flight, kept so that a new call to getPiaoSourceUserInfo can cancel
     * the previous one first.
     */
    private RequestHandle requestHandle;

    // 星级标记
    private int[] xingJiArr = new int[]{
            R.drawable.user_xingji_one,
            R.drawable.user_xingji_two,
            R.drawable.user_xingji_three,};

    /**
     * Tapping this row opens the same call dialog as the phone icon.
     */
    private LinearLayout contact_layout;
    /**
     * These four layouts are shown or hidden together by setViewInvisible.
     */
    private RelativeLayout detail_layout;
    private LinearLayout phone_layout;
    private LinearLayout address_layout;
    private LinearLayout button_layout;
    /**
     * Retry button, shown after a failed request and hidden again when any response arrives.
     */
    private TextView retry_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_marker_info);
        // When the activity is shown as a floating window, a touch outside its bounds finishes it.
        setFinishOnTouchOutside(true);
        // A missing extra gives -1, which initView treats as no seller, so no request is sent.
        UserId = getIntent().getIntExtra("id", -1);
        initView();
    }


    private void initView() {
        setCenterTitle();
        // 轮播图片控件
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // 存放小圆点的LinearLayout
        group = (ViewGroup) findViewById(R.id.layout_inditor);
        //头像
        cv_tx_detail = (CircleImageView) findViewById(R.id.cv_tx_detail);
        // 用户名
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        //商品名
        tv_piaoname = (TextView) findViewById(R.id.tv_piaoname);
        //商品日期
        tv_piao_data = (TextView) findViewById(R.id.tv_piao_data);
        //商品地点
        tv_location = (TextView) findViewById(R.id.tv_location);
        //购买
        tv_buyTickect = (TextView) findViewById(R.id.tv_buyTickect);
        //地址
        tv_piao_address = (TextView) findViewById(R.id.tv_piao_address);
        //拨打电话
        call_phone_iv = (ImageView) findViewById(R.id.call_phone_iv);
        // 星级
        iv_grade = (ImageView) findViewById(R.id.iv_grade);
        //认证
        tv_check = (TextView) findViewById(R.id.tv_check);
        //取消
        tv_cancer = (TextView) findViewById(R.id.tv_cancer);

        contact_layout = (LinearLayout) findViewById(R.id.contact_layout);


        // These four views are declared near the bottom of the class and are filled from the first
        // PiaoSourceInfo of the response.
        icon_xcr = (XCRoundRectImageView) findViewById(R.id.icon_xcr);
        //活动名称
        name_tv = (TextView) findViewById(R.id.name_tv);
        //活动地点
        address_tv = (TextView) findViewById(R.id.address_tv);
        //时间
        date_tv = (TextView) findViewById(R.id.date_tv);

        //活动信息布局
        detail_layout = (RelativeLayout) findViewById(R.id.detail_layout);
        //活动电话布局
        phone_layout = (LinearLayout) findViewById(R.id.phone_layout);
        //活动地址布局
        address_layout = (LinearLayout) findViewById(R.id.address_layout);
        //购买布局
        button_layout = (LinearLayout) findViewById(R.id.button_layout);

        retry_tv = (TextView) findViewById(R.id.retry_tv);
        // Start in the loading state, with retry hidden and the detail sections hidden until the
        // request answers.
        retry_tv.setVisibility(View.GONE);
        setViewInvisible(false);
        // The carousel and dots come from local drawables, so they appear even if the request
        // later fails.
        initData();

        tv_buyTickect.setOnClickListener(this);
        tv_cancer.setOnClickListener(this);
        call_phone_iv.setOnClickListener(this);
        contact_layout.setOnClickListener(this);
        retry_tv.setOnClickListener(this);

        // Only a non-negative id is sent; with -1 the page keeps its sections hidden and shows no
        // retry button.
        if (UserId >= 0) {
            getPiaoSourceUserInfo();
        }

    }

    private void setCenterTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.scene_get));
    }

    /**
     * true shows all four sections; false hides them with GONE, so they take no space in the
     * layout.
     */
    private void setViewInvisible(boolean b){
        if(b){
            detail_layout.setVisibility(View.VISIBLE);
            phone_layout.setVisibility(View.VISIBLE);
            address_layout.setVisibility(View.VISIBLE);
            button_layout.setVisibility(View.VISIBLE);
        }
        else{
            detail_layout.setVisibility(View.GONE);
            phone_layout.setVisibility(View.GONE);
            address_layout.setVisibility(View.GONE);
            button_layout.setVisibility(View.GONE);
        }
    }

    private void initData() {

        // Six entries alternating between two drawables; the number of dots follows this length,
        // so adding or removing an id here changes both.
        imagesResIds = new int[]{R.drawable.qiangpiao_bg, R.drawable.piao_bj, R.drawable.qiangpiao_bg, R.drawable.piao_bj, R.drawable.qiangpiao_bg, R.drawable.piao_bj};
        //mImageViewList只是存储着图片

        mImageViewList = new ArrayList<ImageView>();

        dotViewList = new ArrayList<View>();

        // 初始化ViewPager
        for (int i = 0; i < imagesResIds.length; i++) {
            // 创建图片对象,显示轮播的图片
            imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(imagesResIds[i]);
            mImageViewList.add(imageView);
        }


        // One dot per carousel image, so the page index and the dot index match in onPageSelected.
        ImageView[] imageViews = new ImageView[mImageViewList.size()];
        for (int h = 0; h < imageViews.length; h++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(10, 0, 0, 0);
            imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
            imageViews[h] = imageView;
            // The pager opens on page 0, so the first dot starts focused and the rest start
            // unfocused.
            if (h == 0) {
                //默认选中第一张图片即为第一个圆点
                imageViews[h].setBackgroundResource(R.drawable.inditor_focused);
            } else {
                imageViews[h].setBackgroundResource(R.drawable.inditor_unfocused);
            }
            // addView applies layoutParams here, which gives each dot a 10-pixel left margin.
            group.addView(imageViews[h], layoutParams);
        }

        MarkerInfoPicPagerAdapter adapter = new MarkerInfoPicPagerAdapter(MakerDetailActivty.this);
        adapter.setmList(mImageViewList);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int id, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int id) {
                // Every dot is reset before the selected one is set, so only one dot is focused:
                // for id 2, dots 0, 1, 3, 4 and 5 end unfocused and dot 2 ends focused.
                for (int i = 0; i < mImageViewList.size(); i++) {
                    imageViews[i].setBackgroundResource(R.drawable.inditor_unfocused);
                }
                imageViews[id].setBackgroundResource(R.drawable.inditor_focused);
            }

            @Override
            public void onPageScrollStateChanged(int id) {

            }

        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The phone icon and the contact row both fall through to the same confirmation
            // dialog.
            case R.id.call_phone_iv:
            case R.id.contact_layout:
                getCallPhoneReminder();
                break;
            case R.id.tv_buyTickect:
                // Passes the seller id under the same "id" key this activity reads, then finishes
                // so that Back does not return here.
                Intent intent = new Intent(MakerDetailActivty.this, PiaoSourceInfoActivity.class);
                intent.putExtra("id", UserId);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_cancer:
                finish();
                break;
            case R.id.retry_tv:
                // Repeats the request with the same UserId; any earlier handle is cancelled inside
                // the method.
                getPiaoSourceUserInfo();
                break;

            default:
                break;
        }
    }


    /**
     * 商品源首页详细信息
     */
    private void getPiaoSourceUserInfo() {
        // Cancelling the earlier request keeps its late answer from overwriting views that this
        // newer request fills.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        // Asks for the first page of 20 entries, but only the first entry of the list is displayed
        // below.
        params.put("user_id", UserId);
        params.put("page_index", 1);
        params.put("page_size", 20);
        requestHandle = mHttpClient.post(this, Constant.PIAO_SOURCE_INFO, params,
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
                    public void onSuccess(int statusCode, Header[] headers,
                                          JsonUtils response) {
                        // The sections are revealed and retry is hidden for any response that
                        // arrives, including one whose code is not "101".
                        setViewInvisible(true);
                        retry_tv.setVisibility(View.GONE);
                        // "101" is the success code; any other code only shows the server's
                        // message as a toast.
                        if ("101".equals(response.getCode())) {
                            user = response.getEntity("user",
                                    new SellUser());
                            ArrayList<PiaoSourceInfo> list = (ArrayList<PiaoSourceInfo>) response.getEntityList("piaoyuaninfo",
                                    new PiaoSourceInfo());//商家集合
                            if (user != null) {

                                // 用户头像
                                ImageLoader.getInstance().displayImage(
                                        ImageUrlUtils.url(user.getAvatar()),
                                        cv_tx_detail,
                                        RFDisplayImageOptions.buildDefaultOptions());

                                // 用户名
                                tv_user_name.setText(user.getNickName());

                                //星级
                                int xingJi = user.getXingJi();

                                // Grades map to three drawables: 0 or 1 to the first, 2 to the
                                // second, and 3 to 5 to the third. Any other value leaves the
                                // image as it was.
                                if (xingJi == 1 || xingJi == 0) {

                                    iv_grade.setImageResource(xingJiArr[0]);
                                } else if (xingJi == 2) {

                                    iv_grade.setImageResource(xingJiArr[1]);
                                } else if (xingJi == 3) {
                                    iv_grade.setImageResource(xingJiArr[2]);
                                } else if (xingJi == 4) {
                                    iv_grade.setImageResource(xingJiArr[2]);
                                } else if (xingJi == 5) {
                                    iv_grade.setImageResource(xingJiArr[2]);
                                }


                                //认证
                                if (user.getState() == 0) {
                                    // State 0 shows the not-verified text and 1 shows the verified
                                    // text; any other state leaves tv_check unchanged.
                                    tv_check.setText(getString(R.string.check_no));

                                } else if (user.getState() == 1) {
                                    tv_check.setText(getString(R.string.check_yes));

                                }

                                //位置
                                String address = user.getAddress();
                                // Only an empty string is replaced by the placeholder; any other
                                // value, null included, goes to setText as it is.
                                if ( "".equals(address) ) {
                                    address = getString(R.string.get_address_no);
                                }
                                tv_location.setText(address);


                            }

                            // A null or empty list leaves the activity views as they were laid
                            // out.
                            if (list != null && !list.isEmpty()) {
                                PiaoSourceInfo info = list.get(0);
                                //活动
                                if (info != null) {
                                    name_tv.setText(info.getTitle());
                                    address_tv.setText(info.getHuoDongAddress());
                                    // Dashes in the start time become dots, so "a-b-c" is
                                    // displayed as "a.b.c".
                                    date_tv.setText(info.getStartTime().replace("-", "."));
                                    ImageLoader.getInstance().displayImage(
                                            ImageUrlUtils.url(info.getHuoDongIcon()),
                                            icon_xcr,
                                            RFDisplayImageOptions.buildDefaultOptions());
                                }

                            }


                        } else {
                            // The sections stay visible here because they were shown before the
                            // code check.
                            UHelper.showToast(getApplicationContext(),
                                    response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String response, Throwable error) {
                        // A failure hides the sections again, even if an earlier success had
                        // filled them, and offers retry.
                        setViewInvisible(false);
                        retry_tv.setVisibility(View.VISIBLE);
                        APPUtils.showToast(getApplicationContext(), getString(R.string.error_net));
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Activity views filled in onSuccess; initView assigns them in the same way as the fields
     * above.
     */
    private XCRoundRectImageView icon_xcr;
    private TextView name_tv;
    private TextView address_tv;
    private TextView date_tv;

    /**
     * 拨打电话的提示
     */

    private void getCallPhoneReminder() {
        // 拨打电话
        DialogUtils.choiceDialog(MakerDetailActivty.this,
                getString(R.string.is_call_phone));
        // The callback is registered through DialogUtils right after the dialog call and dials
        // only when the user confirms.
        DialogUtils.setChoiceListener(new DialogUtils.ChoiceListener() {

            @Override
            public void choice(Boolean choice) {
                if (choice) {

                    // user is null until a successful response, and a seller may have no phone;
                    // either case ends with a toast instead of a call.
                    if (user == null || TextUtils.isEmpty(user.getPhone())) {
                        APPUtils.showToast(getApplicationContext(), getString(R.string.not_phone));
                        return;
                    }

                    // ACTION_CALL places the call directly instead of opening the dialer, and it
                    // needs the CALL_PHONE permission.
                    Intent call_phone = new Intent(Intent.ACTION_CALL);
                    call_phone.setData(Uri.parse("tel:"
                            + user.getPhone()));
                    startActivity(call_phone);
                }
            }
        });

    }

}
