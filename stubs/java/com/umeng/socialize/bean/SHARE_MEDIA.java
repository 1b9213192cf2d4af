// Stand-in for Umeng share/auth (com.umeng.socialize): SHARE_MEDIA, the platforms shared to and signed in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
