/*
 * A text label drawn over a separate background view, used as a checkable chip whose background
 * toggles between a selected shape and a transparent image. imageRes mirrors whichever background
 * was last applied. isChecked reads only that field, so the background must be changed through
 * setBg or clearBackground to keep the two in step.
 */
package com.solvator.fxtoutiao.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;

public class ChangeBgTextView extends RelativeLayout {
    private int imageRes =R.mipmap.transport;
    private TextView mTextViewBg;
    private TextView mTextViewText;
    public ChangeBgTextView(Context context) {
        this(context, null);
    }

    public ChangeBgTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ChangeBgTextView(Context context, AttributeSet attributeSet, int res) {
        super(context, attributeSet, res);
        View view = LayoutInflater.from(context).inflate(R.layout.view_change_bg_textview,this);
        mTextViewBg = view.findViewById(R.id.bg);
        mTextViewText = view.findViewById(R.id.text);
        // The initial text comes from index 1 of the change_bg_text_view styleable; the array is
        // recycled right after, as TypedArray requires.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.change_bg_text_view);
        mTextViewText.setText(typedArray.getString(1));
        typedArray.recycle();
    }
    public void setBg(){
        imageRes =R.drawable.shape_text_type_select_bg;
        mTextViewBg.setBackgroundResource(R.drawable.shape_text_type_select_bg);
    }
    public void clearBackground(){
        imageRes = R.mipmap.transport;
        mTextViewBg.setBackgroundResource(R.mipmap.transport);
    }
    public void setText(String text){
        mTextViewText.setText(text);
    }
    public void setText(@StringRes int text){
        mTextViewText.setText(text);
    }
    public String getText(){
        return mTextViewText.getText().toString();
    }
    /**
     * True only after setBg and before the next clearBackground; a new view starts unchecked
     * because imageRes defaults to the transparent image.
     */
    public boolean isChecked(){
        return R.drawable.shape_text_type_select_bg == imageRes;
    }
    public void setTextColor(@ColorInt int res){
        mTextViewText.setTextColor(res);
    }
    /**
     * The size is taken in scale-independent pixels, so 14 means 14sp.
     */
    public void setTextSize( float res){
        mTextViewText.setTextSize(TypedValue.COMPLEX_UNIT_SP,res);
    }
}
