/*
 * Abstract fragment base that builds the same title-bar-plus-content container as the activity
 * base and loads data lazily. onCreateView inflates getLayoutId() and places it under a
 * CustomTitle inside a new container. It then runs initializer, which sets up the presenter and
 * calls initFragmentView and then initFragmentParams, and returns the container rather than the
 * inflated layout. onLoadData runs at most once per instance, the first time the fragment is both
 * past onViewCreated and visible, whether visibility arrives through setUserVisibleHint or through
 * onResume. mContext comes from onAttach and is cast to Activity for the presenter and the back
 * button, so the host must be an Activity.
 */
package com.solvator.fxtoutiaobase.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.annotation.AnnotationUtil;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.statistics.StatisticsManager;
import com.solvator.fxtoutiaobase.util.ScreenUtils;
import com.solvator.fxtoutiaobase.util.TUtil;
import com.solvator.fxtoutiaobase.widget.CustomTitle;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements View
        .OnClickListener {

    public P mPresenter;
    /**
     * Set in onAttach; handleTitleBar and initPresenter read it, so it must be non-null before
     * onCreateView.
     */
    public Context mContext;

    private SparseArray<Long> mClickTime;
    protected CustomTitle mCustomTitle;
    public LinearLayout mParentLayout;
    public FrameLayout mContentLayout;

    private int mTitleHeight;
    private int mTopPpadding;

    /**
     * 标志已经初始化完成。
     */
    private boolean isViewInit;
    /**
     * Set when onLoadData is triggered and never cleared, so later visibility changes do not load
     * again.
     */
    protected boolean isLoadedData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The click map is only created while no data has been loaded yet.
        if (!isLoadedData){
            mClickTime = new SparseArray<>();
        }
        if (isRegisterEvenBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing container supplies layout parameters for the root, while attachToRoot false
        // leaves the view detached until it is added to mContentLayout below.
        View contentView = getLayoutInflater(savedInstanceState).inflate(getLayoutId(), container, false);
        // Builds a fresh container on every onCreateView call, and it has to run before
        // mContentLayout is used on the next line.
        handleTitleBar();

        mContentLayout.addView(contentView);
        AnnotationUtil.bindView(this, contentView);
        // Runs before onViewCreated, so isViewInit is still false and visiable cannot load data
        // from inside initializer.
        initializer(contentView);

        if (!TextUtils.isEmpty(getStatisticsTitle())) {
            StatisticsManager.getInstance().trackViewScreen(getStatisticsTitle());
        }

        // The container is returned instead of the inflated layout, so it is the view
        // onViewCreated receives.
        return mParentLayout;
    }

    private void handleTitleBar() {
        mTitleHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mTopPpadding = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isImmerseBar()) {
            mTopPpadding = ScreenUtils.getStatusBarHeight(mContext);
            mTitleHeight += mTopPpadding;
        }

        mParentLayout = new LinearLayout(mContext);
        mParentLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams parentParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mParentLayout.setLayoutParams(parentParam);

        mCustomTitle = new CustomTitle(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, mTitleHeight);
        mCustomTitle.setLayoutParams(layoutParams);
        // Unlike the activity base, clipping to padding is turned on for every Android version.
        mCustomTitle.setClipToPadding(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mCustomTitle.setPadding(0, mTopPpadding, 0, 0);
        } else {
            mCustomTitle.setPadding(0, 0, 0, 0);
        }
        mParentLayout.addView(mCustomTitle);


        mContentLayout = new FrameLayout(mContext);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentLayout.setLayoutParams(contentParam);
        mParentLayout.addView(mContentLayout);

        initCustomTitleConfig();
    }

    private void initCustomTitleConfig() {
        mCustomTitle.setBackgroundColor(getResources().getColor(R.color.main_color_orange));
        // The back button casts mContext to Activity at click time.
        mCustomTitle.setBackAndText("", R.drawable.ic_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)mContext).onBackPressed();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as ready; visiable only loads data once this flag is true.
        isViewInit = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a visibility hint that arrived before the view existed: that earlier visiable
        // call was skipped, and this one loads the data.
        if (getUserVisibleHint()) {
            visiable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        // mClickTime is null here when onCreate skipped creating it because data had already been
        // loaded.
        if (mClickTime != null) {
            mClickTime.clear();
            mClickTime = null;
        }

        if (isRegisterEvenBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected void initializer(View rootView) {
        // A presenter kept from an earlier view of the same instance is reused, and its onCreate
        // is not called again.
        if (mPresenter == null) {
            initPresenter();
            if (mPresenter != null) {
                mPresenter.onCreate();
            }
        }

        initFragmentView(rootView);
        initFragmentParams();
    }

    private void initPresenter() {
        mPresenter = TUtil.getT(this, 0);
        if (mPresenter != null) {
            // Casting mContext requires the fragment to be attached to an Activity.
            mPresenter.setActivity((Activity) mContext);
            mPresenter.setVM(this);
        }
    }

    protected boolean isRegisterEvenBus() {
        return false;
    }

    //1.去掉title
    public void removeTitle() {
        if (mParentLayout != null) {
            mParentLayout.removeViewAt(0);
        }
    }

    //3.在原位置添加一个title
    public void addTitle(View title) {
        if (mParentLayout != null) {
            mParentLayout.addView(title, 0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint can trigger loading; hiding the fragment does nothing here.
        if (isVisibleToUser) {
            visiable();
        }
    }

    /**
     * 获取 LayoutId
     */
    protected abstract int getLayoutId();

    @Override
    public void onClick(View view) {

    }

    /**
     * 初始化控件
     */
    protected abstract void initFragmentView(View rootView);

    /**
     * 初始化数据
     */
    protected abstract void initFragmentParams();

    protected String getStatisticsTitle() {
        return null;
    }

    private void visiable() {
        // Example: a pager sets the hint to true before onCreateView, so isViewInit is false and
        // nothing loads. After onViewCreated, onResume sees the hint still true and loads once,
        // and later true hints are ignored because isLoadedData is set.
        if (!isLoadedData && isViewInit) {
            isLoadedData = true;
            onLoadData();
        }
    }

    /**
     * 加载数据，只会加载一次
     */
    protected abstract void onLoadData();

    protected boolean isImmerseBar() {
        return false;
    }
}
