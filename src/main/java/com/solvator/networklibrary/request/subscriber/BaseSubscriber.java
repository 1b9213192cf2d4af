/*
 * Base RxJava 1 subscriber that forwards onNext to the abstract success hook and onError to
 * failure, and checks connectivity in onStart. The held Context serves that check and resource
 * lookups; completion nulls it through realeas, so subclasses must finish with context before
 * onCompleted.
 */
package com.solvator.networklibrary.request.subscriber;

import android.content.Context;

import com.solvator.networklibrary.R;
import com.solvator.networklibrary.util.Logger;
import com.solvator.networklibrary.util.NetworkUtils;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {
    private static  final  String TAG = "BaseSubscriber";

    public Context context;

    public BaseSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public  void onCompleted() {

        // After this, context is null, so any later use of it in a subclass throws.
        realeas();

    }

    @Override
    public  void onError(Throwable e) {
        // Only failure runs here; realeas is not called, so context stays set after an error.
        Logger.log(TAG, e.getMessage());
        failure(e);
    }

    @Override
    public  void onNext(T t) {

        success(t);
    }

    @Override
    public  void onStart() {
        super.onStart();
        //没有网络时直接报错
        if(!NetworkUtils.isNetworkAvailable(context)){
            // The message is read from context before onCompleted clears it; swapping these two
            // calls would throw.
            failure(new Throwable(context.getResources().getString(R.string.ba_no_network)));
            onCompleted();
        }
    }

    /**
     * 子类需要实现的方法——当结果成功时执行
     */
    public  abstract void success(T t);

    /**
     * 子类可以重写的方法——当请求失败时执行
     */
    public  abstract void failure(Throwable e);

    /**
     * 子类可以重写的方法——请求结束时，此时还没有释放掉context
     */
    protected  void realeas(){
        //这个方法后,release资源
        context = null;
    }

}
