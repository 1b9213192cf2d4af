// Stand-in for Umeng share/auth (com.umeng.socialize): UMAuthListener, told how a sign-in with a platform went.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    /** The action code passed for UMShareAPI.getPlatformInfo. */
    int ACTION_GET_PROFILE = 2;

    void onStart(SHARE_MEDIA platform);

    /** Signed in; data holds the user's identity on the platform ("uid", "openid", "name", "accesstoken", ...). */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
