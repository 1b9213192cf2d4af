package com.solvator.fxtoutiao.widget.chart.formatter;

import com.github.mikephil.charting.b.f;
import com.github.mikephil.charting.c.a.g;

/**
 * Returns the fixed value given to the constructor for every data set; both arguments are ignored.
 */
public class CustomFillFormatter implements f {

    private float fillMin;

    public CustomFillFormatter(float fillMin) {
        this.fillMin = fillMin;
    }

    @Override
    public float getFillLinePosition(com.github.mikephil.charting.c.b.f dataSet, g dataProvider) {
        return fillMin;
    }
}
