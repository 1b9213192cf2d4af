/*
 * Rx map step that turns an ApiResult into its data. When isSuccess reports failure it throws an
 * ApiException with the result's code and message, so the failure reaches onError instead of a
 * value.
 */
package com.solvator.networklibrary.operator;

import com.solvator.networklibrary.exception.ApiException;
import com.solvator.networklibrary.model.ApiResult;

import rx.functions.Func1;

/**
 * Description: 分解结果
 */
public class CodeResultUnwrapFunc<T> implements Func1<ApiResult<T>,T> {
    public T call(ApiResult<T> tApiResult) {
        return unwrapResult(tApiResult);
    }

    public T unwrapResult(ApiResult<T> apiResult) {
        if (!apiResult.isSuccess()) {
            throw new ApiException(apiResult.getCode(), apiResult.getMessage());
        }
        return apiResult.getData();
    }
}
