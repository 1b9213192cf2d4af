/*
 * Generic response envelope with a payload of type T, a numeric status code and a message, with no
 * error field.
 */
package com.solvator.networklibrary.model;

public class ApiResult<T> {

    public         T      data;
    public         int    code;

    public         String message;

    public  T getData() {
        return  data;
    }

    public  void setData(T data) {
        this.data = data;
    }

    public  int getCode() {
        return  code;
    }

    public  void setCode(int code) {
        this.code = code;
    }

    public  String getMessage() {
        return  message;
    }

    public  void setMessage(String message) {
        this.message = message;
    }

    /** 判断返回值是否成功 */
    public  boolean isSuccess() {
        // Any nonzero code, including negative ones, is failure; an unset code defaults to 0 and
        // passes.
        return  code == 0;
    }

}
