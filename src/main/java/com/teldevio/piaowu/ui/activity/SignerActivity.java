/*
 * Edits the user's signature. It starts from the "signature" intent extra, caps input at 30 units
 * where printable ASCII counts half and any other character counts one, shows the remaining units,
 * and posts the text to the server when a toolbar menu item is tapped.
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
import android.widget.TextView;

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

/**
 * 修改签名
 */
public class SignerActivity extends UIParent implements View.OnClickListener {
    private EditText et_qianming;
    private TextView signer_size;
    private Toolbar mToolbar;
    /**
     * Limit in calculateLength units, not characters: 60 ASCII letters or 30 Chinese characters
     * fit.
     */
    private static final int MAX_COUNT = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_signer);
        initView();
    }

    private void initView() {
        et_qianming = (EditText) findViewById(R.id.et_qianming);
        // The text is set before signer_size is found and before the watcher is attached, so
        // loading the initial signature neither triggers truncation nor touches the counter.
        initEditTextContent();
        signer_size = (TextView) findViewById(R.id.signer_size);
        et_qianming.addTextChangedListener(mTextWatcher);
        et_qianming.setSelection(et_qianming.length());
        setLeftCount();
        initToolBar();
    }

    private void initEditTextContent() {
        String signature = getIntent().getStringExtra("signature");
        et_qianming.setText(signature);
    }

    /**
     * Counts characters with codes 1 to 126 as 0.5 and all others as 1, then rounds half up: "ab中"
     * gives 2, and 61 ASCII letters give 30.5, which rounds to 31.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);

    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        public void afterTextChanged(Editable s) {
            editStart = et_qianming.getSelectionStart();
            editEnd = et_qianming.getSelectionEnd();
            // 先去掉监听器，否则会出现栈溢出
            et_qianming.removeTextChangedListener(mTextWatcher);

            // 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
            // 因为是中英混合，单个字符而言，calculateLength函数都会返回1
            while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
                // Deletes the character before the cursor and moves both ends back by one until
                // the whole text fits; with 61 ASCII letters and the cursor at the end, one letter
                // is removed.
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            et_qianming.setSelection(editStart);

            // 恢复监听器
            et_qianming.addTextChangedListener(mTextWatcher);

            setLeftCount();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    private void setLeftCount() {
        // Shows the remaining units, for example 30 - 2 = 28 for "ab中"; the value is negative if
        // the initial text was already over the limit.
        signer_size.setText(String.valueOf((MAX_COUNT - getInputCount())));
    }

    private long getInputCount() {
        return calculateLength(et_qianming.getText().toString());
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mToolbar.setTitle(R.string.person_signer);
        mToolbar.inflateMenu(R.menu.menu_phone);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                updateSigner();
                return false;
            }
        });
    }

    private RequestHandle requestHandle;

    /**
     * An empty or whitespace-only signature is sent as a single space. On code "101" the screen
     * confirms and closes; otherwise it shows the server message or the network error.
     */
    private void updateSigner() {
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        String signature = et_qianming.getText().toString().trim();
        if (TextUtils.isEmpty(signature)) {
            signature = " ";
        }

        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("signature", signature);

        requestHandle = mHttpClient.post(this, Constant.UPDATE_USER, params, new RFRequestCallBack(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                if ("101".equals(response.getCode())) {
                    UHelper.showToast(SignerActivity.this, R.string.update_successed);
                    finish();
                } else {
                    UHelper.showToast(SignerActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                UHelper.showToast(SignerActivity.this, getString(R.string.net_error));
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
