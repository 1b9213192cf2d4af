/*
 * Shows the highlighted point's x-axis label as a formatted time in a dark box centered
 * horizontally below the point. The raw label comes from xAxisValue at the entry's x, or the
 * highlight's x when there is no entry. The DateUtils formatter is chosen by timeRange, which
 * setTimeRange must have set before the first refresh.
 */
package com.solvator.fxtoutiao.widget.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.util.DateUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class TimeMarkerView extends MarkerView {

    /**
     * Raw x labels indexed by x value; the constructor replaces this default empty list with the
     * caller's list.
     */
    protected List<String> xAxisValue = new ArrayList<>();
    private TextView tvContent;
    private String timeRange;

    public TimeMarkerView(Context context,List<String> xAxisValue) {
        super(context, R.layout.view_mp_real_price_marker);
        tvContent = (TextView) findViewById(R.id.tvContent);
        this.xAxisValue = xAxisValue;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        String x;
        // With an entry, the index comes from e.getX(); otherwise from highlight.getX(). Either way it
        // must be within xAxisValue.
        if (e != null){
            x = xAxisValue.get((int) e.getX());
        }else{
            x = xAxisValue.get((int) highlight.getX());
        }

        String time = x;

        // A null timeRange throws NullPointerException here, since switching on a null String
        // does. The codes "1" to "240" use formatDataMMddHHmm, "D", "W" and "M" use
        // formatDataYyyyMMdd, and any other value falls back to formatData5.
        switch (timeRange){
            case "1":
            case "5":
            case "15":
            case "30":
            case "60":
            case "240":{
                time = DateUtils.formatDataMMddHHmm(x);
                break;
            }
            case "D":
            case "W":
            case "M":{
                time = DateUtils.formatDataYyyyMMdd(x);
                break;
            }
            default:{
                time = DateUtils.formatData5(x);
                break;
            }
        }

        tvContent.setText(time);
        tvContent.setBackgroundColor(getResources().getColor(R.color.color_585858));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset () {
        // Shifting left by half the width centers the box on the point; a y offset of 0 puts its
        // top at the point.
        return new MPPointF(-getWidth() / 2, 0);
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }
}
