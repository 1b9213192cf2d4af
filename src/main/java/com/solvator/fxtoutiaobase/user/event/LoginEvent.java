/*
 * Immutable event telling listeners whether a login attempt succeeded.
 */
package com.solvator.fxtoutiaobase.user.event;

/**
 * 登录结果
 */
public class LoginEvent {
    private boolean isSuccess;

    public LoginEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
