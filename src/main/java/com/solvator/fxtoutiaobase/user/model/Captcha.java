package com.solvator.fxtoutiaobase.user.model;

/**
 * 图形验证码（auth/captcha 的 data）：Base64 编码的图片
 */
public class Captcha {
    private String captcha;

    public String getCaptcha() {
        return captcha;
    }
}
