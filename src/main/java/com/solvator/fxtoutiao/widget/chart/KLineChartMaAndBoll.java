/*
 * Draws a candlestick chart on a CombinedChart, with optional moving-average and Bollinger overlay
 * lines, all plotted against the right Y axis. A full redraw runs beforDraw, reallyDraw and
 * afterDraw in that order. beforDraw rebuilds the candle and line entry lists from kChartList.
 * reallyDraw chooses which line sets to attach from lineType, the show flags and the bar count,
 * and updates the markers and the last-close limit line; afterDraw fills the legend text.
 * refreshLast instead patches only the newest bar and the tail of each list, which are fields
 * wrapped once by the data sets made in setupSettingParameter.
 */
package com.solvator.fxtoutiao.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.quotation.model.SymnbolKLineModel;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiao.util.StringUtils;
import com.solvator.fxtoutiao.widget.chart.marker.DrawTextMarker;
import com.solvator.fxtoutiao.widget.chart.marker.LimitLinePriceMarkerView;
import com.solvator.fxtoutiao.widget.chart.marker.RealPriceMarkerView;
import com.solvator.fxtoutiao.widget.chart.marker.TimeMarkerView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.IFreeMarker;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.OnTouchToBeMarkerListener;
import com.github.mikephil.charting.components.StraightLineMarker;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

public class KLineChartMaAndBoll extends KBaseChart {
  /**
   * Window offsets used by the indicator loops: a point exists at index i only once i reaches the
   * constant, and the average is requested over indices i minus the constant through i. With MA5 =
   * 4 the first top-line point sits at x = 4. The legend strings in setIndexInfor are fixed text
   * and do not read these values.
   */
  private static int MA5 = 4;
  private static int MA10 = 13;
  private static int MA20 = 65;
  private static int BOLLN = 19;
  /**
   * indexTop shows the colored MA legend and indexBot the BOLL legend; both are filled by
   * setIndexInfor after each full draw.
   */
  private TextView indexTop;
  private TextView indexBot;
  private CandleData candleData;
  private CandleDataSet set;
  private LineDataSet lineDataSetTop;
  private LineDataSet lineDataSetMid;
  private LineDataSet lineDataSetBot;

  private LineDataSet lineDataSetTopBoll;
  private LineDataSet lineDataSetMidBoll;
  private LineDataSet lineDataSetBotBoll;
  private RealPriceMarkerView realPriceMarkerView;
  private LimitLinePriceMarkerView limitLinePriceMarkerView;
  private TimeMarkerView timeMarkerView;
  private LimitLine priceLimitLine;
  /**
   * Entry lists are kept as fields so the data sets built once in setupSettingParameter keep
   * pointing at them; beforDraw and refreshLast mutate them in place instead of replacing them.
   */
  private List<Entry> lineEntriesTop = new ArrayList<>();
  private List<Entry> lineEntriesMid = new ArrayList<>();
  private List<Entry> lineEntriesBot = new ArrayList<>();
  private List<Entry> lineEntriesTopBoll = new ArrayList<>();
  private List<Entry> lineEntriesMidBoll = new ArrayList<>();
  private List<Entry> lineEntriesBotBoll = new ArrayList<>();
  /**
   * Candle entries, one per bar in kChartList, each with x equal to the bar's index.
   */
  private ArrayList<CandleEntry> lastEntries = new ArrayList<>();
  private LineData lineData;
  /**
   * These flags only decide which MA sets reallyDraw attaches; changing them triggers no redraw by
   * itself.
   */
  private boolean showMA5;
  private boolean showMA10;
  private boolean showMA20;

  /**
   * Scratch size shared by refreshLineEntries and refreshLineEntriesBoll; each call overwrites it
   * before reading it.
   */
  private int lineSize;

  public KLineChartMaAndBoll(Context context) {
    this(context, null);
  }

