/*
 * Read-only response model with getters only, filled by deserializing the third-party sign-in
 * result.
 */
package com.solvator.fxtoutiaobase.user.model;

/**
 * 第三方登录（auth/signin/three）的结果：已绑定时带回账号
 */
public class ThirdLoginModel {
    private UserModel user;
    private boolean associated;

    public UserModel getUser() {
        return user;
    }

    public boolean isAssociated() {
        return associated;
    }
}
