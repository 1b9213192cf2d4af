/*
 * Pairs a success flag with a result message; the capitalized field names are kept exactly as
 * declared.
 */
package com.solvator.fxtoutiaobase.user.model;

public class CommonSuccessResponseData {
    private boolean IsSuccess;
    private String ResultMessage;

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
