/*
 * Shows one ticket order fetched from the server and lets the user act on it according to its
 * state. onCreate reads an order id and a state code from the launching Intent. initView binds the
 * views and makes the contact fields read-only. setOrderDetail then sets the status text and the
 * button area, and calls getOrderInfo(true) to fill the screen. Each successful detail response
 * refreshes the shared orderDetail and OrderType fields, which onClick then reads. The submit
 * button either re-fetches the order and opens the cashier screen, or asks for confirmation and
 * posts a state change through CancerOrder.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.OrderDetail;

import java.text.DecimalFormat;

import org.apache.http.Header;

/**
 * 等待付款界面
 */
public class WaitForPayOrderActivity extends UIParent implements View.OnClickListener {
    private Toolbar toolbar;
    private ImageView toux_im;
    private TextView title_tv, date_y_tv, date_time_tv, private_tv, addres_tv, piao_address_tv;
    private TextView order_info_tv, date_tv, order_num_tv, piao_number, order_price_tv;

    private TextView goods_price_tv, money, tijiao;
    private LinearLayout ziti_layout, kuaidi_layout;

    private ImageView select_ziti_iv;
    private EditText cantact_name_et, cantact_phone_tv;
    private TextView zi_time_tv, zi_address_tv;
    private TextView contact_name_tv, contact_phone_tv, contact_address_tv;
    private RelativeLayout yunfei_layout;
    private ImageView select_iv;
    private TextView zt_phone_tv, ziti_beiz_tv;
    /**
     * Order id from the Intent extra "order_id"; it is -1 when the extra is absent, and then
     * setOrderDetail requests nothing.
     */
    private int orderId;
    /**
     * Handle of the latest detail request, kept so that a new call to getOrderInfo can cancel the
     * previous request before posting again.
     */
    private RequestHandle requestHandle;
    /**
     * Last order parsed from a code "101" detail response; it stays null until such a response
     * arrives and is passed to the confirm dialog from onClick.
     */
    private OrderDetail orderDetail;
    /**
     * State code taken first from the Intent extra "type" and then overwritten by the server's
     * order state on every parsed response, so onClick acts on the newest known state.
     */
    private int OrderType;

