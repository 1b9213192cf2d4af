/*
 * Static helpers that keep login data in two private SharedPreferences files. One file holds the
 * username and password as strings. The other holds the whole UserModel serialized to JSON with
 * Gson. Writes go through apply(), so the in-memory value changes at once and the disk write is
 * queued. Reads return null when nothing is stored. clearCache empties both files through the
 * application context from BaseCore.
 */
package com.solvator.fxtoutiaobase.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solvator.fxtoutiaobase.BaseCore;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.networklibrary.util.Logger;
import com.google.gson.Gson;

/**
 * 方法描述：用户信息的缓存
 */
public class LoginMsgSharePre {

    /**
     * Preferences file that holds the UserModel JSON under DATA_NAME.
     */
    public static final String LOGIN_MSG_SHAREPREF = "LoginMsg";

    /**
     * Preferences file shared by the username and password entries.
     */
    public static final String LOGIN_USERNAME_SHAREPREF = "LoginUsername";
    public static final String DATA_NAME = "data";
    /**
     * Same key text as DATA_NAME, but it lives in the username file, so the two entries do not
     * collide.
     */
    public static final String DATA_USERNAME = "data";
    public static final String DATA_PASSWORD = "password";
    public static final String DATA_OPEN_ID = "open_id";
    /**
     * 方法描述：保存用户名
     */
    public static void saveLoginUsername(Context context, String name) {
        Logger.e("Save Login username to sharePreference");
        SharedPreferences sp = context.getSharedPreferences(LOGIN_USERNAME_SHAREPREF, Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(DATA_USERNAME, name);
        // apply() queues the disk write; a read right after still sees the new value from memory.
        edit.apply();
    }

    public static void saveLoginPassword(Context context, String name) {
        Logger.e("Save Login username to sharePreference");
        SharedPreferences sp = context.getSharedPreferences(LOGIN_USERNAME_SHAREPREF, Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor edit = sp.edit();
        // Stored in the same file as the username, so cleanLoginUserName removes it too.
        edit.putString(DATA_PASSWORD, name);
        edit.apply();
    }

    /**
     * 方法描述：获取缓存的用户名
     */
    public static String getLoginUsername(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_USERNAME_SHAREPREF, Context.MODE_PRIVATE);
        // Returns null when no username was ever saved or the file was cleared.
        String loginUsername = sp.getString(DATA_USERNAME, null);
        Logger.e("get cache login msg = " + loginUsername);
        return loginUsername;
    }

    public static String getLoginPassword(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_USERNAME_SHAREPREF, Context.MODE_PRIVATE);
        String loginUserMsg = sp.getString(DATA_PASSWORD, null);
        // Unlike the username getter, the stored value is not written to the log.
        Logger.e("get cache login password");
        return loginUserMsg;
    }
    /**
     * 方法描述：保存用户信息
     */
    public static void saveLoginMsg(Context context, UserModel user) {
        Logger.e("Save Login msg to sharePreference");
        SharedPreferences sp = context.getSharedPreferences(LOGIN_MSG_SHAREPREF, Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor edit = sp.edit();
        //将登录信息存储到缓存
        Gson gson = new Gson();
        // Gson turns a null user into the text "null". getLoginMsg then reads that text back as a
        // null UserModel.
        String json = gson.toJson(user);
        edit.putString(DATA_NAME, json);
        edit.apply();
    }

    /**
     * 方法描述：移除用户信息
     */
    public static void cleanLoginMsg(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_MSG_SHAREPREF, Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor edit = sp.edit();
        // clear() empties the whole file, not only the DATA_NAME key.
        edit.clear();
        edit.apply();
    }
    public static void cleanLoginUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_USERNAME_SHAREPREF, Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor edit = sp.edit();
        // Removes both the username and the password, because both live in this file.
        edit.clear();
        edit.apply();
    }
    public static void clearCache() {
        // Uses the application context, so callers need no Context of their own.
        cleanLoginMsg(BaseCore.helper().getApp());
        cleanLoginUserName(BaseCore.helper().getApp());
    }

    /**
     * 方法描述：获取缓存的用户信息
     */
    public static UserModel getLoginMsg(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_MSG_SHAREPREF, Context.MODE_PRIVATE);
        String loginUserMsg = sp.getString(DATA_NAME, null);
        Logger.e("get cache login msg");
        // A missing or empty value returns null; stored text that is not valid JSON makes Gson
        // throw JsonSyntaxException.
        if (!TextUtils.isEmpty(loginUserMsg)) {
            //将缓存的登录信息转换为对象
            Gson gson = new Gson();
            return gson.fromJson(loginUserMsg, UserModel.class);
        } else {
            return null;
        }
    }

    /**
     * 方法描述：重置缓存的用户信息
     */
    public static void resetLoginMsg(Context context, UserModel userMsg) {
        // Same as saveLoginMsg: the stored JSON is overwritten with the new model.
        saveLoginMsg(context,userMsg);
    }
}
