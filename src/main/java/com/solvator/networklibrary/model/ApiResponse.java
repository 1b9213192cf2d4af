/*
 * Generic response envelope with a numeric status code, a payload of type T, a message and an
 * error string, reachable both as public fields and through getters and setters.
 */
package com.solvator.networklibrary.model;

public class ApiResponse<T> {

    public  int    code;
    public  T      data;
    public  String message;
    public  String error;

    public  int getCode() {
        return code;
    }

    public  void setCode(int code) {
        this.code = code;
    }

    public  T getData() {
        return  data;
    }

    public  void setData(T data) {
        this.data = data;
    }

    public  String getMessage() {
        return  message;
    }

    public  void setMessage(String message) {
        this.message = message;
    }

    public  String getError() {
        return  error;
    }

    public  void setError(String error) {
        this.error = error;
    }

    /** 判断返回值是否成功 */
    public  boolean isSuccess() {
        // Only code 0 counts; an int field defaults to 0, so an envelope whose code was never set
        // also reads as success.
        return code == 0;
    }

}
