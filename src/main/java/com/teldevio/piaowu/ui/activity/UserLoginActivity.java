/*
 * Login screen that reads a username and password, posts them to the login endpoint and, on
 * success, saves the returned user, registers a push alias, opens MainActivity and closes itself.
 * The toolbar menu opens phone registration, and the forgot-password link opens ZhmmActivity. On
 * success the steps run in a fixed order: saveLoginInfo stores the user in ClientApp first,
 * because setAlias then reads that user back through getUser_2 to get its id.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.RequestHandle;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.User;

import java.util.Set;

import org.apache.http.Header;

/**
 * 登录界面
 */
public class UserLoginActivity extends UIParent implements View.OnClickListener {

    private Toolbar toolbar;//顶部栏
    private TextView tv_forget_psd;//忘记密码
    private RelativeLayout layout_in;
    private RelativeLayout lyout_mine_order;
    private RelativeLayout layout_mine_care;
    private RelativeLayout lyout_update;
    private RelativeLayout layout_about;
    private TextView tv_login;//登录
    private EditText et_user_num;//用户名
    private EditText et_psd;//密码
    private boolean isRegister;
    private RequestHandle requestHandle;
    private User user;

    public final int LOGIN_SUCCESEE = 1;
    public final int LOGIN_FAILE = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        initView();
    }

    private void initView() {

        setCenterTitle();

        tv_forget_psd = (TextView) findViewById(R.id.tv_forget_psd);
        et_user_num = (EditText) findViewById(R.id.et_user_num);
        et_psd = (EditText) findViewById(R.id.et_psd);
        layout_in = (RelativeLayout) findViewById(R.id.layout_in);
        lyout_mine_order = (RelativeLayout) findViewById(R.id.lyout_mine_order);
        layout_mine_care = (RelativeLayout) findViewById(R.id.layout_mine_care);
        lyout_update = (RelativeLayout) findViewById(R.id.lyout_update);
        layout_about = (RelativeLayout) findViewById(R.id.layout_about);
        tv_login = (TextView) findViewById(R.id.tv_login);

        tv_forget_psd.setOnClickListener(this);
        // These rows get the click listener, but onClick handles only tv_login and tv_forget_psd,
        // so taps on them match no case and do nothing here.
        lyout_mine_order.setOnClickListener(this);
        layout_mine_care.setOnClickListener(this);
        lyout_update.setOnClickListener(this);
        layout_about.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }

    private void setCenterTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.login_1));
        toolbar.inflateMenu(R.menu.login_register_menu);

        // The menuItem is not inspected, so any item in login_register_menu opens
        // RegisterPhoneActivity; returning false reports the click as not consumed.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(UserLoginActivity.this, RegisterPhoneActivity.class);
                startActivity(intent);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                UserLogin();
                break;
            case R.id.tv_forget_psd:
                //找回密码
                Intent intent1 = new Intent(this, ZhmmActivity.class);
                startActivity(intent1);
                break;
        }
    }

    private void UserLogin() {
        // Trimming makes whitespace-only input count as empty, so the check below rejects it.
        String username = et_user_num.getText().toString().trim();
        String password = et_psd.getText().toString().trim();

        // If either field is empty, only a toast is shown and no request is made.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            UHelper.showToast(getApplication(), getString(R.string.usernameorpsd_null));
        } else {

            // A repeated tap on the login button cancels the earlier login request, so overlapping
            // responses are not both handled.
            if (requestHandle != null) {
                requestHandle.cancel(true);
            }

            RFRequestParams params = RequestParamsUtils.getDefault(this);
            params.put("username", username);
            params.put("password", password);
            requestHandle = mHttpClient.post(this, Constant.URN_USER_LOGIN, params, new RFRequestCallBack(this) {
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
                    // "101" is treated as success; any other code shows the server's message and
                    // leaves the user on this screen.
                    if ("101".equals(response.getCode())) {
                        saveLoginInfo(response);//保存信息
                        // Runs after saveLoginInfo so that getUser_2 inside setAlias returns the
                        // user just stored.
                        setAlias();
                        Intent intent = new Intent(UserLoginActivity.this, MainActivity.class);
                        UserLoginActivity.this.startActivity(intent);
                        // Finishing means Back from MainActivity does not return to the login
                        // form.
                        UserLoginActivity.this.finish();
                    } else {
                        UHelper.showToast(UserLoginActivity.this, response.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    UHelper.showToast(UserLoginActivity.this, getString(R.string.net_error));
                }
            });
        }
    }

    private void setAlias() {
        // Also overwrites the user field with the stored user; its id is the only value used here.
        user = ((ClientApp) getApplication()).getUser_2();
        int userId = user.getUserId();
        // The alias is the user id as a decimal string; for example, id 42 becomes "42".
        JPushInterface.setAlias(UserLoginActivity.this, userId +"", new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // Code 0 is logged as success and every other code is only logged. Navigation has
                // already been started, so an alias failure does not block login.
                switch (code) {
                    case 0:
                        Log.i("tag", "Set tag and alias success");
                        break;
                    default:
                        Log.i("tag", "错误码 =" + code);
                        break;
                }
            }
        });
    }

    private void saveLoginInfo(JsonUtils res) {
        // The user is parsed from the response's "user" entry into a new User. The top-level
        // "secret" value is attached to it before it is saved to the application.
        User user = res.getEntity("user", new User());
        String secret = res.getString("secret");
        user.setSecret(secret);
        ((ClientApp) getApplication()).saveLoginUser(user);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
