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
import com.github.mikephil.charting.b.e;
import com.github.mikephil.charting.c.b.f;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.a;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.m;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart whose setData overloads rebuild all data sets, markers and axis settings on each
 * call. The constructor only inflates the layout and turns off pinch and double-tap zoom.
 */
public class MPLineChart extends LinearLayout {

    private LineChart lineChart;
    ArrayList<String> xVals;
    /**
     * Labels come from xVals by truncating the x value to an index, so 2.7 reads xVals[2]. xVals
     * needs an entry for every plotted x index. A null or empty list yields blank labels.
     */
    protected e xAxisValueFormatter =new e() {
        @Override
        public String getFormattedValue(float value, a axis) {
            return  (xVals == null || xVals.size() == 0) ? "" : xVals.get((int) value);
        }
    };
    private Context mContext;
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
     * dataMa5 must be at least as long as dataMa30, and dateList supplies the x labels by index.
     */
    public void setData(List<Double> dataMa30, List<String> dateList, String ma30, List<Double> dataMa5, String ma5) {

        Legend legend= lineChart.getLegend();
        XAxis xAxis= lineChart.getXAxis();
        YAxis leftAxis=lineChart.getAxisLeft();
        YAxis rightAxis=lineChart.getAxisRight();

        // The legend shows only when both names are non-empty. Otherwise default labels are used
        // and the legend is hidden.
        if (TextUtils.isEmpty(ma5) || TextUtils.isEmpty(ma30)) {
            legend.g(false);
            ma30="DataSet 1";
            ma5="DataSet 2";
        } else {
            legend.g(true);
            legend.a(false);
            legend.a(Legend.LegendHorizontalAlignment.RIGHT);
            legend.c(10f);
        }

        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(false);
        xAxis.b(false);
        xAxis.e(getResources().getColor(R.color.color_999999));
        xAxis.a(xAxisValueFormatter);

        leftAxis.a(true);
        leftAxis.k(false);
        leftAxis.e(getResources().getColor(R.color.color_999999));
        leftAxis.a(getResources().getColor(R.color.line_trader));
        leftAxis.b(false);
        leftAxis.d(true);

        // An empty list counts as all zero.
        if(checkListIsAllZero(dataMa30)){ //如果全是0的，那么此时图标显示五条，最底的第一条显示。
            leftAxis.a(5,true);
        }

        if (mYAxisValueFormatter != null)leftAxis.a(mYAxisValueFormatter);

        rightAxis.a(false);
        rightAxis.g(false);

        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.getDescription().g(false);



        // The cast requires an ArrayList. The field keeps the caller's list, so later changes to
        // it change the labels and markers.
        xVals = (ArrayList<String>) dateList;
        ArrayList<Entry> yValues = new ArrayList<>();
        ArrayList<Entry> yValues2 = new ArrayList<>();

        int size = dataMa30.size();
        // Taken from dataMa30 alone, and used as the fill baseline for both series.
        float minVal = 0f;
        // x is the list index, so both series stay aligned with the labels even where dataMa5 has
        // null entries. Those points are left out of set2 only. A null in dataMa30 throws on
        // unboxing.
        for (int i = 0; i < size; i++) {
            float value = dataMa30.get(i).floatValue();

            if (value < minVal){
                minVal = value;
            }

            yValues.add(new Entry(i, value));

            if (dataMa5.get(i) != null) {
                value = dataMa5.get(i).floatValue();
                yValues2.add(new Entry(i, value));
            }
        }

        LineDataSet set1 = new LineDataSet(yValues, ma30);
        set1.a(Highlight.DrawPosition.SOURCE);
        set1.b(10f, 5f, 0f);
        set1.g(getResources().getColor(R.color.color_f59149));
        set1.j(1f);
        set1.b(9f);
        set1.a(LineDataSet.Mode.CUBIC_BEZIER);
        set1.e(false);
        set1.f(false);
        set1.f(3f);
        set1.c(Color.WHITE);
        set1.b(getResources().getColor(R.color.color_f59149));
        set1.b(false);
        set1.d(getResources().getColor(R.color.color_f59149));
        set1.j(false);
        set1.h(false);
        set1.i(true);
        set1.k(1f);
        set1.a(true);
        set1.g(false);
        if (minVal == 0f) { //如果最低值是0。就用最小的-1.0来作为填充值，这样的话，在最小值那里就也显示有一段颜色。
            minVal = -1.0f;
        }
        set1.a(new CustomFillFormatter(minVal));

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_fade_blue);
        set1.a(drawable);


