/*
 * Request wrapper for sending a password reset email: the inherited sender fields plus a payload
 * with the email address, an image code and a token, each set through its own setter and attached
 * with setRequestData.
 */
package com.solvator.fxtoutiaobase.user.model.request;

public class SendEmailForResetPasswordDataType extends RequestDataType {
    private SendEmailForResetPasswordData RequestData;

    public SendEmailForResetPasswordData getRequestData() {
        return RequestData;
    }

    public void setRequestData(SendEmailForResetPasswordData value) {
        this.RequestData = value;
    }

    public static class SendEmailForResetPasswordData {
        private String Email;
        /**
         * 图形验证码
         */
        private String ImageCode;
        /**
         * Token sits beside the image code and, like the other payload fields, stays null unless
         * setToken is called.
         */
        private String Token;

        public String getEmail () {
            return Email;
        }

        public void setEmail (String email) {
            Email = email;
        }

        public String getImageCode() {
            return ImageCode;
        }

        public void setImageCode(String imageCode) {
            ImageCode = imageCode;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }
    }
}
