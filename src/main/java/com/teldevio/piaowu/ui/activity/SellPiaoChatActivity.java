/*
 * Tops up the wallet: it shows the usable balance, lets the user choose WeChat, Alipay or UnionPay
 * and enter an amount, creates a top-up order on the server, then passes the returned order id to
 * the chosen payment helper. getCashAccount runs in onCreate and in every onResume, and once the
 * usable balance reaches 100 the confirm button reads "下一步" and opens SellPiaoActivity instead.
 * Otherwise the confirm path runs createChatOrder, which checks the input, posts the order, and
 * calls commit with the same type when the reply has code "101" and a non-empty zy_ddh. Both
 * requests share one requestHandle, so starting either cancels the one in flight.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.alipay.SignUtils;
import com.teldevio.piaowu.entity.AccountInfo;
import com.teldevio.piaowu.unionpay.UnionPayUtils;
import com.teldevio.piaowu.wxapi.WXPayUtils;

import org.apache.http.Header;

/**
 * 去充钱页面
 */
public class SellPiaoChatActivity extends UIParent implements View.OnClickListener {

    private TextView total_money_tv;

    private TextView tv_chat_see_more;

    private TextView go_to_chat_tv;

    private LinearLayout pay_weixin_layout;

    private LinearLayout pay_alipay_layout;

    private LinearLayout pay_yinl_layout;

    private ImageView weixin_im;

    private ImageView alipay_im;

    private ImageView yinl_im;

    private EditText chat_money_et;

    private RequestHandle requestHandle;

    private AccountInfo accountInfo;

    /**
     * The three pay-type codes (0 Alipay, 1 online banking, 2 WeChat) are sent to the server as
     * "type" and switched on by both setPayType and commit.
     */
    private final int ZHIFU_WEIXIN = 2;

    private final int ZHIFU_ZHIFUBAO = 0;

    private final int ZHIFU_WANGYIN = 1;

    /**
     * -1 means no pay type chosen yet; createChatOrder shows a toast and sends nothing while it
     * stays below zero.
     */
    private int zhifu = -1;

    private SignUtils signUtils;

    private UnionPayUtils unionPayUtils;

    private WXPayUtils wxPayUtils;

    /**
     * Filled from the order reply's zy_ddh just before commit reads it, so commit always sees the
     * id of the order that was just created.
     */
    private String orderId;

