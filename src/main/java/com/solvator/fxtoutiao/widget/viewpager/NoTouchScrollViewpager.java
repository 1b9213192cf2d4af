/*
 * A ViewPager whose swiping can be switched off, either from the layout attribute at index 0 of
 * NoTouchScrollViewpager or at run time through setScrollble.
 */
package com.solvator.fxtoutiao.widget.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solvator.fxtoutiao.R;

public class NoTouchScrollViewpager extends ViewPager {
    public NoTouchScrollViewpager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NoTouchScrollViewpager);
        // Defaults to true when the attribute is absent, so the pager swipes unless told not to.
        scrollable= typedArray.getBoolean(0, true);
        typedArray.recycle();

    }

    public NoTouchScrollViewpager(Context context) {
        this(context, null);

    }

    /**
     * When not scrollable, both methods return false, so the pager neither intercepts nor consumes
     * touches and its children still receive them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable){
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean scrollable=true;
    public boolean isScrollble(){
        return scrollable;
    }
    public void setScrollble(boolean scroll){
        scrollable=scroll;
    }

}
