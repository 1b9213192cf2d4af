/*
 * Draws nothing but a background colour. The colour is read from the first attribute of the
 * DividerLine styleable, falls back to the grainsboro colour resource, and can later be replaced
 * from a colour resource id with setColor.
 */
package com.solvator.fxtoutiao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;

import com.solvator.fxtoutiao.R;

public class DividerLine extends View {
    public DividerLine(Context context) {
        this(context, null);
    }

    public DividerLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DividerLine);
        int defaultColor = getResources().getColor(R.color.grainsboro);
        // Index 0 is the first attribute declared in the styleable. If the attribute is absent
        // from the XML, defaultColor is used.
        int color = ta.getColor(0, defaultColor);
        setBackgroundColor(color);
        // The TypedArray is released only after the colour has been read from it.
        ta.recycle();
    }

    public void setColor(@ColorRes int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }
}
