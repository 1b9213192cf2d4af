/*
 * Wraps request failures in one runtime exception that carries a numeric code and a message for
 * the user. handleException maps any Throwable raised by a request into it.
 */
package com.solvator.networklibrary.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * 接口异常：code 为服务器返回码（网络、解析错误时为负数），message 可直接提示给用户
 */
public class ApiException extends RuntimeException {

    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_PARSE = -2;
    public static final int CODE_NETWORK = -3;

    private int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * 把请求过程中的异常统一转换为 ApiException，ApiException 原样返回
     */
    public static Throwable handleException(Throwable e) {
        // An exception that is already converted passes through unchanged, so converting twice
        // along a chain keeps the first code.
        if (e instanceof ApiException) {
            return e;
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The HTTP status becomes the code: a 404 becomes code 404 with the message 网络错误(404).
            // The negative constants stay apart from such codes.
            return new ApiException(httpException.code(), "网络错误(" + httpException.code() + ")");
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(CODE_PARSE, "解析错误");
        }
        // Any other I/O failure, not caught by the parse checks above, counts as a network
        // failure.
        if (e instanceof IOException) {
            return new ApiException(CODE_NETWORK, "网络连接失败");
        }
        return new ApiException(CODE_UNKNOWN, "未知错误");
    }
}
