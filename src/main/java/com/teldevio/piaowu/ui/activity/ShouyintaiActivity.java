/*
 * Checkout screen for one order: it loads the order identified by the launching intent, lets the
 * user pick one of four payment methods, and hands the order number to the matching payment
 * helper. Order details come from a server post whose result fills the summary views and sets the
 * order field. Confirm does nothing until that field is set, so a payment can only start after a
 * successful load. Each helper reports back through a callback registered in setPayForCallBack,
 * and every outcome, whether success, failure or cancel, goes to setIntent, which returns to the
 * main screen. The logged-in user is re-fetched on every resume, so the wallet check in commit
 * reads the latest server copy.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.project.utils.AppManagerUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.alipay.SignUtils;
import com.teldevio.piaowu.entity.OrderDetail;
import com.teldevio.piaowu.entity.PiaoDetail;
import com.teldevio.piaowu.entity.User;
import com.teldevio.piaowu.unionpay.UnionPayUtils;
import com.teldevio.piaowu.wxapi.WXPayUtils;
import com.teldevio.piaowu.yaopiaopay.YaoPiaoPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.apache.http.Header;

/**
 * 收银台
 */
public class ShouyintaiActivity extends UIParent implements View.OnClickListener {

    private TextView tv_count, iv_title, tv_content, tv_click_more, tv_register, yinc_tv, tv_price;
    private TextView title_name_tv, date_tv, address_tv;
    private ImageView im_search, im_back, weixin_im, alipay_im, yinl_im, qianb_im, detail_pic_iv;
    private Button btn_commit;
    private Toolbar toolbar;
    /**
     * Payment method codes stored in zhifu and switched on in setPayType and commit; they must
     * stay distinct and non-negative because commit treats any negative value as no choice.
     */
    private final int ZHIFU_WEIXIN = 1; //微信支付
    private final int ZHIFU_ZHIFUBAO = 2; //支付宝支付
    private final int ZHIFU_WANGYIN = 3; //网银支付
    private final int ZHIFU_QIANB = 4; //钱包支付
    /**
     * Order id from the launching intent's "id" extra, -1 when absent; a negative value skips
     * creating the payment helpers and loading the order.
     */
    private int orderId;
    private LinearLayout order_detail_layout, pay_weixin_layout, pay_alipay_layout, pay_yinl_layout, pay_qianb_layout, yincang_layout, hide_layout;
    /**
     * Currently selected payment method code; it stays -1 until the user taps a method, and while
     * it is -1, confirm shows the choose-payment toast instead of paying.
     */
    private int zhifu = -1;
    /**
     * Logged-in user, first read from the application and then replaced by the server copy in
     * refreshUserInfo; commit's wallet branch reads its wallet flag.
     */
    private User user;
    /**
     * Loaded order, null until getOrderDetail succeeds with code "101"; commit and getHuoDongInfo
     * both return early while it is null.
     */
    private OrderDetail order;
    private Integer price;
    private String goodsDetail, totalPrice;

    private SignUtils signUtils;
    private PayReq req;
    private WXPayUtils wxPayUtils;
    private UnionPayUtils unionPayUtils;
    private YaoPiaoPay yaoPiaoPay;
    /**
     * Order number last passed to Alipay or UnionPay, taken from the order's zy_ddh value.
     */
    private String orderNum;
    /**
     * Handles of in-flight requests, kept so a repeated call can cancel the previous request of
     * the same kind before starting a new one.
     */
    private RequestHandle requestHandleDetail, requestHandleUser, requestHandleHuoDInfo;

