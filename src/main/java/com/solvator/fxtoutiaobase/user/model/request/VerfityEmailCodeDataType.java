/*
 * Request wrapper for checking an email code: the inherited sender fields plus a
 * VerfityEmailCodeData payload holding the email address and the code, attached with
 * setRequestData.
 */
package com.solvator.fxtoutiaobase.user.model.request;

public class VerfityEmailCodeDataType extends RequestDataType {
    private VerfityEmailCodeData RequestData;

    public VerfityEmailCodeData getRequestData() {
        return RequestData;
    }

    public void setRequestData(VerfityEmailCodeData value) {
        this.RequestData = value;
    }

    /**
     * Both fields start null and are set only through their setters.
     */
    public static class VerfityEmailCodeData {
        private String Email;
        private String Code;

        public String getCode() {
            return Code;
        }

        public void setCode(String code) {
            Code = code;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }
    }
}
