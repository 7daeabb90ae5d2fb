/*
 * Shows a selling-process screen with a back-arrow toolbar, a WebView rendering a bundled HTML
 * page, and a phone icon that asks before dialing. All setup runs once in init(), after onCreate
 * inflates the layout. The parent layout and company image are revealed 1.5 seconds later.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.base.UIParent;
import com.project.utils.DialogUtils;
import com.teldevio.piaowu.R;

public class FlowProductActivity extends UIParent {
    private TextView tv_kefu_phone;
    private ImageView call_phone;
    private LinearLayout parent_layout;
    private ImageView company_iv;
    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_product);
        init();
    }

    /**
     * Wires the views, toolbar, WebView and click handlers. It must run after setContentView,
     * because findViewById returns null until the layout is inflated.
     */
    private void init() {
        tv_kefu_phone = (TextView) findViewById(R.id.tv_kefu_phone);
        call_phone = (ImageView) findViewById(R.id.call_phone);
        parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
        company_iv = (ImageView) findViewById(R.id.company_iv);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns the user to whatever screen sits below this one in the back
                // stack.
                finish();
            }
        });
        mToolbar.setTitle(getString(R.string.sellpiao_liucheng));

        web = (WebView) findViewById(R.id.web);
        WebSettings wSet = web.getSettings();
        wSet.setJavaScriptEnabled(false);
//设置可以访问文件
        wSet.setAllowFileAccess(true);
//设置不支持缩放
        wSet.setBuiltInZoomControls(false);
        wSet.setSupportZoom(false);
//设置默认的文本编码名称
        wSet.setDefaultTextEncodingName("utf-8");
        web.loadUrl("file:///android_asset/maipiaoshuoming.html");

        call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallPhoneReminder();
            }
        });


        // The Handler is created on the UI thread during onCreate, so the runnable also runs there
        // and may change view visibility directly; the delay 1500 is in milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parent_layout.setVisibility(View.VISIBLE);
                company_iv.setVisibility(View.VISIBLE);
            }
        }, 1500);

    }

    /**
     * 判断是否拨号
     */
    private void getCallPhoneReminder() {
        // Shows the confirmation prompt; the user's answer comes back through the listener set in
        // the next statement, not as a return value.
        DialogUtils.choiceDialog(this, getString(R.string.is_call_phone));

        DialogUtils.setChoiceListener(new DialogUtils.ChoiceListener() {
            @Override
            public void choice(Boolean choice) {
                // Only a true answer places the call; otherwise nothing happens.
                if (choice) {
                    // The tel: scheme marks the phone string resource as a number, and ACTION_CALL
                    // dials it at once instead of opening the dialer.
                    startActivity(new Intent(
                            Intent.ACTION_CALL, Uri
                            .parse("tel:" + getString(R.string.phone))));
                }
            }
        });
    }

}
