/*
 * Checks whether two payment client packages are installed by asking the package manager for their
 * package info; any exception, such as package not found, counts as not installed.
 */
package com.project.utils;

import android.content.Context;

/**
 * 检查支付所需的客户端是否已安装
 */
public class AppManagerUtils {

    public static boolean isInstalledWXPay(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isInstalledAlipay(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
