/*
 * Plain data holder for a reply with an integer Status, a Message string and a nested ResultBean
 * whose only value is a Url string; each field stays null or 0 until its setter runs.
 */
package com.solvator.fxtoutiao.my.model;

public class UploadImgResponse {

    private ResultBean Result;
    private int Status;
    private String Message;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public static class ResultBean {

        private String Url;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}