        LineDataSet set2 = new LineDataSet(yValues2, ma5);
        set2.a(Highlight.DrawPosition.SOURCE);
        set2.b(10f, 5f, 0f);
        set2.g(getResources().getColor(R.color.color_69a3ff));
        set2.j(1f);
        set2.b(9f);
        set2.a(LineDataSet.Mode.CUBIC_BEZIER);
        set2.e(false);
        set2.f(false);
        set2.f(3f);
        set2.c(Color.WHITE);
        set2.b(getResources().getColor(R.color.color_69a3ff));
        set2.b(false);
        set2.d(getResources().getColor(R.color.color_69a3ff));
        set2.j(false);
        set2.h(false);
        set2.i(true);
        set2.k(1f);
        set2.a(true);
        set2.g(false);
        if (minVal == 0f) { //如果最低值是0。就用最小的-1.0来作为填充值，这样的话，在最小值那里就也显示有一段颜色。
            minVal = -1.0f;
        }
        // Same baseline as set1, derived from dataMa30 only.
        set2.a(new CustomFillFormatter(minVal));

        ArrayList<f> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);


        m data = new m(dataSets);

        lineChart.setHighlightPerDragEnabled(true);//设置是否可以拖拽高亮线
        lineChart.setHighlightPerTapEnabled(true);//设置是否可以点击高亮线
        lineChart.b(700, Easing.EasingOption.EaseInCubic);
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
     * dateList holds the y values and dataList the x labels, one per index.
     */
    public void setData(List<Double> dateList, List<String> dataList) {
        Legend legend = lineChart.getLegend();
        XAxis xAxis= lineChart.getXAxis();
        YAxis leftAxis=lineChart.getAxisLeft();
        YAxis rightAxis=lineChart.getAxisRight();

        legend.g(false);

        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(false);
        xAxis.b(false);
        xAxis.e(getResources().getColor(R.color.color_999999));
        xAxis.a(xAxisValueFormatter);

        leftAxis.a(true);
        leftAxis.k(false);
        leftAxis.e(getResources().getColor(R.color.color_999999));
        leftAxis.a(getResources().getColor(R.color.line_trader));
        leftAxis.b(false);
        leftAxis.d(true);

        if(checkListIsAllZero(dateList)){ //如果全是0的，那么此时图标显示五条，最底的第一条显示。
            leftAxis.a(5,true);
        }
        if (mYAxisValueFormatter != null)leftAxis.a(mYAxisValueFormatter);
        rightAxis.a(false);
        rightAxis.g(false);

        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.setDescription(null);

        // Same cast and shared-list rule as in the other overload.
        xVals = (ArrayList<String>) dataList;
        ArrayList<Entry> yValues = new ArrayList<>();
        // With no negative values this stays 0 and is lowered to -1 below.
        float minlLineRate = 0f;

        int count = dateList.size();
        for (int i = 0; i < count; i++) {
            float val = dateList.get(i).floatValue();
            if (val < minlLineRate) minlLineRate = val;
            yValues.add(new Entry(i, val));
        }

        LineDataSet set1 ;

        set1 = new LineDataSet(yValues, "DataSet 1");
        set1.b(10f, 5f, 0f);
        set1.g(getResources().getColor(R.color.color_f59149));
        set1.j(1f);
        set1.b(9f);
        set1.a(LineDataSet.Mode.CUBIC_BEZIER);
        set1.e(false);
        set1.f(false);
        set1.f(3f);
        set1.c(Color.WHITE);
        set1.b(getResources().getColor(R.color.color_f59149));
        set1.b(false);
        set1.d(getResources().getColor(R.color.color_f59149));
        set1.j(false);
        set1.h(false);
        set1.i(true);
        set1.k(1f);
        set1.a(true);
        set1.g(true);

        if (minlLineRate == 0f) { //如果最低值是0。就用最小的-1.0来作为填充值，这样的话，在最小值那里就也显示有一段颜色。
            minlLineRate = -1.0f;
        }
        set1.a(new CustomFillFormatter(minlLineRate));

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_fade_blue);
        set1.a(drawable);

        ArrayList<f> dataSets = new ArrayList<>();
        dataSets.add(set1);
        m data = new m(dataSets);

        lineChart.setHighlightPerDragEnabled(true);//设置是否可以拖拽高亮线
        lineChart.setHighlightPerTapEnabled(true);//设置是否可以点击高亮线
        lineChart.b(700, Easing.EasingOption.EaseInCubic);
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
     * Each element is unboxed for the comparison, so a null element throws. An empty list returns
     * true, and -0.0 also counts as zero.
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

    /**
     * Uses Java's float-to-string conversion, so 3 becomes "3.0" and 12.5 stays "12.5".
     */
    public static class SimpleYAxisValueFormatter implements e {

        @Override
        public String getFormattedValue(float value, a axis) {
            return value + "";
        }
    }

    /**
     * Read only inside setData, so it must be set before the call it should affect.
     */
    public void setYAxisValueFormatter(SimpleYAxisValueFormatter yAxisValueFormatter) {
        mYAxisValueFormatter = yAxisValueFormatter;
    }
}
