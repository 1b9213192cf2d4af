/*
 * Draws a MACD or RSI indicator panel under a K-line chart, using a combined chart with a signed
 * histogram and one or two lines, all on the right axis. The constructor inflates the layout and
 * configures the axes and data sets once. beforDraw rebuilds every entry from kChartList,
 * reallyDraw attaches the data, labels and markers, and refreshLast patches only the newest bar or
 * appends one as quotes arrive. MACD values are carried from bar to bar in running state fields,
 * with a second copy that holds the previous bar's state so the newest bar can be recomputed.
 * lineType decides which series are filled and how the right axis is scaled and labelled, and
 * setDigit reads it, so it should be set before setDigit and before the first draw.
 */
package com.solvator.fxtoutiao.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.quotation.model.SymnbolKLineModel;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiao.util.StringUtils;
import com.solvator.fxtoutiao.widget.chart.marker.DrawTextMarker;
import com.solvator.fxtoutiao.widget.chart.marker.RealPriceMarkerView;
import com.solvator.fxtoutiao.widget.chart.marker.TimeMarkerView;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.IFreeMarker;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.StraightLineMarker;
import com.github.mikephil.charting.components.ObliqueLineMarker;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

/**
 * MACD 和 RSI 图表
 */

public class KLineChartMacdAndRsi extends KBaseChart {


    /**
     * Periods of the short and long EMAs whose difference forms the top MACD line, matching the
     * MACD(12,26,9) label.
     */
    private static final int EMASHORT = 12;
    private static final int EMALONG = 26;
    /**
     * RSI look-back length; beforDraw gives a real RSI value only to bars with at least this many
     * bars before them.
     */
    private static final int RSIDAY = 14;

    /**
     * Both markers are created lazily on the first reallyDraw and then reused.
     */
    private RealPriceMarkerView realPriceMarkerView;
    private TimeMarkerView timeMarkerView;
    /**
     * Text label showing the indicator name and its parameters, set on every reallyDraw.
     */
    private TextView indexTop;
    /**
     * In MACD mode holds the short EMA minus the long EMA for each bar; in RSI mode holds the RSI
     * values.
     */
    private LineDataSet lineDataSetTop;
    /**
     * Signal (DEA) line; it is part of lineData only in MACD mode.
     */
    private LineDataSet lineDataSetBot;
    /**
     * Histogram of MACD values, one bar per K-line, colored by sign.
     */
    private BarDataSet barDataSet;

    private LineData lineData;
    private BarData barData;

    // 上折线数据
    private List<Entry> lineEntriesTop;

    // 下折线数据
    private List<Entry> lineEntriesBot;

    /**
     * Bar entries backing barDataSet, with x equal to the bar's index in kChartList.
     */
    private ArrayList<BarEntry> lastEntries;

    /**
     * One color per bar, kept parallel to the bar entries so refreshLast can swap only the last
     * color.
     */
    private List<Integer> colors;

    /**
     * Running short EMA after the newest bar. The field ending in 2 holds the value after the bar
     * before it, which refreshLast uses as the seed to recompute the newest bar without rebuilding
     * the series.
     */
    private double lastEMAShort;
    private double lastEMAShort2;

    /**
     * Running long EMA, with the same newest and previous-bar pairing as the short EMA.
     */
    private double lastEMALong;
    private double lastEMALong2;

    /**
     * Running signal value, a 9-period smoothing of the EMA difference, with its previous-bar
     * copy.
     */
    private double lastDEA;
    private double lastDEA2;

    /**
     * Running histogram value from getMACD, with its previous-bar copy; its sign picks the bar
     * color.
     */
    private double lastMACD;
    private double lastMACD2;

    /**
     * Smoothing period of the signal line, the 9 in MACD(12,26,9).
     */
    private static final int EDADAY = 9;

    public KLineChartMacdAndRsi(Context context) {
        this(context, null);
    }

