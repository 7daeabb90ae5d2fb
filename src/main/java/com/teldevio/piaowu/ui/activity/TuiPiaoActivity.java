/*
 * Shows an order's details and lets the user submit a refund request with a typed reason, or call
 * a phone number taken from a string resource. onCreate reads "orderId" from the intent and binds
 * the views; when the id parses to a non-negative integer it posts the id to fetch the order
 * detail, which fills the views and is stored in orderDetail. Tapping submit opens a confirm
 * dialog, and confirming posts the stored order's id with the trimmed reason; a "101" reply opens
 * TuiPiaoSuccessActivity. The detail request and the refund request use separate handles, so each
 * cancels only its own earlier call.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.DialogUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.OrderDetail;

import org.apache.http.Header;

/**
 * 申请退票
 */
public class TuiPiaoActivity extends UIParent implements View.OnClickListener {
    private Toolbar mToolbar;
    private EditText reason_et;
    private ImageView call_phone_iv;
    /*订单其余信息*/
    private TextView order_info_tv, date_tv, order_num_tv, order_price_tv, piao_number, date_y_tv, date_time_tv,
            piao_address_tv, addres_tv, private_tv;
    private ImageView toux_im;
    private TextView title_tv, tijiao_tv, phone_tv;
    /**
     * Must hold decimal integer text, because initData passes it to Integer.parseInt, which throws
     * on null or non-numeric input.
     */
    private String orderId;
    /**
     * Null until the detail request succeeds with a "dingdan" entity; TuiPiao returns early while
     * it is null.
     */
    private OrderDetail orderDetail;
    /**
     * Handle for the refund request; getOrderInfo uses requestHandleDetail instead.
     */
    private RequestHandle requestHandle;
    private RequestHandle requestHandleDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuipiao_activity);
        orderId = getIntent().getStringExtra("orderId");
        initView();
    }

    /**
     * 初始化头部信息
     */
    private void initTopTitle() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolbar.setTitle(getString(R.string.want_tuipiao));
    }

    private void initView() {
        initTopTitle();
        order_info_tv = (TextView) findViewById(R.id.order_info_tv);
        date_tv = (TextView) findViewById(R.id.date_tv);
        order_num_tv = (TextView) findViewById(R.id.order_num_tv);
        order_price_tv = (TextView) findViewById(R.id.order_price_tv);
        piao_number = (TextView) findViewById(R.id.piao_number);
        date_y_tv = (TextView) findViewById(R.id.date_y_tv);
        date_time_tv = (TextView) findViewById(R.id.date_time_tv);
        addres_tv = (TextView) findViewById(R.id.addres_tv);
        private_tv = (TextView) findViewById(R.id.private_tv);

        toux_im = (ImageView) findViewById(R.id.toux_im);
        title_tv = (TextView) findViewById(R.id.title_tv);
        tijiao_tv = (TextView) findViewById(R.id.tijiao_tv);
        call_phone_iv = (ImageView) findViewById(R.id.call_phone_iv);
        reason_et = (EditText) findViewById(R.id.reason_et);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        piao_address_tv=(TextView) findViewById(R.id.piao_address_tv);

        tijiao_tv.setOnClickListener(this);
        call_phone_iv.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // A negative id skips the fetch. The views keep their layout defaults and orderDetail
        // stays null, so confirming a refund does nothing.
        if (Integer.parseInt(orderId) >= 0) {
            getOrderInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_phone_iv:
                getCallPhoneReminder();
                break;
            case R.id.tijiao_tv:
                // Passes orderDetail as it is at the moment of the click, which may still be null.
                TuiPiaoDialog(orderDetail);
                break;
        }
    }

    /**
     * 直接跳转对话框提示你是否拨打电话
     */
    private void getCallPhoneReminder() {
        // The dialog is shown first and its listener set afterwards; only a true choice places the
        // call.
        DialogUtils.choiceDialog(this, getString(R.string.is_call_phone));
        DialogUtils.setChoiceListener(new DialogUtils.ChoiceListener() {
            @Override
            public void choice(Boolean choice) {
                if (choice) {
                    // ACTION_CALL starts the call directly instead of opening the dialer, which on
                    // Android needs the CALL_PHONE permission.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.phone))));
                }
            }
        });
    }

    /**
     * 退票提示对话框
     */
    private void TuiPiaoDialog(final OrderDetail order) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TuiPiaoActivity.this);
        builder.setTitle(getResources().getString(R.string.tishi_set));
        builder.setMessage(getString(R.string.istui_piao));
        builder.setPositiveButton(getString(R.string.sure_set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Uses the order captured when the dialog was built, not whatever orderDetail
                // holds when the button is pressed.
                TuiPiao(order);
            }
        });
        builder.setNegativeButton(getString(R.string.cancer_set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //退票功能
    private void TuiPiao(final OrderDetail order) {
        // 订单详情尚未加载成功时无法退票
        if (order == null) {
            return;
        }
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        // There is no check for an empty reason, so an empty string is posted as "miaoshu".
        String reason = reason_et.getText().toString().trim();
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        // Sends the id from the loaded detail entity rather than the raw intent value in orderId.
        params.put("id", order.getOrderId());
        params.put("miaoshu", reason);
        requestHandle = mHttpClient.post(this, Constant.ORDER_TUI, params, new RFRequestCallBack(this) {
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
                // On success the success screen is started, but this activity is not finished
                // here.
                if (response.getCode().equals("101")) {
                    Intent intent = new Intent(TuiPiaoActivity.this, TuiPiaoSuccessActivity.class);
                    startActivity(intent);
                } else {
                    APPUtils.showToast(TuiPiaoActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                APPUtils.showToast(TuiPiaoActivity.this, getString(R.string.net_error));
            }
        });
    }

    //订单详情信息
    private void getOrderInfo() {
        if (requestHandleDetail != null) {
            requestHandleDetail.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        // The raw intent string is sent as "dingdan_id" without further conversion.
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
                    // getEntity may yield null; the views are only filled when an entity comes
                    // back.
                    orderDetail = response.getEntity("dingdan", new OrderDetail());
                    if (orderDetail != null) {
                        order_info_tv.setText(getString(R.string.shenqing_tui));
                        date_tv.setText(orderDetail.getCreateOrderTime());
                        order_num_tv.setText(orderDetail.getZy_ddh());
                        // Appending "" turns the count into a String, so setText gets a
                        // CharSequence; an int argument would be read as a string resource id.
                        piao_number.setText(orderDetail.getPiaoNum() + "");
                        order_price_tv.setText(orderDetail.getOrderPrice());
                        piao_address_tv.setText(orderDetail.getQuYu());
                        // The icon value goes through ImageUrlUtils.url before it is loaded into
                        // toux_im with the default display options.
                        ImageLoader.getInstance().displayImage(ImageUrlUtils.
                                url(orderDetail.getHuoDongIcon()), toux_im, RFDisplayImageOptions.buildDefaultOptions());
                        title_tv.setText(orderDetail.getHuoDongName());
                        date_y_tv.setText(orderDetail.getHuoDongDate());
                        date_time_tv.setText(orderDetail.getHuoDongStartTime());
                        addres_tv.setText(orderDetail.getHuoDongAddress());
                        String provider = orderDetail.getProviderName();
                        // A provider of "0" shows the R.string.pingtai text; any other value is
                        // shown as it is.
                        if ("0".equals(provider)) {
                            private_tv.setText(getString(R.string.pingtai));
                        } else {
                            private_tv.setText(provider);
                        }
                    }
                } else {
                    // Toasts here use the application context, while the refund request toasts
                    // with the activity.
                    APPUtils.showToast(getApplicationContext(), response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
            }
        });
    }
}
