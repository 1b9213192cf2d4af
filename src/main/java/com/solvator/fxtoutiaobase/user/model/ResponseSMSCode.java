/*
 * Read-only response model filled by deserialization. It has getters only, and it returns a token
 * along with the code and message.
 */
package com.solvator.fxtoutiaobase.user.model;

/**
 * 获取注册短信验证码（auth/smscode）的整个返回：code 为 "0" 表示已发送
 */
public class ResponseSMSCode {
    private String code;
    private String message;
    private String token;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
