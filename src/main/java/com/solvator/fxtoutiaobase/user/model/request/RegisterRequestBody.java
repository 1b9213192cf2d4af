/*
 * Write-only request body. Fields left unset keep their defaults: null for the strings and for
 * invite, false for oauth2 and 0 for oAuth2Type.
 */
package com.solvator.fxtoutiaobase.user.model.request;

/**
 * 注册（auth/register）的请求体；第三方注册时带上 oauth2、oAuth2Type、openid、昵称和头像
 */
public class RegisterRequestBody {
    private String account;
    private String password;
    private String platform;
    private String smscode;
    /**
     * invite is a boxed Integer so that it can stay null when there is no invite code. The
     * primitive fields always carry a value.
     */
    private Integer invite;
    private String avataUrl;
    private String nickname;
    private boolean oauth2;
    private int oAuth2Type;
    private String openid;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setInvite(Integer invite) {
        this.invite = invite;
    }

    public void setAvataUrl(String avataUrl) {
        this.avataUrl = avataUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOauth2(boolean oauth2) {
        this.oauth2 = oauth2;
    }

    public void setoAuth2Type(int oAuth2Type) {
        this.oAuth2Type = oAuth2Type;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
