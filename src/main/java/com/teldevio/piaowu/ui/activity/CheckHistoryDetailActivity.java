/*
 * Shows the details of one order whose id arrives as the "id" intent extra. onCreate inflates the
 * layout and reads the id. initView binds the text views and the image, then asks getOrderDetail
 * to post the id to the order-detail endpoint, but only when the id is non-empty. The success
 * callback fills each view from the returned OrderDetail, or closes the screen when no order
 * entity can be read. A network failure only shows a toast and leaves the views blank.
 */
package com.teldevio.piaowu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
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
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.OrderDetail;

import org.apache.http.Header;

/**
 * 签码历史详情
 */

public class CheckHistoryDetailActivity extends UIParent {

    private Toolbar toolBar;

    private TextView check_type_tv;

    private TextView check_date_tv;

    private TextView check_money_tv;

    private TextView name_tv;

    private TextView pay_type_tv;

    private TextView check_tv;

    private TextView check_num_tv;

    private TextView order_num_tv;

    private TextView creat_time_tv;

    private XCRoundRectImageView im;

    private String orderId;

    private OrderDetail order;

    private RequestHandle requestHandleDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_history_detail);
        // orderId is null when the extra is missing, and initView then sends no request at all.
        orderId = getIntent().getStringExtra("id");
        initView();
    }

    private void initView(){
        setCenterTitle();
        check_type_tv = (TextView) findViewById(R.id.check_type_tv);
        check_date_tv = (TextView) findViewById(R.id.check_date_tv);
        check_money_tv = (TextView) findViewById(R.id.check_money_tv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        pay_type_tv = (TextView) findViewById(R.id.pay_type_tv);
        check_tv = (TextView) findViewById(R.id.check_tv);
        check_num_tv = (TextView) findViewById(R.id.check_num_tv);
        order_num_tv = (TextView) findViewById(R.id.order_num_tv);
        creat_time_tv = (TextView) findViewById(R.id.creat_time_tv);
        im = (XCRoundRectImageView) findViewById(R.id.im);
        if(!TextUtils.isEmpty(orderId)){
            // The extra must be a decimal integer string such as "42", because Integer.parseInt
            // throws NumberFormatException on anything else.
            getOrderDetail(Integer.parseInt(orderId));
        }
    }

    private void setCenterTitle() {
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        toolBar.setTitle(getString(R.string.check_detail));
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取订单详细信息
     */
    private void getOrderDetail(int id) {
        // Cancelling the previous request first means only the latest response can write into the
        // views.
        if (requestHandleDetail != null) {
            requestHandleDetail.cancel(true);
        }
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        // The order id goes out under "dingdan_id", added to the default parameters built by
        // RequestParamsUtils.
        params.put("dingdan_id", id);
        requestHandleDetail = mHttpClient.post(CheckHistoryDetailActivity.this, Constant.ORDER_DETAIL, params, new RFRequestCallBack(this) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils json) {
                // Only the code "101" counts as success; any other code shows the server message
                // and leaves the views as they were.
                if (json.getCode().equals("101")) {
                    order = json.getEntity("dingdan", new OrderDetail());
                    if (order != null) {
                        // The icon field is passed through ImageUrlUtils.url to build the address
                        // the ImageLoader loads.
                        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(order.getHuoDongIcon()), im, RFDisplayImageOptions.buildDefaultOptions());
                        check_type_tv.setText(order.getHuoDongName() + getString(R.string.menpiao));
                        // Splitting on spaces keeps only the text before the first space in the
                        // date view, while creat_time_tv shows the full value; a value without a
                        // space is shown whole in both.
                        String [] date = order.getCreateOrderTime().split(" ");
                        check_date_tv.setText(date[0]);
                        creat_time_tv.setText(order.getCreateOrderTime());
                        // The price is shown with a leading minus sign, so a price of 30 appears
                        // as "-30".
                        check_money_tv.setText("-" + order.getOrderPrice());
                        name_tv.setText(getString(R.string.goumai) + order.getHuoDongName() + getString(R.string.menpiao));
                        // The payment-type and arrival texts are fixed string resources, not
                        // fields read from the order.
                        pay_type_tv.setText(getString(R.string.yaopiao_qianbao));
                        check_tv.setText(getString(R.string.jishi_daozhang));
                        check_num_tv.setText(order.getTradeNum());
                        order_num_tv.setText(order.getZy_ddh());
                    } else {
                        // A null entity means the "dingdan" object could not be read, so the user
                        // is told and the screen closes; the return stops any further work in the
                        // callback.
                        APPUtils.showToast(CheckHistoryDetailActivity.this, getString(R.string.wuxiao_order));
                        finish();
                        return;
                    }
                } else {
                    APPUtils.showToast(CheckHistoryDetailActivity.this, json.getMsg());
                }
            }
        });
    }



}
