/*
 * Keeps chart display settings and the last viewed chart type in SharedPreferences. The display
 * count and the digit setting live in the file named by KCHART_PREF_NAME. Chart types are saved
 * per symbol and per user in a second file, "saveKey", under "key" + symbol + user id, with "DEMO"
 * used when there is no user model. saveLastKline writes both files, and getLastKline and
 * getKlineForSymbol read the per-user entry back.
 */
package com.solvator.fxtoutiao.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvator.fxtoutiao.util.StringUtils;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.networklibrary.util.Logger;

/**
 * K 线 缓存
 */
public class KChartCache
{
    public static final String KCHART_PREF_NAME = "KChartCacheSharePref";
    public static final String X_MAX_COUNT_KEY  = "X_MAX_COUNT";
    public static final String LAST_SYMBOL_KEY = "last_symbol";
    public static final String LAST_K_KEY      = "last_K";

    public static void setMaxXCount(Context context, int value)
    {
        if (context != null)
        {
            SharedPreferences.Editor editor = context.getSharedPreferences(KCHART_PREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt(X_MAX_COUNT_KEY, value);
            editor.apply();
        }
    }

    /**
     * 设置digital
     *
     * @param context Context
     * @param value   int
     */
    public static void setDigital(Context context, int value)
    {
        if (context != null)
        {
            SharedPreferences.Editor editor = context.getSharedPreferences(KCHART_PREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt("digital", value);
            // Uses commit instead of apply, so the write reaches disk before this method returns.
            // Its boolean result is ignored.
            editor.commit();
        }
    }

    /**
     * 获取digital
     *
     * @param context Context
     * @return int, default 5, context为空时返回0
     */
    public static int getDigital(Context context)
    {
        if (context != null)
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences(KCHART_PREF_NAME, Context.MODE_PRIVATE);
            // Example: when nothing is stored yet this gives 5, while a null context gives 0, a
            // different fallback.
            int               digital           = sharedPreferences.getInt("digital", 5);
            return digital;
        }
        return 0;
    }

    public static int getMaxXCount(Context context)
    {
        if (context != null)
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences(KCHART_PREF_NAME, Context.MODE_PRIVATE);
            int               count             = sharedPreferences.getInt(X_MAX_COUNT_KEY, 50);
            // Non-positive stored values are replaced as well. Example: a stored 0 or -3 returns
            // 50, while a stored 80 returns 80.
            return count > 0 ? count : 50;
        }
        return 50;
    }

    public static void saveLastKline(Context context, String symbol, String kLine)
    {
        if (context != null)

        {
            // Builds the user part of the key: the user id as text, or "DEMO" when UserManager has
            // no user model. getLastKline and getKlineForSymbol build it the same way and must
            // stay in step with this method.
            String key;
            if (UserManager.getInstance().getUserModel() == null)
            {
                key = "DEMO";
            }
            else
            {
                key = UserManager.getInstance().getUserModel().getId() + "";
            }

            SharedPreferences.Editor editor = context.getSharedPreferences(KCHART_PREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(LAST_SYMBOL_KEY, symbol);
            editor.putString(LAST_K_KEY, kLine);
            editor.apply();

            SharedPreferences.Editor editor2 = context.getSharedPreferences("saveKey", Context.MODE_PRIVATE).edit();
            // Example: symbol "ABC" with user id 12 is stored under "keyABC12". Without a user
            // model it is stored under "keyABCDEMO".
            editor2.putString("key" + symbol+key, kLine);
            editor2.apply();

        }
    }

    /**
     * @param context Context
     * @return String[0]="symbol",[1]="kType"
     */
    public static String[] getLastKline(Context context)
    {
        if (context != null)
        {

            SharedPreferences sharedPreferences = context.getSharedPreferences(KCHART_PREF_NAME, Context.MODE_PRIVATE);
            String            symbol            = sharedPreferences.getString(LAST_SYMBOL_KEY, null);
            String            kline             = sharedPreferences.getString(LAST_K_KEY, null);
            String key;
            if (UserManager.getInstance().getUserModel() == null)
            {
                key = "DEMO";
            }
            else
            {
                key = UserManager.getInstance().getUserModel().getId() + "";
            }
            SharedPreferences sharedPreferences2 = context.getSharedPreferences("saveKey", Context.MODE_PRIVATE);
            // If no last symbol was saved, symbol is null and concatenation turns it into "null",
            // giving a key such as "keynullDEMO".
            String            kline2             = sharedPreferences2.getString("key" + symbol + key, null);

            Logger.debug("xxx key " + kline2 + " symbol = " + symbol);
            // The value read from LAST_K_KEY is replaced by the per-user entry. The second element
            // is therefore null when the current user never saved this symbol, even if LAST_K_KEY
            // holds a value.
            kline = kline2;

            return new String[]{symbol, kline};
        }
        return null;
    }


    /**
     * @return String[0]="symbol",[1]="kType"，没有保存时kType为"5"
     */
    public static String[] getKlineForSymbol(Context context, String symbol)
    {
        if (context != null)
        {
            String key;
            if (UserManager.getInstance().getUserModel() == null)
            {
                key = "DEMO";
            }
            else
            {
                key = UserManager.getInstance().getUserModel().getId() + "";
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences("saveKey", Context.MODE_PRIVATE);
            String kline = sharedPreferences.getString("key" + symbol+key, null);

            // Blank covers both a missing entry (null) and an empty stored string. Either way the
            // caller gets "5".
            if (StringUtils.isBlank(kline))
            {

                //如果没有的话，就给默认值5
                kline = "5";
            }
            Logger.debug("xxx key " + kline + " symbol = " + symbol +"  savekey=key" + symbol+key);

            return new String[]{symbol, kline};
        }
        return null;
    }
}
