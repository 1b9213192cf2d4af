/*
 * Adds an optional progress Dialog to BaseSubscriber: shown in onStart, dismissed on the first
 * item, on completion or on error. When the dialog is cancelled and cancellation is enabled
 * through setDisCanel, the subscription is unsubscribed.
 */
package com.solvator.networklibrary.request.subscriber;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class ProgressSubscriber<T> extends BaseSubscriber<T> {

    /*是否显示进度条*/
    protected Dialog        dialog;
        /*屏幕触发取消*/
        private boolean isDisCanel;

    public ProgressSubscriber(Context  context) {

        // No dialog yet; setDialog can attach one later and register its cancel listener.
        super(context);
    }

    public ProgressSubscriber(Context context, Dialog dialog) {
        super(context);

        this.dialog = dialog;
        // Registers the cancel listener on the given dialog; with a null dialog nothing happens.
        initProgress();
    }

    public  void setDialog(Dialog  dialog) {

        this.dialog = dialog;
        initProgress();
    }

    protected  void initProgress() {

        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public  void onCancel(DialogInterface dialog) {

                    // Defaults to false, so cancelling the dialog only hides it and the request
                    // keeps running unless setDisCanel(true) was called.
                    if (isDisCanel){
                        cancel();
                    }
                }
            });
        }
    }

    @Override
    public  void onStart() {

        // The base network check runs first; the dialog is shown afterwards.
        super.onStart();

        showProgress();

    }

    @Override
    public  void onNext(T t) {

        super.onNext(t);

        // Dismisses after the first item, which suits streams that emit a single response.
        dismissProgress();

    }

    @Override
    public  void onCompleted() {

        super.onCompleted();

        dismissProgress();

    }

    @Override
    public  void onError(Throwable e) {

        super.onError(e);

        dismissProgress();

    }

    private  void showProgress() {
        if (dialog != null) {
            dialog.show();
        }
    }

    private  void dismissProgress() {

        // The isShowing check makes repeated dismiss calls from onNext, onCompleted and onError
        // harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 取消订阅
     */
    public  void cancel() {

        // The guard keeps a second cancel call from unsubscribing again.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    /**
     * 设置是否点击屏幕后取消了
     */
    public void setDisCanel(boolean disCanel) {
        isDisCanel = disCanel;
    }
}
