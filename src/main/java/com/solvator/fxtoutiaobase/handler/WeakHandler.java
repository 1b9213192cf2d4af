/*
 * Wraps an Android Handler bound to the looper of the creating thread. When a callback is given,
 * messages reach it only through a weak reference. A message that arrives after the callback has
 * been collected is dropped silently.
 */
package com.solvator.fxtoutiaobase.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用回调的 Handler，避免持有 Activity 造成泄漏；在创建它的线程的 Looper 上分发
 */
public class WeakHandler {

    private final Handler mHandler;

    public WeakHandler() {
        // Looper.myLooper() is null on a thread with no looper, and building the Handler then
        // throws.
        mHandler = new Handler(Looper.myLooper());
    }

    public WeakHandler(Handler.Callback callback) {
        final WeakReference<Handler.Callback> callbackRef = new WeakReference<>(callback);
        mHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Handler.Callback cb = callbackRef.get();
                if (cb != null) {
                    cb.handleMessage(msg);
                }
            }
        };
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    public boolean sendEmptyMessage(int what) {
        return mHandler.sendEmptyMessage(what);
    }
}
