/*
 * retryWhen handler that retries after a fixed delay up to maxRetries times and then passes the
 * last error on. Each error from attempts increments retryCount. While the count stays within
 * maxRetries, a timer delays resubscription by retryDelayMillis.
 */
package com.solvator.networklibrary.operator;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description: 异常重试
 */
public class RetryWithDelayFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private int maxRetries;
    private int retryDelayMillis;
    /**
     * Held on the instance and never reset, so one instance counts errors across every stream it
     * is used for.
     */
    private int retryCount;

    public RetryWithDelayFunc(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return handleRetry(attempts);
    }

    public Observable<?> handleRetry(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                return retryOrError(throwable);
            }

            public Observable<?> retryOrError(Throwable throwable) {
                // Example with maxRetries 3: errors 1 to 3 each wait retryDelayMillis and retry,
                // and the 4th is emitted as the error, so at most 4 attempts run; with 0, the
                // first error is passed on.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
