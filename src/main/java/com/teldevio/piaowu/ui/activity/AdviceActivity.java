/*
 * Lets the user type feedback and send it through the toolbar's commit menu to
 * Constant.USER_ADVICE. A "101" reply thanks the user and closes the screen. Any other reply, or a
 * network failure, shows a toast and keeps the text for another try.
 */
package com.teldevio.piaowu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.R;

import org.apache.http.Header;

public class AdviceActivity extends UIParent implements View.OnClickListener {

    private EditText et_advince;
    private Toolbar toolBar;
    /**
     * Holds the last feedback post, so a new commit cancels the one still running.
     */
    private RequestHandle requestHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advice_feedback);
        initView();
    }

    private void initView() {
        et_advince = (EditText) findViewById(R.id.et_advince);
        // Tapping the field makes its cursor visible again; see onClick.
        et_advince.setOnClickListener(this);
        initToolbar();
    }
    private void initToolbar() {

        toolBar = (Toolbar) findViewById(R.id.toolBar);
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        toolBar.setTitle(getString(R.string.advice_feedback));
        toolBar.inflateMenu(R.menu.menu_commit);
        // Every item of the inflated menu triggers commit, and returning false reports the click
        // as not handled.
        toolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                commit();
                return false;
            }

        });
    }

    /**
     * The text is trimmed before the check, so input made only of spaces counts as empty and is
     * not sent.
     */
    private void commit() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String advice_content = et_advince.getText().toString().trim();
        if (TextUtils.isEmpty(advice_content) || "".equals(advice_content)) {
            APPUtils.showToast(this, getString(R.string.give_advice));
        } else {
            //提交反馈
            RFRequestParams params = RequestParamsUtils.getDefault(this);
            // Only the content is added on top of the default request parameters.
            params.put("content", advice_content);

            requestHandle = mHttpClient.post(this, Constant.USER_ADVICE, params, new RFRequestCallBack(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {


                    if ("101".equals(response.getCode())) {
                        APPUtils.showToast(AdviceActivity.this, getString(R.string.thanks_advice));
                        finish();
                    } else {
                        APPUtils.showToast(AdviceActivity.this, response.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    APPUtils.showToast(AdviceActivity.this, getString(R.string.net_error));
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_advince:
                // Only sets the cursor visible; the click opens nothing else.
                et_advince.setCursorVisible(true);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
