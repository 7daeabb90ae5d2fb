/*
 * Sets up process-wide services when the app starts and holds the logged-in user for the rest of
 * the app. onCreate first stores this instance in the static fields read by getInstance() and
 * applicationContext. It then configures the image loader's memory and disk caches, starts
 * analytics and push, creates the storage folder and reads the version name. Finally it restores
 * the saved user: mUser mirrors a JSON string in shared preferences, and saveLoginUser and
 * clearLoginUser keep the two in step. getUserInfoList joins the chat contact names with commas
 * and posts them to the user-list endpoint.
 */
package com.project.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.project.finals.Constant;
import com.project.request.RFHttpClient;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.teldevio.piaowu.entity.User;
import com.teldevio.piaowu.ui.jiaoyou.callback.GetUserInfoListCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ClientApp extends Application {

    /**
     * Set by initCacheDirPath while the image loader is configured; it stays null until then.
     */
    private String appFileDirPath;

    public ArrayList<User> friendsList;

    private User mUser;

    /**
     * Assigned at the start of onCreate, so it is null in code that runs before the Application is
     * created.
     */
    public static Context applicationContext;

    private static ClientApp clientApp;

    public static String versionName;

    public static String currentUserNick = "";

    /**
     * Rebuilt from basePath on every getBaseCacheDir call.
     */
    private File cacheDir;

    /**
     * Set by initCacheDirPath2. getBaseCacheDir must not run before that, since new File with a
     * null path throws NullPointerException.
     */
    private String basePath;

    @Override
    public void onCreate() {
        super.onCreate();

        applicationContext = this;
        clientApp = this;
        initImageLoader();
        MobclickAgent.onResume(this);
        initJPush();
        initCacheDirPath2();
        // Called for its side effect of filling the static versionName; the returned string is
        // dropped here.
        getVersion();
        // 读取保存的登录用户
        initUserInfo();
    }

    private void initCacheDirPath2() {
        // Uses a folder under the external storage root when it is mounted, and the app's internal
        // cache directory otherwise; the path ends with a separator.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            basePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "yaopiaoma" + File.separator;

        } else {
            basePath = getCacheDir().getPath() + File.separator + "yaopiaoma" + File.separator;
        }
        getBaseCacheDir();
    }

    /**
     * The result of mkdirs is not checked, so the returned File can name a directory that could
     * not be created.
     */
    public File getBaseCacheDir() {
        cacheDir = new File(basePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * If the lookup throws, this returns the earlier static value, which is null on a first
     * failure. On success, appending "" turns a null versionName into the text "null".
     */
    public String getVersion() {
        String version = versionName;
        try {
            // Looks up a fixed package name, not getPackageName(); a NameNotFoundException is
            // caught by the generic catch below.
            PackageInfo pi = this.getPackageManager().getPackageInfo("com.teldevio.piaowu", 0);
            versionName = pi.versionName;
            version = versionName + "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static ClientApp getInstance() {
        return clientApp;
    }

    private void initImageLoader() {
        // 10 * 1024 * 1024 = 10,485,760 bytes of decoded bitmaps held in memory.
        int memorySize = 10 * 1024 * 1024;
        File cacheDir = initCacheDirPath();
        DiskCache diskCache;
        try {
            // LRU disk cache capped at 50 MiB (52,428,800 bytes), with file names taken from the
            // URL's hash code. If it cannot be opened it falls back to an uncapped cache in the
            // same folder.
            diskCache = new LruDiscCache(cacheDir, new HashCodeFileNameGenerator(), 50 * 1024 * 1024);
        } catch (IOException e) {
            Log.e("ClientApp", "disk cache init failed", e);
            diskCache = new UnlimitedDiscCache(cacheDir);
        }

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).
                memoryCacheExtraOptions(300, 300).
                memoryCache(new LruMemoryCache(memorySize)).
                diskCache(diskCache).
                diskCacheSize(50 * 1024 * 1024).
                writeDebugLogs().
                build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Computes the same folder as initCacheDirPath2 but stores it in appFileDirPath; onCreate
     * calls it first, through initImageLoader.
     */
    private File initCacheDirPath() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appFileDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "yaopiaoma" + File.separator;

        } else {
            appFileDirPath = getCacheDir().getPath() + File.separator + "yaopiaoma" + File.separator;
        }

        File cacheDir = new File(appFileDirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public final String PREF_USERNAME="username";

    /**
     * The empty default makes a missing entry give a null user. A malformed stored string makes
     * Gson throw, and nothing here catches it.
     */
    private void initUserInfo() {

        String userInfo = SharePreferencesUtils.getString(this,
                "xml_userinfo", "key_userinfo", "");

        if (!TextUtils.isEmpty(userInfo)) {
            Gson gson = new Gson();
            mUser = gson.fromJson(userInfo, User.class);
        } else {
            mUser = null;
        }
    }

    /**
     * A null user is ignored and leaves the stored one unchanged. After saving, mUser is re-read
     * from preferences, so it holds a parsed copy rather than the argument.
     */
    public void saveLoginUser(User user) {
        if (user != null) {
            Gson gson = new Gson();
            String userInfo = gson.toJson(user);
            SharePreferencesUtils.saveString(this, "xml_userinfo",
                    "key_userinfo", userInfo);
            initUserInfo();


        }
    }

    public void clearLoginUser() {
        // Wipes every key in the "xml_userinfo" file, not just the user entry.
        SharePreferencesUtils.clearAll(this, "xml_userinfo");
        mUser = null;
    }

    public User getUser_2() {
        return mUser;
    }

    /**
     * True only for a loaded user whose id is above zero; a stored user with id 0 counts as logged
     * out.
     */
    public boolean isLogin() {
        if (mUser == null) {
            return false;
        } else {
            if (mUser.getUserId() > 0) {
                return true;
            }
        }
        return false;
    }

    public String getAppFileDirPath() {
        return appFileDirPath;
    }

    public interface getFriendsListCallBack {
        void getFriendsList(ArrayList<User> list);
    }

    public void getUserInfoList(final GetUserInfoListCallBack callBack) {
        try {
            List<String> userlistn = EMContactManager.getInstance()
                    .getContactUserNames();
            String namelist = "";
            // Joins names with commas, for example ["a", "b", "c"] becomes "a,b,c".
            for (String nickname : userlistn) {
                if (TextUtils.isEmpty(namelist)) {
                    namelist = nickname;
                } else {
                    namelist = namelist + "," + nickname;
                }
            }
            String namelist2 = "";
            Log.d("namelist2", namelist2);
            Log.d("namelist", namelist);
            if (namelist2.length() > namelist.length()) {
                namelist = namelist2;
            }

            // No request is sent when there are no contacts, and the callback is then never
            // called.
            if (!TextUtils.isEmpty(namelist)) {

                RFRequestParams params = RequestParamsUtils
                        .getDefault(ClientApp.this);

                params.put("usernames", namelist);

                RFHttpClient mHttpClient = new RFHttpClient();
                mHttpClient.post(this, Constant.USER_USERSLIST, params,
                        new RFRequestCallBack(ClientApp.this) {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  JsonUtils response) {
                                // The literal is compared against the code, so a null code simply
                                // fails the check.
                                if ("101"
                                        .equals(response.getCode())) {

                                    ArrayList<User> users = (ArrayList<User>) response.getEntityList("userslist", new User());
                                    if (users != null && users.size() > 0) {
                                        for (User user : users) {
                                        }
                                        // The callback fires only for code "101" with a non-empty
                                        // list; other codes and failures never notify the caller.
                                        if (callBack != null) {
                                            callBack.callback();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  String response, Throwable error) {

                            }

                        });
            }

        } catch (EaseMobException e) {
            // If the contact list cannot be read, the error is logged and the callback is not
            // called.
            Log.e("ClientApp", "getContactUserNames failed", e);
        }

    }
}
