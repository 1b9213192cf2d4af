/*
 * Serializable holder for the profile and tokens obtained from a third-party sign-in, so it can be
 * passed between screens in an Intent or a Bundle. Gender, the tokens, expiration, province and
 * city have setters but no getters. Within this class, those fields are only written, and they are
 * read back only through serialization or reflection.
 */
package com.solvator.fxtoutiaobase.user.model;

import java.io.Serializable;

/**
 * 第三方平台授权得到的用户信息
 */
public class ThirdPlatformInfo implements Serializable {
    private String userName;
    private String iconUrl;
    private String gender;
    private String openId;
    /**
     * The access token, refresh token and expiration are all kept as plain strings. Any expiry
     * check therefore has to parse expiration itself.
     */
    private String accesstoken;
    private String refreshtoken;
    private String expiration;
    private ThirdPlatform platform;
    private String prvinice;
    private String city;
    /**
     * 1 为 oauth2 方式（QQ、微信），0 为微博
     */
    private int registerPlatform;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public ThirdPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(ThirdPlatform platform) {
        this.platform = platform;
    }

    public void setPrvinice(String prvinice) {
        this.prvinice = prvinice;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getRegisterPlatform() {
        return registerPlatform;
    }

    public void setRegisterPlatform(int registerPlatform) {
        this.registerPlatform = registerPlatform;
    }
}
