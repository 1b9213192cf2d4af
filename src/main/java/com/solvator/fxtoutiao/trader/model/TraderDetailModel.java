/*
 * Bundles three independently loaded results (user, follow account and strategy response) into one
 * object, so a screen can receive them together. Each field starts as null and stays null until
 * its setter is called; the class performs no loading or validation of its own.
 */
package com.solvator.fxtoutiao.trader.model;

import com.solvator.fxtoutiaobase.user.model.UserModel;

/**
 * 描述：用户页面详情数据组合
 */

public class TraderDetailModel {
    private UserModel userModel;//用户信息
    private ChangeAccountModel changeAccountModel; //跟单账户
    private TraderResponse traderResponse; //策略信息

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public ChangeAccountModel getChangeAccountModel() {
        return changeAccountModel;
    }

    public void setChangeAccountModel(ChangeAccountModel changeAccountModel) {
        this.changeAccountModel = changeAccountModel;
    }

    public TraderResponse getTraderResponse() {
        return traderResponse;
    }

    public void setTraderResponse(TraderResponse traderResponse) {
        this.traderResponse = traderResponse;
    }
}
