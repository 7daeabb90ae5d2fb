/*
 * Collects a payment password in a grid input and submits it along one of two paths, chosen by the
 * "isPayFor" extra. In pay mode it pays an order through YaoPiaoPay using the "id" extra.
 * Otherwise it posts a wallet request to QIANBAO_CHATORTIXIAN with the amount, type and account
 * extras. Submission starts from the next button or automatically once the grid is full. For the
 * wallet request, code "101" returns to MainActivity, "102" opens an error dialog whose dismissal
 * clears the grid for re-entry, and any other code shows the message and closes the screen.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.loopj.android.http.RequestHandle;
import com.project.base.UIParent;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.DensityUtils;
import com.project.utils.InputMethodUtils;
import com.project.utils.JsonUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.yaopiaopay.YaoPiaoPay;

import org.apache.http.Header;

/**
 * 功能：进入校验支付密码输入界面
 */
public class VerificatZhiFuActivity extends UIParent {
    private GridPasswordView gpv_normal;
    private TextView next_tv;
    private String password;
    private Toolbar toolBar;
    private String money;
    /**
     * Defaults to -1 when the "type" extra is absent; getCashAccount sends nothing unless type is
     * 0 or more.
     */
    private int type;
    private String account;
    private RequestHandle requestHandle;
    private boolean isPayFor;
    private String orderId;
    /**
     * Kept as a field because the dialog's close-icon handler has to dismiss it.
     */
    private AlertDialog mDialog = null;
    private YaoPiaoPay yaoPiaoPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verificat_psd_activity);
        money = getIntent().getStringExtra("zongjia");
        type = getIntent().getIntExtra("type", -1);
        account = getIntent().getStringExtra("account");

        isPayFor = getIntent().getBooleanExtra("isPayFor", false);
        orderId = getIntent().getStringExtra("id");

        initView();
    }

    private void initView() {
        setCenterTitle();
        gpv_normal = (GridPasswordView) findViewById(R.id.gpv_normal);
        next_tv = (TextView) findViewById(R.id.next_tv);
        // The callback wired below lets the payment helper empty the grid, for example after a
        // payment attempt it rejects.
        yaoPiaoPay = new YaoPiaoPay(this);
        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassWord();
            }
        });
        yaoPiaoPay.setClearPassWordCallBackListener(new YaoPiaoPay.ClearPassWordCallBack() {
            @Override
            public void ClearPassWord() {
                gpv_normal.clearPassword();
            }
        });
        gpv_normal.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String s) {

            }

            @Override
            public void onMaxLength(String s) {
                // Submits automatically once every cell is filled, then hides the keyboard so the
                // result is visible.
                checkPassWord();
                InputMethodUtils.hideInputMethod(VerificatZhiFuActivity.this, gpv_normal);
            }
        });

    }

    private void setCenterTitle() {
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        toolBar.setTitle(getString(R.string.yanzheng_mima));
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void checkPassWord() {
        password = gpv_normal.getPassWord();
        // The next button can submit a partially filled grid; only a completely empty one is
        // rejected here.
        if (TextUtils.isEmpty(password)) {
            APPUtils.showToast(getApplicationContext(), getString(R.string.set_psd));
        } else {
            if (isPayFor) {
                // In pay mode, a missing or empty "id" extra means the tap does nothing at all.
                if (!TextUtils.isEmpty(orderId)) {
                    yaoPiaoPay.pay(orderId, password);
                }
            } else {
                getCashAccount();

            }
        }
    }

    private void getCashAccount() {
        // Any earlier wallet request is cancelled before the type check, so a later call with a
        // bad type still stops it.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }

        // For example, with no "type" extra, type is -1, no request is built, and the user gets no
        // feedback.
        if (type >= 0) {
            RFRequestParams params = RequestParamsUtils.getDefault(this);
            params.put("zongjia", money);
            params.put("type", type);
            params.put("password", password);
            params.put("state", 2);
            params.put("account", account);

            requestHandle = mHttpClient.post(this, Constant.QIANBAO_CHATORTIXIAN, params, new RFRequestCallBack(this) {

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
                    if (response.getCode().equals("101")) {
                        APPUtils.showToast(VerificatZhiFuActivity.this, VerificatZhiFuActivity.this.getString(R.string.commit_success));
                        Intent intent = new Intent(VerificatZhiFuActivity.this, MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
                        // MainActivity, which includes this screen, since it does not call finish
                        // itself on this path.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        VerificatZhiFuActivity.this.startActivity(intent);
                    } else  if(response.getCode().equals("102")){
                       // Unlike other failures, this code keeps the screen open so the password
                       // can be re-entered in the same grid.
                       errorDialog();
                    }else{
                        APPUtils.showToast(VerificatZhiFuActivity.this, response.getMsg());
                        VerificatZhiFuActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    APPUtils.showToast(VerificatZhiFuActivity.this, getString(R.string.net_error));
                }
            });

        }

    }

    private void errorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_error_item, null);
        builder.setView(view);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss also triggers the dismiss listener below, so the grid is cleared and
                // clicked again after this handler runs.
                mDialog.dismiss();
                gpv_normal.clearPassword();
                gpv_normal.performClick();
            }
        });
        mDialog = builder.create();
        // An outside touch also dismisses the dialog, and the dismiss listener resets the grid in
        // that case too, so every way of closing leads back to an empty grid.
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                gpv_normal.clearPassword();
                gpv_normal.performClick();
            }
        });
        mDialog.show();

        // The size is applied after show(): DensityUtils converts 140×160 dp to pixels, which are
        // written back into the window's attributes.
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = DensityUtils.dip2px(getApplicationContext(), 140.0F); // 宽度
        lp.height = DensityUtils.dip2px(getApplicationContext(), 160.0F); // 高度
        dialogWindow.setAttributes(lp);

    }


}
