/*
 * OkHttp interceptor that captures a token from the server's Set-Cookie headers when none is
 * stored yet. The request goes through the chain first, and only the returned response is
 * examined. While UserManager's no-login token is empty, each header value is split into ';'
 * segments, and a segment containing USER_TOKEN supplies the value after '='. Once a token is
 * stored, later responses skip the parsing, and the response is always returned unchanged.
 */
package com.solvator.fxtoutiaobase.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.solvator.fxtoutiaobase.user.UserManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieTokenInterceptor implements Interceptor {
    private Context mContext;
    private String cookieHeaderName = "Set-Cookie";

    public CookieTokenInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String token = "";
        // The check runs after proceed, so it affects only what is stored, never the request just
        // sent.
        if (TextUtils.isEmpty(UserManager.getInstance().getNoLoginToken())) {
            if (!response.headers(cookieHeaderName).isEmpty()) {
                List<String> cookieHeaders = response.headers(cookieHeaderName);
                if (cookieHeaders != null) {
                    for (String cookie : cookieHeaders) {
                        String[] items = cookie.split(";");
                        if (items == null) {
                            return response;
                        }
                        for (String item : items) {
                            // Matching is by substring, so " USER_TOKEN=abc" also matches:
                            // "USER_TOKEN=abc; Path=/" gives items ["USER_TOKEN=abc", " Path=/"],
                            // contents ["USER_TOKEN", "abc"] and token "abc".
                            if (item.contains("USER_TOKEN")) {
                                String[] contents = item.split("=");
                                if (contents == null) {
                                    return response;
                                }
                                // "USER_TOKEN=a=b" splits into three parts, so the method returns
                                // at once, stores nothing and leaves any remaining cookies unread.
                                if (contents.length != 2) {
                                    return response;
                                }
                                token = contents[1];
                                // If several segments match, each one overwrites the last, so the
                                // last match wins.
                                UserManager.getInstance().setNoLoginToken(token);
                            }
                        }
                    }
                }
            }
        }
        return response;
    }
}
