/*
 * Request wrapper for checking an SMS code: the inherited sender fields plus a VerifySMSCodeData
 * payload with phone number, code and country code.
 */
package com.solvator.fxtoutiaobase.user.model.request;

public class VerifySMSCodeDataType extends RequestDataType {

    private VerifySMSCodeData RequestData;

    public VerifySMSCodeData getRequestData() {
        return RequestData;
    }

    public void setRequestData(VerifySMSCodeData value) {
        this.RequestData = value;
    }

    public static class VerifySMSCodeData {
        /**
         * Fields are public, so callers may write them directly or through the setters; both paths
         * change the same value.
         */
        public String PhoneNumber;
        public String Code;
        public String CountryCode;

        public String getPhoneNumber() {
            return PhoneNumber;
        }

        public void setPhoneNumber (String phoneNumber) {
            PhoneNumber = phoneNumber;
        }

        public String getCode () {
            return Code;
        }

        public void setCode (String code) {
            Code = code;
        }

        public String getCountryCode () {
            return CountryCode;
        }

        public void setCountryCode (String countryCode) {
            CountryCode = countryCode;
        }
    }
}
