/*
 * Wraps a TabLayout inflated from its own layout, starting in fixed mode, and forwards setup,
 * mode, gravity, listener and title calls to it. By reflection it reads the TabLayout's private
 * mTabStrip, mViewPager and each tab view's mTextView. It uses them to return a tab's view and to
 * narrow every tab to its text width plus a 10dp indicator allowance. That narrowing runs at most
 * once per instance: the first window focus gain or the window becoming visible schedules it one
 * second later. The selected tab is animated and the others change at once.
 */
package com.solvator.fxtoutiao.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiaobase.util.DisplayUtils;

import java.lang.reflect.Field;

public class CustomTabLayoutV2 extends FrameLayout{

    private TabLayout tabLayout;
    /**
     * Set before the delayed pass runs, so later focus or visibility events never schedule another
     * pass, even if that pass changes nothing.
     */
    private boolean hasUpdateIndicatorWidth = false;

    public CustomTabLayoutV2(Context context) {
        this(context, null);
    }

    public CustomTabLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_custom_tab_layout2,this);
        tabLayout = (TabLayout) findViewById(R.id.custom_tab_layout222);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23. A null listener is ignored here, so
     * it cannot clear one already set.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setOnScrollChangeListener(View.OnScrollChangeListener onScrollListener){
        if (onScrollListener != null){
            tabLayout.setOnScrollChangeListener(onScrollListener);
        }
    }

    /**
     * Sums the measured widths of the TabLayout's direct children. The result reflects the last
     * measure pass and is 0 before the first one.
     */
    public int getTabLayoutChildWidth(){
        int width = 0;
        int childCount = tabLayout.getChildCount();
        for(int i=0; i < childCount; i++){
            width += tabLayout.getChildAt(i).getMeasuredWidth();
        }
        return width;
    }
    public void setupWithViewPager(ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager);
    }

    public void setTabMode(int tabMode) {
        tabLayout.setTabMode(tabMode);
    }

    public void setTabGravity(int tabGravity) {
        tabLayout.setTabGravity(tabGravity);
    }

    public void setOnTabSelectedListener(TabLayout.OnTabSelectedListener listener){
        tabLayout.setOnTabSelectedListener(listener);
    }

    public void changeTitle(int i,String str){
        // getTabAt returns null for an index outside the tab count, so an out-of-range index does
        // nothing.
        TabLayout.Tab tab=  tabLayout.getTabAt(i);
        if(tab!=null){
            tab.setText(str);
        }
    }

    public void setScrollPosition(final int position) {
        // Posted to the TabLayout's queue so it runs after work already pending there. Offset 0
        // places the indicator exactly on position, and true also updates which tab text shows as
        // selected.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setScrollPosition(position, 0, true);
            }
        });
    }

    public int getTLScrollX(){
        return tabLayout.getScrollX();
    }


    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Returns null if the private strip field cannot be found or read, or holds null. Otherwise it
     * returns getChildAt, which is null for a position outside the strip.
     */
    public View getTabLayoutChildViewAtPosition(int position) {

        LinearLayout mTabStrip = null;
        try {
            // getDeclaredField looks only at the runtime class itself, so the field is found only
            // when that exact class declares mTabStrip.
            Field mTabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
            mTabStripField.setAccessible(true);
            mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }

        if (mTabStrip == null) {
            return null;
        }

        return mTabStrip.getChildAt(position);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            postDelayedToUpdateIndicatorWidth();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            postDelayedToUpdateIndicatorWidth();
        }
    }

    /**
     * The pass runs 1000 ms after the event and reads whatever widths layout has produced by then.
     */
    private void postDelayedToUpdateIndicatorWidth() {
        if (!hasUpdateIndicatorWidth) {
            hasUpdateIndicatorWidth = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateIndicatorWidth();
                }
            }, 1_000);
        }
    }

    private void updateIndicatorWidth() {

        if (getContext() == null) {
            return;
        }

        // Both values are 10dp converted to pixels for the current display density.
        final int margin = DisplayUtils.dp2px(getContext(),10);
        final int indicatorWidth = DisplayUtils.dp2px(getContext(),10);
        try {
            Field mViewPagerField = tabLayout.getClass().getDeclaredField("mViewPager");
            mViewPagerField.setAccessible(true);
            ViewPager mViewPager = (ViewPager) mViewPagerField.get(tabLayout);

            Field mTabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
            mTabStripField.setAccessible(true);
            LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);

            // Without a ViewPager attached through setupWithViewPager, nothing is changed, yet the
            // single allowed pass has still been used.
            if (mViewPager != null && mTabStrip != null) {
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {

                    final View tabView = mTabStrip.getChildAt(i);
                    //拿到tabView的mTextView字段
                    Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                    mTextViewField.setAccessible(true);
                    TextView mTextView = (TextView) mTextViewField.get(tabView);

                    //利用TextView的width属性设计indicaor的x,width
                    tabView.setPadding(0,0,0,0);
                    // These widths come from the last completed layout, so the padding cleared
                    // above does not affect them in this pass.
                    final int tabWidth = mTextView.getWidth();
                    final int tabViewWidth = tabView.getWidth();
                    // Example: a tab view of 120px, text of 60px and an indicator of 30px give
                    // (120-60-30)/2 = 15 and realWidth = 90. In fixed mode, 90+15+15 = 120 keeps
                    // each tab's footprint unchanged.
                    final int absoluteWidth = (tabViewWidth - tabWidth - indicatorWidth) / 2;
                    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tabView.getLayoutParams();
                    final int realWidth = tabWidth + indicatorWidth;
                    // The selected tab animates over 500 ms from its current width to realWidth
                    // while its margins grow from zero. Every other tab jumps straight to the
                    // final values.
                    if (mViewPager.getCurrentItem() == i) {
                        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float fraction = (float) animation.getAnimatedValue();
                                // Example: at fraction 0.5 with widths 120 and 90, the width
                                // becomes 120 + 0.5*(90-120) = 105.
                                params.width = (int) (tabViewWidth + fraction * (realWidth - tabViewWidth));
                                if(tabLayout.getTabMode()==TabLayout.MODE_FIXED){
                                    // A weight of zero makes the LinearLayout use the explicit
                                    // width instead of sharing space out by weight.
                                    params.weight=0f;
                                    params.leftMargin= (int) (absoluteWidth*fraction);
                                    params.rightMargin= (int) (absoluteWidth*fraction);
                                }else {
                                    // In scrollable mode each tab gets a fixed 10dp margin on both
                                    // sides instead of the centring margin.
                                    params.leftMargin= (int) (margin * fraction);
                                    params.rightMargin= (int) (margin * fraction);
                                }
                                tabView.setLayoutParams(params);
                                tabView.invalidate();
                            }
                        });
                        animator.setDuration(500);
                        animator.start();
                    } else {
                        params.width = realWidth;
                        if(tabLayout.getTabMode()==TabLayout.MODE_FIXED){
                            params.weight=0f;
                            params.leftMargin=absoluteWidth;
                            params.rightMargin=absoluteWidth;
                        }else{
                            params.leftMargin = margin;
                            params.rightMargin = margin;
                        }
                        tabView.setLayoutParams(params);
                    }
                }
                // Invalidated once after every tab's params are set.
                mTabStrip.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
