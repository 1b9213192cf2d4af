/*
 * Holds a success flag and a result message; IsSuccess defaults to false, so an instance that was
 * never filled in reads as a failure.
 */
package com.solvator.fxtoutiao.quotation.model;

public class CommonIsSuccessResponseData {

    private String ResultMessage;

    private boolean IsSuccess;

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }
}
