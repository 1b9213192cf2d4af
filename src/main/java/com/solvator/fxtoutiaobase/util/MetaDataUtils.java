/*
 * Reads the VCODE entry from the application's manifest meta-data as a string.
 */
package com.solvator.fxtoutiaobase.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class MetaDataUtils {
    private static final String VCODE = "VCODE";

    /**
     * 渠道邀请码，没有时为空串
     */
    public static String getVCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(VCODE);
            // String.valueOf turns any value type into text, so a numeric value 123 becomes "123".
            // A missing bundle or key gives the empty string.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
