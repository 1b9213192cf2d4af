/*
 * Full-screen prompt that invites a signed-out user to register; MainActivity's timer starts it.
 * It builds a sentence around the figure from the presenter and highlights that figure. Tapping
 * the close image finishes the prompt. Tapping the container frame opens RegisterActivity without
 * finishing the prompt, so the prompt stays underneath.
 */
package com.solvator.fxtoutiao;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.solvator.fxtoutiao.databinding.DialogAdvertisBinding;
import com.solvator.fxtoutiao.presenter.ServerTimePresenter;
import com.solvator.fxtoutiaobase.base.BaseDataBindingActivity;
import com.solvator.fxtoutiaobase.user.activity.RegisterActivity;

/**
 * 首页广告弹窗
 */
public class AdvertisDialogActivity extends BaseDataBindingActivity<ServerTimePresenter, DialogAdvertisBinding> {

    /**
     * Starts the prompt from any Context with no extras, so all of its content comes from the
     * presenter in initParams.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AdvertisDialogActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog_advertis_layout;
    }

    @Override
    protected void initWidget() {
        removeTitle();
        mDataBingding.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击去注册
        mDataBingding.containerFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.startActivity(AdvertisDialogActivity.this);
            }
        });
    }

    @Override
    protected void initParams() {
        String userNumberText = mPresenter.getElapsedHoursScore();
        String advertisText = String.format(getResources().getString(R.string.advertis_user_number), userNumberText);
        SpannableStringBuilder style = new SpannableStringBuilder(advertisText);
        // Colors userNumberText.length() characters starting at index 3, which lines up only if
        // the string resource puts three characters before the placeholder; for a figure "1200"
        // the span covers indices 3 to 7.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.advertis_number_color)),3,3 + userNumberText.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDataBingding.userNumber.setText(style);
        // Sets the window to match_parent in both directions so the overlay covers the whole
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @Override
    protected String getStatisticsTitle() {
        return "外汇头条/注册弹窗";
    }
}