    /**
     * Set to true once the balance is at least 100 and never set back to false in this class, so
     * later refreshes cannot turn the "next step" mode off.
     */
    private boolean sellPiaoChatFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_piao_chat);
        initToolbar();
        initView();
        // onResume runs right after onCreate, and its getCashAccount call cancels this one through
        // the shared requestHandle, so only the later reply updates the screen.
        getCashAccount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新金额
        getCashAccount();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(R.string.sell_piao_chat);
        // Only inflates the menu; no menu item listener is set on this toolbar here.
        toolbar.inflateMenu(R.menu.sellp_qianb_menu);
    }

    private void initView() {
        total_money_tv = (TextView) findViewById(R.id.total_money_tv);
        tv_chat_see_more = (TextView) findViewById(R.id.tv_chat_see_more);
        go_to_chat_tv = (TextView) findViewById(R.id.go_to_chat_tv);
        weixin_im = (ImageView) findViewById(R.id.weixin_im);
        alipay_im = (ImageView) findViewById(R.id.alipay_im);
        yinl_im = (ImageView) findViewById(R.id.yinl_im);
        pay_weixin_layout = (LinearLayout) findViewById(R.id.pay_weixin_layout);
        pay_alipay_layout = (LinearLayout) findViewById(R.id.pay_alipay_layout);
        pay_yinl_layout = (LinearLayout) findViewById(R.id.pay_yinl_layout);
        chat_money_et = (EditText) findViewById(R.id.chat_money_et);
        tv_chat_see_more.setOnClickListener(this);
        pay_weixin_layout.setOnClickListener(this);
        pay_alipay_layout.setOnClickListener(this);
        pay_yinl_layout.setOnClickListener(this);
        go_to_chat_tv.setOnClickListener(this);

        signUtils = new SignUtils(this);
        wxPayUtils = new WXPayUtils(this);
        unionPayUtils = new UnionPayUtils(this);
        // Both Alipay outcomes clear the "chat_type"/"chat_name_key" flag that commit sets to true
        // when it starts an Alipay payment.
        signUtils.setChatAliPayCallBackListener(new SignUtils.ChatAliPayCallBack() {
            @Override
            public void ChatSuccess() {
                SharePreferencesUtils.saveBoolean(SellPiaoChatActivity.this, "chat_type", "chat_name_key", false);
            }

            @Override
            public void ChatFaild() {
                SharePreferencesUtils.saveBoolean(SellPiaoChatActivity.this, "chat_type", "chat_name_key", false);
            }
        });
        // The WeChat and UnionPay callbacks are empty, so their results change nothing here; the
        // balance only updates through the getCashAccount calls.
        wxPayUtils.setOnBuySuccessCallback(new WXPayUtils.OnBuySuccessCallback() {
            @Override
            public void onBuySuccess() {

            }

            @Override
            public void onBuyError() {

            }
        });
        unionPayUtils.setUnionPayForTypeCallBackListener(new UnionPayUtils.UnionPayForTypeCallBack() {
            @Override
            public void setPayForSuccess() {

            }

            @Override
            public void setPayForFail() {

            }

            @Override
            public void setCancel() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat_see_more:
                // 说明
                Intent intent = new Intent(this, SellPiaoChatShuomingActivity.class);
                startActivity(intent);
                break;
            case R.id.go_to_chat_tv:
                // 创建充值订单
                if (sellPiaoChatFlag) {
                    //跳转到卖票页面
                    Intent sell = new Intent(SellPiaoChatActivity.this, SellPiaoActivity.class);
                    startActivity(sell);
                    finish();
                    return;
                }
                createChatOrder(zhifu);
                break;
            case R.id.pay_weixin_layout:
                // setPayType moves the check mark, and zhifu keeps the same code so that
                // confirming later uses the highlighted method.
                setPayType(ZHIFU_WEIXIN);// 2
                zhifu = 2;
                break;
            case R.id.pay_alipay_layout:
                setPayType(ZHIFU_ZHIFUBAO);// 0
                zhifu = 0;
                break;
            case R.id.pay_yinl_layout:
                setPayType(ZHIFU_WANGYIN);// 1
                zhifu = 1;
                break;
        }
    }

    /**
     * Exactly one of the three icons gets the selected image for each known code; any other value
     * leaves all icons unchanged.
     */
    private void setPayType(int type) {
        switch (type) {
            // 支付宝
            case 0:
                weixin_im.setImageResource(R.drawable.queren_non_click);
                alipay_im.setImageResource(R.drawable.queren_pay_click);
                yinl_im.setImageResource(R.drawable.queren_non_click);
                break;
            // 网银
            case 1:
                weixin_im.setImageResource(R.drawable.queren_non_click);
                alipay_im.setImageResource(R.drawable.queren_non_click);
                yinl_im.setImageResource(R.drawable.queren_pay_click);
                break;
            // 微信
            case 2:
                weixin_im.setImageResource(R.drawable.queren_pay_click);
                alipay_im.setImageResource(R.drawable.queren_non_click);
                yinl_im.setImageResource(R.drawable.queren_non_click);
                break;
        }
    }

    /**
     * Called only from createChatOrder's success branch after orderId has been checked as
     * non-empty; each case hands that id to a different payment helper.
     */
    private void commit(int type) {
        switch (type) {
            // 支付宝
            case 0:
                String object = getSubject();
                String goodsDetail = getGoodsDetail();
                // The price is read from the amount field again at this point, not taken from the
                // value sent when the order was created.
                String totalPrice = getGoodsPrice();
                signUtils.checkAlipay(String.valueOf(orderId), object, goodsDetail, totalPrice);
                // Set after the Alipay call starts; the ChatAliPayCallBack set in initView sets it
                // back to false.
                SharePreferencesUtils.saveBoolean(SellPiaoChatActivity.this, "chat_type", "chat_name_key", true);
                break;
            // 网银
            case 1:
                unionPayUtils.getTn(String.valueOf(orderId));
                break;
            // 微信
            case 2:
                String subject = getGoodsDetail();
                wxPayUtils.WXPay(subject, String.valueOf(orderId));
                break;
        }
    }

    /**
     * 获取支付项
     */
    public String getSubject() {
        String money = chat_money_et.getText().toString().trim();
        // For example, an entry of "50" gives qianbao_chongzhi + "50" + yuan, while an empty or
        // all-space entry gives null.
        return TextUtils.isEmpty(money) ? null : String.valueOf(getString(R.string.qianbao_chongzhi) + money + getString(R.string.yuan));
    }

    /**
     * 获取商品的描述信息
     */
    public String getGoodsDetail() {
        String detail = String.valueOf(getString(R.string.to_qianbao_chongzhi));
        return detail;
    }

    /**
     * 获取商品的销售价格信息
     */
    public String getGoodsPrice() {

        String price = chat_money_et.getText().toString().trim();
        return price;
    }

    /**
     * 创建充值订单，type为支付方式的id<\br>
     * <\br>
     * 0表示支付宝<\br>
     * 1表示网银<\br>
     * 2表示微信<\br>
     * <\br>
     *
     * @param type 支付方式，小于0表示未选择
     */
    private void createChatOrder(final int type) {
        // The amount is checked before the pay type, so a user who has done neither sees only the
        // amount prompt.
        String chatMoney = chat_money_et.getText().toString().trim();
        if (TextUtils.isEmpty(chatMoney)) {
            APPUtils.showToast(SellPiaoChatActivity.this, getResources().getString(R.string.enter_chat_money));
        } else if (type < 0) {
            APPUtils.showToast(SellPiaoChatActivity.this, getString(R.string.choose_pay_type));
        } else {
            // Cancels any earlier request, including a balance fetch still running, so only this
            // order's callback acts on the shared state.
            if (requestHandle != null) {
                requestHandle.cancel(true);
            }
            RFRequestParams params = RequestParamsUtils.getDefault(this);
            params.put("type", type);
            params.put("zongjia", chatMoney);
            params.put("state", 1);
            requestHandle = mHttpClient.post(this, Constant.QIANBAO_CHATORTIXIAN, params, new RFRequestCallBack(this) {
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
                    // "101" is the success code, the same one getCashAccount checks; for any other
                    // code the server's message is shown as a toast.
                    if (response.getCode().equals("101")) {
                        orderId = response.getString("zy_ddh");
                        if (!TextUtils.isEmpty(orderId)) {
                            commit(type);
                        } else {
                            APPUtils.showToast(SellPiaoChatActivity.this, getString(R.string.wuxiao_order));
                        }
                    } else {
                        APPUtils.showToast(SellPiaoChatActivity.this, response.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    // Network or HTTP failures show a generic error, and no order id is stored.
                    APPUtils.showToast(SellPiaoChatActivity.this, getString(R.string.net_error));
                }
            });
        }
    }


    /**
     * 获取钱包账户信息
     */
    private void getCashAccount() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        requestHandle = mHttpClient.post(this, Constant.USER_CASH_ACCOUNT, params, new RFRequestCallBack(this) {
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
                    accountInfo = response.getEntity("accounts", new AccountInfo());
                    if (accountInfo != null) {
                        // Shows the balance string exactly as the server sent it, without
                        // formatting.
                        total_money_tv.setText(accountInfo.getUsefulMoney());
                        // For example, "120.50" parses to 120.5, which sets the flag and relabels
                        // the button, while "99.99" leaves the button as an order-creating
                        // confirm.
                        if (Double.valueOf(accountInfo.getUsefulMoney()) >= 100) {
                            sellPiaoChatFlag = true;
                            go_to_chat_tv.setText("下一步");
                        }
                    }
                } else {
                    APPUtils.showToast(SellPiaoChatActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // On a failed fetch the balance text and sellPiaoChatFlag keep their earlier
                // values.
                APPUtils.showToast(SellPiaoChatActivity.this, getString(R.string.net_error));
            }
        });
    }
}
