/*
 * Static helpers that read and write string and boolean values in a named private
 * SharedPreferences file, plus clearing that file.
 */
package com.project.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置：xmlName 为偏好文件名
 */
public class SharePreferencesUtils {

    private static SharedPreferences prefs(Context context, String xmlName) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String xmlName, String key, String value) {
        // commit writes to disk on the calling thread before returning, and its boolean result is
        // dropped.
        prefs(context, xmlName).edit().putString(key, value).commit();
    }

    /**
     * defValue is returned when the key is absent from that file.
     */
    public static String getString(Context context, String xmlName, String key, String defValue) {
        return prefs(context, xmlName).getString(key, defValue);
    }

    public static void saveBoolean(Context context, String xmlName, String key, boolean value) {
        prefs(context, xmlName).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String xmlName, String key, boolean defValue) {
        return prefs(context, xmlName).getBoolean(key, defValue);
    }

    /** 清除 xmlName 文件中的所有数据 */
    public static void clearAll(Context context, String xmlName) {
        prefs(context, xmlName).edit().clear().commit();
    }
}
