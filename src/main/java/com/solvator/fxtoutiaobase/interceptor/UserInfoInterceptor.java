/*
 * OkHttp interceptor that adds DeviceID and Authorization headers to outgoing requests. The values
 * come from MachineInfo and UserManager. The exception is a URL containing "trade/token" while the
 * user is not logged in: that request is sent as a plain rebuilt copy.
 */
package com.solvator.fxtoutiaobase.interceptor;

import android.content.Context;

import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.util.MachineInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class UserInfoInterceptor implements Interceptor {
    private Context mContext;

    public UserInfoInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Both values are read before the branch, even when the first branch does not use them.
        String authorization = UserManager.getInstance().getAuthorization();
        String machineCode = MachineInfo.getMachineCode(mContext);
        // The match is case-insensitive and covers the whole URL including its query, so
        // ".../Trade/Token?x=1" also qualifies.
        if (chain.request().url().toString().toLowerCase().contains("trade/token")
                && !UserManager.getInstance().isLogin()) {
            return chain.proceed(chain.request().newBuilder()
                    .build());
        } else {
            // addHeader appends rather than replaces, and OkHttp rejects null header values, so
            // machineCode and authorization must both be non-null here.
            return chain.proceed(chain.request().newBuilder()
                    .addHeader("DeviceID", machineCode)
                    .addHeader("Authorization", authorization)
                    .build());
        }

    }
}
