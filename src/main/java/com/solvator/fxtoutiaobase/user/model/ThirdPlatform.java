/*
 * Lists five platforms, each tied to the lowercase string that getPlatform returns, such as
 * "wechat" for WEIXIN.
 */
package com.solvator.fxtoutiaobase.user.model;

public enum ThirdPlatform {

    WEIXIN("wechat"),WEIXINCIRCLE("weixincircle"),QQ("qq"),QQZONE("qqzone"),WEIBO("weibo");
    private String platform;

    ThirdPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
