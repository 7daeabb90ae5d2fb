/*
 * Shows a share panel that takes a title, content, image URL and link through Intent extras and
 * posts them to a chosen social platform through ShareSDK. launch packs the four strings into an
 * Intent. onCreate inflates the layout, binds click handlers, initialises ShareSDK and reads the
 * extras back into fields that the share methods read. onClick sends each tapped view either to
 * finish or to a share method. Each share method builds ShareParams from those fields, attaches a
 * listener that only logs the outcome, and calls share; the Weibo path first checks that the Weibo
 * package is installed.
 */
package com.teldevio.piaowu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.project.base.UIParent;
import com.project.utils.DialogUtils;
import com.project.utils.RFLog;
import com.teldevio.piaowu.R;

import java.util.HashMap;

/**
 * Acts as its own click listener, so one onClick handles the backdrop, the tv_quxiao text and the
 * platform icons.
 */
public class ShareActivity extends UIParent implements View.OnClickListener {


    private View view;
    private TextView tv_quxiao;
    private ImageView im_weiixn_pengyouquan;
    private ImageView im_weixin;
    private ImageView im_qq;
    private ImageView im_qq_zone;
    private ImageView im_sinaWeibo;
    private ImageView im_tencentweibo;
    private ImageView im_fuzhi;

