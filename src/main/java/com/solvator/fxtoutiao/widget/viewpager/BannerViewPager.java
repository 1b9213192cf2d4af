/*
 * A self-advancing banner: a ViewPager with a circle indicator and a title line that shows the
 * current page's title. setAdapter wires up the pager, the indicator, a data observer and a page
 * listener, then starts a Timer that fires every three seconds. Each tick is handed to mHandler,
 * whose callback moves one page forward and wraps back to the first. Scrolling restarts on attach
 * and stops on detach. startAutoScroll cancels any running timer first, so only one timer is live
 * at a time.
 */
package com.solvator.fxtoutiao.widget.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiaobase.handler.WeakHandler;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 头条轮播图
 */
public class BannerViewPager extends FrameLayout {
    private ViewPager mViewPager;
    private TextView mTitleTv;
    private CirclePageIndicator indicator;
    private Context mContext;

    public BannerViewPager(@NonNull Context context) {
        this(context,null);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int c_res) {
        super(context, attributeSet, c_res);
        this.mContext = context;
        init();
    }

    private Timer mTimer;
    private TimerTask mTimerTask;
    private PagerAdapter mAdapter;
    private FrameLayout rootView;
    /**
     * Wraps at the end: with three pages, item 1 goes to 2 and item 2 goes back to 0. Messages
     * arrive only after startAutoScroll has found a non-null adapter.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //切换下一页
            int currentItem =mViewPager.getCurrentItem();
            if (mAdapter.getCount()-1 == currentItem){
                //如果是最后一页
                mViewPager.setCurrentItem(0);
            }else {
                mViewPager.setCurrentItem(++currentItem);
            }
            return true;
        }
    });

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_banner_viewpager_layout,this);
        rootView = view.findViewById(R.id.root_view);
        mViewPager = view.findViewById(R.id.auto_viewpager);
        indicator = view.findViewById(R.id.indicator);
        mTitleTv = view.findViewById(R.id.title);
    }
    /**
     * Each call registers another observer and page listener on the new adapter and pager without
     * removing earlier ones.
     */
    public void setAdapter(PagerAdapter pagerAdapter ){
        mAdapter = pagerAdapter;
        mViewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(mViewPager);
        mAdapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                //数据变化时刷新标题和指示器
                if(mAdapter.getCount()>0){
                    // Guarded by the count check so an empty adapter is never asked for a title.
                    mTitleTv.setText(""+ mAdapter.getPageTitle(mViewPager.getCurrentItem()));
                }
                indicator.notifyDataSetChanged();
                super.onChanged();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTitleTv.setText(""+ mAdapter.getPageTitle(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the first title directly, because onPageSelected does not fire for the initial
        // page.
        if(mAdapter.getCount()>0){
            mTitleTv.setText(""+ mAdapter.getPageTitle(mViewPager.getCurrentItem()));
        }

        startAutoScroll();
    }
    // 开启自动轮播
    public void startAutoScroll() {
        // Cancelling first keeps repeated calls, such as setAdapter followed by
        // onAttachedToWindow, from stacking timers.
        stopAutoScroll();
        if (mAdapter == null || mAdapter.getCount() <= 1) {
            // 一张及以下不轮播
            return;
        }
        // A cancelled Timer cannot be scheduled again, so a new Timer and TimerTask are built each
        // time.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
               mHandler.sendEmptyMessage(0);
            }
        };
        // The first tick comes after 3000 ms, then one every 3000 ms, on the timer's own thread.
        mTimer.schedule(mTimerTask, 3000, 3000);
    }

    public void stopAutoScroll() {

        if (mTimer != null) {
            mTimer.cancel();
        }

        if(mTimerTask != null){
            mTimerTask.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before the view leaves the window, so no ticks keep arriving for a detached
        // pager.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
