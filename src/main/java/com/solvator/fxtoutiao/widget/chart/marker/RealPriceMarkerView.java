/*
 * Shows the highlighted value in a box colored by which data set was hit. The box is drawn with
 * its left edge at the point and is centered vertically on it. The two colors and the digit count
 * can be changed through the setters and apply from the next refresh.
 */
package com.solvator.fxtoutiao.widget.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.util.StringUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.highlight.Highlight;

public class RealPriceMarkerView extends MarkerView {

    private int dataSet1Color;
    private int dataSet2Color;
    private TextView tvContent;
    private int digital;

    public RealPriceMarkerView(Context context,int dataSet1Color, int dataSet2Color,int digital) {
        super(context, R.layout.view_mp_real_price_marker);
        tvContent = (TextView) findViewById(R.id.tvContent);
        this.dataSet1Color = dataSet1Color;
        this.dataSet2Color = dataSet2Color;
        this.digital = digital;
    }

    @SuppressWarnings ("SuspiciousNameCombination")
    @Override
    public void refreshContent (Entry e, Highlight highlight) {
        int color = 0;
        // Index 0 takes the first color; every other index, not just 1, takes the second.
        if (highlight.getDataSetIndex() == 0) {
            color = dataSet1Color;
        } else {
            color = dataSet2Color;
        }
        tvContent.setBackgroundColor(color);
        // The value comes from the entry, or from highlight.getY() when the entry is null.
        String s = String.valueOf(e != null ? e.getY(): highlight.getY());

        // With digital 0 or below the raw float text is kept, e.g. 1.5 shows as "1.5"; otherwise
        // the value goes through StringUtils.getStringByDigits with digital.
        if (digital > 0){
            s = StringUtils.getStringByDigits(e != null ? e.getY(): highlight.getY(),digital);
        }

        tvContent.setText(s);
        super.refreshContent(e, highlight);
    }

    public int getDataSet1Color () {
        return dataSet1Color;
    }

    public void setDataSet1Color (int dataSet1Color) {
        this.dataSet1Color = dataSet1Color;
    }

    public int getDataSet2Color () {
        return dataSet2Color;
    }

    public void setDataSet2Color (int dataSet2Color) {
        this.dataSet2Color = dataSet2Color;
    }

    @Override
    public MPPointF getOffset () {
        // A 40-pixel-high box gets a y offset of -20, centering it vertically on the point.
        return new MPPointF(0, -getHeight() / 2);
    }

    public int getDigital() {
        return digital;
    }

    public void setDigital(int digital) {
        this.digital = digital;
    }
}
