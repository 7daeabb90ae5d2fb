/*
 * Shows the current user's avatar, nickname and phone on the ticket-seller certification screen.
 * An agreement toggle there enables or disables the next button, and links open the agreement text
 * and the certification screen. onCreate sets up the toolbar and views before initUser, because
 * initUser writes into the views that initView looks up.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.customview.CircleImageView;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.ImageUrlUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.User;

//**卖票认证界面

public class SellPiaoRegActivity extends UIParent implements View.OnClickListener {

    private User user;

    private CircleImageView ticketer_icon;

    private TextView ticketer_nickname;

    private TextView ticketer_phone;

    private TextView checkBox_agree;

    private TextView tv_reg_xieyi;

    private Button btn_reg_next;

    /**
     * Starts as agreed; the first tap on the agreement view switches it to not agreed and disables
     * the next button.
     */
    private boolean checkBoxFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_piao_reg);
        initToolbar();
        initView();
        initUser();
    }

    private void initView() {
        checkBox_agree = (TextView) findViewById(R.id.checkBox_agree);
        tv_reg_xieyi = (TextView) findViewById(R.id.tv_reg_xieyi);
        btn_reg_next = (Button) findViewById(R.id.btn_reg_next);
        ticketer_icon = (CircleImageView) findViewById(R.id.ticketer_icon);
        ticketer_nickname = (TextView) findViewById(R.id.ticketer_nickname);
        ticketer_phone = (TextView) findViewById(R.id.ticketer_phone);
        checkBox_agree.setOnClickListener(this);
        tv_reg_xieyi.setOnClickListener(this);
        btn_reg_next.setOnClickListener(this);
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
        toolbar.setTitle(R.string.sell_piao);
    }

    private void initUser() {
        // Reads the logged-in user kept by ClientApp; the avatar path goes through
        // ImageUrlUtils.url and uses the default login face options for loading.
        user = ClientApp.getInstance().getUser_2();
        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(user.getAvatar()), ticketer_icon, RFDisplayImageOptions.buildDefaultLoginUserface());
        ticketer_nickname.setText(user.getNickname());
        ticketer_phone.setText(user.getPhone());


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkBox_agree:
                // Each tap flips the background, the button's enabled state and this flag
                // together, so the three always agree after any tap.
                if (checkBoxFlag) {
                    checkBox_agree.setBackgroundResource(R.drawable.buxuantongyitubiao);
                    btn_reg_next.setEnabled(false);
                    checkBoxFlag = false;
                } else {
                    checkBox_agree.setBackgroundResource(R.drawable.tongyitubiao);
                    btn_reg_next.setEnabled(true);
                    checkBoxFlag = true;
                }
                break;
            //阅读协议
            case R.id.tv_reg_xieyi:
                // This screen is not finished, so coming back from the agreement keeps the current
                // toggle state.
                Intent xieyiIntent = new Intent(this, SellPiaoRegXieyiActivity.class);
                startActivity(xieyiIntent);
                break;
            //票务员认证
            case R.id.btn_reg_next:
                // The toggle disables this button whenever it unchecks the agreement, so this case
                // is only reached while the agreement shows as accepted.
                Intent attIntent = new Intent(this, AttestationActivity.class);
                startActivity(attIntent);
                break;
        }
    }
}
