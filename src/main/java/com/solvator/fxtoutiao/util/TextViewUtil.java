/*
 * Writes a number into a TextView, abbreviating magnitudes over 1000 with a "K" suffix, and
 * colours the text by sign. Negative values get color_333333, while zero and positive values get
 * color_green.
 */
package com.solvator.fxtoutiao.util;

import android.content.Context;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;

public class TextViewUtil {
    /**
     * @param changeText 是否需要更改颜色
     */
    public static void setColorTextViewWithNum(Context context, TextView textView, double value, boolean changeText) {
        if (value < 0) {
            // Only values strictly beyond ±1000 are abbreviated. For example, -2500 is shown as
            // format2Decimal(-2.5) followed by "K", while exactly -1000 uses the plain two-decimal
            // format.
            if (value < -1000) {
                textView.setText(DoubleUtil.format2Decimal(value / 1000) + "K");
            } else {
                textView.setText(StringUtils.doubleFormat2Decimal(value));
            }
            if (changeText) {
                textView.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        } else {
            if (value > 1000) {
                textView.setText(DoubleUtil.format2Decimal(value / 1000) + "K");
            } else {
                textView.setText(StringUtils.doubleFormat2Decimal(value));
            }
            if (changeText) {
                textView.setTextColor(context.getResources().getColor(R.color.color_green));
            }
        }
    }
    /**
     * Unlike setColorTextViewWithNum, this always recolours. Both branches take their text from
     * StringUtils.doubleToPercent, and zero counts as non-negative.
     */
    public static void  setColorWithPercent(Context context, TextView textView, double value){
        if(value < 0) {
            textView.setTextColor(context.getResources().getColor(R.color.color_333333));
            textView.setText(StringUtils.doubleToPercent(value));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_green));
            textView.setText(StringUtils.doubleToPercent(value));
        }
    }

}
