/*
 * Shows the ticket-selling hub: three rows open the start-selling, my-sold-tickets and explanation
 * screens, and a switch keeps its on/off state in shared preferences. onCreate inflates the layout
 * and calls initView, which sets up the toolbar, looks up the views and attaches the listeners.
 * The switch takes its starting value from the "open_type"/"close_key" preference and writes every
 * change back under the same keys.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.customview.SwitchButton;
import com.project.utils.SharePreferencesUtils;
import com.teldevio.piaowu.R;

/**
 * 卖票流程
 */
public class SellPiaoActivity extends UIParent implements View.OnClickListener {

    private Toolbar mToolbar;

    private LinearLayout ly_mypiao;

    private LinearLayout ly_sellpiao;

    private LinearLayout ly_explain;

    private SwitchButton switch_btn;

    /**
     * Holds the switch value read once in initView; switch changes go to the preference, not to
     * this field.
     */
    private boolean isSelect;

    private RequestHandle requestHandle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_piao);
        initView();
    }

    private void initView() {
        initToolbar();

        ly_mypiao = (LinearLayout) findViewById(R.id.ly_mypiao);
        ly_sellpiao = (LinearLayout) findViewById(R.id.ly_sellpiao);
        ly_explain = (LinearLayout) findViewById(R.id.ly_explain);
        switch_btn = (SwitchButton) findViewById(R.id.switch_btn);

        // Defaults to true, so on a first launch with nothing stored the switch shows as on.
        isSelect = SharePreferencesUtils.getBoolean(SellPiaoActivity.this, "open_type", "close_key", true);
        //初始化开关按钮，默认为开
        switch_btn.setmSwitchOn(isSelect);
        switch_btn.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                // Saves under the same preference file and key read above, so the next onCreate
                // restores the user's last choice.
                SharePreferencesUtils.saveBoolean(SellPiaoActivity.this, "open_type", "close_key", state);
            }
        });

        // All three rows share this activity's onClick, which dispatches on the clicked view's id.
        ly_mypiao.setOnClickListener(this);
        ly_sellpiao.setOnClickListener(this);
        ly_explain.setOnClickListener(this);
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one.
                finish();
            }
        });
        mToolbar.setTitle(getString(R.string.sell_piao));
    }

    @Override
    public void onClick(View v) {
        // Each case starts a new activity without finishing this one, so pressing back returns
        // here; ids not listed do nothing.
        switch (v.getId()) {
            //去卖票
            case R.id.ly_sellpiao:
                Intent intent = new Intent(SellPiaoActivity.this, StartSellpiaoActivity.class);
                startActivity(intent);
                break;
            //我的卖票
            case R.id.ly_mypiao:
                startActivity(new Intent(SellPiaoActivity.this, MineSellPiaoActivity.class));
                break;
            //卖票说明
            case R.id.ly_explain:
                startActivity(new Intent(SellPiaoActivity.this, FlowProductActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
