/*
 * Wraps an MPAndroidChart LineChart in a LinearLayout and shows one orange, filled cubic line with
 * no legend, no axis labels, no axis lines and no touch zoom. The constructors inflate the layout
 * and style the chart once, and setData then turns a list of entries into the chart's data. The
 * dataset and the LineData are kept in fields across calls. The first setData call creates and
 * styles them, and later calls only replace the points and ask the library to recompute its
 * ranges.
 */
package com.solvator.fxtoutiao.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.widget.chart.formatter.CustomFillFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ListLineChart extends LinearLayout {

    private LineChart lineChart;
    private LineData lineData;
    /**
     * Created on the first setData call and reused after that, so its style and fill baseline are
     * fixed by that first call.
     */
    private LineDataSet set1;
    private Context mContext;

    public ListLineChart(Context context) {
        this(context,null);
    }


    public ListLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initLineChart(mContext);

    }

    private void initLineChart(Context context) {


        // Passing this as the root attaches the inflated layout as a child of this view, so the
        // chart has to be looked up inside it before any styling.
        View view=LayoutInflater.from(context).inflate(R.layout.view_mp_line_chart2,this);

        lineChart= (LineChart) view.findViewById(R.id.mp_line_chart);

        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setGridBackgroundColor(getResources().getColor(R.color.transparent));
        lineChart.setDragEnabled(false);
        lineChart.setDescription(null);
        lineChart.setDrawMarkerViews(false);

        Legend legend=lineChart.getLegend();
        XAxis xAxis=lineChart.getXAxis();
        YAxis leftAxis = lineChart.getAxisLeft();
        YAxis rightAxis = lineChart.getAxisRight();

        // Labels, grid lines and axis lines are switched off on the visible axes, so only the line
        // and its fill are drawn; the text and grid colours set here only show if labels or grid
        // lines are turned back on.
        legend.setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextColor(getResources().getColor(R.color.color_999999));
        leftAxis.setGridColor(getResources().getColor(R.color.line_trader));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(false);
        xAxis.setTextColor(getResources().getColor(R.color.color_999999));
        rightAxis.setEnabled(false);



        // Setting the minimum and maximum width to the same 5 keeps each axis at a constant width
        // whatever values are shown.
        rightAxis.setMinWidth(5f);
        rightAxis.setMaxWidth(5f);

        leftAxis.setMinWidth(5f);
        leftAxis.setMaxWidth(5f);


    }

    /**
     * Returns today minus day days as month/day with no year; the lenient Calendar rolls back into
     * earlier months when day exceeds the current day of the month, and a negative day gives a
     * future date.
     */
    public static String getDateBefore(int day){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - day);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
        return simpleDateFormat.format(calendar.getTime());
    }

    public void setData(List<Entry> datas) {
        setData(datas,true);
    }
    public void setData(List<Entry> datas,boolean isSuccess) {

        // Starts at 0 and only moves down, so it ends as the smallest value when some value is
        // negative and 0 otherwise; for 3, -2.5, 1 it becomes -2.5, for 3, 5 it stays 0. datas
        // must not be null, and an empty list also leaves 0.
        float minRate = 0f;

        int count = datas.size();
        for (int i = 0; i < count; i++) {
            float val = datas.get(i).getY();
            if (val < minRate) {
                minRate = val;
            }
        }

        // Runs only on the first call: the minimum found here goes into the fill formatter, so
        // later calls keep the first call's baseline even if new data dips lower.
        if (set1 == null) {
            // create a dataset and give it a type
            set1 = new LineDataSet(datas, "DataSet 1");
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(getResources().getColor(R.color.main_color_orange));
            set1.setCircleColor(getResources().getColor(R.color.main_color_orange));
            set1.setCircleColorHole(Color.WHITE);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setHighLightColor(getResources().getColor(R.color.main_color_orange));
            set1.setDrawHighlightIndicators(false);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setDrawVerticalHighlightIndicator(false);
            set1.setHighlightLineWidth(1f);
            set1.setHighlightEnabled(false);
            set1.setDrawFilled(true);

            if (minRate == 0f) { //如果最低值是0。就用最小的-1.0来作为填充值，这样的话，在最小值那里就也显示有一段颜色。
                minRate = -1.0f;
            }
            set1.setFillFormatter(new CustomFillFormatter(minRate));

            // set color of filled area
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_fade_blue);
            set1.setFillDrawable(drawable);

        } else {
            // Swaps the points into the existing dataset; notifyDataSetChanged makes it recompute
            // its own min and max.
            set1.setValues(datas);
            set1.notifyDataSetChanged();
        }

        if (lineData == null) {
            lineData = new LineData(set1);
        } else {
            // LineData caches the range of its sets, so on reuse it must be told that set1 changed
            // before the chart reads it.
            lineData.notifyDataChanged();
        }

        lineChart.setData(lineData);

        // Asks the view to redraw with the updated data.
        lineChart.invalidate();

    }

}
