/*
 * Rx error handler that passes any throwable through ApiException.handleException and re-emits the
 * outcome as an error Observable, matching the shape onErrorResumeNext expects.
 */
package com.solvator.networklibrary.operator;

import com.solvator.networklibrary.exception.ApiException;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description: 错误接收
 */
public class ErrorToObservableFunc<T> implements Func1<Throwable, Observable<T>> {
    @Override
    public Observable<T> call(Throwable throwable) {
        return toErrorObservable(throwable);
    }

    public Observable<T> toErrorObservable(Throwable throwable) {
        return Observable.error(ApiException.handleException(throwable));
    }
}
