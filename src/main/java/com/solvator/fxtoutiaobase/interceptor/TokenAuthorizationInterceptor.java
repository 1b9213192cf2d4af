/*
 * OkHttp interceptor that reads each response body as text, parses it as an ApiResult and reacts
 * when its code equals TOKENFAILURE. In that case reLogin signs in again synchronously with the
 * stored username and password. On success, the original request is retried with the refreshed
 * Authorization header and the retried response is returned. On failure, the stored user and login
 * data are cleared and a LoginoutEvent with tokenError set is posted. The shared requestUrl field
 * is read and written only inside a block synchronized on the interceptor.
 */
package com.solvator.fxtoutiaobase.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.solvator.fxtoutiaobase.user.LoginMsgSharePre;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.event.LoginoutEvent;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.networklibrary.request.RequestManager;
import com.solvator.networklibrary.model.ApiResult;
import com.solvator.networklibrary.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class TokenAuthorizationInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Result code that sends a response down the re-login path.
     */
    private static final int TOKENFAILURE = 2010013;
    /**
     * URL.getFile() (path plus query) of the request being checked; a response whose request has
     * the same value is passed through without parsing.
     */
    private String requestUrl = "";
    private Context mContext;

    public TokenAuthorizationInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        final ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Reading a clone of the fully loaded buffer leaves the original bytes in place, so
        // whoever reads the returned response still gets the whole body.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // The charset comes from Content-Type when it names one, e.g. "application/json;
            // charset=ISO-8859-1" decodes as Latin-1; otherwise UTF-8 is used.
            charset = contentType.charset(UTF8);
        }
        String result = buffer.clone().readString(charset);
        Logger.log("TokenAuthorization " + result);
        synchronized (this) {
        if (!TextUtils.isEmpty(result) && !requestUrl.equals(request.url().url().getFile())) {
            requestUrl = request.url().url().getFile();
            try {
                // Malformed JSON throws JsonSyntaxException, which is caught below, and the
                // original response is returned.
                ApiResult apiResult = new Gson().fromJson(result, ApiResult.class);
                int code = apiResult.getCode();
                if (code == TOKENFAILURE) {
                    Logger.log("TokenAuthorization token过期,开始刷新刷新token");
                    // reLogin makes a blocking network call while the lock is held, so other
                    // requests through this interceptor wait until it finishes.
                    UserModel userModel = reLogin();
                    if (userModel == null) {
                        // State is cleared before the event is posted, so subscribers already see
                        // no user model and no saved login data.
                        LoginoutEvent loginoutEvent = new LoginoutEvent();
                        loginoutEvent.setTokenError(true);
                        UserManager.getInstance().setUserModel(null);
                        LoginMsgSharePre.cleanLoginMsg(mContext);
                        LoginMsgSharePre.saveLoginPassword(mContext, null);
                        EventBus.getDefault().post(loginoutEvent);
                    } else {
                        // header() replaces any existing Authorization value with the one reLogin
                        // has just put into UserManager.
                        Request request1 = request.newBuilder().header("Authorization", UserManager.getInstance().getAuthorization()).build();
                        // The first body is closed before proceeding again; the retried response
                        // takes its place as the return value.
                        response.body().close();
                        // Clearing the remembered path lets a later request to the same path be
                        // checked again.
                        requestUrl = "";
                        response = chain.proceed(request1);
                    }
                } else {
                    requestUrl = "";
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        }
        return response;
    }

    /**
     * Signs in again with the stored credentials; returns null when that is not possible.
     */
    private UserModel reLogin() {
        String username = LoginMsgSharePre.getLoginUsername(mContext);
        String password = LoginMsgSharePre.getLoginPassword(mContext);
        // If either credential is empty, null is returned without any network call.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            Map<String, String> localHashMap = new HashMap<>();
            localHashMap.put("account", username);
            localHashMap.put("password", password);

            Call<ResponseBody> call = RequestManager.getInstance().getCall("auth/signin", localHashMap);
            try {
                // execute() runs the sign-in synchronously on the thread that is running the
                // interceptor.
                ResponseBody body = call.execute().body();
                if (body == null) {
                    return null;
                }
                String str = body.string();
                // The TypeToken keeps the generic type, so data deserializes as a UserModel rather
                // than a map.
                ApiResult result = new Gson().fromJson(str, new TypeToken<ApiResult<UserModel>>() {
                }.getType());
                if (result != null && result.getData() != null) {
                    // The model is stored before returning, so getAuthorization() for the retry
                    // reflects the new login.
                    UserManager.getInstance().setUserModel((UserModel) result.getData());
                    return (UserModel) result.getData();
                }
            } catch (IOException e) {
                // An I/O failure falls through to null, which the caller treats as a failed
                // re-login.
                e.printStackTrace();
            }
            return null;
        } else {
            return null;
        }
    }

}
