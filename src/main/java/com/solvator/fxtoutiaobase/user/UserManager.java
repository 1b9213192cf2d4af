/*
 * Process-wide holder for the current user's state: the logged-in UserModel, a token used before
 * login, and two version-code integers. getInstance creates the single instance lazily with
 * double-checked locking, and the volatile field makes other threads see the finished object. The
 * user counts as logged in only while a UserModel is set.
 */
package com.solvator.fxtoutiaobase.user;

import android.text.TextUtils;

import com.solvator.fxtoutiaobase.user.model.UserModel;

public class UserManager {

    private volatile static UserManager manager;
    private UserModel mUserModel;

    /**
     * Falls back into the Authorization header whenever no user token is available.
     */
    private String noLoginToken = "";
    
    private int vCode;

    /**
     * Starts at 75 until setStaticsVCode replaces it.
     */
    private int staticsVCode=75;

    public static UserManager getInstance(){
        if (manager==null){
            synchronized (UserManager.class){
                if (manager==null){
                    manager = new UserManager();
                }
            }
        }
        return manager;
    }

    /**
     * 获取用户信息
     */
    public UserModel getUserModel(){
        return mUserModel;
    }

    /**
     * 设置用户信息
     */
    public void setUserModel(UserModel userModel){
        mUserModel = userModel;
    }

    /**
     * 获取Authorization请求头
     */
    public String getAuthorization(){
        // A model with token "abc" gives "Bearer abc". No model, or a model with an empty token,
        // uses noLoginToken after "Bearer ".
        return mUserModel != null && !TextUtils.isEmpty(mUserModel.getToken()) ? "Bearer " + mUserModel.getToken() : "Bearer " + noLoginToken;
    }

    /**
     * 获取BrokerId
     */
    public int getBrokerId(){
        // Fixed at 3, whoever is logged in.
        return 3;
    }


    public int getUserId() {
        // Returns 0 when nobody is logged in.
        return mUserModel==null?0:mUserModel.getId();
    }

    public boolean isLogin(){
        // Only checks that a model is set, not that its token is present.
        return mUserModel!=null;
    }

    public String getMT4Account(){
        return null;
    }

    public boolean isDemo(){
        return true
                ;
    }

    public String getNoLoginToken() {
        return noLoginToken;
    }

    /**
     * 设置未登录时的noLoginToken
     */
    public void setNoLoginToken(String noLoginToken) {
        this.noLoginToken = noLoginToken;
    }

    public int getvCode(){
        return vCode;
    }

    public void setvCode(int vCode){
        this.vCode = vCode;
    }

    public int getStaticsVcode() {
        return staticsVCode;
    }

    public void setStaticsVCode(int vcode) {
        this.staticsVCode = vcode;
    }

}
