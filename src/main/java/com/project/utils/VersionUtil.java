/*
 * Checks a server for the latest app version, offers an update in a dialog, and downloads and
 * opens the new package with a progress dialog. version posts the request and, when the server's
 * version number is higher than the installed one, shows a prompt whose confirm button calls
 * upDateVersion. That method reuses the Version kept from the check, so it needs a successful
 * check first. Download progress is written into shared size fields and drawn by a Handler on a
 * one-second delay. setContext must be called before either request, since every dialog, toast and
 * request uses that Context.
 */
package com.project.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.project.finals.Constant;
import com.project.request.RFHttpClient;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.Version;

import java.io.File;

import org.apache.http.Header;

public class VersionUtil {
    /**
     * Passed to version to choose whether an equal version stays silent (TAG_HONE) or tells the
     * user they are current (TAG_CLICK).
     */
    public static final int TAG_HONE = 3011;
    public static final int TAG_CLICK = 3012;
    public static VersionUtil versionUtil = new VersionUtil();

    public static VersionUtil getInstance() {
        return versionUtil;
    }

    protected RFHttpClient mHttpClient = new RFHttpClient();
    private int mversionCode;

    public void setversionCode(int versionCode) {
        this.mversionCode = versionCode;
    }

    private ProgressDialog progressDialog;
    private Context mContext;

    public void setContext(Context context) {
        this.mContext = context;
    }

    AlertDialog dialog;
    private Version mVersion;

    /**
     * The parameter is one of the TAG_ constants, not a version number; the installed version
     * comes from UHelper instead.
     */
    public void version(final int version) {
        RFRequestParams params = RequestParamsUtils.getDefault(mContext);
        params.put("type", 1);
        mHttpClient.post(mContext, Constant.UPDATE, params, new RFRequestCallBack(mContext) {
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
                // Only a response code of "101" is handled as a version payload; anything else
                // shows the server's message as a toast.
                if ("101".equals(response.getCode())) {
                    dialog = new AlertDialog.Builder(mContext).create();
                    dialog.setTitle(R.string.tishi);
                    int versionCode = UHelper.getVersionCode(mContext);
                    // Stored in a field so the confirm button's upDateVersion call can read the
                    // download URL later.
                    mVersion=response.getEntity("object",new Version());
                    int zuiXinVersionnCode=mVersion.getVersion();
                    // Installed older than server: prompt to update, where cancel does nothing and
                    // confirm starts the download. If the installed version is newer than the
                    // server's, no branch shows the dialog.
                    if (versionCode < zuiXinVersionnCode) {
                        dialog.setMessage(mContext.getString(R.string.xin_banben_gengxin));
                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(R.string.queding), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                upDateVersion();

                            }
                        });
                        dialog.show();
                    } else if (versionCode == zuiXinVersionnCode) {
                        switch (version) {
                            case TAG_CLICK:
                                dialog.setMessage(mContext.getString(R.string.dangqian_shi_zuixin));
                                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                dialog.show();
                                break;
                            case TAG_HONE:

                                break;
                        }
                    }
                } else {
                    UHelper.showToast(mContext, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // The toast shows the raw response text from the failed request.
                UHelper.showToast(mContext, response);
            }
        });
    }

    /**
     * Download sizes in whole megabytes, shared between onProgress and the Handler.
     */
    private int mSize;
    private int mTotalSize;

    public void upDateVersion() {
        mHttpClient.get(mContext, mVersion.getUrl(), new FileAsyncHttpResponseHandler(mContext) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Integer division truncates to whole megabytes, e.g. 5,767,168 bytes gives 5,632
                // KB and then 5 MB.
                mSize = bytesWritten / 1024 / 1024;
                // The dialog is built only on the first progress event, so its maximum comes from
                // that event's totalSize; a download under 1 MB gives a maximum and total of 0.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(mContext.getString(R.string.downing));
                    progressDialog.setMessage(mContext.getString(R.string.shaohou));
                    progressDialog.setMax(totalSize / 1024 / 1024);
                    mTotalSize = totalSize / 1024 / 1024;
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
                // Every progress event queues another update one second later, so frequent events
                // lead to many queued Handler runs.
                handler.sendEmptyMessageDelayed(1, 1000);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                progressDialog.dismiss();
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The APK MIME type lets the system's package installer open the downloaded file.
                i.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd.android.package-archive");
                mContext.startActivity(i);
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                UHelper.showToast(mContext, mContext.getString(R.string.net_error));
            }
        });
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Advances the bar until the current megabyte count reaches the total, then
                    // drops queued updates and closes the dialog, e.g. with a 20 MB total it stops
                    // once 20 MB have been written.
                    if (mSize < mTotalSize) {
                        progressDialog.setProgress(mSize);
                    } else {
                        handler.removeMessages(1);
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };


}
