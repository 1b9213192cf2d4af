package com.solvator.fxtoutiaobase.user.model;

/**
 * 设置昵称的结果：result 为 "OK" 表示成功
 */
public class SetNickNameModel {
    private String result;

    public String getResult() {
        return result;
    }
}
