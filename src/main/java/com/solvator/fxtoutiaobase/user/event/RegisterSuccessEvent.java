/*
 * Immutable event carrying the platform and registration type strings of a finished registration.
 */
package com.solvator.fxtoutiaobase.user.event;

/**
 * 注册成功：平台和注册方式
 */
public class RegisterSuccessEvent {
    private String platform;
    private String type;

    public RegisterSuccessEvent(String platform, String type) {
        this.platform = platform;
        this.type = type;
    }

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }
}
