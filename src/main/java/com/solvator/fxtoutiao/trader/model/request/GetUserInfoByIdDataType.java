/*
 * Request for one user's details by id: a RequestDataType whose nested object has a single user id
 * field, filled through setUserId and attached with setRequestData.
 */
package com.solvator.fxtoutiao.trader.model.request;

import com.solvator.fxtoutiao.model.requestmodel.RequestDataType;

/**
 * 按用户ID获取用户信息的请求 (RequestType 142)
 */
public class GetUserInfoByIdDataType extends RequestDataType {

    private GetUserInfoByIdData RequestData;

    public void setRequestData(GetUserInfoByIdData RequestData) {
        this.RequestData = RequestData;
    }

    public static class GetUserInfoByIdData {

        /**
         * Held as a String and left null until setUserId is called.
         */
        private String UserId;

        public void setUserId(String userId) {
            UserId = userId;
        }
    }
}