  public KLineChartMaAndBoll(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Inflates the layout, binds the chart and legend views and configures the chart, then starts
   * with lineType NONE so no indicator lines are attached until setLineType is called.
   */
  public KLineChartMaAndBoll(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(mContext).inflate(R.layout.view_k_bar_chart, this);
    combinedChart = (CombinedChart) findViewById(R.id.combined_chart);
    indexTop = (TextView) findViewById(R.id.index_top);
    indexBot = (TextView) findViewById(R.id.index_bot);
    indexBot.setVisibility(VISIBLE);
    setupSettingParameter();
    lineType = KBaseChart.KLineType.NONE;
    setCaculateYLables(true);
    registerKAndroidChart(true);
  }

  protected void setupSettingParameter() {
    combinedChart.setDescription(null);// 数据描述
    combinedChart.setLogEnabled(true);
    combinedChart.getLegend().setEnabled(false); // 图列
    combinedChart.setDrawMarkers(true);
    combinedChart.setScaleYEnabled(false); // 取消Y轴缩放
    combinedChart.setScaleXEnabled(true);//x轴可以缩放
    combinedChart.setClickable(true);
    combinedChart.setExtraTopOffset(0);
    combinedChart.setNoDataText("");
    combinedChart.setHighlightPerTapEnabled(false);
    combinedChart.setHighlightPerDragEnabled(true);
    combinedChart.setAutoScaleMinMaxEnabled(true);
    combinedChart.setDrawMarkerViews(true);
    combinedChart.setDragOffsetX(20);
    combinedChart.setDoubleTapToZoomEnabled(false);
    combinedChart.setPinchZoom(false);
    combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
        CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR,
        CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BUBBLE,
        CombinedChart.DrawOrder.SCATTER
    });
    // Free drawing markers made on touch are chosen by markerType, tagged with graphId and
    // anchored to the right axis, the same axis every data set here uses.
    combinedChart.setTouchToBeMarkerListener(new OnTouchToBeMarkerListener() {

      @Override
      public IFreeMarker createFreeMarker() {
        IFreeMarker chartMarker = null;
        if (markerType == IFreeMarker.FreeMarkerType.Text) {
          chartMarker = new DrawTextMarker(mContext, combinedChart,
              markerLineColor, mMarkerText);
        } else if (markerType == IFreeMarker.FreeMarkerType.Slash) {
          chartMarker = new com.github.mikephil.charting.components.ObliqueLineMarker(markerLineColor);
        } else if (markerType == IFreeMarker.FreeMarkerType.Vertical) {
          chartMarker = new StraightLineMarker(combinedChart, IFreeMarker.FreeMarkerType.Vertical, markerLineColor);
        } else if (markerType == IFreeMarker.FreeMarkerType.Horizontal) {
          chartMarker = new StraightLineMarker(combinedChart, IFreeMarker.FreeMarkerType.Horizontal, markerLineColor);
        }
        chartMarker.setId(graphId);
        return chartMarker;
      }

      @Override
      public YAxis.AxisDependency getAxisDependency() {
        return YAxis.AxisDependency.RIGHT;
      }

    });
    combinedChart.setIsDrawOther(false);

    // Y轴
    rightAxis = combinedChart.getAxisRight();
    rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    rightAxis.setDrawGridLines(true);
    rightAxis.setGridColor(candleGridColor);
    rightAxis.setDrawLabels(true);
    rightAxis.setMinWidth(60.f);
    rightAxis.setMaxWidth(60.f);
    rightAxis.setLabelCount(6, true);
    rightAxis.setDrawTopYLabelEntry(false);
    rightAxis.setDrawLimitLinesBehindData(false);
    rightAxis.setValueFormatter(yAxisValueFormatter);
    rightAxis.setAxisLineWidth(1f);
    rightAxis.setDrawAxisLine(true);
    rightAxis.setGridLineWidth(1f);
    rightAxis.setSpaceBottom(20f);
    rightAxis.enableGridDashedLine(5f, 3f, 0f);

    // The left axis is disabled and given zero width, so the right axis alone scales and labels
    // prices.
    leftAxis = combinedChart.getAxisLeft();
    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    leftAxis.setDrawGridLines(false);
    leftAxis.setGridColor(candleGridColor);
    leftAxis.setDrawLabels(false);
    leftAxis.setDrawAxisLine(false);
    leftAxis.setAxisLineWidth(1f);
    leftAxis.setGridLineWidth(1f);
    leftAxis.setEnabled(false);
    leftAxis.setMinWidth(0f);
    leftAxis.setMaxWidth(0f);

