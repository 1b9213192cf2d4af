/*
 * Minimal data-binding screen that inflates fragment_test_layout and writes a fixed label into its
 * testView through the generated binding; initParams does nothing.
 */
package com.solvator.fxtoutiao;

import com.solvator.fxtoutiao.databinding.FragmentTestLayoutBinding;
import com.solvator.fxtoutiao.presenter.DeviceTokenPresenter;
import com.solvator.fxtoutiaobase.base.BaseDataBindingActivity;

public class TestDatabindingActivity extends BaseDataBindingActivity<DeviceTokenPresenter, FragmentTestLayoutBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_layout;
    }

    @Override
    protected void initWidget() {
        mDataBingding.testView.setText("我用databinding");

    }

    @Override
    protected void initParams() {

    }
}
