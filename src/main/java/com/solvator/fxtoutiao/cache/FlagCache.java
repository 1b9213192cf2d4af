/*
 * Stores flag values as strings, ints and booleans in one private SharedPreferences file and reads
 * them back, logging each put and get. Methods that take a Context do nothing, or return a
 * fallback, when it is null. clearAll and getCacheSize use the application Context from BaseCore
 * instead. Writes go through apply, so they reach disk later, but later reads see them at once.
 */
package com.solvator.fxtoutiao.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvator.fxtoutiaobase.BaseCore;
import com.solvator.networklibrary.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

/**
 * 客户端缓存
 */

public class FlagCache {

    public static final String FLAG_CACHE_NAME = "flag_cache";
    public static final int NOT_FOUND_INT = -9999;
    /**
     * A later put on the same key overwrites the value. If setInt or setBoolean used the same key,
     * its stored type becomes String, and getInt2 or getBoolean2 then throws ClassCastException.
     */
    public static void setString(Context context, String key, String value){
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FLAG_CACHE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, value);
            edit.apply();
            Logger.log("put key:" + key + "\nvalue:" + value);
        }
    }

    public static String getString3(Context context, String key) {
        String value = null;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FLAG_CACHE_NAME, Context.MODE_PRIVATE);
            value = sp.getString(key, null);
            Logger.log("get key:" + key + "\nvalue:" + value);
        }
        return value;
    }

    public static void setInt(Context context, String key, int value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FLAG_CACHE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt(key, value);
            edit.apply();
            Logger.log("put key:" + key + "\nvalue:" + value);
        }
    }

    /**
     * Returns a boxed Integer: the stored int, or defaultInt when the key is missing, or null when
     * context is null. Unboxing the result into an int throws NullPointerException in that last
     * case.
     */
    public static Integer getInt2(Context context, String key, int defaultInt){
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FLAG_CACHE_NAME, Context.MODE_PRIVATE);
            Integer value = sp.getInt(key, defaultInt);
            Logger.log("get key:" + key + "\nvalue:" + value);
            return value;
        }
        return null;
    }

    public static void setBoolean(Context context, String key, boolean value){
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FLAG_CACHE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean(key, value);
            edit.apply();
            Logger.log("put key:" + key + "\nvalue:" + value);
        }
    }

    public static boolean getBoolean3(Context context, String key){
        return getBoolean2(context, key, false);
    }

    /**
     * value starts as false, so a null context yields false even when defaultValue is true.
     * Example: a missing key with defaultValue true returns true, but the same call with a null
     * context returns false.
     */
    public static boolean getBoolean2(Context context, String key, boolean defaultValue){
        boolean value = false;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FLAG_CACHE_NAME, Context.MODE_PRIVATE);
            value = sp.getBoolean(key, defaultValue);
            Logger.log("get key:" + key + "\nvalue:" + value);
        }
        return value;
    }


    /**
     * Removes every key in the flag file, whatever its type. It relies on BaseCore already holding
     * the application.
     */
    public static void clearAll() {
        Context context = BaseCore.helper().getApp();
        SharedPreferences sp = context.getSharedPreferences(FLAG_CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * 返回缓存大小
     */
    public static long getCacheSize() {

        Context context = BaseCore.helper().getApp();
        SharedPreferences sp = context.getSharedPreferences(FLAG_CACHE_NAME, Context.MODE_PRIVATE);


        StringBuilder builder = new StringBuilder();
        // Joins the toString of each stored value and leaves the keys out, so only values are
        // measured. Example: the values "on" and 12 join to "on12", which is 4 bytes.
        Iterator iter = sp.getAll().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object val = entry.getValue();

            builder.append(val.toString());
            iter.remove();
        }

        long resultSize = 0;
        try {
            // Counts UTF-8 bytes, so a non-ASCII character adds more than one. If the charset
            // lookup throws, 0 is returned.
            resultSize = builder.toString().getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Logger.log("cache sp size " + resultSize + " byte");
        return resultSize;
    }
}
