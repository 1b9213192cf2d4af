/*
 * Wraps an MPAndroidChart LineChart in a LinearLayout and fills it from plain lists. One overload
 * draws two lines with an optional legend, and the other draws a single filled orange line. Both
 * overloads restyle the axes, build a fresh dataset and LineData on every call, attach two marker
 * views and start a 700 ms vertical animation. The x labels are stored in xVals, which the x-axis
 * formatter and both markers receive, and x positions are simply list indexes 0..n-1. A y-axis
 * formatter must be set through setYAxisValueFormatter before setData, because it is only applied
 * there.
 */
package com.solvator.fxtoutiao.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.widget.chart.formatter.CustomFillFormatter;
import com.solvator.fxtoutiao.widget.chart.marker.LineBottomDataMarkerView;
import com.solvator.fxtoutiao.widget.chart.marker.MyMarkerView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class MPLineChart extends LinearLayout {

    private LineChart lineChart;
    /**
     * Holds the label for each x index; each setData call replaces it, and xAxisValueFormatter
     * reads it only when labels are drawn.
     */
    ArrayList<String> xVals;
    protected IAxisValueFormatter xAxisValueFormatter =new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The axis value is truncated to an index, so 2.7 reads xVals.get(2). A null or empty
            // list gives blank labels, but a non-empty list must hold an entry for every index the
            // axis asks for.
            return  (xVals == null || xVals.size() == 0) ? "" : xVals.get((int) value);
        }
    };
    private Context mContext;
    /**
     * Only applied to the left axis inside setData; while it is null the axis keeps whatever
     * formatter it already has.
     */
    private SimpleYAxisValueFormatter mYAxisValueFormatter;

    public MPLineChart(Context context) {
        this(context,null);
    }


    public MPLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MPLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflating with this as root attaches the layout as a child, and the chart is then looked
        // up inside it.
        View view=LayoutInflater.from(context).inflate(R.layout.view_mp_line_chart,this);

        lineChart= (LineChart) view.findViewById(R.id.mp_line_chart);

        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setGridBackgroundColor(getResources().getColor(R.color.transparent));

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * dataMa30 sets the point count and the y minimum. dataMa5 is read at the same indexes, so it
     * must be at least as long; its null entries are skipped, which leaves gaps in the second line
     * while x positions stay aligned. ma30 and ma5 name the two lines.
     */
    public void setData(List<Double> dataMa30, List<String> dateList, String ma30, List<Double> dataMa5, String ma5) {

        Legend legend= lineChart.getLegend();
        XAxis xAxis= lineChart.getXAxis();
        YAxis leftAxis=lineChart.getAxisLeft();
        YAxis rightAxis=lineChart.getAxisRight();

        // The legend appears only when both names are given; otherwise it is hidden and
        // placeholder names are used so the datasets still have labels.
        if (TextUtils.isEmpty(ma5) || TextUtils.isEmpty(ma30)) {
            legend.setEnabled(false);
            ma30="DataSet 1";
            ma5="DataSet 2";
        } else {
            legend.setEnabled(true);
            legend.setDrawInside(false);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            legend.setXEntrySpace(10f);
        }

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(getResources().getColor(R.color.color_999999));
        xAxis.setValueFormatter(xAxisValueFormatter);

        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextColor(getResources().getColor(R.color.color_999999));
        leftAxis.setGridColor(getResources().getColor(R.color.line_trader));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(true);

        // For an all-zero series exactly five labels are forced; otherwise six is only a target,
        // and the library may pick a nearby count at rounder steps.
        if(checkListIsAllZero(dataMa30)){ //如果全是0的，那么此时图标显示五条，最底的第一条显示。
            leftAxis.setLabelCount(5,true);
        } else {
            leftAxis.setLabelCount(6, false);
        }

        // When no formatter was set the axis is left as it is, so a formatter applied by an
        // earlier call stays in place.
        if (mYAxisValueFormatter != null)leftAxis.setValueFormatter(mYAxisValueFormatter);

        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.getDescription().setEnabled(false);



        // The cast needs dateList to be an ArrayList, or a ClassCastException is thrown; the field
        // then refers to the caller's list itself.
        xVals = (ArrayList<String>) dateList;
        ArrayList<Entry> yValues = new ArrayList<>();
        ArrayList<Entry> yValues2 = new ArrayList<>();

        int size = dataMa30.size();
        // Only dataMa30 feeds the minimum, and it only moves down from 0: for -1.5, 2, 4 it is
        // -1.5, and for non-negative data it stays 0 and is later turned into -1.
        float minVal = 0f;
        for (int i = 0; i < size; i++) {
            float value = dataMa30.get(i).floatValue();

            if (value < minVal){
                minVal = value;
            }

            // The x value is the list index, which is how the axis formatter maps a point back to
            // its label in xVals.
            yValues.add(new Entry(i, value));

            // dataMa5.get(i) is read for every i below dataMa30's size, so a shorter dataMa5
            // throws IndexOutOfBoundsException.
            if (dataMa5.get(i) != null) {
                value = dataMa5.get(i).floatValue();
                yValues2.add(new Entry(i, value));
            }
        }

        LineDataSet set1 = new LineDataSet(yValues, ma30);
        set1.setDrawPosition(Highlight.DrawPosition.SOURCE);
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setColor(getResources().getColor(R.color.color_f59149));
        set1.setLineWidth(1f);
        set1.setValueTextSize(9f);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        set1.setCircleRadius(3f);
        set1.setCircleColorHole(Color.WHITE);
        set1.setCircleColor(getResources().getColor(R.color.color_f59149));
        set1.setDrawValues(false);
        set1.setHighLightColor(getResources().getColor(R.color.color_f59149));
        set1.setDrawHighlightIndicators(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setHighlightLineWidth(1f);
        set1.setHighlightEnabled(true);
        set1.setDrawFilled(false);
        if (minVal == 0f) { //如果最低值是0。就用最小的-1.0来作为填充值，这样的话，在最小值那里就也显示有一段颜色。
            minVal = -1.0f;
        }
        set1.setFillFormatter(new CustomFillFormatter(minVal));

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_fade_blue);
        set1.setFillDrawable(drawable);


        LineDataSet set2 = new LineDataSet(yValues2, ma5);
        set2.setDrawPosition(Highlight.DrawPosition.SOURCE);
        set2.enableDashedHighlightLine(10f, 5f, 0f);
        set2.setColor(getResources().getColor(R.color.color_69a3ff));
        set2.setLineWidth(1f);
        set2.setValueTextSize(9f);
        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set2.setDrawCircles(false);
        set2.setDrawCircleHole(false);
        set2.setCircleRadius(3f);
        set2.setCircleColorHole(Color.WHITE);
        set2.setCircleColor(getResources().getColor(R.color.color_69a3ff));
        set2.setDrawValues(false);
        set2.setHighLightColor(getResources().getColor(R.color.color_69a3ff));
        set2.setDrawHighlightIndicators(false);
        set2.setDrawHorizontalHighlightIndicator(false);
        set2.setDrawVerticalHighlightIndicator(true);
        set2.setHighlightLineWidth(1f);
        set2.setHighlightEnabled(true);
        set2.setDrawFilled(false);
        if (minVal == 0f) { //如果最低值是0。就用最小的-1.0来作为填充值，这样的话，在最小值那里就也显示有一段颜色。
            minVal = -1.0f;
        }
        set2.setFillFormatter(new CustomFillFormatter(minVal));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);


        LineData data = new LineData(dataSets);

        // Tapping or dragging moves the highlight, and the markers set below are drawn for it.
        lineChart.setHighlightPerDragEnabled(true);//设置是否可以拖拽高亮线
        lineChart.setHighlightPerTapEnabled(true);//设置是否可以点击高亮线
        // Animates the y values over 700 ms; because the data is rebuilt on every call, the
        // animation replays on every setData.
        lineChart.animateY(700, Easing.EasingOption.EaseInCubic);
        lineChart.setDrawMarkers(true);//点击之后是否出现扩大的标记

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(mContext, xVals);
        // set the marker to the chart
        mv.setPosition(IMarker.MarkerPosition.HIGHTLIGH);
        // The markers are built anew on each call so that they receive this call's xVals list.
        lineChart.setMarker(mv);

        LineBottomDataMarkerView vv = new LineBottomDataMarkerView(mContext, xVals);
        vv.setPosition(IMarker.MarkerPosition.BOTTOM);
        lineChart.setVerticalMarker(vv);//这里设置点击时垂直的竖线

        // The new LineData replaces the old one, so only xVals and the axis settings carry over
        // from an earlier setData.
        lineChart.setData(data);

    }

    /**
     * Single-line variant: here dateList holds the y values and dataList the x labels, which must
     * be an ArrayList for the cast below. The line is filled, its fill baseline comes from the
     * smallest value, and the legend is always hidden.
     */
    public void setData(List<Double> dateList, List<String> dataList) {
        Legend legend = lineChart.getLegend();
        XAxis xAxis= lineChart.getXAxis();
        YAxis leftAxis=lineChart.getAxisLeft();
        YAxis rightAxis=lineChart.getAxisRight();

        legend.setEnabled(false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(getResources().getColor(R.color.color_999999));
        xAxis.setValueFormatter(xAxisValueFormatter);

        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextColor(getResources().getColor(R.color.color_999999));
        leftAxis.setGridColor(getResources().getColor(R.color.line_trader));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(true);

        if(checkListIsAllZero(dateList)){ //如果全是0的，那么此时图标显示五条，最底的第一条显示。
            leftAxis.setLabelCount(5,true);
        } else {
            leftAxis.setLabelCount(6, false);
        }
        if (mYAxisValueFormatter != null)leftAxis.setValueFormatter(mYAxisValueFormatter);
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.setDescription(null);

        xVals = (ArrayList<String>) dataList;
        ArrayList<Entry> yValues = new ArrayList<>();
        // Follows the same minimum rule as the two-line overload: it starts at 0 and only moves
        // down, and a result of 0 becomes -1 before it reaches the fill formatter.
        float minlLineRate = 0f;

        int count = dateList.size();
        for (int i = 0; i < count; i++) {
            float val = dateList.get(i).floatValue();
            if (val < minlLineRate) minlLineRate = val;
            yValues.add(new Entry(i, val));
        }

        LineDataSet set1 ;

        set1 = new LineDataSet(yValues, "DataSet 1");
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setColor(getResources().getColor(R.color.color_f59149));
        set1.setLineWidth(1f);
        set1.setValueTextSize(9f);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        set1.setCircleRadius(3f);
        set1.setCircleColorHole(Color.WHITE);
        set1.setCircleColor(getResources().getColor(R.color.color_f59149));
        set1.setDrawValues(false);
        set1.setHighLightColor(getResources().getColor(R.color.color_f59149));
        set1.setDrawHighlightIndicators(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setHighlightLineWidth(1f);
        set1.setHighlightEnabled(true);
        set1.setDrawFilled(true);

        if (minlLineRate == 0f) { //如果最低值是0。就用最小的-1.0来作为填充值，这样的话，在最小值那里就也显示有一段颜色。
            minlLineRate = -1.0f;
        }
        set1.setFillFormatter(new CustomFillFormatter(minlLineRate));

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_fade_blue);
        set1.setFillDrawable(drawable);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        LineData data = new LineData(dataSets);

        lineChart.setHighlightPerDragEnabled(true);//设置是否可以拖拽高亮线
        lineChart.setHighlightPerTapEnabled(true);//设置是否可以点击高亮线
        lineChart.animateY(700, Easing.EasingOption.EaseInCubic);
        lineChart.setDrawMarkers(true);//点击之后是否出现扩大的标记

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(mContext, xVals);
        // set the marker to the chart
        mv.setPosition(IMarker.MarkerPosition.HIGHTLIGH);
        lineChart.setMarker(mv);

        LineBottomDataMarkerView vv = new LineBottomDataMarkerView(mContext, xVals);
        vv.setPosition(IMarker.MarkerPosition.BOTTOM);
        lineChart.setVerticalMarker(vv);//这里设置点击时垂直的竖线

        lineChart.setData(data);
    }

    /**
     * Each element is unboxed for the comparison with 0, so a null element throws
     * NullPointerException, and an empty list counts as all zero. The loop stops at the first
     * non-zero value; for 0, 0, 3.2, 0 it returns false after the third element.
     */
    private boolean checkListIsAllZero(List<Double> list){
        boolean isAllZero = true;
        for (Double aListHasZero : list) {
            if (aListHasZero != 0) {
                isAllZero = false;
                break;
            }
        }
        return isAllZero;
    }

    public static class SimpleYAxisValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Uses the default float-to-string form, so 12.5 shows as "12.5" and 3 as "3.0", with
            // no rounding of long fractions.
            return value + "";
        }
    }

    /**
     * Only stores the formatter; it takes effect on the next setData call.
     */
    public void setYAxisValueFormatter(SimpleYAxisValueFormatter yAxisValueFormatter) {
        mYAxisValueFormatter = yAxisValueFormatter;
    }
}
