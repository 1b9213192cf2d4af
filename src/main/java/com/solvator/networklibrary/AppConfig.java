/*
 * Holds static, process-wide settings: the Application passed to init, two base URLs and a debug
 * flag that defaults to true. init also initializes Logger with the same application, and
 * getApplication returns null until init has run. Each of these settings except the Application
 * can be changed through its setter, and later readers see the new value.
 */
package com.solvator.networklibrary;

import android.app.Application;

import com.solvator.networklibrary.util.Logger;

/**
 * 应用配置类
 */

public class AppConfig {

    private static Application application = null;

    private static String baseUrl = "http://api-beta.example";

    private static String secondaryBaseUrl = "http://dev-api.example/app/v1/";

    /**
     * 调试模式
     */
    private static boolean debugMode = true;

    public static void init(Application app) {
        application = app;
        Logger.init(app);
    }

    public static Application getApplication() {
        return application;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        AppConfig.baseUrl = baseUrl;
    }

    public static String getSecondaryBaseUrl() {
        return secondaryBaseUrl;
    }

    public static void setSecondaryBaseUrl(String secondaryBaseUrl) {
        AppConfig.secondaryBaseUrl = secondaryBaseUrl;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
