/*
 * Request wrapper for registering by phone: on top of the inherited sender fields it holds a
 * RegisterByPhoneData payload with phone number, country code, password, two separate code fields,
 * member domain, device ID, token and image code. A caller builds the payload, fills it through
 * setters and attaches it with setRequestData before sending.
 */
package com.solvator.fxtoutiaobase.user.model.request;

public class RegisterByPhoneDataType extends RequestDataType {
    /**
     * Stays null until setRequestData is called.
     */
    private RegisterByPhoneData RequestData;

    public RegisterByPhoneData getRequestData() {
        return this.RequestData;
    }

    public void setRequestData(RegisterByPhoneData value) {
        this.RequestData = value;
    }

    public static class RegisterByPhoneData {
        private String PhoneNumber;
        private String CountryCode;
        private String Password;
        /**
         * VCode and VerifyCode are independent fields with their own accessors; setting one leaves
         * the other null.
         */
        private String VCode;
        private String VerifyCode;
        private String MemberDomain;
        private String DeviceID;
        private String Token;
        /**
         * 图形验证码
         */
        private String ImageCode;

        public String getVCode () {
            return VCode;
        }

        public void setVCode(String VCode) {
            this.VCode = VCode;
        }

        public String getMemberDomain () {
            return MemberDomain;
        }

        /**
         * The parameter shares the field's name, so the this prefix is what makes the assignment
         * reach the field.
         */
        public void setMemberDomain (String MemberDomain) {
            this.MemberDomain = MemberDomain;
        }

        public String getDeviceID() {
            return DeviceID;
        }

        public void setDeviceID(String deviceID) {
            DeviceID = deviceID;
        }

        public String getPhoneNumber() {
            return this.PhoneNumber;
        }

        public void setPhoneNumber(String value) {
            this.PhoneNumber = value;
        }

        public String getPassword() {
            return this.Password;
        }

        public void setPassword(String value) {
            this.Password = value;
        }

        public String getVerifyCode() {
            return this.VerifyCode;
        }

        public void setVerifyCode(String value) {
            this.VerifyCode = value;
        }

        public String getCountryCode() {
            return this.CountryCode;
        }

        public void setCountryCode(String value) {
            this.CountryCode = value;
        }
    }
}
