/*
 * Shows one event's detail page. onCreate reads the event id, favourite flag and sell type from
 * the launching Intent, builds the adapters and views, then posts the id to the detail endpoint.
 * The response callback stores a PiaoDetail and fills the title, address, banner, seat picture, a
 * one-entry date grid, the seat list and the follow icon. Fields piaoDetail, type and isCare are
 * set by that callback and read later by onClick for seat-picture navigation, sharing and follow
 * toggling. Toggling follow posts to a separate endpoint, then re-fetches the detail to refresh
 * only the follow icon.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.project.utils.DensityUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.PiaoDataBaseAdapter1;
import com.teldevio.piaowu.adapter.SeatListInfoAdapter;
import com.teldevio.piaowu.adapter.ShangHuAdapter;
import com.teldevio.piaowu.entity.DayInfo;
import com.teldevio.piaowu.entity.ModulListOfItem;
import com.teldevio.piaowu.entity.PiaoDetail;
import com.teldevio.piaowu.entity.SeatListInfo;
import com.teldevio.piaowu.entity.ShangHu;
import com.teldevio.piaowu.ui.view.NoScroolGridView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 活动详情界面
 *
 */
public class HuoDongDetailActivity extends UIParent implements View.OnClickListener {
    private CustomListView lv_piaodetail_address;
    private SeatListInfoAdapter adapter;
    private ArrayList<SeatListInfo> seatList;
    private SeatListInfo seatListInfo;
    private ImageView im_pw_detail_bg, im_piaodetail_back;
    private ImageView yanchang_attention, share_im;
    private TextView piaodetai_address_tv, huodong_name_tv, etime_tv, stime_tv;
    private TextView tv_piaodetai_time, date_center_tv;
    private NoScroolGridView recyclerView;
    private ArrayList<DayInfo> dList;
    private ImageView im_piaodetai_tu;
    private PiaoDataBaseAdapter1 pAdapter;
    private ImageView detail_ic;
    private LinearLayout detai_layout;
    /**
     * False while the description is collapsed; each tap on the detail row flips it and swaps the
     * line limit and icon.
     */
    private boolean isOpenDetail;
    private TextView detail_tv;
    private LinearLayout layout_detail_content, time_layout;
    private RelativeLayout tob_content_layout;
    private LinearLayout content_info_layout;
    private RelativeLayout im_piaodetail_parent;
    private ShangHuAdapter adapter_shanghu;
    private int screenWith;
    private Toolbar toolbar;
    /**
     * Category code copied from the detail response; setType maps 1 to 8 to a toolbar title, and
     * it is forwarded to the seat picture screen.
     */
    private int type;
    /**
     * Stays null until a detail response with code "101" carries a "huodong" entity; the seat
     * picture and share taps do nothing while it is null.
     */
    private PiaoDetail piaoDetail;
    /**
     * Event id from the Intent extra "id", or -1 when the extra is absent; a negative value skips
     * the detail request and the buy callback.
     */
    private int HuoDondId;
    private ArrayList<ModulListOfItem> mList = new ArrayList<ModulListOfItem>();
    private int lastClickId = 0;
    private int lastPosition = -1;
    private ProgressDialog dialog;
    /**
     * Each request kind keeps its own handle so a new request of that kind cancels the one still
     * pending.
     */
    private RequestHandle requestHandle;
    private RequestHandle requestHandleDetail;
    private RequestHandle requestHandleCare;
    /**
     * Read from the "sell_type" extra and passed unchanged to the confirmation screen when buying.
     */
    private int sellType = -1;
    private boolean isShouCang;
    /**
     * Follow state: -1 until a detail response arrives, then 1 or 0 from getIsAttention; focusUser
     * sends nothing while it is negative.
     */
    private int isCare = -1;
    private RelativeLayout yanchang_music;
    private RelativeLayout yanchang_share;
    private ImageView seat_share;
    /**
     * Both heights are written only by initInfo, as 40dp per seat row.
     */
    private int listViewTotalHigh;
    private int listViewhigh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodong_detail_activity);
        // The -1 default marks a missing id; the check in initView relies on it.
        HuoDondId = getIntent().getIntExtra("id", -1);
        isShouCang = getIntent().getBooleanExtra("isShoucang", false);
        sellType = getIntent().getIntExtra("sell_type", -1);
        // initData must run first, because initView calls setBuyCallBackListener on the seat
        // adapter that initData creates.
        initData();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setTop();
        im_pw_detail_bg = ((ImageView) findViewById(R.id.im_pw_detail_bg));
        im_piaodetail_back = ((ImageView) findViewById(R.id.im_piaodetail_back));
        yanchang_attention = (ImageView) findViewById(R.id.yanchang_attention);
        // 时间和地点
        tv_piaodetai_time = ((TextView) findViewById(R.id.tv_piaodetai_time));
        piaodetai_address_tv = ((TextView) findViewById(R.id.piaodetai_address_tv));
        // 活动名称
        huodong_name_tv = ((TextView) findViewById(R.id.huodong_name_tv));
        stime_tv = ((TextView) findViewById(R.id.stime_tv));
        etime_tv = ((TextView) findViewById(R.id.etime_tv));
        share_im = ((ImageView) findViewById(R.id.share_im));
        lv_piaodetail_address = ((CustomListView) findViewById(R.id.lv_piaodetail_address));
        recyclerView = ((NoScroolGridView) findViewById(R.id.date_gv));
        date_center_tv = (TextView) findViewById(R.id.date_center_tv);

        im_piaodetai_tu = (ImageView) this.findViewById(R.id.im_piaodetai_tu);
        detai_layout = (LinearLayout) findViewById(R.id.detai_layout);
        detail_ic = (ImageView) findViewById(R.id.detail_ic);
        layout_detail_content = (LinearLayout) findViewById(R.id.layout_detail_content);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        time_layout = (LinearLayout) findViewById(R.id.time_layout);
        tob_content_layout = (RelativeLayout) findViewById(R.id.tob_content_layout);
        content_info_layout = (LinearLayout) findViewById(R.id.content_info_layout);
        im_piaodetail_parent = (RelativeLayout) findViewById(R.id.im_piaodetail_parent);
        // The centre date label is hidden; the date is shown through stime_tv and the date grid
        // instead.
        date_center_tv.setVisibility(View.GONE);
        // The dialog must exist before getActivityInfo runs, because the request's onStart shows
        // it and the other callbacks dismiss it.
        dialog = new ProgressDialog(this);
        dialog.setMessage(this.getString(R.string.wai_for));
        dialog.setCanceledOnTouchOutside(false);
        pAdapter = new PiaoDataBaseAdapter1(this);
        recyclerView.setAdapter(pAdapter);
        // Screen width in pixels, used later to size the banner at 16:9.
        screenWith = DensityUtils.deviceWidthPX(this);
        im_piaodetai_tu.setOnClickListener(this);
        im_piaodetail_back.setOnClickListener(this);
        yanchang_attention.setOnClickListener(this);
        share_im.setOnClickListener(this);
        detai_layout.setOnClickListener(this);
        // detail_ic is disabled and gets no listener here, so expanding and collapsing is driven
        // by the click on detai_layout.
        detail_ic.setEnabled(false);
        lv_piaodetail_address.setAdapter(adapter);
        // With a missing id no request is sent and no buy callback is registered, so the views
        // keep their layout state.
        if (HuoDondId >= 0) {
            if (isShouCang) {
            }
            getActivityInfo(HuoDondId);
            // Called by the seat adapter when a merchant row is chosen; a null ShangHu is ignored.
            adapter.setBuyCallBackListener(new SeatListInfoAdapter.BuyCallBack() {
                @Override
                public void setBuyCallBackListener(ShangHu shangHu) {
                    if (shangHu != null) {
                        //需要是登录状态才可以购买
                        boolean isLogin = ((ClientApp) getApplication()).isLogin();
                        if (!isLogin) {
                            Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
                            startActivity(intent);
                        } else {
                            //跳转到确认信息界面
                            Intent intent = new Intent(HuoDongDetailActivity.this, QueRenXinXiActivity.class);
                            // Only the ChuDanId of the chosen merchant goes to the confirmation
                            // screen under "piaoinfo", together with sellType.
                            intent.putExtra("piaoinfo", shangHu.getChuDanId());
                            intent.putExtra("sell_type", sellType);
                            startActivity(intent);
                        }
                    }
                }
            });
        }

    }


    /**
     * 设置顶部
     */
    private void setTop() {
        // The navigation icon closes the screen, just as the back image does in onClick.
        toolbar = (Toolbar) this.findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置类型
     */
    private void setType() {
        // Maps the category code to a toolbar title; for example type 6 gives R.string.sport. A
        // code outside 1 to 8 leaves the title unchanged.
        if (type == 1) {
            toolbar.setTitle(getResources().getString(R.string.yanchanghui));
        } else if (type == 2) {
            toolbar.setTitle(getResources().getString(R.string.hanliuzq));
        } else if (type == 3) {
            toolbar.setTitle(getResources().getString(R.string.huajuyyj));
        } else if (type == 4) {
            toolbar.setTitle(getResources().getString(R.string.jingqu_show));
        } else if (type == 5) {
            toolbar.setTitle(getResources().getString(R.string.mingxzb));
        } else if (type == 6) {
            toolbar.setTitle(getResources().getString(R.string.sport));
        } else if (type == 7) {
            toolbar.setTitle(getResources().getString(R.string.children));
        } else if (type == 8) {
            toolbar.setTitle(getResources().getString(R.string.social));
        }
    }

    /**
     * Creates the backing lists and the seat adapter; initView depends on the adapter already
     * existing.
     */
    private void initData() {
        seatList = new ArrayList<SeatListInfo>();
        dList = new ArrayList<DayInfo>();
        adapter = new SeatListInfoAdapter(this);
    }


    /**
     * Fills the views from piaoDetail like the detail callback does, and also sizes the seat list
     * to its row count; it does nothing while piaoDetail is null.
     */
    private void initInfo() {
        if (piaoDetail != null) {
            huodong_name_tv.setText(piaoDetail.getTitle());
            piaodetai_address_tv.setText(piaoDetail.getAddress());
            ImageLoader.getInstance().displayImage(ImageUrlUtils.url(piaoDetail.getPic()), im_pw_detail_bg, RFDisplayImageOptions.buildDefaultOptions());
            ImageLoader.getInstance().displayImage(ImageUrlUtils.url(piaoDetail.getSeatPicture()), im_piaodetai_tu, RFDisplayImageOptions.buildDefaultOptions());
            // A date in the form yyyy-MM-dd is shown as yyyy.MM.dd.
            String date = piaoDetail.getDate().replace("-", ".");
            stime_tv.setText(date);
            dList.clear();
            // The date must have at least three dash-separated parts, or reading dateArr[2]
            // throws.
            String[] dateArr = piaoDetail.getDate().split("-");
            DayInfo dayInfo = new DayInfo();
            dayInfo.setCurrentYear(String.valueOf(dateArr[0]));
            dayInfo.setCurrenMonth(String.valueOf(dateArr[1]));
            dayInfo.setCurrentDay(String.valueOf(dateArr[2]));
            dayInfo.setId(HuoDondId);
            dayInfo.setTime(piaoDetail.getStartTime());
            dList.add(dayInfo);
            // Marks only index 0 as selected; with the single entry added above, that entry is the
            // one selected.
            for (int i = 0; i < dList.size(); i++) {
                if (i == 0) {
                    DayInfo info = dList.get(i);
                    info.setSelcted(true);
                }
            }
            pAdapter.setList(dList);
            pAdapter.notifyDataSetChanged();

            ArrayList<SeatListInfo> list = piaoDetail.getSeatList();
            if (list != null) {
                LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) lv_piaodetail_address.getLayoutParams();
                // Height is 40dp in pixels times the row count; if 40dp is 80px, three seat rows
                // give 240px.
                listViewhigh = DensityUtils.dip2px(getApplicationContext(), 40f) * list.size();
                linearParams1.height = listViewhigh;
                listViewTotalHigh = listViewhigh;
                lv_piaodetail_address.setLayoutParams(linearParams1);

                seatList.clear();
                seatList.addAll(list);
                adapter.setMlist(seatList);
                adapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 获取活动详情
     *
     * @param id
     */
    private void getActivityInfo(int id) {
        // Cancels a detail request still in flight so an older response cannot overwrite a newer
        // one.
        if (requestHandleDetail != null) {
            requestHandleDetail.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("huodongid", id);
        requestHandleDetail = mHttpClient.post(this, Constant.ACTIVITY_DETAIL_INFO, params, new RFRequestCallBack(this) {
            @Override
            public void onStart() {
                // The progress dialog is shown only for this detail request, not for the follow
                // refresh.
                if (dialog != null) {
                    dialog.show();
                }
                super.onStart();
            }

            @Override
            public void onCancel() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onCancel();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only response code "101" is parsed into a PiaoDetail; any other code shows the
                // server message as a toast and leaves the views unchanged.
                if ("101".equals(response.getCode())) {
                    piaoDetail = response.getEntity("huodong", new PiaoDetail());
                    if (piaoDetail != null) {
                        // The content sections are made visible only after a usable entity
                        // arrives.
                        setViewVisible();
                        // An empty or null description shows a placeholder string instead.
                        if (TextUtils.isEmpty(piaoDetail.getContent())) {
                            detail_tv.setText(getString(R.string.zanwu_content));
                        } else {
                            detail_tv.setText(piaoDetail.getContent());
                        }
                        //标题
                        huodong_name_tv.setText(piaoDetail.getTitle());
                        //地址
                        piaodetai_address_tv.setText(piaoDetail.getAddress());
                        //获取图片
                        RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) im_pw_detail_bg.getLayoutParams();
                        // The banner spans the screen width with a 16:9 height using integer
                        // division; a width of 1080 gives 9720 / 16 = 607 pixels.
                        linearParams2.width = screenWith;
                        linearParams2.height = (screenWith * 9) / 16;
                        im_pw_detail_bg.setLayoutParams(linearParams2);
                        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(piaoDetail.getPic()), im_pw_detail_bg, RFDisplayImageOptions.buildDefaultOptions());
                        //座位图
                        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(piaoDetail.getSeatPicture()), im_piaodetai_tu, RFDisplayImageOptions.buildDefaultOptions());
                        // A seat picture id of 0 hides the whole seat picture container, so the
                        // seat-picture tap cannot be reached.
                        if (piaoDetail.getSeatPicture() == 0) {
                            im_piaodetail_parent.setVisibility(View.GONE);
                        }
                        //类型
                        type = piaoDetail.getType();
                        setType();
                        //是否要关注
                        isCare = piaoDetail.getIsAttention();
                        // Any value other than 1 or 0 leaves the current icon in place.
                        if (isCare == 1) {
                            yanchang_attention.setImageResource(R.drawable.guanzhu);
                        } else if (isCare == 0) {
                            yanchang_attention.setImageResource(R.drawable.weiguanzhu);
                        }

                        String date = piaoDetail.getDate().replace("-", ".");
                        stime_tv.setText(date);
                        // The grid is rebuilt from scratch, so a repeated response never adds a
                        // duplicate day.
                        dList.clear();
                        String[] dateArr = piaoDetail.getDate().split("-");
                        DayInfo dayInfo = new DayInfo();
                        dayInfo.setCurrentYear(String.valueOf(dateArr[0]));
                        dayInfo.setCurrenMonth(String.valueOf(dateArr[1]));
                        dayInfo.setCurrentDay(String.valueOf(dateArr[2]));
                        dayInfo.setId(HuoDondId);
                        dayInfo.setTime(piaoDetail.getStartTime());
                        dList.add(dayInfo);
                        for (int i = 0; i < dList.size(); i++) {
                            if (i == 0) {
                                DayInfo info = dList.get(i);
                                info.setSelcted(true);
                            }
                        }
                        pAdapter.setList(dList);
                        pAdapter.notifyDataSetChanged();

                        ArrayList<SeatListInfo> list = piaoDetail.getSeatList();
                        // A missing seat list becomes empty, so rows from an earlier response are
                        // cleared rather than kept.
                        if (list == null) {
                            list = new ArrayList<SeatListInfo>();
                        }
                        seatList.clear();
                        seatList.addAll(list);
                        adapter.setMlist(seatList);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    UHelper.showToast(getApplicationContext(), response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // A failed request only hides the dialog; the views keep whatever they showed
                // before.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void setViewVisible() {
        layout_detail_content.setVisibility(View.VISIBLE);
        time_layout.setVisibility(View.VISIBLE);
        tob_content_layout.setVisibility(View.VISIBLE);
        content_info_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Re-requests the same detail endpoint with no dialog, replaces piaoDetail, and updates only
     * isCare and the follow icon; failures are ignored.
     */
    private void getAttentionInfo(int id) {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("huodongid", id);
        // Stored in requestHandle, separate from the detail handle, so a refresh never cancels the
        // main detail load.
        requestHandle = mHttpClient.post(this, Constant.ACTIVITY_DETAIL_INFO, params, new RFRequestCallBack(this) {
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
                if ("101".equals(response.getCode())) {
                    piaoDetail = response.getEntity("huodong", new PiaoDetail());
                    if (piaoDetail != null) {
                        //是否要关注
                        isCare = piaoDetail.getIsAttention();
                        if (isCare == 1) {
                            yanchang_attention.setImageResource(R.drawable.guanzhu);
                        } else if (isCare == 0) {
                            yanchang_attention.setImageResource(R.drawable.weiguanzhu);
                        }
                    }

                } else {
                    UHelper.showToast(getApplicationContext(), response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

            }
        });
    }

    /**
     * Sends the follow toggle for the current event; it runs only after a detail response has set
     * isCare to 0 or 1.
     */
    private void focusUser() {
        if (requestHandleCare != null) {
            requestHandleCare.cancel(true);
        }
        if (isCare >= 0) {
            RFRequestParams params = RequestParamsUtils.getDefault(this);
            params.put("huodongid", HuoDondId);
            // The request type is the reverse of the current state: 2 when already followed
            // (isCare 1), 1 when not followed (isCare 0).
            if (isCare == 1) {
                params.put("type", 2);
            } else if (isCare == 0) {
                params.put("type", 1);
            }
            params.put("state", 0);
            requestHandleCare = mHttpClient.post(getApplicationContext(), Constant.HUODONG_GUANZHU, params, new RFRequestCallBack(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    // Codes "101" and "104" both trigger a refresh of the follow state; every
                    // response code shows the server message.
                    if ("101".equals(response.getCode())) {
                        getAttentionInfo(HuoDondId);
                        APPUtils.showToast(HuoDongDetailActivity.this, response.getMsg());
                    } else if (response.getCode().equals("104")) {
                        APPUtils.showToast(HuoDongDetailActivity.this, response.getMsg());
                        getAttentionInfo(HuoDondId);
                    } else {
                        APPUtils.showToast(HuoDongDetailActivity.this, response.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    // A network failure shows a generic error string and does not change the icon.
                    APPUtils.showToast(HuoDongDetailActivity.this, getString(R.string.net_error));
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detai_layout:
            case R.id.detail_ic:
                // Expanding removes the single-line limit and the ellipsis; collapsing restores
                // three lines ending in an ellipsis.
                if (!isOpenDetail) {
                    detail_ic.setImageResource(R.drawable.detai_ic);
                    detail_tv.setSingleLine(false);
                    detail_tv.setEllipsize(null);
                    isOpenDetail = true;
                } else {
                    detail_ic.setImageResource(R.drawable.detail_up_ic);
                    detail_tv.setLines(3);
                    detail_tv.setEllipsize(TextUtils.TruncateAt.END);
                    isOpenDetail = false;
                }
                break;
            case R.id.im_piaodetai_tu:
                //跳转到座位图
                if (piaoDetail == null) {
                    break;
                }
                Intent sIntent = new Intent(this, HuoDongSeatPictureActivity.class);
                // Passes the seat picture id and the category code to the seat picture screen.
                sIntent.putExtra("id", piaoDetail.getSeatPicture());
                sIntent.putExtra("type", type);
                startActivity(sIntent);
                break;
            case R.id.im_piaodetail_back:
                finish();
                break;
            case R.id.share_im://分享
                if (piaoDetail != null) {
                    // The share title is always the app name; the content falls back to that name
                    // when the event title is empty.
                    String title = getString(R.string.app_name);
                    String content;
                    if (TextUtils.isEmpty(piaoDetail.getTitle()))
                        content = title;
                    else
                        content = piaoDetail.getTitle();
                    String s;

                    // A picture id of 0 or less falls back to ImageUrlUtils.url(0).
                    if (piaoDetail.getPic() > 0)
                        s = ImageUrlUtils.url(piaoDetail.getPic());
                    else
                        s = ImageUrlUtils.url(0);

                    // A fixed install page is used as the share link whatever the event.
                    String actionUrl = "http://www.ticketapp.example/installapp.html";
                    ShareActivity.launch(this, title, content, s, actionUrl);
                }
                break;
            case R.id.yanchang_attention://关注
                ((ClientApp) getApplication()).getUser_2();
                // Following needs a logged-in user; otherwise the login screen opens and no
                // request is sent.
                boolean isLogin = ((ClientApp) getApplication()).isLogin();
                if (!isLogin) {
                    Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    focusUser();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
