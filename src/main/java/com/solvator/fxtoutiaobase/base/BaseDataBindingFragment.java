/*
 * Fragment base that binds the root view into mDataBingding before the superclass initializer runs
 * initFragmentView and initFragmentParams, so both can use the binding.
 */
package com.solvator.fxtoutiaobase.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.solvator.fxtoutiaobase.mvp.BasePresenter;

public abstract class BaseDataBindingFragment<P extends BasePresenter, T extends ViewDataBinding>
        extends BaseFragment<P> {

    protected T mDataBingding;

    @Override
    protected void initializer(View view) {
        mDataBingding = DataBindingUtil.bind(view);
        super.initializer(view);
    }

}
