/*
 * Holds process-wide configuration in a singleton built by init: the Application, a debug flag and
 * three host addresses. init also installs three request interceptors in the OkHttp client. The
 * main host and the JS host only reach the network layer when changeHosted runs. changeHosted
 * writes them to AppConfig and then resets the API and request managers. The upload host is only
 * read back through getUploadHost.
 */
package com.solvator.fxtoutiaobase;

import android.app.Application;

import com.solvator.fxtoutiaobase.interceptor.CookieTokenInterceptor;
import com.solvator.fxtoutiaobase.interceptor.TokenAuthorizationInterceptor;
import com.solvator.fxtoutiaobase.interceptor.UserInfoInterceptor;
import com.solvator.networklibrary.AppConfig;
import com.solvator.networklibrary.http.client.OkhttpManager;
import com.solvator.networklibrary.request.ApiManager;
import com.solvator.networklibrary.request.RequestManager;

import java.util.Arrays;

import okhttp3.Interceptor;

/**
 * 进程内的公共配置：Application、调试开关和三个服务器地址
 */
public class BaseCore {
    /**
     * This is null until init runs, so helper() returns null before that.
     */
    private static BaseCore sHelper;

    private final Application mApp;
    private final boolean mDebug;
    /**
     * Set by init or by the setters; requests do not see it until changeHosted copies it into
     * AppConfig.
     */
    private String mHost;
    private String mJSHost;
    private String mUploadHost;

    private BaseCore(Application app, boolean debug) {
        mApp = app;
        mDebug = debug;
    }

    /**
     * 由 Application 在启动时调用，随后用 changeHosted() 使地址生效
     */
    public static void init(Application app, boolean debug, String host, String jsHost, String uploadHost) {
        sHelper = new BaseCore(app, debug);
        // 请求头（DeviceID、Authorization）、未登录 token 和 token 过期重登，装在首次 getClient() 之前
        OkhttpManager.createClientWithInterceptors(Arrays.<Interceptor>asList(new UserInfoInterceptor(app),
                new CookieTokenInterceptor(app), new TokenAuthorizationInterceptor(app)));
        sHelper.setHost(host);
        sHelper.setJSHost(jsHost);
        sHelper.setUploadHost(uploadHost);
    }

    public static BaseCore helper() {
        return sHelper;
    }

    public Application getApp() {
        return mApp;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public void setJSHost(String jsHost) {
        mJSHost = jsHost;
    }

    public void setUploadHost(String uploadHost) {
        mUploadHost = uploadHost;
    }

    public String getUploadHost() {
        return mUploadHost;
    }

    /**
     * 地址更换后重建请求客户端
     */
    public void changeHosted() {
        AppConfig.setBaseUrl(mHost);
        AppConfig.setSecondaryBaseUrl(mJSHost);
        // Both resets run after the new base URLs are stored, so anything these managers rebuild
        // afterwards reads the new values.
        ApiManager.reset();
        RequestManager.reset();
    }
}
