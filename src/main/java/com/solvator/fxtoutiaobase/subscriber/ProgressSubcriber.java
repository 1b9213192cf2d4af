/*
 * Abstract subscriber base that passes the network library's ProgressSubscriber a RequestDialog
 * showing the given message.
 */
package com.solvator.fxtoutiaobase.subscriber;

import android.content.Context;

import com.solvator.fxtoutiaobase.widget.RequestDialog;
import com.solvator.networklibrary.request.subscriber.ProgressSubscriber;

/**
 * 请求时显示带提示文字的进度框
 */
public abstract class ProgressSubcriber<T> extends ProgressSubscriber<T> {

    public ProgressSubcriber(Context context, String message) {
        super(context, new RequestDialog(context, message));
    }
}