    public KLineChartMacdAndRsi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The entry lists must exist before setupSettingParameter, because the data sets built there
     * are created from these lists; the panel starts in MACD mode.
     */
    public KLineChartMacdAndRsi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineEntriesTop = new ArrayList<>();
        lineEntriesBot = new ArrayList<>();
        lineType = KLineType.MACD;
        lastEntries = new ArrayList<>();
        colors = new ArrayList<>();
        // Inflates into this view, so the findViewById calls below find the chart and the label
        // among its children.
        LayoutInflater.from(mContext).inflate(R.layout.view_k_bar_chart, this);
        combinedChart = findViewById(R.id.combined_chart);
        indexTop=findViewById(R.id.index_top);
        setupSettingParameter();
        registerKAndroidChart(true);
    }

    protected void setupSettingParameter() {
        yAxisValueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // digit is read each time a label is formatted, so a later digit change applies
                // without replacing this formatter.
                return StringUtils.getStringByDigits(value, digit);
            }
        };
        combinedChart.setDescription(null);

        combinedChart.setLogEnabled(true);
        combinedChart.getLegend().setEnabled(false);
        combinedChart.setDrawMarkerViews(true);
        combinedChart.setScaleYEnabled(true);
        combinedChart.setClickable(false);
        combinedChart.setExtraTopOffset(0);
        combinedChart.setNoDataText("");
        combinedChart.setNoDataText("");
        combinedChart.setAutoScaleMinMaxEnabled(true);
        combinedChart.setDrawMarkerViews(true);
        combinedChart.setDragOffsetX(20);
        combinedChart.setDoubleTapToZoomEnabled(false);
        combinedChart.setPinchZoom(false);
        // Tap highlighting is off and drag highlighting is on, so the highlight and the markers
        // follow a finger drag.
        combinedChart.setHighlightPerTapEnabled(false);
        combinedChart.setHighlightPerDragEnabled(true);
        // Bars are drawn first, so the lines always appear on top of the histogram.
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });
        // When the user places a drawing marker, builds one of four kinds according to markerType,
        // colors it with markerLineColor and tags it with graphId; every kind is tied to the right
        // axis.
        combinedChart.setTouchToBeMarkerListener(new com.github.mikephil.charting.components.OnTouchToBeMarkerListener() {

            @Override
            public IFreeMarker createFreeMarker() {
                IFreeMarker freeMarker = null;
                if (markerType == IFreeMarker.FreeMarkerType.Text) {
                    freeMarker = new DrawTextMarker(mContext, combinedChart, markerLineColor, mMarkerText);
                } else if (markerType == IFreeMarker.FreeMarkerType.Slash) {
                    freeMarker = new ObliqueLineMarker(markerLineColor);
                } else if (markerType == IFreeMarker.FreeMarkerType.Vertical) {
                    freeMarker = new StraightLineMarker(combinedChart, IFreeMarker.FreeMarkerType.Vertical, markerLineColor);
                } else if (markerType == IFreeMarker.FreeMarkerType.Horizontal) {
                    freeMarker = new StraightLineMarker(combinedChart, IFreeMarker.FreeMarkerType.Horizontal, markerLineColor);
                }
                freeMarker.setId(graphId);
                return freeMarker;
            }

            @Override
            public YAxis.AxisDependency getAxisDependency() {
                return YAxis.AxisDependency.RIGHT;
            }
        });
        combinedChart.setIsDrawOther(false);

        rightAxis = combinedChart.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(false);
        // The zero line separates positive from negative MACD bars; setLineType turns it off for
        // RSI.
        rightAxis.setZeroLineWidth(1f);
        rightAxis.setDrawZeroLine(true);
        rightAxis.setZeroLineColor(candleGridColor);
        rightAxis.setGridColor(candleGridColor);
        rightAxis.setDrawLabels(true);
        rightAxis.setMinWidth(60f);
        rightAxis.setMaxWidth(60f);
        // Forces exactly two labels, at the axis minimum and maximum, so the narrow panel shows
        // only its range ends.
        rightAxis.setLabelCount(2, true);
        rightAxis.setDrawTopYLabelEntry(true);
        rightAxis.setDrawLimitLinesBehindData(false);
        rightAxis.setSpaceBottom(10f);
        rightAxis.setValueFormatter(yAxisValueFormatter);
        rightAxis.setAxisLineWidth(1f);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setGridLineWidth(1f);
        rightAxis.enableGridDashedLine(5f, 3f, 0f);


        // The left axis is configured but disabled; every data set depends on the right axis.
        leftAxis = combinedChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);

        leftAxis.setGridColor(candleGridColor);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setMinWidth(60f);
        leftAxis.setMaxWidth(60f);
        leftAxis.setEnabled(false);
        rightAxis.enableGridDashedLine(5f, 3f, 0f);


        xAxis = combinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(candleGridColor);
        xAxis.setGridLineWidth(1f);
        xAxis.setAxisLineWidth(1f);

        // xAxisValueFormatter comes from the base class; chartXValue supplies the values it shows.
        xAxis.setValueFormatter(xAxisValueFormatter);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setLabelsInside(false);
        xAxis.enableGridDashedLine(5f, 3f, 0f);
        xAxis.setLabelsBottomOnly(true);

        lineData = new LineData();

        // Only the top line joins lineData here; beforDraw adds the bottom line when the mode is
        // MACD.
        lineDataSetTop = new LineDataSet(lineEntriesTop, "line-data5");
        lineDataSetTop.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineData.addDataSet(lineDataSetTop);

        // 下折线在 MACD 模式下才加入 lineData
        lineDataSetBot = new LineDataSet(lineEntriesBot, "line-data20");
        lineDataSetBot.setAxisDependency(YAxis.AxisDependency.RIGHT);


        barData = new BarData();
        // A width of 0.55 of one x unit leaves a visible gap between neighbouring bars.
        barData.setBarWidth(0.55f);
        barDataSet = new BarDataSet(lastEntries, "Bar");
        barData.addDataSet(barDataSet);
        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        barDataSet.setBarBorderWidth(0f);
        barDataSet.setDrawValues(false);
        barDataSet.setHighLightAlpha(255);
        barData.setHighlightEnabled(false);
        barDataSet.setHighlightEnabled(false);


        // Only the top line highlights, with a dashed indicator, so a drag highlight reports that
        // line's values.
        lineDataSetTop.setDrawHorizontalHighlightIndicator(true);
        lineDataSetTop.setHighLightColor(candleGridColor);
        lineDataSetTop.setHighlightEnabled(true);
        lineDataSetTop.setHighLightColor(getResources().getColor(R.color.color_585858));
        lineData.setHighlightEnabled(true);
        lineDataSetTop.setHighlightLineWidth(1f);
        lineDataSetTop.enableDashedHighlightLine(10f, 5f, 0f);
        barDataSet.setHighlightEnabled(false);
        barData.setHighlightEnabled(false);

        lineDataSetBot.setHighlightEnabled(false);

        // Later mode changes recolor the top line in beforDraw; the bottom line keeps this color.
        setLineDataSetAttr(lineDataSetTop, getResources().getColor(R.color.color_ccd25400));
        setLineDataSetAttr(lineDataSetBot, getResources().getColor(R.color.color_8d44ad));

    }

    /**
     * 设置折线的属性
     */
    private void setLineDataSetAttr(LineDataSet lineDataSet, int color) {

        // Circles and values are turned off, so only a smoothed cubic Bezier stroke in the given
        // color is drawn.
        lineDataSet.setColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleColor(Color.rgb(240, 238, 70));
        lineDataSet.setCircleRadius(5f);
        lineDataSet.setFillColor(Color.rgb(240, 238, 70));
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawValues(false);
    }

    @Override
    public void initData(List<SymnbolKLineModel> modelList, String symbomName, String quoteDigit, long timeRange) {
        // Turns the zero line back on for MACD, since setLineType disables it in RSI mode.
        if (lineType == KLineType.MACD) {
            rightAxis.setDrawZeroLine(true);
            rightAxis.setZeroLineWidth(1f);
        }

        super.initData(modelList, symbomName, quoteDigit, timeRange);
    }

    /**
     * Rebuilds every entry, axis value and color from the full kChartList; with a null or empty
     * list nothing is touched and the old entries stay.
     */
    @Override
    protected void beforDraw() {
        if (kChartList != null && kChartList.size() > 0) {
            lastEntries.clear();
            xAxisValue.clear();

            chartXValue.clear();

            lineEntriesTop.clear();
            lineEntriesBot.clear();

            int xValue = 0;

            int size = kChartList.size();


            // Resetting the running state makes each rebuild start the EMA chain from scratch
            // rather than continue from an earlier series.
            lastEMAShort = 0;
            lastEMALong = 0;
            lastDEA = 0;
            lastMACD = 0;

            lastEMAShort2 = 0;
            lastEMALong2 = 0;
            lastDEA2 = 0;
            lastMACD2 = 0;
            colors.clear();
            for (int i = 0; i < size; i++) {
                xValue = i;
                SymnbolKLineModel model = kChartList.get(i);
                xAxisValue.add(model.getTimeRang());
                chartXValue.add(String.valueOf(DateUtils.formatDateTimeToLong(model.getTimeRang())));

                // The current state is shifted into the previous-bar fields before the new bar is
                // computed. After the loop, for 30 bars, the plain fields hold the state after bar
                // 29 and the fields ending in 2 hold the state after bar 28, which is what
                // refreshLast expects.
                lastEMAShort2 = lastEMAShort;
                lastEMALong2 = lastEMALong;
                lastDEA2 = lastDEA;
                lastMACD2 = lastMACD;

                // getEMA takes the bar index, the period and the previous EMA, so each step
                // depends on the value carried from the prior bar.
                lastEMAShort = getEMA(i, EMASHORT, lastEMAShort);
                lastEMALong = getEMA(i, EMALONG, lastEMALong);
                // The signal value smooths the EMA difference over 9 bars, seeded with the
                // previous signal value.
                lastDEA = getDEA(i, EDADAY, lastEMAShort - lastEMALong, lastDEA);

                lastMACD = getMACD(lastEMAShort - lastEMALong, lastDEA);

                // Colors are computed in both modes to keep the list one-to-one with bars, though
                // only MACD shows the histogram.
                if (lastMACD >= 0) {
                    colors.add(candleIncreaseColor);
                } else {
                    colors.add(candleDecreaseColor);
                }
                if (lineType == KLineType.MACD) {

                    lastEntries.add(new BarEntry(xValue, (float) lastMACD));

                    lineEntriesBot.add(new Entry(i, (float) lastDEA));
                    lineEntriesTop.add(new Entry(i, (float) (lastEMAShort - lastEMALong)));
                } else {

                    // Index 14 is the first bar with 14 bars before it. Bars 0 to 13 get a
                    // zero-valued entry with a false flag, so entry positions still match bar
                    // indexes.
                    if (i >= RSIDAY) {
                        lineEntriesTop.add(new Entry(i, (float) getRSI(i, RSIDAY)));
                    } else {
                        lineEntriesTop.add(new Entry(i, 0f, false));
                    }
                }
            }


            if (lineType == KLineType.MACD) {
                setLineDataSetAttr(lineDataSetTop, getResources().getColor(R.color.color_ccd25400));
                // The contains check keeps repeated draws from adding the bottom line more than
                // once.
                if (!lineData.getDataSets().contains(lineDataSetBot)) {
                    lineData.addDataSet(lineDataSetBot);
                }
            } else {
                // RSI mode shows only the top line, recolored to tell it apart from the MACD line.
                setLineDataSetAttr(lineDataSetTop, getResources().getColor(R.color.color_e8bd10));
            }
            barDataSet.setColors(colors);
        }
    }


    @Override
    protected void reallyDraw() {

        // The entry lists were rebuilt or patched in place, so each data set recalculates its
        // bounds before drawing.
        barDataSet.notifyDataSetChanged();
        lineDataSetTop.notifyDataSetChanged();
        lineDataSetBot.notifyDataSetChanged();

        // CombinedData is built once, and lineType at that moment decides whether the histogram is
        // included; later draws reuse the same object.
        if (data == null) {
            data = new CombinedData();
            if (lineType == KLineType.MACD) {

                data.setData(barData);
            }
            data.setData(lineData);
        }
        combinedChart.setXAxisValue(chartXValue);
        if (lineType == KLineType.MACD) {
            indexTop.setText("MACD(12,26,9)");
        } else {

            indexTop.setText("RSI(14,70,30)");
        }
        // The price marker uses the digit current at creation, and setDigit updates it afterwards.
        if (realPriceMarkerView == null) {
            realPriceMarkerView = new RealPriceMarkerView(getContext(), getResources()
                    .getColor(R.color.color_585858), getResources().getColor(R.color.color_585858)
                    , digit);
            realPriceMarkerView.setPosition(IMarker.MarkerPosition.RIGHT);
            combinedChart.setMarker(realPriceMarkerView);
        }

        if (timeMarkerView == null) {

            timeMarkerView = new TimeMarkerView(getContext(), xAxisValue);
            timeMarkerView.setPosition(IMarker.MarkerPosition.BOTTOM);
            combinedChart.setVerticalMarker(timeMarkerView);
        }
        // The time range is pushed on every draw, so a new period set through initData reaches the
        // existing marker.
        timeMarkerView.setTimeRange(timeRange);
        // set data
        lineData.notifyDataChanged();
        data.notifyDataChanged();
        // Extends the x axis a quarter unit past the last bar; with 100 bars xMax is 99 and the
        // axis ends at 99.25, so the last bar is not cut at the edge.
        xAxis.setAxisMaximum(data.getXMax() + 0.25f);
        combinedChart.setData(data);
        resetDefaultMaxXCount();
        // A pending scroll target is applied once and then cleared to -1, so later redraws keep
        // the user's scroll position.
        if (toXIndex > 0) {
            stopDeceleration();
            moveViewTox(false, toXIndex, -20f, 0f);

            toXIndex = -1;
        }
        combinedChart.invalidate();
    }

    @Override
    protected void afterDraw() {

    }

    /**
     * Adds dashed reference lines at the RSI levels 70 and 30, labelled on the right, matching the
     * RSI(14,70,30) label.
     */
    private void setLimitLines() {
        LimitLine llOverBuy = new LimitLine(70f, "70.00");
        llOverBuy.setLineWidth(1f);
        llOverBuy.enableDashedLine(5f, 3f, 0f);
        llOverBuy.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
        llOverBuy.setTextSize(10f);
        llOverBuy.setTextStyle(Paint.Style.FILL);
        llOverBuy.setLineColor(candleGridColor);
        rightAxis.addLimitLine(llOverBuy);

        LimitLine llOverSell = new LimitLine(30f, "30.00");
        llOverSell.setLineWidth(1f);
        llOverSell.enableDashedLine(5f, 3f, 0f);
        llOverSell.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
        llOverSell.setTextSize(10f);
        llOverSell.setTextStyle(Paint.Style.FILL);
        llOverSell.setLineColor(candleGridColor);
        rightAxis.addLimitLine(llOverSell);
    }


    @Override
    public void refreshLast(SymnbolKLineModel model, boolean isNew) {

        if (kChartList.size() >= 1) {
            // A non-new model replaces the last bar and its time values, so the recomputation
            // below uses the fresh price.
            if (!isNew) {
                kChartList.remove(kChartList.size() - 1);
                kChartList.add(model);

                // 更新时间
                xAxisValue.remove(xAxisValue.size() - 1);
                xAxisValue.add(model.getTimeRang());
                chartXValue.remove(chartXValue.size() - 1);
                chartXValue.add(String.valueOf(DateUtils.formatDateTimeToLong(model.getTimeRang())));
            }

            // 重新计算最后一根数据
            int size = kChartList.size();
            int indexx = size - 1;
            // Recomputes the last bar from the previous-bar state, so repeated updates of the same
            // bar do not stack EMA steps. When isNew is true this settles the existing last bar
            // before the new one is appended.
            lastEMAShort = getEMA(indexx, EMASHORT, lastEMAShort2);
            lastEMALong = getEMA(indexx, EMALONG, lastEMALong2);
            lastDEA = getDEA(indexx, EDADAY, lastEMAShort - lastEMALong, lastDEA2);
            lastMACD = getMACD(lastEMAShort - lastEMALong, lastDEA);

            // The last color is replaced, not appended, keeping one color per bar.
            colors.remove(colors.size() - 1);
            if (lastMACD >= 0) {
                colors.add(candleIncreaseColor);
            } else {
                colors.add(candleDecreaseColor);
            }

            if (lineType == KLineType.MACD) {
                lastEntries.get(lastEntries.size() - 1).setY((float) lastMACD);


                resetLastEntry((Entry) lineEntriesBot.get(lineEntriesBot.size() - 1), (float) lastDEA);
                resetLastEntry((Entry) lineEntriesTop.get(lineEntriesTop.size() - 1), (float) (lastEMAShort - lastEMALong));
            } else {
                // Only the last RSI entry is reset, and only when the list holds at least 14 bars.
                if (kChartList.size() >= RSIDAY) {
                    int rsiindex = size - 1;
                    resetLastEntry((Entry) lineEntriesTop.get(lineEntriesTop.size() - 1), (float) getRSI(rsiindex, RSIDAY));
                }
            }

            // Appends the new bar and its time values, then advances the EMA chain by one step.
            if (isNew) {
                kChartList.add(model);

                xAxisValue.add(model.getTimeRang());
                chartXValue.add(String.valueOf(DateUtils.formatDateTimeToLong(model.getTimeRang())));
                // 追加新的一根数据

                int mSize = kChartList.size();
                int mIndex = kChartList.size() - 1;
                // The settled state of the old last bar becomes the previous-bar state, preserving
                // the pairing that the next refreshLast call needs.
                lastEMAShort2 = lastEMAShort;
                lastEMALong2 = lastEMALong;
                lastDEA2 = lastDEA;
                lastMACD2 = lastMACD;
                lastEMAShort = getEMA(kChartList.size() - 1, EMASHORT, lastEMAShort);
                lastEMALong = getEMA(kChartList.size() - 1, EMALONG, lastEMALong);
                lastDEA = getDEA(kChartList.size() - 1, EDADAY, lastEMAShort - lastEMALong, lastDEA);

                lastMACD = getMACD(lastEMAShort - lastEMALong, lastDEA);


                if (lastMACD >= 0) {
                    colors.add(candleIncreaseColor);
                } else {
                    colors.add(candleDecreaseColor);
                }

                if (lineType == KLineType.MACD) {

                    // mSize - 1 is the new bar's index, so the new entries line up with the x
                    // values just appended.
                    lastEntries.add(new BarEntry(mSize - 1, (float) lastMACD));

                    lineEntriesBot.add(new Entry(mIndex, (float) lastDEA));
                    lineEntriesTop.add(new Entry(mIndex, (float) (lastEMAShort - lastEMALong)));
                } else {

                    // With fewer than 14 bars no RSI entry is appended here, unlike beforDraw,
                    // which adds zero-valued entries for early bars.
                    if (kChartList.size() >= RSIDAY) {
                        int mrsiIndex = mIndex;
                        lineEntriesTop.add(new Entry(mSize - 1, (float) getRSI(mrsiIndex, RSIDAY)));
                    }
                }
            }

        }
    }

    /**
     * Changes only the y value of an existing entry, so its x position and its place in the list
     * stay the same.
     */
    private void resetLastEntry(Entry entry, float v) {
        entry.setY(v);
    }


    /**
     * Switches the panel mode and reconfigures the right axis; the entries themselves change only
     * on the next beforDraw.
     */
    public void setLineType(KLineType lineType) {
        this.lineType = lineType;
        if (this.lineType == KLineType.RSI) {

            // RSI is bounded between 0 and 100, so both axes are fixed to that range instead of
            // auto-scaling.
            rightAxis.setAxisMaximum(100f);
            rightAxis.setAxisMinimum(0f);

            leftAxis.setAxisMaximum(100f);
            leftAxis.setAxisMinimum(0f);
            rightAxis.setDrawZeroLine(false);

            // RSI mode draws a single line, so the signal line is taken out of lineData.
            lineData.removeDataSet(lineDataSetBot);
            // The label whose value equals the first entry of rightAxis.mEntries gets leading spaces,
            // which shifts only that label's text.
            yAxisValueFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String format = StringUtils.getStringByDigits(value, digit);
                    if (rightAxis.mEntries[0] == value) {

                        format = "   " + format;
                    }
                    return format;
                }
            };
            rightAxis.setValueFormatter(yAxisValueFormatter);
            // With the range fixed at 0 to 100, the two forced labels fall at 0 and 100, and the
            // formatter pads the 0 label.
            rightAxis.setLabelCount(2, true);
            setLimitLines();
        } else {
            if (!lineData.getDataSets().contains(lineDataSetBot)) {

                lineData.removeDataSet(lineDataSetBot);
            }
        }

    }

    /**
     * Padding of the indicator name label above the chart.
     */
    public void setTopTextPadding(int left, int top, int right, int bottom) {
        indexTop.setPadding(left, top, right, bottom);
    }


    @Override
    public Chart getChart() {
        return combinedChart;
    }

    /**
     * Calls the base setter first, then overrides digit for this panel: RSI always uses 2
     * decimals, and MACD uses one more than the quote, so a 4-digit quote gives 5.
     */
    @Override
    public void setDigit(int digit) {
        super.setDigit(digit);
        if (lineType == KLineType.RSI) {

            this.digit = 2;
        } else {
            this.digit = digit + 1;
        }

        // The marker may not exist yet, because reallyDraw creates it; a later creation picks up
        // the current digit.
        if (realPriceMarkerView != null) {
            realPriceMarkerView.setDigital(this.digit);
        }

        if (lineType == KLineType.RSI) {

            // Replaces any formatter set by setLineType; the lowest label gets one leading space
            // here instead of three.
            yAxisValueFormatter = new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String format = StringUtils.getStringByDigits(value, KLineChartMacdAndRsi.this.digit);
                    if (rightAxis.mEntries[0] == value) {
                        format = " " + format;
                    }
                    return format;
                }
            };
        } else {
            yAxisValueFormatter = new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String format = StringUtils.getStringByDigits(value, KLineChartMacdAndRsi.this.digit);
                    return format;
                }
            };
        }
        // Applies the new formatter and redraws at once, so labels change without waiting for new
        // data.
        rightAxis.setValueFormatter(yAxisValueFormatter);
        combinedChart.invalidate();
    }


    /**
     * Forwards the listener to the inner combined chart, which is the view that receives the
     * gestures.
     */
    @Override
    public void setOnChartGestureListener(com.github.mikephil.charting.listener.OnChartGestureListener listener) {
        combinedChart.setOnChartGestureListener(listener);
    }
}