    // X轴
    xAxis = combinedChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawAxisLine(true);
    xAxis.setDrawGridLines(true);
    xAxis.setGridColor(candleGridColor);
    xAxis.setGridLineWidth(1f);
    xAxis.setAxisLineWidth(1f);
    xAxis.setValueFormatter(xAxisValueFormatter);
    xAxis.setAvoidFirstLastClipping(false);
    xAxis.setLabelsInside(false);
    xAxis.enableGridDashedLine(5f, 3f, 0f);
    xAxis.setLabelsBottomOnly(false);
    // The data sets are created once over the field lists; later draws only refill those lists and
    // call notifyDataSetChanged.
    candleData = new CandleData();
    set = new CandleDataSet(lastEntries, "");
    set.setAxisDependency(YAxis.AxisDependency.RIGHT);
    candleData.addDataSet(set);
    lineData = new LineData();
    lineDataSetTop = new LineDataSet(lineEntriesTop, "line-data5");
    lineDataSetTop.setAxisDependency(YAxis.AxisDependency.RIGHT);
    lineDataSetTopBoll = new LineDataSet(lineEntriesTopBoll, "line-bolltop");
    lineDataSetTopBoll.setAxisDependency(YAxis.AxisDependency.RIGHT);

    lineDataSetMid = new LineDataSet(lineEntriesMid, "line-data10");
    lineDataSetMid.setAxisDependency(YAxis.AxisDependency.RIGHT);
    lineDataSetMidBoll = new LineDataSet(lineEntriesMidBoll, "line-bollmid");
    lineDataSetMidBoll.setAxisDependency(YAxis.AxisDependency.RIGHT);

    lineDataSetBot = new LineDataSet(lineEntriesBot, "line-data20");
    lineDataSetBot.setAxisDependency(YAxis.AxisDependency.RIGHT);
    lineDataSetBotBoll = new LineDataSet(lineEntriesBotBoll, "line-bollbot");
    lineDataSetBotBoll.setAxisDependency(YAxis.AxisDependency.RIGHT);

    // Neutral bars, where open equals close, use the increase color.
    set.setColor(Color.rgb(80, 80, 80));
    set.setValueTextSize(10f);
    set.setDrawValues(false);
    set.setShadowColor(candleShadowColor);
    set.setShowCandleBar(true);
    set.setShadowWidth(1f);
    set.setDecreasingColor(candleDecreaseColor);
    set.setDecreasingPaintStyle(Paint.Style.FILL_AND_STROKE);
    set.setIncreasingColor(candleIncreaseColor);
    set.setIncreasingPaintStyle(Paint.Style.FILL_AND_STROKE);
    set.setNeutralColor(candleIncreaseColor);
    set.setDrawHorizontalHighlightIndicator(true);
    set.setDrawVerticalHighlightIndicator(true);
    set.setHighlightEnabled(true);
    set.setHighlightLineWidth(1f);
    set.setBarSpace(0.2f);
    set.enableDashedHighlightLine(10f, 5f, 0f);
    set.setHighLightColor(getResources().getColor(R.color.color_585858));
    // Each MA and BOLL line gets its own color; the three MA colors are the same ones
    // setIndexInfor uses for the legend spans, so they must be changed together.
    setLineDataSetAttr(lineDataSetTop, getResources().getColor(R.color.color_e0e73333));
    setLineDataSetAttr(lineDataSetMid, getResources().getColor(R.color.color_e0006900));
    setLineDataSetAttr(lineDataSetBot, getResources().getColor(R.color.color_e061105e));

