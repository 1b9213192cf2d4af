/*
 * Rx map step that turns an ApiResponse into its data. When isSuccess reports failure it throws an
 * ApiException with the response's code and error text, so the failure reaches onError instead of
 * a value.
 */
package com.solvator.networklibrary.operator;

import com.solvator.networklibrary.exception.ApiException;
import com.solvator.networklibrary.model.ApiResponse;

import rx.functions.Func1;

/**
 * Description: 分解结果
 */
public class ApiResultUnwrapFunc<T> implements Func1<ApiResponse<T>, T> {
    public T call(ApiResponse<T> ts) {
        return unwrapResult(ts);
    }

    public T unwrapResult(ApiResponse<T> apiResult) {
        if (!apiResult.isSuccess()) {
            throw new ApiException(apiResult.getCode(), apiResult.getError());
        }
        return apiResult.getData();
    }
}
