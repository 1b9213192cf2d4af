/*
 * Starts the app's modules once per process: network config and three server hosts, the saved
 * login, statistics, push and chart storage, then a receiver for push broadcasts. It also keeps
 * static handles to the Application and to the activity now in the foreground, the latter kept up
 * to date by a lifecycle callback, so code without a Context can reach them. AppConfig is set up
 * before its base urls are read as host defaults for BaseCore.init.
 */
package com.solvator.fxtoutiao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.solvator.fxtoutiao.cache.FlagCache;
import com.solvator.fxtoutiao.database.ChartRealmManager;
import com.solvator.fxtoutiao.reciver.PushReciver;
import com.solvator.fxtoutiaobase.BaseCore;
import com.solvator.fxtoutiaobase.push.PushManager;
import com.solvator.fxtoutiaobase.statistics.StatisticsManager;
import com.solvator.fxtoutiaobase.user.LoginMsgSharePre;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.networklibrary.AppConfig;

/**
 * 启动各模块：网络配置与服务器地址（我的页面保存的选择）、已保存的登录、统计、推送、图表存储
 */
public class ToutiaoApplication extends Application {
    private static final String DEFAULT_UPLOAD_HOST = "http://beta-www.example/";

    /**
     * Set in onCreate; null until then.
     */
    private static ToutiaoApplication sInstance;
    /**
     * Null between one activity's pause and the next one's resume, and whenever no activity is in
     * the foreground.
     */
    private static Activity sResumedActivity;

    public static Context getApplicationInstance() {
        return sInstance;
    }

    public static Activity getResumedActivity() {
        return sResumedActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ResumedActivityTracker());

        AppConfig.init(this);
        AppConfig.setDebugMode(AppBuildConfig.DEBUG_MODE);
        // Main, secondary and upload hosts, in that order; each takes the value saved under its
        // key and falls back to the default when nothing is saved.
        BaseCore.init(this, AppBuildConfig.DEBUG_MODE,
                savedHost("SERVER_HOST", AppConfig.getBaseUrl()),
                savedHost("SERVER_HOST_JS", AppConfig.getSecondaryBaseUrl()),
                savedHost("SERVER_HOST_UPLOAD", DEFAULT_UPLOAD_HOST));
        BaseCore.helper().changeHosted();

        // Restores the login saved by LoginMsgSharePre into UserManager at start.
        UserManager.getInstance().setUserModel(LoginMsgSharePre.getLoginMsg(this));

        StatisticsManager.getInstance().init(this, "official", "android");
        PushManager.getInstance().initPush(this);
        ChartRealmManager.getInstance().init(this);

        // One receiver for the app's life takes the push broadcast, so that its notification ids
        // count up; the manifest's takes the taps.
        IntentFilter pushFilter = new IntentFilter("push_content_action");
        // The overload with an export flag exists from API 33; RECEIVER_NOT_EXPORTED keeps other
        // apps' broadcasts from reaching this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(new PushReciver(), pushFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new PushReciver(), pushFilter);
        }
    }

    /**
     * Only null counts as unsaved, so an empty saved string is returned as is; e.g. nothing under
     * "SERVER_HOST" gives AppConfig.getBaseUrl().
     */
    private String savedHost(String key, String defaultHost) {
        String host = FlagCache.getString3(this, key);
        return host == null ? defaultHost : host;
    }

    private static class ResumedActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            sResumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Clears only when the pausing activity is the tracked one, so a late pause of an
            // older activity can't wipe a newer one's reference.
            if (sResumedActivity == activity) {
                sResumedActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
