/*
 * Immutable event carrying the platform string once a nickname has been set.
 */
package com.solvator.fxtoutiaobase.user.event;

/**
 * 昵称设置成功
 */
public class SetNickNameEvent {
    private String platform;

    public SetNickNameEvent(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
