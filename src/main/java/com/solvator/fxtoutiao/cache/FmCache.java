/*
 * Persists app data as strings and longs in the private SharedPreferences file named by
 * CACHE_NAME. Most methods are setter/getter pairs bound to a fixed key. They go through
 * putString/getString2 or putLong/getLong2, which own the null-context check and the file access.
 * The three English–Chinese keys form a group that clearEnglishChineseCache drops together, while
 * clearAll empties the whole file. Methods without a Context parameter take the application
 * Context from BaseCore.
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

public class FmCache {
    /**
     * Every method here reads and writes this one preferences file, so all the keys below share
     * one namespace.
     */
    public static final String CACHE_NAME = "fm_cache";
    /**
     * getLong2 returns this as the default for a missing key. It is an int widened to long, so a
     * stored -9999 reads the same as no entry at all.
     */
    public static final int NOT_FOUND_LONG=-9999;
    private static final String MT4_ACCOUNT_KEY = "mt4v2_account";
    private static final String USER_ACCOUNT_INFO_KEY = "user_account_info";
    private static final String USER_STATISTICS_KEY = "user_statistics";

    private static final String TRADER_STATISTICS_KEY = "trader_statistics";
    private static final String CHAT_ROOM_LIST_KEY="chat_room_list";
    private static final String MT4_FOREX_KEY="mt4_forex";
    private static final String MT4_SILVER_KEY="mt4_silver";
    private static final String MT4_OIL_KEY="mt4_oil";
    private static final String MT4_INDICES_KEY="mt4_indices";

    private static final String FOREX_KEY="forex";
    private static final String SILVER_KEY="silver";
    private static final String OIL_KEY="oil";
    private static final String INDICES_KEY="indices";
    private static final String ENGLISH_CHINESE_KEY="english_chinese";
    private static final String HAVE_FIND_ENGLISH_CHINESE_KEY="havedfind_english_chinese";
    private static final String ENGLISH_CHINESE_TIME_KEY="english_chinese_TIME";

    /**
     * 提供通用的保存数据的方法
     */
    public static void putString(Context context, String key, String value) {
        // Writes with apply and logs the key and value. A null context skips both.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, value);
            edit.apply();
            Logger.log("put key:" + key + "\nvalue:" + value);
        }
    }

    /**
     * 提供通用的获取数据的方法
     */
    public static String getString2(Context context, String key) {
        // Unlike putString, this read does not log. It returns null for a missing key and also for
        // a null context.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
            String value = sp.getString(key, null);
            return value;
        }
        return null;
    }

    /**
     * 提供通用的保存数据的方法
     */
    public static void putLong(Context context, String key, Long value) {
        // value is a boxed Long, so passing null throws NullPointerException when it is unboxed
        // for the editor.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putLong(key, value);
            edit.apply();
            Logger.log("put key:" + key + "\nvalue:" + value);
        }
    }

    /**
     * 提供通用的获取数据的方法
     */
    public static Long getLong2(Context context, String key) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
            // Example: reading ENGLISH_CHINESE_TIME_KEY before setEnglishChineseTime has run
            // returns -9999, while a null context returns null.
            Long value = sp.getLong(key, NOT_FOUND_LONG);
            Logger.log("get key:" + key + "\nvalue:" + value);
            return value;
        }
        return null;
    }

    /**
     * 设置、获取 MT4Account
     */
    public static void setMt4Account(Context context, String account) {
        // Stored as a plain string under MT4_ACCOUNT_KEY. getMt4Account returns null until this
        // has run.
        putString(context, MT4_ACCOUNT_KEY, account);
    }

    public static String getMt4Account(Context context) {
        return getString2(context, MT4_ACCOUNT_KEY);
    }

    /**
     * 设置、获取 账号信息
     */
    public static void setUserAccountInfo(Context context, String jsonStr) {
        // The JSON text is stored without parsing, so getUserAccountInfo returns the same string
        // that was passed in.
        putString(context, USER_ACCOUNT_INFO_KEY, jsonStr);
    }

    public static String getUserAccountInfo(Context context) {
        return getString2(context, USER_ACCOUNT_INFO_KEY);
    }

    /**
     * 设置获取 UserStatistics
     */
    public static void setUserStatistics(Context context, String jsonStr) {
        putString(context, USER_STATISTICS_KEY, jsonStr);
    }

    public static String getUserStatistics(Context context) {
        return getString2(context, USER_STATISTICS_KEY);
    }

    /**
     * 设置、获取 TraderStatistics
     */
    public static void setTraderStatistics(Context context, String jsonStr) {
        putString(context, TRADER_STATISTICS_KEY, jsonStr);
    }

    public static String getTraderStatistics(Context context) {
        return getString2(context, TRADER_STATISTICS_KEY);
    }

    /**
     * 设置、获取 ChatRooom
     */
    public static void setChatRoomList(Context context, String jsonStr) {
        putString(context, CHAT_ROOM_LIST_KEY, jsonStr);
    }

    public static String getChatRoomList(Context context) {
        return getString2(context, CHAT_ROOM_LIST_KEY);
    }

    /**
     * 设置 mt4_forex
     */
    public static void setMt4Forex(Context context, String jsonStr){
        // The mt4-prefixed keys and the unprefixed ones (FOREX_KEY and the rest) are separate
        // entries. Setting one never changes the other.
        putString(context,MT4_FOREX_KEY,jsonStr);

    }

    /**
     * 设置 mt4_silver
     */
    public static void  setMt4Silver(Context context,String jsonStr){
        putString(context,MT4_SILVER_KEY,jsonStr);
    }

    /**
     * 设置 mt4_oil
     */
    public static void setMt4Oil(Context context,String jsonStr){
        putString(context,MT4_OIL_KEY,jsonStr);
    }

    /**
     * 设置 mt4_indices
     */
    public static void setMt4Indices(Context context,String jsonStr){
        putString(context,MT4_INDICES_KEY,jsonStr);
    }

    public static void setForex(Context context,String jsonStr){
        putString(context,FOREX_KEY,jsonStr);
    }

    public static void setSilver(Context context,String jsonStr){
        putString(context,SILVER_KEY,jsonStr);
    }

    public static void setOil(Context context,String jsonStr){
        putString(context,OIL_KEY,jsonStr);
    }
    public static void setIndices(Context context,String jsonStr){
        putString(context,INDICES_KEY,jsonStr);
    }

    /**
     * 获取
     */
    public static String getMt4Forex(Context context) {
        return getString2(context, MT4_FOREX_KEY);
    }

    public static String getMt4Silver(Context context) {
        return getString2(context, MT4_SILVER_KEY);
    }

    public static String getMt4Oil(Context context) {
        return getString2(context, MT4_OIL_KEY);
    }

    public static String getMt4Indices(Context context) {
        return getString2(context, MT4_INDICES_KEY);
    }

    public static String getForex(Context context) {
        return getString2(context, FOREX_KEY);
    }

    public static String getSilver(Context context) {
        return getString2(context, SILVER_KEY);
    }

    public static String getOil(Context context) {
        return getString2(context, OIL_KEY);
    }

    public static String getIndices(Context context) {
        return getString2(context, INDICES_KEY);
    }

    /**
     * 设置英文数据
     */
    public static void setEnglishChinese(Context context,String amemo){
        putString(context,ENGLISH_CHINESE_KEY,amemo);
    }

    /***
     * 设置是否已经有英文注记
     */
    public static void setHaveFindEnglishChinese(Context context,String haved){
        // Holds the flag as a string, not a boolean. getHaveFindEnglishChinese returns whatever
        // text was stored, or null.
        putString(context,HAVE_FIND_ENGLISH_CHINESE_KEY,haved);
    }

    public static void setEnglishChineseTime(Context context,long time){
        // The primitive long is boxed for putLong, so this path never passes a null Long.
        putLong(context,ENGLISH_CHINESE_TIME_KEY,time);
    }

    /**
     * 提供获取的 接口
     */
    public static String getEnglishChinese(Context context){
        return getString2(context,ENGLISH_CHINESE_KEY);
    }

    public static String getHaveFindEnglishChinese(Context context){
        return getString2(context,HAVE_FIND_ENGLISH_CHINESE_KEY);
    }

    public static Long getEnglishChineseTime(Context context){
        return getLong2(context,ENGLISH_CHINESE_TIME_KEY);
    }

    /**
     * 清除所有关于英文注记的缓存
     */
    public static void clearEnglishChineseCache(){
        // Removes only the three English–Chinese keys, in one apply, and leaves every other entry
        // in the file.
        Context context = BaseCore.helper().getApp();
        SharedPreferences sp = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(ENGLISH_CHINESE_TIME_KEY);
        edit.remove(ENGLISH_CHINESE_KEY);
        edit.remove(HAVE_FIND_ENGLISH_CHINESE_KEY);
        edit.apply();
    }
    public static void clearAll() {
        // Drops every key in this file, including the accounts, statistics and quote entries, not
        // just the English–Chinese group.
        Context context = BaseCore.helper().getApp();
        SharedPreferences sp = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * 返回缓存大小
     */
    public static long getCacheSize(){

        Context context = BaseCore.helper().getApp();
        SharedPreferences sp = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);


        // Concatenates the toString of each value, leaves the keys out, then measures that text.
        // Example: the values "ab" and 7L give "ab7", which is 3 bytes.
        StringBuilder builder  = new StringBuilder();
        Iterator iter = sp.getAll().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object val = entry.getValue();

            builder.append(val.toString());
            iter.remove();
        }

        long resultSize = 0;
        try
        {
            // Counts UTF-8 bytes, so each Chinese character adds three. If the charset lookup
            // throws, the size stays 0.
            resultSize = builder.toString().getBytes("utf-8").length;
        }
        catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        Logger.log("cache sp size "+resultSize+" byte");
        return resultSize;
    }

}
