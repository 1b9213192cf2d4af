// Stand-in for Umeng share/auth (com.umeng.socialize): UMShareAPI, sign-in with a platform (WeChat, QQ, Weibo). No
// platform app or server is reached: the sign-in answers with the identity that a run sets with setIdentity, and is
// cancelled while none is set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    /** The signed-in user's fields, handed to each sign-in; null while no identity is set. */
    private static Map<String, String> identity;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Sets who signs in from now on, on whatever platform is asked: the user's id there ("uid" and "openid") and name
     * ("name"). Further fields the app reads ("iconurl", "gender", "province", "city", "location") can be added with
     * setIdentityField. Each sign-in gets a fresh "accesstoken".
     */
    public static synchronized void setIdentity(String uid, String name) {
        identity = new HashMap<>();
        identity.put("uid", uid);
        identity.put("openid", uid);
        identity.put("name", name);
    }

    /** Adds a field to the identity set with setIdentity. */
    public static synchronized void setIdentityField(String key, String value) {
        if (identity == null) {
            throw new IllegalStateException("setIdentity first");
        }
        identity.put(key, value);
    }

    /** No identity from now on: sign-ins are cancelled. */
    public static synchronized void clearIdentity() {
        identity = null;
    }

    /** Signs in on the platform and hands the user's identity to the listener (onStart, then onComplete or onCancel). */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data;
        synchronized (UMShareAPI.class) {
            data = identity == null ? null : new HashMap<>(identity);
        }
        listener.onStart(platform);
        if (data == null) {
            listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
            return;
        }
        data.put("accesstoken", UUID.randomUUID().toString().replace("-", ""));
        listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
    }

    /** The platform apps' answers would come back here; sign-ins here answer at once, so there is nothing to do. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Frees what a sign-in holds; a sign-in here holds nothing. */
    public void release() {
    }
}
