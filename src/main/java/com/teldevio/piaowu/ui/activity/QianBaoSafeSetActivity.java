/*
 * Shows the wallet's security settings as two rows, phone verification and payment password, each
 * with its own icon. Every row and icon listens through onClick, which opens
 * SettingOldPhoneActivity with a "type" extra: 1 for the phone row or its icon, 2 for the password
 * row or its icon.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.project.base.UIParent;
import com.teldevio.piaowu.R;

/**
 * Description：钱包设置----安全设置
 *
 */
public class QianBaoSafeSetActivity extends UIParent implements View.OnClickListener {
    private Toolbar mToolbar;
    private RelativeLayout votify_phone,votify_psd_layout;
    private ImageView iv_phone,iv_psd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_set_activity);
        initView();
    }

    private void initView() {
        setCenterTitle();
        votify_phone=(RelativeLayout)findViewById(R.id.votify_phone);
        votify_psd_layout=(RelativeLayout)findViewById(R.id.votify_psd_layout);
        iv_phone=(ImageView)findViewById(R.id.iv_phone);
        iv_psd=(ImageView)findViewById(R.id.iv_psd);
        votify_phone.setOnClickListener(this);
        votify_psd_layout.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
        iv_psd.setOnClickListener(this);
    }
    private void setCenterTitle() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setTitle(getString(R.string.qianb_safeset));
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The row and its icon share one case, so either tap opens the same screen.
            case R.id.votify_phone://手机认证
            case R.id.iv_phone:
                Intent bIntent=new Intent(this,SettingOldPhoneActivity.class);
                // The receiving screen uses type to tell the phone flow (1) from the payment
                // password flow (2).
                bIntent.putExtra("type",1);
                startActivity(bIntent);
                break;
            case R.id.votify_psd_layout://支付密码
            case R.id.iv_psd:
                Intent payIntent=new Intent(this,SettingOldPhoneActivity.class);
                payIntent.putExtra("type",2);
                startActivity(payIntent);
                break;
        }
    }
}
