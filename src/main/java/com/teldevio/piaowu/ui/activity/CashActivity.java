/*
 * Withdrawal form that fetches the wallet account when it opens to learn the usable balance. The
 * user picks the weixin or alipay option, enters an amount and an account, and submit checks them
 * against the fetched balance. If every check passes, the amount, option and account are passed on
 * to VerificatZhiFuActivity. accountInfo is shared between the fetch callback and submit, and a
 * missing value causes a new fetch instead of a submit. Each onResume writes a time one day ahead
 * into time_tv.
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
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.AccountInfo;

import java.util.Calendar;

import org.apache.http.Header;

/**
 * Description:现金提现界面
 */
public class CashActivity extends UIParent implements View.OnClickListener {

    private Toolbar mToolbar;

    private TextView next_tv,time_tv;//提交按钮
    private EditText yue_et,account_et;//输入余额
    private LinearLayout pay_weixin_layout, pay_alipay_layout;
    private ImageView weixin_im, alipay_im;
    /**
     * These values are what is sent as the "type" extra. zhifu stays -1 until an option is tapped,
     * and submit refuses to continue while it is negative.
     */
    private final int ZHIFU_WEIXIN = 2, ZHIFU_ZHIFUBAO = 0;
    private int zhifu = -1;


    private RequestHandle requestHandle;
    private AccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_activity);
        initView();
    }

    private void initView() {

        setCenterTitle();

        next_tv = (TextView) findViewById(R.id.next_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        yue_et = (EditText) findViewById(R.id.yue_et);
        pay_weixin_layout = (LinearLayout) findViewById(R.id.pay_weixin_layout);
        pay_alipay_layout = (LinearLayout) findViewById(R.id.pay_alipay_layout);
        weixin_im = (ImageView) findViewById(R.id.weixin_im);
        alipay_im = (ImageView) findViewById(R.id.alipay_im);
        account_et = (EditText) findViewById(R.id.account_et);

        pay_weixin_layout.setOnClickListener(this);
        pay_alipay_layout.setOnClickListener(this);
        next_tv.setOnClickListener(this);

        // The account is fetched as soon as the views exist, so the balance hint and accountInfo
        // are ready before the first submit.
        getCashAccount();
    }

    private void setCenterTitle() {
        // Initializing the ToolBar
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setTitle(getString(R.string.quxian));
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so the label moves forward when the user comes back to this
        // screen.
        getCurrentTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_tv:
                if (zhifu < 0) {
                    APPUtils.showToast(getApplicationContext(),getString(R.string.tixian_type));
                    return;
                }

                String money = yue_et.getText().toString().trim();
                // A leading dot such as ".5" is rejected outright; a lone "." is also caught here
                // before the trailing-dot trim could empty it.
                if (money.startsWith(".")) {
                    APPUtils.showToast(getApplicationContext(),getString(R.string.enter_yue_wrong));
                    return;
                }
                if (money.endsWith(".")) {
                    // A trailing dot is dropped before parsing, so "12." becomes "12".
                    money = money.substring(0, money.length()-1);
                }

                //提现不能为空
                if (TextUtils.isEmpty(money)) {
                    APPUtils.showToast(getApplicationContext(),getString(R.string.tixian_money));
                    return;
                }

                //帐户信息未取得时重新获取
                if (accountInfo == null) {
                    // With no account loaded yet, submit only starts a new fetch and returns, so
                    // the user must tap again once it arrives.
                    getCashAccount();
                    return;
                }

                //提现金额不能大于总金额
                if (Double.parseDouble(money) > Double.parseDouble(accountInfo.getUsefulMoney())) {
                    APPUtils.showToast(getApplicationContext(),getString(R.string.yu_e_not_buzu));
                    return;
                }

                // Zero in any form, such as "0" or "0.00", passes the balance check, so it is
                // rejected here.
                if (Double.parseDouble(money) == 0) {
                    APPUtils.showToast(getApplicationContext(),getString(R.string.enter_yue_wrong));
                    return;
                }

                //支付帐户不能为空
                String account = account_et.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    APPUtils.showToast(getApplicationContext(),getString(R.string.enter_zhanghu));
                    return;
                }
                Intent yIntent = new Intent(this, VerificatZhiFuActivity.class);
                // The amount is forwarded as the trimmed string, with any trailing dot removed,
                // and not as the parsed double.
                yIntent.putExtra("zongjia", money);
                yIntent.putExtra("type", zhifu);
                yIntent.putExtra("account", account);
                startActivity(yIntent);
                break;
            case R.id.pay_weixin_layout:
                // The option images are updated first, and then the choice is recorded for submit.
                setPayType(ZHIFU_WEIXIN);
                zhifu = ZHIFU_WEIXIN;
                break;
            case R.id.pay_alipay_layout:
                setPayType(ZHIFU_ZHIFUBAO);
                zhifu = ZHIFU_ZHIFUBAO;
                break;
        }
    }

    /**
     * Turns the image for the chosen option on and the other off; any value other than the two
     * constants leaves both images unchanged.
     */
    private void setPayType(int payType) {
        switch (payType) {
            case ZHIFU_ZHIFUBAO:
                weixin_im.setImageResource(R.drawable.queren_non_click);
                alipay_im.setImageResource(R.drawable.queren_pay_click);
                break;
            case ZHIFU_WEIXIN:
                weixin_im.setImageResource(R.drawable.queren_pay_click);
                alipay_im.setImageResource(R.drawable.queren_non_click);
                break;
        }
    }


    /**
     * 获取钱包帐户信息
     */
    private void getCashAccount() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        //请求的参数
        RFRequestParams params = RequestParamsUtils.getDefault(this);

        // Sends only the default parameters, and the account returned is read from the "accounts"
        // entry of the reply.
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
                            // The balance hint is set only when the entity was parsed; on a
                            // non-"101" code, accountInfo keeps its previous value.
                            if (accountInfo != null) {
                                yue_et.setHint(getString(R.string.dangqian_yue) +
                                        accountInfo.getUsefulMoney() + getString(R.string.yuan));
                            }
                        } else {
                            APPUtils.showToast(CashActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                        APPUtils.showToast(CashActivity.this, getString(R.string.net_error));
                    }
                }

        );

    }


    /**
     * 获取24小时后当前时间
     */
    private void getCurrentTime() {
        Calendar c = Calendar.getInstance();
        // Adds 86,400,000 ms (24 hours), which fits in an int. Calendar then rolls the day, month
        // and year over as needed when a day is added at the end of a month.
        c.setTimeInMillis(c.getTimeInMillis() + 1000 * 60 * 60 * 24);
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to show months as 1 to 12.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // The fields are not zero-padded, so 9 hours and 5 minutes are shown as "9:5".
        time_tv.setText(year + "-" + month + "-" + day + "  " + hour + ":" + minute);
    }


}
