/*
 * Shows the details of one issued ticket order, whose id comes from the "chudan_id" intent extra.
 * onCreate binds the toolbar and text views, then requests the details. onResume requests them
 * again, and because both calls share requestHandle, the later call cancels the one still pending.
 * On a success code the response entity is copied into the views and its icon is loaded.
 */
package com.teldevio.piaowu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.SellPiaoDanInfo;

import org.apache.http.Header;

public  class ChuDanDetailActivity extends UIParent
{
    private int chudanId;
    private TextView chudan_state; // 出单状态
    private TextView chudan_time; // 出单时间
    private TextView huodong_title; // 活动标题
    private TextView huodong_riqi; // 活动日期
    private TextView huodong_address; // 活动地点
    private TextView tv_provider; // 服务商
    private TextView piao_number; // 票数
    private TextView piao_price; // 票价
    private TextView piao_address_tv; // 活动类型
    private ImageView huodong_icon; // 活动图片
    private RequestHandle requestHandle;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chudan_detail);
        // Falls back to 1 when the extra is absent.
        chudanId = getIntent().getIntExtra("chudan_id", 1);
        init();
        getChuDamDetail();
    }

    @Override
    protected void onResume()
    {
        // On first launch this runs right after onCreate and cancels its request. It also
        // refetches each time the screen comes back.
        getChuDamDetail();
        super.onResume();
    }

    private void init()
    {
        initToolbar();
        initTextView();
    }

    private void initTextView()
    {
        chudan_state = (TextView)findViewById(R.id.chudan_state);
        chudan_time = (TextView)findViewById(R.id.chudan_time);
        huodong_title = (TextView)findViewById(R.id.huodong_title);
        huodong_riqi = (TextView)findViewById(R.id.huodong_riqi);
        huodong_address = (TextView)findViewById(R.id.huodong_address);
        tv_provider = (TextView)findViewById(R.id.tv_provider);
        piao_number = (TextView)findViewById(R.id.piao_number);
        piao_price = (TextView)findViewById(R.id.piao_price);
        huodong_icon = (ImageView)findViewById(R.id.huodong_icon);
        piao_address_tv = (TextView)findViewById(R.id.piao_address_tv);
    }

    private void initToolbar()
    {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mToolbar.setTitle(getString(R.string.chudan_detail));
    }


    /**
     * 获取出单详情
     */
    private void getChuDamDetail()
    {
        // Cancelling the pending request means only the newest reply fills the views.
        if(requestHandle != null) requestHandle.cancel(true);
        RFRequestParams params = RequestParamsUtils.getDefault(ChuDanDetailActivity.this);
        params.put("id", chudanId);
        requestHandle = mHttpClient.post(ChuDanDetailActivity.this, Constant.CHUDAN_DETAIL,
            params, new RFRequestCallBack(this)
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response)
                {
                    // Replies with any code other than "101" are ignored without a message.
                    if ("101".equals(response.getCode()))
                    {
                        SellPiaoDanInfo chudaninfo = response.getEntity("chudaninfo",new SellPiaoDanInfo());
                        if(chudaninfo != null)
                        {
                            // 0 shows selling, 1 shows expired and 2 shows finished. Any other
                            // value leaves the label's previous text.
                            int State = chudaninfo.getChudan_type();
                            if(State == 0){
                                chudan_state.setText(R.string.piao_selling);
                            }else if(State == 1){
                                chudan_state.setText(R.string.order_outdate_state);
                            }else if(State == 2){
                                chudan_state.setText(R.string.sellpiao_state_finish);
                            }
                            chudan_time.setText(chudaninfo.getChudan_time());
                            huodong_title.setText(chudaninfo.getHd_title());
                            String start_time = chudaninfo.getStart_time();
                            // Only the first five characters of the start time are kept. For
                            // example "19:30:00" becomes "19:30", joined to the date with two
                            // spaces. A time of five characters or fewer, or a null one, shows the
                            // date alone.
                            if(start_time != null && start_time.length() > 5)
                            {
                                huodong_riqi.setText(chudaninfo.getRiqi() + "  " + start_time.substring(0, 5));
                            }else
                            {
                                huodong_riqi.setText(chudaninfo.getRiqi());
                            }
                            huodong_address.setText(chudaninfo.getDidian());
                            tv_provider.setText(chudaninfo.getSeller());
                            // Appending "" makes the count a String. setText then shows it as
                            // text, and an int is not looked up as a string resource id.
                            piao_number.setText(chudaninfo.getNums() + "");
                            piao_price.setText(chudaninfo.getPrice());
                            piao_address_tv.setText(chudaninfo.getHd_type());
                            // The stored icon path goes through ImageUrlUtils.url before
                            // ImageLoader loads it into the view.
                            ImageLoader.getInstance().displayImage(ImageUrlUtils.url(chudaninfo.getHd_icon()),
                                huodong_icon, RFDisplayImageOptions.getDefault());
                        }
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String str, Throwable error)
                {
                    // A failed request only shows a toast, and the views keep their previous
                    // contents.
                    APPUtils.showToast(getApplicationContext(), getString(R.string.net_error));
                }
            });
    }
}
