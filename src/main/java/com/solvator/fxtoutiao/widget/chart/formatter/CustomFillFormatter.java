/*
 * Gives every line data set the same fill boundary: filled areas are drawn to the fixed fillMin
 * value passed at construction, whatever the data set or chart.
 */
package com.solvator.fxtoutiao.widget.chart.formatter;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

public class CustomFillFormatter implements IFillFormatter {

    private float fillMin;

    public CustomFillFormatter(float fillMin) {
        this.fillMin = fillMin;
    }

    @Override
    public float getFillLinePosition(com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet, LineDataProvider dataProvider) {
        return fillMin;
    }
}
