/*
 * Reads the app's own versionName from the package manager and returns it with every dot removed.
 */
package com.solvator.fxtoutiaobase.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本号
 */
public class VersionUtil {

    /**
     * 去掉点的版本名，如 1.0.0 为 100（请求的 From 字段拼成数字）
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName.replace(".", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
