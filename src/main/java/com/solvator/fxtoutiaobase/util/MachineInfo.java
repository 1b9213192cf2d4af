/*
 * Creates a random device identifier on the first request and stores it in private preferences.
 * Every later call returns the stored value, and getToken returns the same value.
 */
package com.solvator.fxtoutiaobase.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识：首次生成后保存，之后不变
 */
public class MachineInfo {
    private static final String PREFS = "machine_info";
    private static final String KEY_MACHINE_CODE = "machine_code";

    /**
     * synchronized stops two threads from both finding no code and storing different ones. apply
     * updates the in-memory preferences at once, so the next call already sees the code.
     */
    public static synchronized String getMachineCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String code = preferences.getString(KEY_MACHINE_CODE, null);
        if (code == null) {
            code = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_MACHINE_CODE, code).apply();
        }
        return code;
    }

    /**
     * 图片验证码按设备标识取得，校验时送回同一个值
     */
    public static String getToken(Context context) {
        return getMachineCode(context);
    }
}
