/*
 * Builds Retrofit instances that use the shared OkHttp client, Gson conversion and RxJava call
 * adapters.
 */
package com.solvator.networklibrary.http.retrofit;

import com.solvator.networklibrary.AppConfig;
import com.solvator.networklibrary.http.client.OkhttpManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 构建：Gson 转换，RxJava 适配
 */
public class RetrofitFactory {

    /**
     * 以 AppConfig 当前的 baseUrl 构建
     */
    public static Retrofit getRetrofit() {
        // A new Retrofit is built on every call and reads the base URL at that moment, so a
        // changed AppConfig address applies from the next call.
        return createBuilder(OkhttpManager.getClient(), AppConfig.getBaseUrl()).build();
    }

    /**
     * Returns the unbuilt builder so callers can add more before build(). Retrofit rejects a base
     * URL whose path does not end in a slash.
     */
    public static Retrofit.Builder createBuilder(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }
}
