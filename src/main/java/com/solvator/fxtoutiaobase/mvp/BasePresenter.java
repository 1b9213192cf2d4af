/*
 * Base presenter that creates its API object by reflection from its first type argument and gets
 * its view and Activity through setters. It also lets requests stop at a lifecycle event. Only
 * onDestroy emits an event here, so an override of it must call super.
 */
package com.solvator.fxtoutiaobase.mvp;

import android.app.Activity;

import com.solvator.fxtoutiaobase.util.TUtil;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Presenter 基类：A 为接口类（按第一个类型参数创建），V 为视图
 */
public abstract class BasePresenter<A, V> {

    public enum ActivityLifeCycleEvent {
        CREATE, START, RESUME, PAUSE, STOP, DESTROY
    }

    public A mApi;
    protected V mView;
    protected Activity activity;

    private final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    public BasePresenter() {
        // This is null when a subclass gives no type arguments, or when the API class has no
        // usable no-argument constructor.
        mApi = TUtil.getT(this, 0);
    }

    public abstract void onCreate();

    public void onDestroy() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 屏幕以原始类型的 presenter 调用，传入的是实现了 V 的 Activity 或 Fragment
     */
    public void setVM(Object view) {
        this.mView = (V) view;
    }

    /**
     * 请求在 event 发生时取消
     */
    public <T> Observable.Transformer<T, T> bindUntilEvent(final ActivityLifeCycleEvent event) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                // A PublishSubject does not replay events, so a request bound after DESTROY was
                // emitted keeps running.
                return source.takeUntil(lifecycleSubject.filter(e -> e == event));
            }
        };
    }
}
