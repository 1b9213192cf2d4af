/*
 * Request wrapper for a phone verification call: it inherits the sender fields from
 * RequestDataType and adds one nested payload with phone number, country code, token, a register
 * flag and a deprecated image code. Callers fill a PhoneVerificationData through its setters and
 * attach it with setRequestData.
 */
package com.solvator.fxtoutiaobase.user.model.request;

public class PhoneVerificationDataType extends RequestDataType {
    /**
     * Null until setRequestData is called.
     */
    private PhoneVerificationData RequestData;

    public PhoneVerificationData getRequestData() {
        return RequestData;
    }

    public void setRequestData(PhoneVerificationData value) {
        this.RequestData = value;
    }

    public static class PhoneVerificationData {
        private String PhoneNumber;
        private String CountryCode;
        private String Token;
        /**
         * Primitive flag, so it reads false until setIsForRegister is called; its getter is
         * isForRegister, not getIsForRegister.
         */
        private boolean IsForRegister;
        /**
         * 图形验证码
         */
        @Deprecated
        private String ImageCode;

        public boolean isForRegister() {
            return IsForRegister;
        }

        public void setIsForRegister(boolean value) {
            this.IsForRegister = value;
        }

        public String getCountryCode() {
            return this.CountryCode;
        }

        public void setCountryCode(String value) {
            this.CountryCode = value;
        }

        public String getPhoneNumber() {
            return this.PhoneNumber;
        }

        public void setPhoneNumber(String value) {
            this.PhoneNumber = value;
        }

        public String getToken() {
            return this.Token;
        }
        public void setToken(String value) {
            this.Token = value;
        }

        public String getImageCode() {
            return ImageCode;
        }

        public void setImageCode(String imageCode) {
            ImageCode = imageCode;
        }
    }
}
