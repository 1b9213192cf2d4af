/*
 * Writes to Android's log under a tag that starts as a fixed constant and becomes the
 * application's package name after init. e, log, debug and info print only when AppConfig reports
 * debug mode; the error methods always print.
 */
package com.solvator.networklibrary.util;

import android.app.Application;
import android.util.Log;

import com.solvator.networklibrary.AppConfig;

/**
 * 日志：调试模式下输出
 */
public class Logger {
    private static final String TAG = "Fxtoutiao";

    private static String tag = TAG;

    public static void init(Application app) {
        // A null app keeps the previous tag.
        if (app != null) {
            tag = app.getPackageName();
        }
    }

    public static void e(String msg) {
        if (AppConfig.isDebugMode()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * msg 后面依次拼接 args
     */
    public static void log(String msg, Object... args) {
        // For example, log("load", 3, "ok") prints "load: 3: ok", and with no args only msg is
        // printed.
        if (AppConfig.isDebugMode()) {
            StringBuilder builder = new StringBuilder(String.valueOf(msg));
            for (Object arg : args) {
                builder.append(": ").append(arg);
            }
            Log.d(tag, builder.toString());
        }
    }

    public static void debug(String msg) {
        if (AppConfig.isDebugMode()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * The tag argument does not change the log tag; it is prefixed to the message, and the message
     * still prints only in debug mode.
     */
    public static void debug(String tag, String msg) {
        debug(tag + ": " + msg);
    }

    public static void info(String msg) {
        if (AppConfig.isDebugMode()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        error(tag + ": " + msg);
    }

    public static void error(Throwable throwable) {
        // Passing the throwable as well puts its stack trace in the log.
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
