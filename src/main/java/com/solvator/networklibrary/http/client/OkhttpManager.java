/*
 * Builds and hands out OkHttp clients from one lazily created, shared builder. That builder
 * carries the default SSL setup, 60-second timeouts, body logging in debug mode, the disk cache
 * and two network interceptors. The create methods return fresh clients from that builder.
 * getClient, the init methods and the timeout setters instead store one client in the static field
 * that cancelAllRequests acts on. Every method that configures the shared builder changes it for
 * all later builds, so an SSL factory, timeout or added interceptor carries into clients created
 * afterwards. createNewClient is the one path that starts from a blank builder.
 */
package com.solvator.networklibrary.http.client;

import com.solvator.networklibrary.AppConfig;
import com.solvator.networklibrary.http.interceptor.CacheInterceptor;
import com.solvator.networklibrary.http.interceptor.NetworkMaxAgeInterceptor;
import com.solvator.networklibrary.http.ssl.SslConfig;
import com.solvator.networklibrary.http.ssl.SslConfig.SslSocketFactoryHolder;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkhttpManager {
    private static String TAG = "OkhttpManager";
    private static OkHttpClient.Builder clientBuilder;
    private static OkHttpClient client;
    /**
     * 60 * 1000 = 60000 ms, i.e. 60 seconds; all three timeouts start at this value and are
     * applied in milliseconds.
     */
    private static long READ_TIMEOUT = 60 * 1000;
    private static long WRITE_TIMEOUT = 60 * 1000;
    private static long CONNECT_TIMEOUT = 60 * 1000;

    /**
     * 获取基础构建器
     */
    private static OkHttpClient.Builder getClientBuilder() {
        // Built once on first use; the logging level is read from debug mode only at this point,
        // so later changes to that mode do not reach the builder.
        if (clientBuilder == null) {

            SslSocketFactoryHolder defaultHolder = SslConfig.getDefaultHolder();

            clientBuilder = new OkHttpClient.Builder()
                    .sslSocketFactory(defaultHolder.sslSocketFactory, defaultHolder.trustManager)
                    .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(new HttpLoggingInterceptor()
                            .setLevel(AppConfig.isDebugMode() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                    .cache(CacheInterceptor.getCache());
            // Network interceptors run in the order added, so NetworkMaxAgeInterceptor wraps
            // CacheInterceptor and its Cache-Control header is the one set last on each network
            // response.
            clientBuilder.networkInterceptors().add(new NetworkMaxAgeInterceptor());
            clientBuilder.networkInterceptors().add(new CacheInterceptor());
        }
        return clientBuilder;
    }

    public static OkHttpClient createClientWithInterceptor(Interceptor interceptor) {
        // addInterceptor changes the shared builder, so this interceptor stays for every client
        // built afterwards, including getClient's if that runs later.
        return getClientBuilder().addInterceptor(interceptor).build();
    }

    public static OkHttpClient createClientWithInterceptors(List<Interceptor> interceptors) {
        // Each call appends all given interceptors to the shared builder, so they accumulate
        // across calls; an empty list just builds a client with the current setup.
        clientBuilder = getClientBuilder();
        for (Interceptor interceptor : interceptors) {
            clientBuilder.addInterceptor(interceptor);
        }
        return clientBuilder.build();
    }

    public static OkHttpClient getClient() {
        // Built at most once here; the setters and init methods replace this field directly rather
        // than going through this branch.
        if (client == null) {
            client = getClientBuilder().connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS).readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS).writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS).build();
        }
        return client;
    }

    public static OkHttpClient createNewClient() {
        // Starts from a blank builder, so no SSL holder, logging, cache or interceptors from the
        // shared builder apply, only the three timeouts.
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 单证书验证
     */
    public static void initSslClient(InputStream... certificates) {
        // With null key and password the holder is built from the trust certificates alone.
        SslSocketFactoryHolder factoryHolder = SslConfig.createHolder(certificates, null, null);

        // The new SSL factory stays on the shared builder, so it also applies to clients built
        // later by any method except createNewClient.
        client = getClientBuilder().sslSocketFactory(factoryHolder.sslSocketFactory, factoryHolder.trustManager).build();
    }
    public static OkHttpClient createSslClient(InputStream... certificates) {
        SslSocketFactoryHolder factoryHolder = SslConfig.createHolder(certificates, null, null);

        // Same setup as initSslClient, but the client is returned instead of stored; the shared
        // builder still keeps this SSL factory.
        return getClientBuilder().sslSocketFactory(factoryHolder.sslSocketFactory, factoryHolder.trustManager).build();
    }

    public static void initSslClientWithCertificates(InputStream[] trustCertificates, InputStream authKey, String authKeyPassword) {
        SslSocketFactoryHolder factoryHolder = SslConfig.createHolder(trustCertificates, authKey, authKeyPassword);
        client = getClientBuilder().sslSocketFactory(factoryHolder.sslSocketFactory, factoryHolder.trustManager).build();
    }

    public static void setConnectTimeout(long timeout){
        // Replaces the stored client and leaves the new timeout on the shared builder for every
        // later build.
        client = getClientBuilder().connectTimeout(timeout,TimeUnit.MILLISECONDS).build();
    }

    public static void setReadTimeout(long timeout){
        client = getClientBuilder().readTimeout(timeout,TimeUnit.MILLISECONDS).build();
    }

    public static void setWriteTimeout(long timeout){
        client = getClientBuilder().writeTimeout(timeout,TimeUnit.MILLISECONDS).build();
    }

    public static void cancelAllRequests() {
        // Does nothing before a client has been stored; otherwise cancels the queued and running
        // calls of that client's dispatcher.
        if (client != null) {
            client.dispatcher().cancelAll();
        }
    }
}
