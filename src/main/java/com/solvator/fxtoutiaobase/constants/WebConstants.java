/*
 * Holds one web page address as a shared string constant.
 */
package com.solvator.fxtoutiaobase.constants;

public class WebConstants {
    /**
     * 注册协议
     */
    public static final String RegistrationAgreement = "http://m.site.example/about/reg_agreement.html";
}