    private Map<String, String> resultunifiedorder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouyintai_activity);
        // Defaults to -1 when the caller passes no "id" extra, which initView treats as no order.
        orderId = getIntent().getIntExtra("id", -1);
        initView();
    }

    private void initView() {
        setCenterTitle();
        yincang_layout = (LinearLayout) findViewById(R.id.yincang_layout);
        order_detail_layout = (LinearLayout) findViewById(R.id.order_detail_layout);
        hide_layout = (LinearLayout) findViewById(R.id.hide_layout);

        tv_content = (TextView) findViewById(R.id.tv_content);
        yinc_tv = (TextView) findViewById(R.id.yinc_tv);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_click_more = (TextView) findViewById(R.id.tv_click_more);
        tv_price = (TextView) findViewById(R.id.tv_price);

        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        title_name_tv = (TextView) findViewById(R.id.title_name_tv);
        date_tv = (TextView) findViewById(R.id.date_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);

        detail_pic_iv = (ImageView) findViewById(R.id.detail_pic_iv);
        weixin_im = (ImageView) findViewById(R.id.weixin_im);
        alipay_im = (ImageView) findViewById(R.id.alipay_im);
        yinl_im = (ImageView) findViewById(R.id.yinl_im);
        qianb_im = (ImageView) findViewById(R.id.qianb_im);
        pay_weixin_layout = (LinearLayout) findViewById(R.id.pay_weixin_layout);
        pay_alipay_layout = (LinearLayout) findViewById(R.id.pay_alipay_layout);
        pay_yinl_layout = (LinearLayout) findViewById(R.id.pay_yinl_layout);
        pay_qianb_layout = (LinearLayout) findViewById(R.id.pay_qianb_layout);

        // Listeners are wired even without an order, so the detail toggles and method picks still
        // respond; confirm then stops at the null order check in commit.
        initSetViewClick();
        if (orderId >= 0) {
            // The helpers must exist before setPayForCallBack registers listeners on them; setdata
            // only starts an asynchronous load, so the order is still null right after this block.
            signUtils = new SignUtils(this);
            wxPayUtils = new WXPayUtils(this);
            unionPayUtils = new UnionPayUtils(this);
            yaoPiaoPay = new YaoPiaoPay(this);
            setdata();
            setPayForCallBack();
        }
    }

    /**
     * Loads the order only when the application holds a user; with no user, order stays null and
     * confirm does nothing.
     */
    private void setdata() {
        user = ((ClientApp) getApplication()).getUser_2();
        if (user != null) {
            getOrderDetail();
        }
    }

    private void setCenterTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.shouyintai));
    }

    private void initSetViewClick() {
        tv_click_more.setOnClickListener(this);
        yincang_layout.setOnClickListener(this);
        hide_layout.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        yinc_tv.setOnClickListener(this);

        pay_weixin_layout.setOnClickListener(this);
        pay_alipay_layout.setOnClickListener(this);
        pay_yinl_layout.setOnClickListener(this);
        pay_qianb_layout.setOnClickListener(this);
    }

    /**
     * Routes every result of the four payment helpers to setIntent, so the screen leaves for the
     * main activity whether the payment succeeded, failed or, for UnionPay, was cancelled.
     */
    private void setPayForCallBack() {
        wxPayUtils.setOnBuySuccessCallback(new WXPayUtils.OnBuySuccessCallback() {

            @Override
            public void onBuySuccess() {
                setIntent();
            }

            @Override
            public void onBuyError() {
                setIntent();
            }
        });
        unionPayUtils.setUnionPayForTypeCallBackListener(new UnionPayUtils.UnionPayForTypeCallBack() {

            @Override
            public void setPayForSuccess() {
                setIntent();
            }

            @Override
            public void setPayForFail() {
                setIntent();
            }

            @Override
            public void setCancel() {
                setIntent();
            }
        });
        // 支付宝
        signUtils.setAliPayCallBackListener(new SignUtils.AliPayCallBack() {

            @Override
            public void PayForSuccess() {
                setIntent();
            }

            @Override
            public void PayForFaild() {
                setIntent();
            }
        });
        // 钱包
        yaoPiaoPay.setYaoPiaoPayCallBackListener(new YaoPiaoPay.YaoPiaoPayForCallBack() {

            @Override
            public void PayForSuccess() {
                setIntent();
            }

            @Override
            public void PayForFaild() {
                setIntent();
            }
        });

    }

    /**
     * Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above it when
     * MainActivity is already in the task, then stores true under "alipay_KEY" in the
     * "alipay_name" preferences.
     */
    private void setIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        SharePreferencesUtils.saveBoolean(this, "alipay_name", "alipay_KEY", true);
    }

    /**
     * Runs after onCreate and on every return to this screen, so the user's wallet state is
     * fetched again, for example after coming back from the wallet-creation screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UnionPay results arrive through this callback and are handed to the UnionPay helper
        // before the default handling runs.
        unionPayUtils.onActivityResult(requestCode, requestCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each method tap updates the check icons first and then records the choice; tapping
            // another method simply overwrites zhifu.
            case R.id.pay_weixin_layout:
                setPayType(ZHIFU_WEIXIN);
                zhifu = ZHIFU_WEIXIN;
                break;
            case R.id.pay_alipay_layout:
                setPayType(ZHIFU_ZHIFUBAO);
                zhifu = ZHIFU_ZHIFUBAO;
                break;
            case R.id.pay_yinl_layout:
                setPayType(ZHIFU_WANGYIN);
                zhifu = ZHIFU_WANGYIN;
                break;
            case R.id.pay_qianb_layout:
                setPayType(ZHIFU_QIANB);
                zhifu = ZHIFU_QIANB;
                break;
            // Expanding the detail panel also requests the event info, which overwrites the title,
            // address and picture already set from the order.
            case R.id.hide_layout:
            case R.id.tv_click_more:
                order_detail_layout.setVisibility(View.VISIBLE);
                getHuoDongInfo();
                hide_layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.yincang_layout:
            case R.id.yinc_tv:
                order_detail_layout.setVisibility(View.GONE);
                hide_layout.setVisibility(View.VISIBLE);
                break;
            // Pays with whatever method is currently recorded, or -1 if none was tapped.
            case R.id.btn_commit:
                // 确认
                commit(zhifu);
                break;
            default:
                break;
        }
    }

    private int[] payPicBlackArr = new int[]{R.drawable.weixin_black, R.drawable.yinlian_black, R.drawable.alipay_black};
    private int[] payPicClickArr = new int[]{R.drawable.weixin_click, R.drawable.yinlian_click, R.drawable.alipay_click};

    /**
     * 设置支付方式
     *
     * @param type
     */
    private void setPayType(int type) {
        // Exactly one of the four check icons gets the selected image and the other three get the
        // unselected one; an unknown type leaves all icons unchanged.
        switch (type) {
            case ZHIFU_WEIXIN:
                weixin_im.setImageResource(R.drawable.queren_pay_click);
                alipay_im.setImageResource(R.drawable.queren_non_click);
                yinl_im.setImageResource(R.drawable.queren_non_click);
                qianb_im.setImageResource(R.drawable.queren_non_click);
                break;
            case ZHIFU_QIANB:
                weixin_im.setImageResource(R.drawable.queren_non_click);
                alipay_im.setImageResource(R.drawable.queren_non_click);
                yinl_im.setImageResource(R.drawable.queren_non_click);
                qianb_im.setImageResource(R.drawable.queren_pay_click);
                break;
            case ZHIFU_WANGYIN:
                weixin_im.setImageResource(R.drawable.queren_non_click);
                alipay_im.setImageResource(R.drawable.queren_non_click);
                yinl_im.setImageResource(R.drawable.queren_pay_click);
                qianb_im.setImageResource(R.drawable.queren_non_click);
                break;
            case ZHIFU_ZHIFUBAO:
                weixin_im.setImageResource(R.drawable.queren_non_click);
                alipay_im.setImageResource(R.drawable.queren_pay_click);
                yinl_im.setImageResource(R.drawable.queren_non_click);
                qianb_im.setImageResource(R.drawable.queren_non_click);
                break;
            default:
                break;
        }
    }

    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private StringBuffer sb = new StringBuffer();

    /**
     * A negative type only shows a toast, and a null order, meaning the load has not succeeded,
     * returns silently. For example, type 2 with Alipay installed sends the order number, subject,
     * goods detail and price to checkAlipay. WeChat and Alipay first check that their app is
     * installed, while UnionPay requests a transaction number for the order without such a check.
     */
    private void commit(int type) {
        if (type < 0) {
            APPUtils.showToast(getApplicationContext(), getString(R.string.choose_pay_type));
        } else {
            if (order == null) {
                return;
            }
            switch (type) {
                case ZHIFU_WEIXIN:
                    if (AppManagerUtils.isInstalledWXPay(this)) {
                        String subject = signUtils.getSubject(order);
                        String tradeNum = String.valueOf(order.getZy_ddh());
                        wxPayUtils.WXPay(subject, tradeNum);
                    } else {
                        APPUtils.showToast(getApplicationContext(), getString(R.string.not_install_wxpay));
                    }
                    break;

                case ZHIFU_ZHIFUBAO:
                    if (AppManagerUtils.isInstalledAlipay(this)) {
                        orderNum = String.valueOf(order.getZy_ddh());
                        String object = signUtils.getSubject(order);
                        String goodsDetail = signUtils.getGoodsDetail(order);
                        String totalPrice = signUtils.getGoodsPrice(order);
                        signUtils.checkAlipay(orderNum, object, goodsDetail, totalPrice);
                    } else {
                        APPUtils.showToast(getApplicationContext(), getString(R.string.not_install_alipay));
                    }
                    break;
                case ZHIFU_WANGYIN:
                    orderNum = String.valueOf(order.getZy_ddh());
                    unionPayUtils.getTn(orderNum);
                    break;
                case ZHIFU_QIANB:
                    // Wallet pay needs a user. A wallet value of 1 shows the dialog whose confirm
                    // button opens the wallet-creation screen; any other value opens the payment
                    // verification screen with the order number and isPayFor set to true.
                    if (user != null) {
                        if (user.getWallet() == 1) {
                            CreatQianBaoDialog();
                        } else {
                            Intent pIntent = new Intent(this, VerificatZhiFuActivity.class);
                            pIntent.putExtra("id", order.getZy_ddh());
                            pIntent.putExtra("isPayFor", true);
                            startActivity(pIntent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the order id as "dingdan_id". On code "101" it stores the "dingdan" entity and fills
     * the summary views; any other code shows the server message, and a network failure shows the
     * network error toast.
     */
    private void getOrderDetail() {
        // Cancelling the earlier request keeps at most one order request in flight.
        if (requestHandleDetail != null) {
            requestHandleDetail.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("dingdan_id", orderId);

        requestHandleDetail = mHttpClient.post(this, Constant.ORDER_DETAIL, params, new RFRequestCallBack(this) {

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
                if (response.getCode().equals("101")) {
                    order = response.getEntity("dingdan", new OrderDetail());

                    if (order != null) {
                        tv_content.setText(order.getPiaoName());
                        tv_count.setText("x" + order.getPiaoNum());
                        tv_price.setText("¥ " + order.getOrderPrice());
                        // 详情页
                        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(order.getHuoDongIcon()), detail_pic_iv, RFDisplayImageOptions.buildDefaultOptions());

                        title_name_tv.setText(order.getHuoDongName());
                        // Hyphens in the event date become dots, and the last three characters of
                        // the start time are dropped, so a time of "19:30:00" shows as "19:30".
                        String date = order.getHuoDongDate().replace("-", ".");
                        String time = order.getHuoDongStartTime();
                        time = time.substring(0, time.length() - 3);
                        date_tv.setText(date + "  " + time);
                        address_tv.setText(order.getHuoDongAddress());
                    }
                } else {
                    UHelper.showToast(ShouyintaiActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                UHelper.showToast(ShouyintaiActivity.this, getString(R.string.net_error));
            }
        });
    }

    /**
     * Fetches the event by the order's event id and, on code "101", replaces the title, address
     * and picture with the event's own values; network failures are ignored, leaving the order's
     * values in place.
     */
    private void getHuoDongInfo() {

        if (order == null) {
            return;
        }
        if (requestHandleHuoDInfo != null) {
            requestHandleHuoDInfo.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("huodongid", order.getHuoDongId());
        requestHandleHuoDInfo = mHttpClient.post(this, Constant.ACTIVITY_DETAIL_INFO, params, new RFRequestCallBack(this) {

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
                if (response.getCode().equals("101")) {
                    PiaoDetail piaoDetail = response.getEntity("huodong", new PiaoDetail());
                    if (piaoDetail != null) {
                        title_name_tv.setText(piaoDetail.getTitle());
                        address_tv.setText(piaoDetail.getAddress());
                        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(piaoDetail.getPic()), detail_pic_iv, RFDisplayImageOptions.buildDefaultOptions());
                    }

                } else {
                    UHelper.showToast(ShouyintaiActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

            }
        });
    }

    /**
     * Builds a two-button dialog: confirm opens the wallet-creation screen, and cancel only
     * dismisses it.
     */
    private void CreatQianBaoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.no_wallet));
        builder.setTitle(getString(R.string.wx_tip));
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ShouyintaiActivity.this, CreatQianBaoActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancer, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Re-reads the application's user and, if one exists, posts its id as "targetid". On code
     * "101" the "user" entity replaces the field, otherwise the server message is shown; network
     * failures leave the current user unchanged.
     */
    private void refreshUserInfo() {
        user = ((ClientApp) getApplication()).getUser_2();
        if (user != null) {
            int targetId = user.getUserId();
            if (requestHandleUser != null) {
                requestHandleUser.cancel(true);
            }
            RFRequestParams params = RequestParamsUtils.getDefault(this);
            params.put("targetid", targetId);

            requestHandleUser = mHttpClient.post(this, Constant.URN_USER_INFO, params, new RFRequestCallBack(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    if ("101".equals(response.getCode())) {
                        user = response.getEntity("user", new User());
                    } else {
                        UHelper.showToast(ShouyintaiActivity.this, response.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                }
            });
        }
    }
}
