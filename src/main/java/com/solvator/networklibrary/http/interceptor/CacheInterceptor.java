/*
 * Network interceptor that rewrites Cache-Control on responses depending on connectivity, and owns
 * the disk cache the shared client builder uses. Offline, it forces the request to be served from
 * the cache. Online, it copies the request's own cache-control onto the response.
 */
package com.solvator.networklibrary.http.interceptor;

import android.os.Environment;
import android.util.Log;

import com.solvator.networklibrary.AppConfig;
import com.solvator.networklibrary.util.NetworkUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存拦截器
 */
public class CacheInterceptor implements Interceptor{
    private static String TAG = "CacheInterceptor";
    private static String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Fxtoutiao/OKHttp/caches";
    /**
     * 10 * 1024 * 1024 = 10485760 bytes, i.e. 10 MiB.
     */
    private static int CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * Created when the class loads, so the cache directory is fixed from external storage at that
     * moment.
     */
    private static Cache cache = new Cache(new File(CACHE_DIR), CACHE_SIZE);

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Connectivity is checked again after proceed, so the branch taken below can differ from
        // this one if the network changes during the call.
        if (!NetworkUtils.isNetworkAvailable(AppConfig.getApplication())) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            Log.w(TAG, "no network");
        }
        Response originalResponse = chain.proceed(request);
        if (NetworkUtils.isNetworkAvailable(AppConfig.getApplication())) {
            String cacheControl = request.cacheControl().toString();
            return originalResponse.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            // max-stale = 60 * 60 * 24 * 28 = 2419200 seconds, i.e. 28 days.
            return originalResponse.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                    .removeHeader("Pragma")
                    .build();
        }
    }

    public static Cache getCache(){
        return cache;
    }
}
