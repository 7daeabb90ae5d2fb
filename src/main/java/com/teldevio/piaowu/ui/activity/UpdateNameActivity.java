/*
 * Edits the user's nickname. The field is prefilled from "tv_account" in the intent's "bundle"
 * extra, and any toolbar menu item posts the trimmed text as "nickname". An empty trimmed name
 * only shows a toast; a "101" reply shows a success toast and finishes, and other codes show the
 * server message. A clear icon empties the field, and a text watcher keeps the icon visible only
 * while the field holds non-blank text.
 */
package com.teldevio.piaowu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;

import org.apache.http.Header;

public class UpdateNameActivity extends UIParent implements View.OnClickListener {
    private ImageView iv_clear;
    private Toolbar mToolbar;
    private EditText et_name;
    /**
     * Handle for the save request, kept so a repeated save cancels the one still pending.
     */
    private RequestHandle requestHandle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        initView();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        initTopTittle();
        findViewById(R.id.action_save);
        et_name = (EditText) findViewById(R.id.et_name);
        // The field is prefilled before the watcher is attached, so the initial text does not run
        // afterTextChanged and iv_clear keeps its layout visibility until the first edit.
        getEditTextVaue();
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        setEditListener();

    }

    /**
     * 监听输入框数值的变化
     */
    private void setEditListener() {
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取bundle的值
     */
    private void getEditTextVaue() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle gives an empty field. A bundle without "tv_account" passes null, which
        // TextView shows as empty.
        if (bundle == null) {
            et_name.setText("");
        } else {
            String nickName = bundle.getString("tv_account");
            et_name.setText(nickName);
        }
    }

    /**
     * 更新用户名
     */
    private void updateName() {
        // The cancel comes before validation, so even a save rejected for an empty name cancels a
        // pending request.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String nickName = et_name.getText().toString().trim();
        // The check runs after trim, so a name of only spaces is rejected too.
        if (TextUtils.isEmpty(nickName)) {
            UHelper.showToast(UpdateNameActivity.this, getString(R.string.nickname));
        } else {
            RFRequestParams params = RequestParamsUtils.getDefault(this);
            params.put("nickname", nickName);
            requestHandle = mHttpClient.post(this, Constant.UPDATE_USER, params, new RFRequestCallBack(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                    if ("101".equals(response.getCode())) {
                        UHelper.showToast(UpdateNameActivity.this, getString(R.string.update_successed));
                        finish();
                    } else {
                        UHelper.showToast(UpdateNameActivity.this, response.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    UHelper.showToast(UpdateNameActivity.this, getString(R.string.net_error));
                }
            });
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTopTittle() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mToolbar.setTitle(R.string.name);
        // The click listener below does not check the item id, so any item in this menu triggers
        // updateName.
        mToolbar.inflateMenu(R.menu.menu_phone);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                updateName();
                // Returning false reports the click as not handled to the toolbar.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Setting empty text also runs afterTextChanged, which hides the icon as well.
                et_name.setText("");
                iv_clear.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
