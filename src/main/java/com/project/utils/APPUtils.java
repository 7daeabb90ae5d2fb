/*
 * Static app and device helpers: a short toast, a device ID, the OS release, the app's version
 * name or code, and the size and clearing of the internal and external cache directories. The
 * cache methods share the recursive size and delete walkers, and formatSize turns a byte count
 * into a KB, MB or GB string.
 */
package com.project.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class APPUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设备唯一标识：ANDROID_ID，取不到时由设备指纹生成
     */
    public static String getUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The fallback is a name-based UUID built from the build fingerprint plus model, so it
        // stays the same for the same build on the same model.
        return id != null ? id : UUID.nameUUIDFromBytes((Build.FINGERPRINT + Build.MODEL).getBytes()).toString();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @param type 1：版本名称 2：版本号
     */
    public static String getAppVersionInfo(Context context, int type) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // type 1 returns versionName, and any other value returns versionCode as text; a
            // failed lookup yields "".
            return type == 1 ? pi.versionName : String.valueOf(pi.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 缓存大小（内部及外部缓存目录）
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir may be null, and size treats null or missing files as 0 bytes.
        return formatSize(size(context.getCacheDir()) + size(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long size(File f) {
        if (f == null || !f.exists()) return 0;
        if (f.isFile()) return f.length();
        long n = 0;
        File[] files = f.listFiles();
        // listFiles returns null for an unreadable directory; that directory then counts as 0.
        if (files != null) for (File c : files) n += size(c);
        return n;
    }

    /** 删除目录下所有内容，保留目录本身 */
    private static void delete(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File c : files) {
            delete(c);
            // Children are emptied before the delete call because File.delete only removes an
            // empty directory.
            c.delete();
        }
    }

    /**
     * Example: 1,536,000 bytes is 1500 KB, which is not under 1024, so the result is 1500 / 1024
     * formatted as "1.46MB".
     */
    private static String formatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1024) return String.format(Locale.US, "%.2fKB", kb);
        if (kb < 1024 * 1024) return String.format(Locale.US, "%.2fMB", kb / 1024);
        return String.format(Locale.US, "%.2fGB", kb / 1024 / 1024);
    }
}