    /**
     * These four values are set once in onCreate from the launching Intent; any extra the caller
     * did not put stays null and is passed to ShareParams as is.
     */
    private String title;
    private String content;
    private String imageUrl;
    private String actionUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // initVew must run after setContentView, because findViewById returns null until the
        // layout is inflated and the setOnClickListener calls would then throw.
        initVew();
        // ShareSDK is initialised before any click can reach a share method that calls
        // ShareSDK.getPlatform.
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        // The keys match those written by launch; a missing key yields null.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        imageUrl = getIntent().getStringExtra("imageUrl");
        actionUrl = getIntent().getStringExtra("actionUrl");
    }

    /**
     * Static entry point that hides the extra keys from callers; the given activity starts the new
     * screen, so it must be a live Activity.
     */
    public static void launch(Activity activity, String title, String content, String imageUrl, String actionUrl) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("actionUrl", actionUrl);
        activity.startActivity(intent);
    }

    /**
     * @method 初始化控件
     **/
    private void initVew() {
        view = findViewById(R.id.view);
        tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
        // The field im_weiixn_pengyouquan is bound to R.id.im_weixin_pengyouquan, the id onClick
        // matches for the moments share.
        im_weiixn_pengyouquan = (ImageView) findViewById(R.id.im_weixin_pengyouquan);
        im_weixin = (ImageView) findViewById(R.id.im_weixin);
        im_qq = (ImageView) findViewById(R.id.im_qq);
        im_sinaWeibo = (ImageView) findViewById(R.id.im_sinaWeibo);

        // The outer view and tv_quxiao both lead to finish in onClick, so tapping outside the
        // icons dismisses the panel just as the tv_quxiao text does.
        view.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
        im_weiixn_pengyouquan.setOnClickListener(this);
        im_weixin.setOnClickListener(this);
        im_qq.setOnClickListener(this);
        im_sinaWeibo.setOnClickListener(this);

    }

    /**
     * @Method 点击事件
     **/
    @Override
    public void onClick(View v) {
        // Cases compare resource ids; a view whose id matches no case does nothing.
        switch (v.getId()) {
            // R.id.view has no statements and falls through to the tv_quxiao branch, so both close
            // the activity.
            case R.id.view:
            case R.id.tv_quxiao:
                finish();
                break;
            case R.id.im_weixin://微信
                shareWeixin();
                break;
            case R.id.im_weixin_pengyouquan://朋友圈
                shareWeixinPengyouquan();
                break;
            case R.id.im_sinaWeibo://新浪微博
                shareSinaWeibo();
                break;
            case R.id.im_qq://QQ
                shareQQ();
                break;
        }
    }

    /**
     * @method 微信朋友圈分享
     **/
    private void shareWeixinPengyouquan() {
        // Title and site both take title, and titleUrl and siteUrl both take actionUrl, so one
        // link serves as title link and site link.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(actionUrl); // 标题的超链接
        sp.setText(content);
        sp.setImageUrl(imageUrl);
        sp.setSite(title);
        sp.setSiteUrl(actionUrl);

        // The listener's three callbacks only write to RFLog; the panel stays open and shows
        // nothing whatever the outcome.
        Platform pengyouquan = ShareSDK.getPlatform(WechatMoments.NAME);
        pengyouquan.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Concatenating with "" turns the value into the log string; the error callback
                // logs the throwable's text instead of the platform.
                RFLog.d("onComplete", "" + platform.toString());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                RFLog.d("onError", "" + throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                RFLog.d("onCancel", "" + platform.toString());
            }
        });

        // SSOSetting(true) is applied before share on both WeChat platforms; the QQ, QZone and
        // Weibo methods do not call it.
        pengyouquan.SSOSetting(true);
        pengyouquan.share(sp);

    }

    /**
     * @method 微信分享
     **/
    private void shareWeixin() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(actionUrl); // 标题的超链接
        sp.setText(content);
        sp.setImageUrl(imageUrl);
        sp.setSite(title);
        sp.setSiteUrl(actionUrl);

        // Same parameters as the moments path; only the platform, Wechat.NAME, differs.
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                RFLog.d("onComplete", "" + platform.toString());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                RFLog.d("onError", "" + throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                RFLog.d("onCancel", "" + platform.toString());
            }
        });

        weixin.SSOSetting(true);
        weixin.share(sp);
    }

    /**
     * @method QQ分享
     **/
    private void shareQQ() {
        // Uses QQ.ShareParams so that setShareType is available; the other fields come from the
        // same four values.
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(actionUrl); // 标题的超链接
        sp.setText(content);
        sp.setImageUrl(imageUrl);
        sp.setSite(title);
        sp.setSiteUrl(actionUrl);
        sp.setShareType(9);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                RFLog.d("onComplete", "" + platform.toString());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                RFLog.d("onError", "" + throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                RFLog.d("onCancel", "" + platform.toString());
            }
        });
        qq.share(sp);
    }

    /**
     * @method QQ空间分享
     **/
    private void shareQQZone() {
        // Builds QZone parameters from the same four fields and shares with a logging listener,
        // with neither a share type nor SSOSetting.
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(actionUrl); // 标题的超链接
        sp.setText(content);
        sp.setImageUrl(imageUrl);
        sp.setSite(title);
        sp.setSiteUrl(actionUrl);

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                RFLog.d("onComplete", "" + platform.toString());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                RFLog.d("onError", "" + throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                RFLog.d("onCancel", "" + platform.toString());
            }
        });

        qzone.share(sp);

    }

    /**
     * @method 新浪微博分享
     **/
    private void shareSinaWeibo() {
        // The install check decides between prompting and sharing; the prompt path never shares,
        // even after the user agrees to install.
        if (!isInstalled("com.sina.weibo")) {//判断应用是否安装
            // The dialog is shown first, and its answer is handled by the listener registered
            // through a separate static DialogUtils call right after.
            DialogUtils.choiceDialog(this, "新浪微博未安装 是否安装？");
            DialogUtils.setChoiceListener(new DialogUtils.ChoiceListener() {
                @Override
                public void choice(Boolean choice) {
                    // A true choice opens the store page for the Weibo package through an
                    // ACTION_VIEW Intent on a market URI; otherwise nothing happens.
                    if (choice) {
                        Uri url = Uri.parse("market://details?id=com.sina.weibo");
                        Intent intent = new Intent(Intent.ACTION_VIEW, url);
                        startActivity(intent);
                    }
                }
            });
        } else {
            // Reached only when the Weibo package is installed; the parameters match those of the
            // other platforms.
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(title);
            sp.setTitleUrl(actionUrl); // 标题的超链接
            sp.setText(content);
            sp.setImageUrl(imageUrl);
            sp.setSite(title);
            sp.setSiteUrl(actionUrl);

            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            weibo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    RFLog.d("onComplete", "" + platform.toString());
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    RFLog.d("onError", "" + throwable.toString());
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    RFLog.d("onCancel", "" + platform.toString());
                }
            });
            weibo.share(sp);
        }
    }

    /**
     * @mothod 腾讯微博分享，未实现
     **/
    private void shareTencentWeibo() {

    }


    /**
     * @method 判断应用是否安装
     **/

    private boolean isInstalled(String packageName) {
        // Flags 0 requests only basic package info; NameNotFoundException means the package is
        // absent, so packageInfo stays null. For example, isInstalled("com.sina.weibo") on a
        // device without that package returns false and shareSinaWeibo shows the install dialog.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
