/*
 * Request body for sending feedback, filled through setters and serialized with field names as
 * keys; fields never set stay at Java defaults, so userId is 0 and the rest are null.
 */
package com.solvator.fxtoutiao.my.model.request;

/**
 * 意见反馈的请求体（POST other/feedback，Gson 以字段名为键）
 */
public class FeedbackRequest {
    private String suggestion;
    private String[] imgUrls;
    private String phone;
    private String nickName;
    private int userId;

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public void setImgUrls(String[] imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
