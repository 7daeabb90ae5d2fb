/*
 * Settings screen that lets the user switch push notifications on or off, see and clear the cache
 * size, check for a newer app version and download it, open the about and feedback screens, and
 * log out. initView binds the views and restores the saved push flag, and onClick routes each row
 * tap by view id. An update runs through checkVersion, then dialogTishi, then upDateVersion: the
 * server's version is compared with ClientApp.versionName, a dialog offers the download, and a
 * ranged file download drives a progress dialog before the file is handed to the package
 * installer. Logging out clears the push alias and the stored user, then restarts MainActivity in
 * a fresh task.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.customview.SwitchButton;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.DialogUtils;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.Version;

import java.io.File;
import java.util.Set;

import org.apache.http.Header;

/**
 * 设置
 */
public class SettingActivity extends UIParent implements View.OnClickListener {
    private RelativeLayout layout_version_updates, layout_about_us, layout_advice_feedback, layout_clear_cache, layout_mark;//跟新  //关于  //意见反馈  //清理缓存
    private TextView tv_exitlogin, file_size;//退出  文件大小
    /**
     * Copied from ClientApp in initView; checkVersion calls equals on it, so initView must have
     * run before any version check.
     */
    private String versionName;
    /**
     * Created lazily in the download's onStart and kept for later downloads, so its title, style
     * and cancel settings are applied only once.
     */
    private ProgressDialog progressDialog;
    private Toolbar mToolbar;
    /**
     * Holds the latest server version entity; the String parameter named version in dialogTishi
     * and upDateVersion hides this field inside those methods.
     */
    private Version version;
    private SwitchButton switch_bt;
    /**
     * Mirrors the stored push preference; it starts true, so push counts as on until the user
     * turns it off.
     */
    private boolean isSelect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        initTopToolbar();
        versionName = ClientApp.versionName;
        layout_version_updates = (RelativeLayout) findViewById(R.id.layout_version_updates);
        layout_about_us = (RelativeLayout) findViewById(R.id.layout_about_us);
        layout_clear_cache = (RelativeLayout) findViewById(R.id.layout_clear_cache);
        layout_advice_feedback = (RelativeLayout) findViewById(R.id.layout_advice_feedback);
        tv_exitlogin = (TextView) findViewById(R.id.tv_exitlogin);
        file_size = (TextView) findViewById(R.id.file_size);
        file_size.setText(getFileSize());
        switch_bt = (SwitchButton) findViewById(R.id.switch_bt);
        // Reads the flag from preference file "jpush_open_type" under key "jpush_close_key", and
        // falls back to true when nothing has been saved yet.
        isSelect = SharePreferencesUtils.getBoolean(this, "jpush_open_type", "jpush_close_key", true);
        switch_bt.setmSwitchOn(isSelect);
        switch_bt.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                // On true push is resumed, on false it is stopped; the state is then saved so the
                // switch shows the same position the next time this screen opens.
                if (state) {
                    JPushInterface.resumePush(SettingActivity.this);
                } else {
                    JPushInterface.stopPush(SettingActivity.this);
                }
                SharePreferencesUtils.saveBoolean(SettingActivity.this, "jpush_open_type", "jpush_close_key", state);
            }
        });
        setViewListener();
    }

    /**
     * 获取缓存文件大小
     *
     * @return 缓存大小
     */
    private String getFileSize() {
        // Shown as the cache size when getTotalCacheSize throws, so the label is never left empty.
        String fileSize = "0.00KB";
        try {
            fileSize = APPUtils.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    private void setViewListener() {
        layout_version_updates.setOnClickListener(this);
        layout_about_us.setOnClickListener(this);
        layout_clear_cache.setOnClickListener(this);
        layout_advice_feedback.setOnClickListener(this);
        tv_exitlogin.setOnClickListener(this);
    }

    private void initTopToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setTitle(R.string.setting);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_version_updates:
                checkVersion();
                break;
            //关于我们
            case R.id.layout_about_us:
                Intent aboutIntent = new Intent(SettingActivity.this, GuanYuWoMenActivity.class);
                startActivity(aboutIntent);
                break;
            //清理缓存
            case R.id.layout_clear_cache:
                // The confirm dialog is shown first and its listener is registered afterwards
                // through a separate static setter; only a positive choice clears the cache,
                // recomputes the size label and shows a toast.
                DialogUtils.choiceDialog(SettingActivity.this, getString(R.string.isclearcache));
                DialogUtils.ChoiceListener listener = new DialogUtils.ChoiceListener() {
                    @Override
                    public void choice(Boolean choice) {
                        if (choice) {
                            APPUtils.clearAllCache(SettingActivity.this);
                            file_size.setText(getFileSize());
                            APPUtils.showToast(SettingActivity.this, getString(R.string.clear_succeed));
                        }
                    }
                };
                DialogUtils.setChoiceListener(listener);
                break;
            //意见反馈
            case R.id.layout_advice_feedback:
                startActivity(new Intent(this, AdviceActivity.class));
                break;
            //退出登录
            case R.id.tv_exitlogin:
                isExitLogin();
                break;
            default:
                break;
        }
    }


    /**
     * 检测版本
     */
    public void checkVersion() {
        RFRequestParams params = RequestParamsUtils.getDefault(this);
        params.put("type", 1);
        mHttpClient.post(this, Constant.UPDATE, params, new RFRequestCallBack(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
                // Only response code "101" is handled; any other code, or a null entity, ends the
                // check without a message.
                if ("101".equals(response.getCode())) {
                    version = response.getEntity("object", new Version());
                    if (version != null) {
                        // Versions are compared as strings for equality, not by order. For
                        // example, a local "1.2" against a server 1.3 differs and opens the
                        // dialog, while a matching value only shows the up-to-date toast.
                        if (!versionName.equals(version.getVersion() + "")) {
                            // ismust 0 opens an optional dialog and 1 a forced one; any other
                            // value shows nothing.
                            switch (version.getIsmust()) {
                                case 0:
                                    dialogTishi(false, version.getUrl(), version.getVersion() + "");
                                    break;
                                case 1:
                                    dialogTishi(true, version.getUrl(), version.getVersion() + "");
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            UHelper.showToast(SettingActivity.this, getString(R.string.already_new_version));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                UHelper.showToast(SettingActivity.this, response);
            }
        });
    }

    /**
     * 下载dailog
     *
     * @param isMust  是否强制更新
     * @param url     下载地址
     * @param version 版本名称
     */
    private void dialogTishi(boolean isMust, final String url, final String version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置标题
        builder.setTitle(getString(R.string.find_new_version));
        //设置内容
        builder.setMessage(getString(R.string.boolean_update_download));
        //设置下载按钮
        builder.setNegativeButton(R.string.immediately_download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                upDateVersion(url, version);
            }
        });
        // A forced update has no decline button and cannot be cancelled, so back presses and
        // outside taps leave the download button as the only way out.
        if (isMust) {
            builder.create();
            builder.setCancelable(false);
            builder.show();
        } else {
            // An optional update adds a decline button whose empty handler just lets the dialog
            // close.
            builder.setPositiveButton(R.string.no_update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
    }

    /**
     * 更新版本
     */
    public void upDateVersion(final String url, String version) {
        if (!TextUtils.isEmpty(url)) {
            File localFileDir = ((ClientApp) getApplication()).getBaseCacheDir();
            // The package is saved in the app cache dir as "yaopiao_" + version + ".apk"; for
            // example, version "2.1" gives yaopiao_2.1.apk.
            final File file = new File(localFileDir, "yaopiao_" + version + ".apk");
            // Deleting an old file first makes the range handler start from byte zero instead of
            // appending to what is already on disk.
            if (file.exists()) {
                file.delete();
            }
            mHttpClient.get(url, new RangeFileAsyncHttpResponseHandler(file) {
                @Override
                public void onStart() {
                    super.onStart();
                    // The dialog is only built here, not shown; onProgress shows it on the first
                    // progress callback.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(SettingActivity.this);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle(getString(R.string.downing));
                        progressDialog.setMessage(getString(R.string.shaohou));
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    //当前下载进度
                    int progress = (int) (bytesWritten / (float) totalSize * 100);
                    if (progressDialog.isShowing()) {
                        progressDialog.setProgress(progress);
                        // The dialog closes once the count reaches 100, before onSuccess runs.
                        if (progress >= 100) {
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.show();
                        progressDialog.setProgress(progress);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Opens the downloaded file with the package-archive MIME type so the system
                    // installer handles it.
                    if (file.exists()) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd.android.package-archive");
                        startActivity(i);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    UHelper.showToast(SettingActivity.this, getString(R.string.net_error));
                }
            });
        }
    }

    /**
     * 是否确定退出登录
     */
    private void isExitLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.isExit);
        builder.setTitle(getString(R.string.wx_tip));
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty alias unbinds this device from the logged-in user's push alias; the
                // callback only logs the result code.
                JPushInterface.setAlias(SettingActivity.this, "", new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> strings) {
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
                ((ClientApp) getApplication()).clearLoginUser();
                Intent exitIntent = new Intent(SettingActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every existing activity, so back
                // cannot return to screens opened while logged in.
                exitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(exitIntent);
            }
        });
        builder.setNegativeButton(R.string.cancer, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancer, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