    setLineDataSetAttr(lineDataSetTopBoll, getResources().getColor(R.color.color_1b75bb));
    setLineDataSetAttr(lineDataSetMidBoll, getResources().getColor(R.color.color_e022bffa));
    setLineDataSetAttr(lineDataSetBotBoll, getResources().getColor(R.color.color_e0349999));
  }

  /**
   * Shared style for every indicator line: a thin cubic line with no circles, values or highlight,
   * so touch highlighting only applies to the candle set.
   */
  private void setLineDataSetAttr(LineDataSet lineDataSet, int color) {
    lineDataSet.setColor(color);
    lineDataSet.setLineWidth(1f);
    lineDataSet.setCircleColor(Color.rgb(240, 238, 70));
    lineDataSet.setCircleRadius(5f);
    lineDataSet.setFillColor(Color.rgb(240, 238, 70));
    lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    lineDataSet.setDrawCircles(false);
    lineDataSet.setDrawCircleHole(false);
    //值
    lineDataSet.setDrawValues(false);
    lineDataSet.setHighlightEnabled(false);
  }

  @Override
  protected void beforDraw() {
    // Does nothing on a null or empty list, leaving earlier entries in place. Otherwise every list
    // is cleared and rebuilt from index 0, so this is the step to run whenever lineType or the
    // whole data set changes.
    if (kChartList != null && kChartList.size() > 0) {
      lastEntries.clear();
      xAxisValue.clear();
      chartXValue.clear();
      lineEntriesTop.clear();
      lineEntriesMid.clear();
      lineEntriesBot.clear();
      lineEntriesTopBoll.clear();
      lineEntriesMidBoll.clear();
      lineEntriesBotBoll.clear();
      int kChartSize = kChartList.size();
      for (int i = 0; i < kChartSize; i++) {
        SymnbolKLineModel kLine = kChartList.get(i);
        xAxisValue.add(kLine.getTimeRang());
        chartXValue.add(String.valueOf(DateUtils.formatDateTimeToLong(kLine.getTimeRang())));
        lastEntries.add(
            new CandleEntry(i, (float) kLine.getHighest(), (float) kLine.getMinimum(),
                (float) kLine.getOpeningQuotation(), (float) kLine.getClosingQuotation()));

        // Example with 30 bars: the top list gets 26 points (i = 4..29), mid gets 17 (i = 13..29),
        // each BOLL list gets 11 (i = 19..29), and the bottom list gets none because 65 exceeds
        // 29.
        if (i >= MA5) {
          lineEntriesTop.add(new Entry(i, getAverage(i - MA5, i)));
        }
        if (i >= MA10) {
          lineEntriesMid.add(new Entry(i, getAverage(i - MA10, i)));
        }
        if (i >= MA20) {
          lineEntriesBot.add(new Entry(i, getAverage(i - MA20, i)));
        }
        if (i >= BOLLN) {
          lineEntriesTopBoll.add(new Entry(i, getBollUp(i - BOLLN, i)));
          // The mid and bottom BOLL entries also carry the index i as their data object; the top
          // entry does not.
          lineEntriesMidBoll.add(new Entry(i, getAverage(i - BOLLN, i), i));
          lineEntriesBotBoll.add(new Entry(i, getBollDown(i - BOLLN, i), i));
        }
      }
    }
  }

  @Override
  protected synchronized void reallyDraw() {
    // Tells each set that its shared list changed, so its cached values are recomputed before the
    // sets are reattached.
    set.notifyDataSetChanged();
    lineDataSetTop.notifyDataSetChanged();
    lineDataSetMid.notifyDataSetChanged();
    lineDataSetBot.notifyDataSetChanged();
    lineDataSetTopBoll.notifyDataSetChanged();
    lineDataSetMidBoll.notifyDataSetChanged();
    lineDataSetBotBoll.notifyDataSetChanged();
    // The combined data is built once around candleData and reused on every draw.
    if (data == null) {
      data = new CombinedData();
      data.setData(candleData);
    }
    combinedChart.setXAxisValue(chartXValue);
    int size = kChartList.size();
    // All six line sets are detached first and only the ones wanted now are added back, so
    // switching, for example, from KMA to KBOLL leaves no old lines behind.
    lineData.clearValues();
    data.removeDataSet(lineDataSetTopBoll);
    data.removeDataSet(lineDataSetMidBoll);
    data.removeDataSet(lineDataSetBotBoll);

    data.removeDataSet(lineDataSetTop);
    data.removeDataSet(lineDataSetMid);
    data.removeDataSet(lineDataSetBot);
    if (lineType == KBaseChart.KLineType.KMA || lineType == KBaseChart.KLineType.KMAANDBOLL) {
      // Bar-count thresholds: with 40 bars the first branch fails (40 < 65) and the second passes
      // (13 ≤ 40 < 65), so only the MA5 and MA10 sets can be shown, each still subject to its show
      // flag.
      if (size >= MA20) {
        if (!lineData.getDataSets().contains(lineDataSetTop) && showMA5) {
          lineData.addDataSet(lineDataSetTop);
        }
        if (!lineData.getDataSets().contains(lineDataSetMid) && showMA10) {
          lineData.addDataSet(lineDataSetMid);
        }
        if (!lineData.getDataSets().contains(lineDataSetBot) && showMA20) {
          lineData.addDataSet(lineDataSetBot);
        }
      } else if (size >= MA10 && size < MA20) {
        if (!lineData.getDataSets().contains(lineDataSetTop) && showMA5) {
          lineData.addDataSet(lineDataSetTop);
        }
        if (!lineData.getDataSets().contains(lineDataSetMid) && showMA10) {
          lineData.addDataSet(lineDataSetMid);
        }
      } else if (size >= MA5 && size < MA10) {
        if (!lineData.getDataSets().contains(lineDataSetTop) && showMA5) {
          lineData.addDataSet(lineDataSetTop);
        }
      }
    }
    if (lineType == KBaseChart.KLineType.KBOLL || lineType == KBaseChart.KLineType.KMAANDBOLL) {
      // BOLL lines need at least BOLLN bars and are not gated by any show flag.
      if (size >= BOLLN) {
        if (!lineData.getDataSets().contains(lineDataSetTopBoll)) {
          lineData.addDataSet(lineDataSetTopBoll);
        }
        if (!lineData.getDataSets().contains(lineDataSetMidBoll)) {
          lineData.addDataSet(lineDataSetMidBoll);
        }
        if (!lineData.getDataSets().contains(lineDataSetBotBoll)) {
          lineData.addDataSet(lineDataSetBotBoll);
        }
      }
    }
    lineData.notifyDataChanged();
    // For NONE the line data is not attached again; all six line sets were already removed from
    // data above.
    if (lineType == KBaseChart.KLineType.NONE) {
      if (combinedChart.getLineData() != null) {
      }
    } else {
      //构造LineData
      data.setData(lineData);
    }

    // The marker color follows the newest bar: close above open gives the increase color, for
    // example open 1.10 and close 1.12 give -0.02 < 0. kChartList must be non-empty here.
    SymnbolKLineModel kLine = kChartList.get(kChartList.size() - 1);
    int pointColor =
        (kLine.getOpeningQuotation() - kLine.getClosingQuotation()) < 0 ? candleIncreaseColor
            : candleDecreaseColor;
    // Both markers are created lazily, once; the time marker keeps the xAxisValue list, which
    // beforDraw and refreshLast update in place.
    if (realPriceMarkerView == null) {
      realPriceMarkerView = new RealPriceMarkerView(getContext(),
          getResources().getColor(R.color.color_585858),
          getResources().getColor(R.color.color_585858), digit);
      realPriceMarkerView.setPosition(IMarker.MarkerPosition.RIGHT);
      combinedChart.setMarker(realPriceMarkerView);
    }
    if(timeMarkerView == null){
      timeMarkerView = new TimeMarkerView(getContext(),xAxisValue);
      combinedChart.setVerticalMarker(timeMarkerView);
      timeMarkerView.setPosition(IMarker.MarkerPosition.BOTTOM);
    }
    timeMarkerView.setTimeRange(timeRange);
    setHighLight(pointColor);
    data.notifyDataChanged();
    // Adds a quarter unit past the last candle's x, for example 29 becomes 29.25, so the axis ends
    // just after the final bar.
    xAxis.setAxisMaximum(data.getXMax() + 0.25f);
    combinedChart.setData(data);
    resetDefaultMaxXCount();
    // A pending scroll target is applied once after the data is set, then reset to -1 so later
    // redraws don't jump back.
    if (toXIndex > 0) {
      stopDeceleration();
      moveViewTox(false,toXIndex,-20f,0f);
      toXIndex = -1;
    }
    combinedChart.invalidate();
  }

  @Override
  protected void afterDraw() {
    drawComplete();
    setIndexInfor();
  }

  /**
   * Builds the MA legend with one colored span per label. A hidden or empty line leaves its string
   * empty, which gives a zero-width span. With all three shown, the spans cover 0–7, 7–15 and
   * 15–21.
   */
  private void setIndexInfor() {
    String strIndexTop = "";
    String strIndexTop10 = "";
    String strIndexTop20 = "";
    SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
    SpannableStringBuilder spannableStringBuilderBot = new SpannableStringBuilder();
    if (lineType == KBaseChart.KLineType.KMA || lineType == KBaseChart.KLineType.KMAANDBOLL) {
      if (lineEntriesTop.size() > 0 && isShowMA5()) {
        strIndexTop = "MA(5)  ";
        mSpannableStringBuilder.append(strIndexTop);
      }

      if (lineEntriesMid.size() > 0 && isShowMA10()) {
        strIndexTop10 = "MA(14)  ";
        mSpannableStringBuilder.append(strIndexTop10);
      }

      if (lineEntriesBot.size() > 0 && isShowMA20()) {
        strIndexTop20 = "MA(66)";
        mSpannableStringBuilder.append(strIndexTop20);
      }

      mSpannableStringBuilder
          .setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_e0e73333)),
              0,
              strIndexTop.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      mSpannableStringBuilder
          .setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_e0006900)),
              strIndexTop.length(),
              strIndexTop.length() + strIndexTop10.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      mSpannableStringBuilder
          .setSpan(new ForegroundColorSpan(
                  mContext.getResources().getColor(R.color.color_e061105e)),
              strIndexTop.length() + strIndexTop10.length(),
              strIndexTop.length() + strIndexTop10.length() + strIndexTop20.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      indexTop.setText(mSpannableStringBuilder);
      indexTop.setVisibility(VISIBLE);
    } else {
      indexTop.setText("");
      indexTop.setVisibility(GONE);
    }

    // indexBot was made visible in the constructor and is only blanked here, never hidden.
    if (lineType == KBaseChart.KLineType.KBOLL || lineType == KBaseChart.KLineType.KMAANDBOLL) {
      indexBot.setText("BOLL(20)");
    } else {
      indexBot.setText("");
    }
  }

  /**
   * Keeps one limit line on the right axis at the latest close; for example, close 1.2345 puts the
   * line and its label at 1.2345. It is created and added to the axis once, then moved and
   * relabeled on later calls, so repeated draws don't stack lines.
   */
  private void setHighLight(int pointColor) {
    if (kChartList == null || kChartList.size() < 1) {
      return;
    }
    if (limitLinePriceMarkerView == null) {
      limitLinePriceMarkerView = new LimitLinePriceMarkerView(getContext(), pointColor, digit);
    } else {
      limitLinePriceMarkerView.setColor(pointColor);
    }
    limitLinePriceMarkerView.setDigital(digit);
    float closePrice = (float) kChartList.get(kChartList.size() - 1).getClosingQuotation();

    if (priceLimitLine == null) {
      priceLimitLine = new LimitLine(closePrice, String.valueOf(closePrice));
      priceLimitLine.setLineWidth(1f);
      priceLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT);
      priceLimitLine.setTextSize(10f);
      priceLimitLine.setTextStyle(Paint.Style.FILL);
      priceLimitLine.setMarker(limitLinePriceMarkerView);
      rightAxis.addLimitLine(priceLimitLine);
    } else {
      priceLimitLine.setLimit(closePrice);
      priceLimitLine.setLabel(String.valueOf(closePrice));
    }
    // The line color is reapplied on every call, so it follows the direction of the newest bar.
    priceLimitLine.setLineColor(pointColor);
  }

  /**
   * @param lineType 均线类型
   */
  public void setLineType(KBaseChart.KLineType lineType) {
    // The type is stored even without data, so the next full draw uses it. With data, the full
    // three-step draw runs at once, because beforDraw must rebuild the lists that refreshLast only
    // patches for the active type.
    this.lineType = lineType;
    if (kChartList == null || kChartList.size() == 0) {
      return;
    }
    beforDraw();
    reallyDraw();
    afterDraw();
  }

  /**
   * Updates the newest bar without a full rebuild. With isAdd, the previous last candle is first
   * rewritten from its stored bar, then the new bar and its time labels are appended; otherwise
   * the last bar and both time labels are replaced. The candle and indicator lists are then
   * patched at their tail. No redraw happens here.
   */
  @Override
  public void refreshLast(SymnbolKLineModel lastKLine, boolean isAdd) {

    if (isAdd) {
      if (kChartList.size() >= 1) {
        SymnbolKLineModel latestKLine = kChartList.get(kChartList.size() - 1);
        // This runs before kChartList grows, so the entry at index size - 1 is refreshed from the
        // bar it stands for. Example: with 30 entries, entry 29 is reset from bar 29, and the new
        // candle then becomes x = 30 below.
        resetLastCandleEntry(lastEntries.size(), latestKLine);
      }

      kChartList.add(lastKLine);
      xAxisValue.add(lastKLine.getTimeRang());
      chartXValue.add(String.valueOf(DateUtils.formatDateTimeToLong(lastKLine.getTimeRang())));
    } else {
      // Replace mode expects kChartList and both label lists to be non-empty.
      kChartList.remove(kChartList.size() - 1);
      kChartList.add(lastKLine);
      xAxisValue.remove(xAxisValue.size() - 1);
      chartXValue.remove(chartXValue.size() - 1);
      xAxisValue.add(lastKLine.getTimeRang());
      chartXValue.add(String.valueOf(DateUtils.formatDateTimeToLong(lastKLine.getTimeRang())));
    }

    if (lastEntries.size() > 0) {
      // lastIndex is the entry count, so resetLastCandleEntry rewrites entry lastIndex - 1, while
      // the add branch places the new candle at x = lastIndex.
      int lastIndex = lastEntries.size();
      if (!isAdd) {
        resetLastCandleEntry(lastIndex, kChartList.get(kChartList.size() - 1));
      } else {
        lastEntries.add(new CandleEntry(lastIndex, (float) lastKLine.getHighest(),
            (float) lastKLine.getMinimum(), (float) lastKLine.getOpeningQuotation(),
            (float) lastKLine.getClosingQuotation()));
      }
    } else {
      // The first candle when no entries exist goes at x = 0.
      lastEntries.add(new CandleEntry(0, (float) lastKLine.getHighest(), (float) lastKLine
          .getMinimum(), (float) lastKLine.getOpeningQuotation(), (float) lastKLine
          .getClosingQuotation()));
    }

    refreshLineEntries(lastKLine, lineEntriesTop, isAdd, MA5);
    refreshLineEntries(lastKLine, lineEntriesMid, isAdd, MA10);
    refreshLineEntries(lastKLine, lineEntriesBot, isAdd, MA20);
    refreshLineEntriesBoll(lastKLine, lineEntriesTopBoll, isAdd);
    refreshLineEntriesBoll(lastKLine, lineEntriesMidBoll, isAdd);
    refreshLineEntriesBoll(lastKLine, lineEntriesBotBoll, isAdd);
  }

  /**
   * Overwrites the entry at index size - 1 in place with the bar's values and x = size - 1; the
   * caller must pass a count of at least 1. The parameter named kChartList is a single bar.
   */
  private CandleEntry resetLastCandleEntry(int size, SymnbolKLineModel kChartList) {
    CandleEntry CandleEntry = lastEntries.get(size - 1);
    CandleEntry.setX(size - 1);
    CandleEntry.setHigh((float) kChartList.getHighest());
    CandleEntry.setLow((float) kChartList.getMinimum());
    CandleEntry.setOpen((float) kChartList.getOpeningQuotation());
    CandleEntry.setClose((float) kChartList.getClosingQuotation());
    return CandleEntry;
  }

  /**
   * Patches one MA list after refreshLast changed kChartList, using num as the window offset. It
   * acts only when lineType includes MA; otherwise the list stays as it is until the next
   * beforDraw.
   */
  private void refreshLineEntries(SymnbolKLineModel lastKLine, List<Entry> lineEntries,
      boolean isAdd, int num) {
    lineSize = lineEntries.size();
    if (lineType == KBaseChart.KLineType.KMA || lineType == KBaseChart.KLineType.KMAANDBOLL) {
      if (isAdd) {
        // After an append kChartList has n bars, so the old last point is recomputed at x = n - 2
        // with that bar's final values, and a new point is then added at x = n - 1.
        if (kChartList.size() > 1 && lineSize > 0) {
          Entry lineEntry = lineEntries.get(lineSize - 1);
          lineEntry.setX(kChartList.size() - 2);
          lineEntry.setY(
              getAverage(kChartList.size() - 2 - num, kChartList.size() - 2));
        }

        if (kChartList.size() > 0) {
          if (lineSize > 0) {
            lineEntries.add(new Entry(kChartList.size() - 1,
                getAverage(kChartList.size() - 1 - num, kChartList.size() - 1)));
          } else {
            // First point of a list that was empty: with num = 4 it appears once there are 5 bars,
            // at x = 4 with getAverage(0, 4), the same point beforDraw makes at i = 4.
            if (kChartList.size() > num) {
              lineEntries.add(new Entry(num, getAverage(0, num)));
            }
          }
        }
      } else {
        // Replace mode rewrites only the last point, at x = n - 1; no point is added.
        if (kChartList.size() > 0 && lineSize > 0) {
          Entry lineEntry = lineEntries.get(lineSize - 1);
          lineEntry.setX(kChartList.size() - 1);
          lineEntry.setY(getAverage(kChartList.size() - 1 - num, kChartList.size() - 1));
        }
      }
    }
  }

  /**
   * Does the same tail patching as refreshLineEntries for the three BOLL lists, when lineType is
   * KBOLL or KMAANDBOLL. The list is compared by reference to choose the upper, middle or lower
   * formula, so only the three field lists should be passed.
   */
  private void refreshLineEntriesBoll(SymnbolKLineModel lastKLine, List<Entry> lineEntries,
      boolean isAdd) {
    lineSize = lineEntries.size();
    if (lineType == KBaseChart.KLineType.KBOLL || lineType == KBaseChart.KLineType.KMAANDBOLL) {
      if (isAdd) {
        if (kChartList.size() > 1 && lineSize > 0) {
          Entry lineEntry = lineEntries.get(lineSize - 1);
          lineEntry.setX(kChartList.size() - 2);
          if (lineEntries == lineEntriesTopBoll) {
            lineEntry.setY(getBollUp(kChartList.size() - 2 - BOLLN, kChartList.size() - 2));
          } else if (lineEntries == lineEntriesMidBoll) {
            lineEntry.setY(getAverage(kChartList.size() - 2 - BOLLN, kChartList.size() - 2));
          } else if (lineEntries == lineEntriesBotBoll) {
            lineEntry.setY(getBollDown(kChartList.size() - 2 - BOLLN, kChartList.size() - 2));
          }
        }

        if (kChartList.size() > 0) {
          if (lineSize > 0) {
            if (lineEntries == lineEntriesTopBoll) {
              lineEntries.add(new Entry(kChartList.size() - 1,
                  getBollUp(kChartList.size() - 1 - BOLLN, kChartList.size() - 1)));
            } else if (lineEntries == lineEntriesMidBoll) {
              lineEntries.add(new Entry(kChartList.size() - 1,
                  getAverage(kChartList.size() - 1 - BOLLN, kChartList.size() - 1)));
            } else {
              // Any list that is neither the top nor the mid field reaches this branch and gets
              // the lower band.
              lineEntries.add(new Entry(kChartList.size() - 1,
                  getBollDown(kChartList.size() - 1 - BOLLN, kChartList.size() - 1)));
            }
          } else {
            // With BOLLN = 19 the first point appears at 20 bars, at x = 19, matching beforDraw.
            if (kChartList.size() > BOLLN) {
              if (lineEntries == lineEntriesTopBoll) {
                lineEntries.add(new Entry(BOLLN, getBollUp(0, BOLLN)));
              } else if (lineEntries == lineEntriesMidBoll) {
                lineEntries.add(new Entry(BOLLN, getAverage(0, BOLLN)));
              } else if (lineEntries == lineEntriesBotBoll) {
                lineEntries.add(new Entry(BOLLN, getBollDown(0, BOLLN)));
              }
            }
          }
        }
      } else {
        // Unlike the MA version, replace mode here needs more than one bar.
        if (kChartList.size() > 1 && lineSize > 0) {
          Entry lineEntry = lineEntries.get(lineSize - 1);
          lineEntry.setX(kChartList.size() - 1);
          if (lineEntries == lineEntriesTopBoll) {
            lineEntry.setY(getBollUp(kChartList.size() - 1 - BOLLN, kChartList.size() - 1));
          } else if (lineEntries == lineEntriesMidBoll) {
            lineEntry.setY(getAverage(kChartList.size() - 1 - BOLLN, kChartList.size() - 1));
          } else if (lineEntries == lineEntriesBotBoll) {
            lineEntry.setY(getBollDown(kChartList.size() - 1 - BOLLN, kChartList.size() - 1));
          }
        }
      }
    }
  }

  @Override
  public void setDigit(int digit) {
    // Keeps an already created price marker in step with the new precision.
    super.setDigit(digit);
    if(realPriceMarkerView != null){
      realPriceMarkerView.setDigital(digit);
    }
    // A new formatter is installed on each call and reads this.digit when labels are formatted.
    // rightAxis.mEntries holds the current label values, and index labelCount - 1 is the top one,
    // which is 5 with the six labels set in setupSettingParameter.
    yAxisValueFormatter = new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
      @Override
      public String getFormattedValue(float value, AxisBase axis) {
        // the topmost axis label is left blank
        if (rightAxis.mEntries[axis.getLabelCount() - 1] == value) {
          return "";
        } else {
          return StringUtils.getStringByDigits(value, KLineChartMaAndBoll.this.digit);
        }
      }
    };
    rightAxis.setValueFormatter(yAxisValueFormatter);
    combinedChart.invalidate();
  }

  /**
   * Read by setIndexInfor to decide whether the MA legend includes this line.
   */
  public boolean isShowMA5() {
    return showMA5;
  }

  /**
   * Takes effect only on the next reallyDraw and setIndexInfor, for example through setLineType.
   */
  public void setShowMA5(boolean showMA5) {
    this.showMA5 = showMA5;
  }

  public boolean isShowMA10() {
    return showMA10;
  }

  public void setShowMA10(boolean showMA10) {
    this.showMA10 = showMA10;
  }

  public boolean isShowMA20() {
    return showMA20;
  }

  public void setShowMA20(boolean showMA20) {
    this.showMA20 = showMA20;
  }
}
