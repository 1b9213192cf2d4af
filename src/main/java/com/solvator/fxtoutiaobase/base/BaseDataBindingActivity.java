/*
 * Activity base that also creates a data binding: setContentView binds the inflated view into
 * mDataBingding before adding it to the content area and passing it to AnnotationUtil.bindView, so
 * the binding is set before initWidget runs.
 */
package com.solvator.fxtoutiaobase.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import com.solvator.fxtoutiaobase.annotation.AnnotationUtil;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;

public abstract class BaseDataBindingActivity<P extends BasePresenter, T extends ViewDataBinding>
        extends BaseActivity<P> {

    protected T mDataBingding;

    @Override
    public void setContentView(int layoutResId) {
        View contentView = LayoutInflater.from(this).inflate(layoutResId, null);
        mDataBingding = DataBindingUtil.bind(contentView);
        mContentLayout.addView(contentView);
        AnnotationUtil.bindView(this, contentView);

    }

}
