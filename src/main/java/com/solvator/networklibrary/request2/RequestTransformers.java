/*
 * Reusable RxJava 1 transformers that move work onto the io scheduler and, in most variants,
 * deliver results on the Android main thread. Four of the five retry through RetryWithDelayFunc.
 * Three also unwrap an envelope with a map function and turn errors into an Observable through
 * ErrorToObservableFunc. Callers apply one through compose to a request Observable.
 */
package com.solvator.networklibrary.request2;

import com.solvator.networklibrary.model.ApiResponse;
import com.solvator.networklibrary.model.ApiResult;
import com.solvator.networklibrary.operator.ApiResultUnwrapFunc;
import com.solvator.networklibrary.operator.CodeResultUnwrapFunc;
import com.solvator.networklibrary.operator.ErrorToObservableFunc;
import com.solvator.networklibrary.operator.RetryWithDelayFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public  class RequestTransformers {

    /**
     * Passed to RetryWithDelayFunc with a delay argument of 0.
     */
    private static final int MAX_RETRY = 3;

    public static <T> Observable.Transformer<ApiResponse<T>, T> ioToMainMappedWithErrors() {

        return  new Observable.Transformer<ApiResponse<T>, T>() {
            @Override
            public  Observable<T> call(Observable<ApiResponse<T>> apiResponseObservable) {

                // retryWhen sits upstream of map, so only source errors are retried, not errors
                // thrown while unwrapping. Because map comes after observeOn, ApiResultUnwrapFunc
                // runs on the main thread, and onErrorResumeNext then handles failures from both
                // the source and the unwrap.
                return  apiResponseObservable.retryWhen(new RetryWithDelayFunc(MAX_RETRY, 0))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).map(new ApiResultUnwrapFunc())
                        .onErrorResumeNext(new ErrorToObservableFunc());

            }
        };
    }

    public static <T> Observable.Transformer<ApiResult<T>, T> ioToMainMappedWithAltErrors() {

        return  new Observable.Transformer<ApiResult<T>, T>() {
            @Override
            public  Observable<T> call(Observable<ApiResult<T>> apiResponseObservable) {

                // Same chain as above, but for ApiResult envelopes unwrapped with
                // CodeResultUnwrapFunc.
                return  apiResponseObservable.retryWhen(new RetryWithDelayFunc(MAX_RETRY, 0))
                        .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new CodeResultUnwrapFunc())
                                .onErrorResumeNext(new ErrorToObservableFunc());

            }
        };
    }

    public static <T> Observable.Transformer<T, T> ioToMain() {

        return  new Observable.Transformer<T, T>() {
            @Override
            public  Observable<T> call(Observable<T> observable) {

                // There is no unwrap and no error conversion, so an error left after retrying
                // reaches the subscriber's onError unchanged.
                return  observable.retryWhen(new RetryWithDelayFunc(MAX_RETRY, 0))
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<ApiResponse<T>, T> ioWithMapAndErrors() {

        return  new Observable.Transformer<ApiResponse<T>, T>() {
            @Override
            public  Observable<T> call(Observable<ApiResponse<T>> observable) {

                // observeOn uses io instead of the main thread, so unwrapping and all subscriber
                // callbacks run on an io thread; UI code must switch threads itself.
                return  observable.retryWhen(new RetryWithDelayFunc(MAX_RETRY, 0))
                        .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .map(new ApiResultUnwrapFunc())
                                .onErrorResumeNext(new ErrorToObservableFunc());

            }
        };
    }

    public static <T> Observable.Transformer<T, T> ioToMainLite() {

        return  new Observable.Transformer<T, T>() {
            @Override
            public  Observable<T> call(Observable<T> observable) {

                // Delegates to the helper below; this variant has no retry.
                return  transform(observable);
            }

            public Observable<T> transform(Observable<T> observable) {

                // Neither retry nor unsubscribeOn is set here; only the subscribe and observe
                // threads change.
                return  observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
