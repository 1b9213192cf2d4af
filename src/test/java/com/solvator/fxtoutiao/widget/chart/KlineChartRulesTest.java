/*
 * Checks the rules behind the K-line chart: the x-axis label formatter for every time range, the
 * history windows that KTimeUtil computes, and when the chart reports a new period. Each chart
 * test builds a KLineChartMaAndBoll in a Robolectric activity and feeds it synthetic bars from the
 * bars helper. The axis test must wait until the chart has data before it reads the formatter.
 * RANGES fixes the order that the minute table in the window test follows.
 */
package com.solvator.fxtoutiao.widget.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.solvator.fxtoutiao.quotation.model.SymnbolKLineModel;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiao.util.KTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The rules the K-line screen rests on: x-axis labels per time range, the history windows, new periods. */
@RunWith(RobolectricTestRunner.class)
public class KlineChartRulesTest {

    private static final String[] RANGES = {"1", "5", "15", "30", "60", "240", "D", "W", "M"};

    @Test
    public void xAxisLabelsShowTimeForIntradayRangesAndTheDateForDaysWeeksAndMonths() throws Exception {
        KLineChartMaAndBoll chart = new KLineChartMaAndBoll(Robolectric.buildActivity(Activity.class).setup().get());
        // The deprecated Date constructor counts the year from 1900 and the month from zero; the
        // three bars start at this instant and are one hour apart.
        long t = new Date(126, 2, 5, 14, 30).getTime();
        chart.initData(bars(t, 3600_000L, 3), "EURUSD", "60", t);
        // drawn once the saved drawings of the chart are read (off the main thread)
        for (int i = 0; i < 500 && chart.getChart().getData() == null; i++) {
            // Each round drains the main looper so work posted back from the background read can
            // run, and waits 10 ms; at most 500 rounds gives about five seconds before the axis is
            // read anyway.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        XAxis axis = ((CombinedChart) chart.getChart()).getXAxis();
        for (String range : RANGES) {
            chart.setTimeRange(range);
            // D, W and M label the first bar with its date only, and every intraday range labels
            // it with month-day and hour:minute, so switching the range must swap the formatter.
            String expected = Arrays.asList("D", "W", "M").contains(range) ? "2026-03-05" : "03-05 14:30";
            assertEquals(range, expected, axis.getValueFormatter().getFormattedValue(0, axis));
        }
        chart.setTimeRange("60");
        // Index 2 is the third bar, two 3600000 ms steps after t, so 14:30 becomes 16:30.
        assertEquals("03-05 16:30", axis.getValueFormatter().getFormattedValue(2, axis));
        // outside the bars: no label
        assertEquals("", axis.getValueFormatter().getFormattedValue(3, axis));
        // With three bars, index 3 is one past the end and -1 is before the start; both must give
        // an empty label and not throw.
        assertEquals("", axis.getValueFormatter().getFormattedValue(-1, axis));
    }

    @Test
    public void historyWindowsSpanTwoHundredBarsEndingNowAndStepBackTwoHundredBars() {
        // Minutes per bar, in RANGES order: D is 1440, W is 10080 and M is a fixed 30 days, 43200.
        long[] minutes = {1, 5, 15, 30, 60, 240, 24 * 60, 7 * 24 * 60, 30 * 24 * 60};
        for (int i = 0; i < RANGES.length; i++) {
            long bar = minutes[i] * 60_000L;
            assertEquals(RANGES[i], bar, KTimeUtil.getTimeForType(RANGES[i]));
            long before = System.currentTimeMillis();
            // Offset 0 asks for the newest window, so its end must fall between the clock readings
            // taken just before and just after the call.
            long[] window = KTimeUtil.getStartTime(RANGES[i], 0);
            assertTrue(window[1] >= before && window[1] <= System.currentTimeMillis());
            // For "60", for example, the bar is 3600000 ms, so the window spans 200 × 3600000 =
            // 720000000 ms.
            assertEquals(RANGES[i], 200 * bar, window[1] - window[0]);
            // The previous stage starts exactly 200 bars before the current window's start, so
            // paging back leaves no gap and no overlap.
            assertEquals(RANGES[i], window[0] - 200 * bar, KTimeUtil.getBeforeStage(RANGES[i], window[0]));
        }
        // an unknown range counts as one minute
        assertEquals(60_000L, KTimeUtil.getTimeForType("X"));
    }

    @Test
    public void aNewPeriodBeginsWhenTheClockLeavesTheLastBarsBucket() {
        KLineChartMaAndBoll chart = new KLineChartMaAndBoll(Robolectric.buildActivity(Activity.class).setup().get());
        long now = System.currentTimeMillis();
        for (String range : RANGES) {
            long bar = KTimeUtil.getTimeForType(range);
            // The three bars end one bar before now; with the fourth argument two bars before now,
            // the chart must report a new period for every range.
            chart.initData(bars(now - 3 * bar, bar, 3), "EURUSD", range, now - 2 * bar);
            assertTrue(range, chart.ifShouldDrawNew());
            // With the same bars and the fourth argument one minute past now, no new period is
            // reported.
            chart.initData(bars(now - 3 * bar, bar, 3), "EURUSD", range, now + 60_000L);
            assertFalse(range, chart.ifShouldDrawNew());
        }
        // within the bar that holds the clock: no new bar
        for (String range : Arrays.asList("1", "5", "15", "30", "60", "240")) {
            long bar = KTimeUtil.getTimeForType(range);
            // now / bar * bar floors the clock to the start of its bar; for "5" (300000 ms), a
            // clock of 1000123 becomes 900000.
            chart.initData(bars(now - 3 * bar, bar, 3), "EURUSD", range, now / bar * bar);
            assertFalse(range, chart.ifShouldDrawNew());
        }
    }

    /**
     * Each bar gets its time as a string from DateUtils.formatData2 and fixed prices, so only the
     * times differ between bars.
     */
    private static List<SymnbolKLineModel> bars(long start, long step, int count) {
        List<SymnbolKLineModel> bars = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            bars.add(new SymnbolKLineModel(DateUtils.formatData2(start + i * step), 1.1, 1.2, 1.3, 1.0, "1"));
        }
        return bars;
    }
}