    private LinearLayout order_commite_layout;
    private RelativeLayout waitfor_pay_layout;
    private LinearLayout parent_layout;
    /**
     * Shown while a detail request runs and dismissed on success, failure or cancel.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waitfor_payorder_activity);
        // Both extras default to -1, which setOrderDetail treats as missing.
        orderId = getIntent().getIntExtra("order_id", -1);
        OrderType = getIntent().getIntExtra("type", -1);
        initView();
    }

    private void initView() {
        initTop();
        toux_im = (ImageView) findViewById(R.id.toux_im);
        title_tv = (TextView) findViewById(R.id.title_tv);
        date_y_tv = (TextView) findViewById(R.id.date_y_tv);
        date_time_tv = (TextView) findViewById(R.id.date_time_tv);
        private_tv = (TextView) findViewById(R.id.private_tv);
        addres_tv = (TextView) findViewById(R.id.addres_tv);//活动地址
        piao_address_tv = (TextView) findViewById(R.id.piao_address_tv);
        order_info_tv = (TextView) findViewById(R.id.order_info_tv);//订单状态信息
        date_tv = (TextView) findViewById(R.id.date_tv);
        order_num_tv = (TextView) findViewById(R.id.order_num_tv);
        piao_number = (TextView) findViewById(R.id.piao_number);
        order_price_tv = (TextView) findViewById(R.id.order_price_tv);
        goods_price_tv = (TextView) findViewById(R.id.goods_price_tv);
        money = (TextView) findViewById(R.id.money);
        ziti_layout = (LinearLayout) findViewById(R.id.ziti_layout);//自提布局
        kuaidi_layout = (LinearLayout) findViewById(R.id.kuaidi_layout);//快递布局
        select_ziti_iv = (ImageView) findViewById(R.id.select_ziti_iv);

        cantact_name_et = (EditText) findViewById(R.id.cantact_name_et);//联系人姓名
        cantact_phone_tv = (EditText) findViewById(R.id.cantact_phone_tv);//联系人电话
        zi_time_tv = (TextView) findViewById(R.id.zi_time_tv);//自提时间
        zi_address_tv = (TextView) findViewById(R.id.zi_address_tv);//自提地址
        zt_phone_tv = (TextView) findViewById(R.id.zt_phone_tv);//自提电话
        ziti_beiz_tv = (TextView) findViewById(R.id.ziti_beiz_tv);
        layout_contact_info = (LinearLayout) findViewById(R.id.layout_contact_info);//快递联系信息框
        contact_name_tv = (TextView) findViewById(R.id.contact_name_tv);
        contact_phone_tv = (TextView) findViewById(R.id.contact_phone_tv);
        contact_address_tv = (TextView) findViewById(R.id.contact_address_tv);//选项地址
        yunfei_layout = (RelativeLayout) findViewById(R.id.yunfei_layout);//运费键
        tijiao = (TextView) findViewById(R.id.tijiao);
        select_iv = (ImageView) findViewById(R.id.select_iv);
        order_commite_layout = (LinearLayout) findViewById(R.id.order_commite_layout);
        waitfor_pay_layout = (RelativeLayout) findViewById(R.id.waitfor_pay_layout);
        parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
        // Created before setOrderDetail runs, because the request's onStart shows it.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.wai_for));
        setOnClickble();
        // Must come last: it starts the request whose callbacks write to every view bound above.
        setOrderDetail();
    }

    /**
     * 初始化Toolbar
     */
    private void initTop() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.order_detail_state));
    }

    /**
     * Makes the screen view-only: the contact inputs are disabled and both selection icons are
     * hidden, leaving tijiao as the only view that uses this activity as its click listener.
     */
    private void setOnClickble() {
        cantact_name_et.setEnabled(false);
        cantact_phone_tv.setEnabled(false);
        select_ziti_iv.setVisibility(View.GONE);
        tijiao.setOnClickListener(this);
        select_iv.setVisibility(View.GONE);
    }

    /**
     * 判断取票方式以及订单状态
     */
    private void setOrderDetail() {
        // Nothing is shown or requested unless both extras were supplied; if either is -1, the
        // screen stays as the layout defines it.
        if (orderId >= 0 && OrderType >= 0) {
            // Only states 0 and 1 reveal the action area. State 0 also shows the pay block, and
            // state 1 relabels the button for confirming receipt. Codes not listed here, such as
            // 3, leave the status text unchanged.
            switch (OrderType) {
                case 0://待付款
                    order_info_tv.setText(getString(R.string.wait_payfor));
                    waitfor_pay_layout.setVisibility(View.VISIBLE);
                    order_commite_layout.setVisibility(View.VISIBLE);
                    break;
                case 1://出票成功
                    order_info_tv.setText(getString(R.string.pay));
                    order_commite_layout.setVisibility(View.VISIBLE);
                    tijiao.setText(getString(R.string.sure_piao));
                    break;
                case 2://订单取消
                    order_info_tv.setText(getString(R.string.order_cancel));
                    break;
                case 4://订单完成
                    order_info_tv.setText(getString(R.string.order_finish));
                    break;
                case 5://订单过期
                    order_info_tv.setText(getString(R.string.order_out_date));
                    break;
                case 6://申请退款
                    order_info_tv.setText(getString(R.string.order_tuikuan_state));
                    break;
                case 7://退款成功
                    order_info_tv.setText(getString(R.string.order_tuikuan_seccess_state));
                    break;
            }
            // isCheck true means the response fills the views rather than leading to payment.
            getOrderInfo(true);//刷新一次获取的订单信息
        }
    }

    /**
     * 获取订单信息
     */
    private void getOrderInfo(final boolean isCheck) {
        // A request still pending is cancelled first, so at most one detail request is outstanding
        // at a time.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("dingdan_id", orderId);
        // The order id is sent under the key "dingdan_id"; the callbacks below write straight into
        // this activity's fields and views.
        requestHandle = mHttpClient.post(this, Constant.ORDER_DETAIL, params, new RFRequestCallBack(this) {
            @Override
            public void onStart() {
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
                // Code "101" is the only success case; any other code shows the server message and
                // leaves the views as they were.
                if (response.getCode().equals("101")) {
                    parent_layout.setVisibility(View.VISIBLE);
                    orderDetail = response.getEntity("dingdan", new OrderDetail());
                    if (orderDetail != null) {
                        // The server state replaces the Intent value, so a later tap on the button
                        // uses the state from this response.
                        OrderType = orderDetail.getOrderState();
                        // isCheck separates the two uses: true fills the screen, while false only
                        // checks the state before payment.
                        if (isCheck) {
                            date_tv.setText(orderDetail.getCreateOrderTime());
                            order_num_tv.setText(orderDetail.getZy_ddh());
                            ImageLoader.getInstance().displayImage(ImageUrlUtils.url(orderDetail.getHuoDongIcon()), toux_im, RFDisplayImageOptions.buildDefaultOptions());
                            title_tv.setText(orderDetail.getHuoDongName());
                            piao_address_tv.setText(orderDetail.getQuYu());
                            // Each "-" becomes ".", so a date written with dashes is shown with
                            // dots.
                            date_y_tv.setText(orderDetail.getHuoDongDate().replace("-", "."));
                            date_time_tv.setText(orderDetail.getHuoDongStartTime());
                            addres_tv.setText(orderDetail.getHuoDongAddress());
                            // A provider name of "0" is replaced by the yaopiaoma string; any
                            // other value is shown as it is.
                            if ("0".equals(orderDetail.getProviderName())) {
                                private_tv.setText(getString(R.string.yaopiaoma));
                            } else {
                                private_tv.setText(orderDetail.getProviderName());
                            }

                            piao_number.setText(orderDetail.getPiaoNum() + "");
                            // Pickup type 1 shows the self-pickup block and hides the delivery
                            // ones. Type 2 shows the delivery blocks. Any other value leaves
                            // visibility as the layout set it.
                            int type = orderDetail.getQuPiaoType();
                            if (type == 1) {//取票方式为自提
                                ziti_layout.setVisibility(View.VISIBLE);//自提布局
                                kuaidi_layout.setVisibility(View.GONE);
                                layout_contact_info.setVisibility(View.GONE);
                                yunfei_layout.setVisibility(View.GONE);

                                zi_time_tv.setText(orderDetail.getQuPiaoDate());
                                zi_address_tv.setText(orderDetail.getQuPiaoAddress());
                                zt_phone_tv.setText(orderDetail.getKeFuPhone());
                                ziti_beiz_tv.setText(orderDetail.getBeiZhuInfo());
                                cantact_name_et.setText(orderDetail.getContactName());
                                cantact_phone_tv.setText(orderDetail.getContactPhone());
                                // For self-pickup, all three price views show the same server
                                // price string unchanged.
                                goods_price_tv.setText(orderDetail.getOrderPrice());
                                money.setText(orderDetail.getOrderPrice());
                                order_price_tv.setText(orderDetail.getOrderPrice());

                            } else if (type == 2) {//快递
                                kuaidi_layout.setVisibility(View.VISIBLE);
                                layout_contact_info.setVisibility(View.VISIBLE);
                                yunfei_layout.setVisibility(View.VISIBLE);

                                contact_name_tv.setText(orderDetail.getContactName());
                                contact_phone_tv.setText(orderDetail.getContactPhone());
                                contact_address_tv.setText(orderDetail.getContactAddress());
                                // The total shows the server price unchanged, while the two prices
                                // below are derived from it.
                                money.setText(orderDetail.getOrderPrice());
                                Double mon = Double.parseDouble(orderDetail.getOrderPrice());
                                // Goods and order prices are the total minus a fixed 10, formatted
                                // with two decimals; for example, a price of "58" parses to 58.0
                                // and is shown as 48.00.
                                mon = mon - 10;
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                goods_price_tv.setText(decimalFormat.format(mon) + "");
                                order_price_tv.setText(decimalFormat.format(mon) + "");
                            }
                        } else {
                            //跳转支付界面
                            //如果订单的状态不是待支付
                            if (orderDetail.getOrderState() != 0) {
                                // Any state other than 0 shows the again_order message and closes
                                // this screen instead of opening the cashier screen.
                                APPUtils.showToast(getApplicationContext(), getString(R.string.again_order));
                                finish();
                            } else {
                                // The cashier screen receives only the order id, under the key
                                // "id", not the parsed order.
                                Intent intent = new Intent(WaitForPayOrderActivity.this, ShouyintaiActivity.class);
                                intent.putExtra("id", orderId);
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    APPUtils.showToast(getApplicationContext(), response.getMsg());
                }
            }

            // A failure only hides the progress dialog; no message is shown, and the views keep
            // their previous content.
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tijiao://提交订单或者确定出票按钮
                // OrderType here is the value from the latest response, or the Intent value if no
                // response has arrived yet.
                if (OrderType == 0) {//订单状态为待支付状态，提交按钮作用是跳转到支付界面
                    //获取该订单的详情，然后跳转支付界面
                    getOrderInfo(false);
                } else if (OrderType == 1) {//已出票，确定已收票
                    //弹出询问对话框，确定则更改订单状态 、取消则不变
                    QueRenGetPiaoDialog(orderDetail);
                }
                break;
        }
    }

    /**
     * 询问对话框
     */
    private void QueRenGetPiaoDialog(final OrderDetail order) {
        // The positive button posts state change 3 for this order; the negative button only closes
        // the dialog and changes nothing.
        AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tishi_set));
        builder.setMessage(getString(R.string.isqueren_get));
        builder.setPositiveButton(getString(R.string.sure_set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CancerOrder(order, 3);
            }
        });
        builder.setNegativeButton(getString(R.string.cancer_set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 更改订单状态
     * type 为 3 时表示确认收票
     */
    private RequestHandle requestHandleCancer;

    /**
     * Posts a state change for the order, identified by its zy_ddh number rather than the numeric
     * id, with the given type code; the only caller here passes 3 from the confirm dialog. Any
     * earlier change request still pending is cancelled first.
     */
    private void CancerOrder(final OrderDetail order, int type) {
        if (requestHandleCancer != null) {
            requestHandleCancer.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("out_trade_no", order.getZy_ddh());
        params.put("type", type);
        requestHandleCancer = mHttpClient.post(this, Constant.ORDER_CANCER, params,
                new RFRequestCallBack(this) {
                    // Start and cancel only defer to the base callback, so no progress dialog is
                    // shown for this request.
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
                        // The screen closes only on code 101. On any other code the server message
                        // is shown and the screen stays open, and a network failure shows the
                        // network error message.
                        if (response.getCode().equals("101")) {
                            APPUtils.showToast(WaitForPayOrderActivity.this, response.getMsg());
                            finish();
                        } else {
                            APPUtils.showToast(WaitForPayOrderActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                        APPUtils.showToast(WaitForPayOrderActivity.this, getString(R.string.net_error));
                    }
                });
    }

    /**
     * Delivery contact block, bound in initView; it is shown for pickup type 2 and hidden for type
     * 1.
     */
    private LinearLayout layout_contact_info;
}
