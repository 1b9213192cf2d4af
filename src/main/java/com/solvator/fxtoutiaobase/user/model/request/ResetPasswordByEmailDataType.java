/*
 * Request wrapper for resetting a password by email: the inherited sender fields plus a
 * RestPasswordByEmailData payload carrying the email address, the emailed code and the new
 * password, attached with setRequestData.
 */
package com.solvator.fxtoutiaobase.user.model.request;

public class ResetPasswordByEmailDataType extends RequestDataType {
    /**
     * Null until setRequestData is called, in which case the request carries no email, code or
     * password.
     */
    private RestPasswordByEmailData RequestData;

    public RestPasswordByEmailData getRequestData() {
        return RequestData;
    }

    public void setRequestData(RestPasswordByEmailData value) {
        this.RequestData = value;
    }

    public static class RestPasswordByEmailData {
        /// <summary>
        /// 邮箱地址
        /// </summary>
        private String Email;

        /// <summary>
        /// 邮箱验证码
        /// </summary>
        private String Code;

        /// <summary>
        /// 新密码
        /// </summary>
        private String Password;

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String code) {
            Code = code;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }
    }
}
