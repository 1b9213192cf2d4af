/*
 * Drives SymbolGraphActivity under Robolectric against a local StandInServer and the price socket.
 * setUp makes UTC the default zone, builds hourly bars for EURUSD and GBPUSD, serves them, logs
 * out and seeds the selected list. Most tests save "60" as the symbol's last range, call
 * connectAndLoad so QuotationManager holds the symbols, then open() the screen and wait for its
 * candles. The expected values come from KlineTestKit.merge over the same bars the server serves.
 */
package com.solvator.fxtoutiao.quotation.activity;

import static com.solvator.fxtoutiao.quotation.activity.KlineTestKit.HOUR;
import static com.solvator.fxtoutiao.quotation.activity.KlineTestKit.idle;
import static com.solvator.fxtoutiao.quotation.activity.KlineTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.IFreeMarker;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.cache.FlagCache;
import com.solvator.fxtoutiao.cache.KChartCache;
import com.solvator.fxtoutiao.database.ChartRealmManager;
import com.solvator.fxtoutiao.quotation.QuotationManager;
import com.solvator.fxtoutiao.quotation.activity.KlineTestKit.Bar;
import com.solvator.fxtoutiao.widget.ShareImgDialog;
import com.solvator.fxtoutiao.widget.chart.KIndexChart;
import com.solvator.fxtoutiao.widget.chart.KLineChartMacdAndRsi;
import com.solvator.fxtoutiao.widget.chart.model.ChartMarkerModel;
import com.solvator.fxtoutiaobase.socket.AppSocket;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.solvator.fxtoutiaobase.socket.SocketTestKit;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import standin.server.StandInServer;
import standin.server.User;

/** The symbol chart screen's jobs, through the real screen, the price socket and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KlineJobsTest {

    /**
     * HOUR is in the seconds that now and the bars' t use, so DAY is one day in seconds.
     */
    private static final long DAY = 24 * HOUR;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private StandInServer server;
    private TimeZone zone;
    /**
     * The current time in epoch seconds, read once so the generated bars and every expected window
     * agree.
     */
    private long now;
    /** EURUSD: 450 hourly bars up to this hour; GBPUSD: 300 up to the hour before. */
    private List<Bar> eur;
    private List<Bar> gbp;

    @Before
    public void setUp() throws Exception {
        // the server's days are UTC days
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = RuntimeEnvironment.getApplication();
        now = System.currentTimeMillis() / 1000;
        eur = KlineTestKit.hourBars(now, 450, 0, 0);
        gbp = KlineTestKit.hourBars(now, 300, 1, 5);
        // The server's data holds the generated bars, so the bars a test merges itself are the
        // ones the screen receives.
        server = SocketTestKit.startServer(app, KlineTestKit.writeData(tmp.newFolder(), eur, gbp));
        UserManager.getInstance().setUserModel(null);
        // The selected list starts as GBPUSD alone, so adding EURUSD is expected to append after
        // it.
        FlagCache.setString(app, "customSymbolList", "[\"GBPUSD\"]");
    }

    @After
    public void tearDown() {
        AppSocket.getInstance().realse();
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void openingASymbolShowsTheHeaderAndTheSavedRangesBarsAndAnotherRangeReloads() throws Exception {
        // The saved range makes the screen open on hourly bars, the label checked further down.
        KChartCache.saveLastKline(app, "EURUSD", "60");
        KlineTestKit.connectAndLoad();
        // The same 200-hour window that getStartTime gives for "60", merged into hourly bars as
        // the server answers it.
        List<Bar> hours = KlineTestKit.merge(eur, HOUR, now - 200 * HOUR, now);
        SymbolGraphActivity screen = open("EURUSD", hours.size()).get();

        assertBars(hours, screen);
        assertEquals("EURUSD", text(screen, com.solvator.fxtoutiaobase.R.id.tv_center));
        assertEquals("欧元美元", text(screen, com.solvator.fxtoutiaobase.R.id.tv_center_sub));
        assertEquals("1.10000", text(screen, R.id.tv_price));
        // Integer division floors to the start of the UTC day: now = 1,709,640,000 (Tuesday 12:00)
        // gives 1,709,596,800.
        long today = now / DAY * DAY;
        // A window of one instant yields the one day bar holding it. eur's 450 hours reach back
        // more than a day, so get(0) exists.
        Bar yesterday = KlineTestKit.merge(eur, DAY, today - DAY, today - DAY).get(0);
        Bar day = KlineTestKit.merge(eur, DAY, today, today).get(0);
        // 1.1 is the price the header shows, so the change is measured from yesterday's close.
        double change = 1.1 - yesterday.c;
        // The change, the day bar and the sentiment are filled in after the screen opens, so the
        // test waits until all three hold text.
        waitFor(10000, () -> text(screen, R.id.tv_rise_rate).length() > 0 && text(screen, R.id.tv_open).length() > 0
                && text(screen, R.id.tv_rise).length() > 0);
        // The change is signed with five decimals, then the percent with two: a close of 1.09
        // gives 0.01 and "+0.01000(+0.92%)".
        assertEquals(String.format(Locale.ROOT, "%+.5f(%+.2f%%)", change, change / yesterday.c * 100), text(screen, R.id.tv_rise_rate));
        // String.valueOf means the day's prices appear as the double's plain text, for example 1.1
        // rather than 1.10000.
        assertEquals(String.valueOf(day.o), text(screen, R.id.tv_open));
        assertEquals(String.valueOf(day.h), text(screen, R.id.tv_highest));
        assertEquals(String.valueOf(day.l), text(screen, R.id.tv_lowest));
        assertEquals(String.valueOf(day.c), text(screen, R.id.tv_closed));
        // buy/sell sentiment: three of the five orders buy
        assertEquals("60.0%", text(screen, R.id.tv_rise));
        assertEquals("40.0%", text(screen, R.id.tv_fall));
        assertEquals("1小时", text(screen, R.id.symbol_k_2));

        // The range button opens a popup; the seventh child of its list is the daily range.
        screen.findViewById(R.id.choose_time_range).performClick();
        PopupWindow ranges = shadowOf(app).getLatestPopupWindow();
        assertTrue(ranges.isShowing());
        // 日线: fewer bars than the view holds, drawn once the page before them comes back empty
        ((ViewGroup) ranges.getContentView().findViewById(R.id.list_container)).getChildAt(6).performClick();
        // A window from 0 merges every UTC day that eur's 450 hours touch, nineteen or twenty
        // bars.
        List<Bar> days = KlineTestKit.merge(eur, DAY, 0, now);
        // Counting alone is not enough: the progress view must also be gone, so the load of the
        // earlier, empty page has ended.
        waitFor(10000, () -> candles(screen).size() == days.size()
                && screen.findViewById(R.id.load_progress).getVisibility() == View.GONE);
        assertBars(days, screen);
        assertFalse(ranges.isShowing());
        assertEquals("日线", text(screen, R.id.symbol_k_2));
        // The choice is saved per symbol, and the range sits at index 1 of what KChartCache
        // returns.
        assertEquals("D", KChartCache.getKlineForSymbol(app, "EURUSD")[1]);

        // 全屏: the chart takes the screen's height below the tools row; leaving it gives 350 dp again
        View chart = screen.findViewById(R.id.chart_layout);
        View root = screen.findViewById(R.id.root_view);
        screen.findViewById(R.id.img_screen_status).performClick();
        // Full screen is reached when the chart's bottom meets the root's height and the chart has
        // been laid out.
        waitFor(10000, () -> chart.getBottom() == root.getHeight() && chart.getHeight() > 0);
        screen.findViewById(R.id.img_screen_status).performClick();
        waitFor(10000, () -> chart.getHeight() == DisplayUtils.dp2px(screen, 350));
    }

    @Test
    public void indicatorsHoldTheirValuesAndTheChoiceIsKept() throws Exception {
        KChartCache.saveLastKline(app, "EURUSD", "60");
        KlineTestKit.connectAndLoad();
        List<Bar> bars = KlineTestKit.merge(eur, HOUR, now - 200 * HOUR, now);
        SymbolGraphActivity screen = open("EURUSD", bars.size()).get();
        double[] close = new double[bars.size()];
        for (int i = 0; i < close.length; i++) {
            close[i] = bars.get(i).c;
        }

        screen.findViewById(R.id.img_type).performClick();
        ListView rows = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Row 4 is left alone, so MA10 stays off.
        for (int row : new int[]{0, 1, 2, 3, 5}) { // MACD, RSI, BOLL, MA5, MA20
            rows.performItemClick(null, row, row);
        }
        idle();
        // There is one flag per row, in order. The fifth stays false because row 4 was not
        // clicked.
        assertEquals("true,true,true,true,false,true", FlagCache.getString3(app, "selectstate"));

        CombinedChart main = main(screen);
        int last = close.length - 1;
        // x = 4 is the first point with five closes behind it, the mean of closes 0 to 4.
        assertLine(main, "line-data5", 4, average(close, 0, 4));
        assertLine(main, "line-data5", last, average(close, last - 4, last));
        // The line-data20 point at the last bar is checked against the mean of the 66 closes from
        // last - 65 to last.
        assertLine(main, "line-data20", last, average(close, last - 65, last));
        // With MA10 off, set() finds no data set with that label and returns null.
        assertEquals(null, set(main, "line-data10"));
        double mid = average(close, last - 19, last);
        // This is the population deviation: variance divides by the count, 20 here, not by 19.
        double deviation = Math.sqrt(variance(close, last - 19, last, mid));
        assertLine(main, "line-bollmid", last, mid);
        assertLine(main, "line-bolltop", last, mid + 2 * deviation);
        assertLine(main, "line-bollbot", last, mid - 2 * deviation);

        // MACD(12, 26, 9): EMAs from the first close, DEA from 0, the bars twice DIF - DEA
        double ema12 = close[0];
        // Both EMAs start at the first close and DEA starts at 0, so the loop begins at the second
        // bar.
        double ema26 = close[0];
        double dea = 0;
        for (int i = 1; i < close.length; i++) {
            // (2c + 11e) / 13 is the EMA step with weight 2 / 13. The 25 / 27 and 8 / 10 forms
            // give weights 2 / 27 and 2 / 10.
            ema12 = (2 * close[i] + 11 * ema12) / 13;
            ema26 = (2 * close[i] + 25 * ema26) / 27;
            dea = (8 * dea + 2 * (ema12 - ema26)) / 10;
        }
        CombinedChart macd = (CombinedChart) ((KLineChartMacdAndRsi) screen.findViewById(R.id.k_chartMR)).getChart();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.k_chartMR).getVisibility());
        assertLine(macd, "line-data5", last, ema12 - ema26);
        assertLine(macd, "line-data20", last, dea);
        // Entries run one per bar, so index last holds the newest bar's histogram value.
        BarEntry bar = macd.getBarData().getDataSets().get(0).getEntryForIndex(last);
        assertEquals(2 * (ema12 - ema26 - dea), bar.getY(), 1e-6);

        // RSI(14): Wilder's averages of the gains and losses
        double gain = 0;
        double loss = 0;
        // The first averages are plain means of the first 14 changes, each gain or loss divided by
        // 14.
        for (int i = 1; i <= 14; i++) {
            gain += Math.max(0, close[i] - close[i - 1]) / 14;
            loss += Math.max(0, close[i - 1] - close[i]) / 14;
        }
        for (int i = 15; i < close.length; i++) {
            // After that, each change is smoothed in with weight 1 / 14, from the 15th change on.
            gain = (Math.max(0, close[i] - close[i - 1]) + 13 * gain) / 14;
            loss = (Math.max(0, close[i - 1] - close[i]) + 13 * loss) / 14;
        }
        CombinedChart rsi = (CombinedChart) ((KLineChartMacdAndRsi) screen.findViewById(R.id.k_chartRsi)).getChart();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.k_chartRsi).getVisibility());
        // RSI = 100 - 100 / (1 + RS), where RS = gain / loss. A gain of 0.03 and a loss of 0.01
        // give RS = 3 and an RSI of 75.
        assertEquals(100 - 100 / (1 + gain / loss), entry(rsi, "line-data5", last).getY(), 1e-3);
    }

    @Test
    public void scrollingToTheOldestBarPrependsThePreviousWindowWithoutDuplicates() throws Exception {
        KChartCache.saveLastKline(app, "EURUSD", "60");
        KlineTestKit.connectAndLoad();
        List<Bar> loaded = KlineTestKit.merge(eur, HOUR, now - 200 * HOUR, now);
        SymbolGraphActivity screen = open("EURUSD", loaded.size()).get();
        CombinedChart main = main(screen);
        ViewPortHandler port = main.getViewPortHandler();

        // A drag starting just inside the plotted area's left edge, which is expected to scroll
        // the chart back to its oldest bar.
        KlineTestKit.drag(main, port.contentLeft() + 10, port.contentTop() + 20, 6000);
        // the window before the first loaded bar: up to 20 s before it, 200 bars back
        long first = loaded.get(0).t;
        // If the first loaded bar opens at T, the earlier window runs from T - 20 - 200 hours to T
        // - 20, merged with the loaded bars up to now.
        List<Bar> all = KlineTestKit.merge(eur, HOUR, first - 20 - 200 * HOUR, now);
        waitFor(10000, () -> candles(screen).size() == all.size());
        // the bars before and the loaded ones, each once, in order
        assertBars(all, screen);
        // At least 200 bars were added before the first loaded one, which eur's 450 hours can
        // supply.
        assertTrue(all.size() > loaded.size() + 199);
    }

    @Test
    public void aTickUpdatesTheLastCandleAndATickInANewPeriodStartsOne() throws Exception {
        KChartCache.saveLastKline(app, "GBPUSD", "60");
        KlineTestKit.connectAndLoad();
        List<Bar> bars = KlineTestKit.merge(gbp, HOUR, now - 200 * HOUR, now);
        SymbolGraphActivity screen = open("GBPUSD", bars.size()).get();
        Bar previous = bars.get(bars.size() - 1);

        // GBPUSD's last bar is the hour before: the tick opens this hour's candle at that close
        KlineTestKit.postTick(server, "GBPUSD", 1.3);
        // The tick's hour has no bar yet, so the screen appends one.
        waitFor(10000, () -> candles(screen).size() == bars.size() + 1);
        CandleEntry opened = candles(screen).get(bars.size());
        assertEquals(bars.size(), opened.getX(), 0);
        // The candle opens at the previous close and then moves to 1.3: high 1.3, low the previous
        // close, close 1.3.
        assertCandle(new Bar(0, previous.c, 1.3, previous.c, 1.3), opened);
        assertEquals("1.30000", text(screen, R.id.tv_price));

        // This tick falls in the same hour, so it updates the open candle rather than adding one.
        KlineTestKit.postTick(server, "GBPUSD", 1.25);
        waitFor(10000, () -> Math.abs(candles(screen).get(bars.size()).getClose() - 1.25) < 1e-6);
        assertEquals(bars.size() + 1, candles(screen).size());
        // The high stays 1.3, and the low takes the smaller of the open and 1.25: an open of
        // 1.2505 gives 1.25.
        assertCandle(new Bar(0, previous.c, 1.3, Math.min(previous.c, 1.25), 1.25), candles(screen).get(bars.size()));
        assertCandle(previous, candles(screen).get(bars.size() - 1));
    }

    @Test
    public void aDrawnLineIsStoredPerUserSymbolAndRangeShownAgainAndDeleted() throws Exception {
        // A user on the server with a token issued for it, set as the logged-in user so the
        // markers are stored under its id.
        User user = server.users().create("13800000010", null, "x", "fxtoutiao");
        UserModel model = new UserModel();
        model.setId(user.id());
        model.setToken(server.tokens().issue(user));
        UserManager.getInstance().setUserModel(model);
        KChartCache.saveLastKline(app, "EURUSD", "60");
        KlineTestKit.connectAndLoad();
        int count = KlineTestKit.merge(eur, HOUR, now - 200 * HOUR, now).size();
        ActivityController<SymbolGraphActivity> controller = open("EURUSD", count);
        SymbolGraphActivity screen = controller.get();
        CombinedChart main = main(screen);

        // The draw button opens the drawing tools; each drawLine picks a line type and taps the
        // chart.
        screen.findViewById(R.id.img_draw).performClick();
        drawLine(screen, 0, 0.5f); // horizontal
        drawLine(screen, 1, 0.3f); // vertical
        assertEquals(2, main.getOtherMarkers().size());
        // The horizontal line's height in chart values, compared below with what storage keeps and
        // what a reopened screen shows.
        float level = main.getOtherMarkers().get(0).getLeftPoint().y;
        // The markers are in storage by the time the screen is paused.
        controller.pause();
        // The stored markers are looked up by symbol, range, user id and graphId "1".
        Map<String, String> key = new HashMap<>();
        key.put("symbol", "EURUSD");
        key.put("timeRange", "60");
        key.put("userId", String.valueOf(user.id()));
        key.put("graphId", "1");
        List<ChartMarkerModel> stored = ChartRealmManager.getInstance().query(key, ChartMarkerModel.class);
        assertEquals(2, stored.size());
        assertEquals(IFreeMarker.FreeMarkerType.Horizontal.getType(), stored.get(0).getType());
        assertEquals(level, stored.get(0).getLeftY(), 1e-6);
        assertEquals("3", stored.get(0).getBrokerId());
        controller.stop().destroy();
        // kept in the app's files folder, where a restarted app reads it
        assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), "chart.realm").toPath()), StandardCharsets.UTF_8)
                .contains("\"userId\":\"" + user.id() + "\""));

        // A fresh screen for the same symbol and range reads the stored markers back.
        controller = open("EURUSD", count);
        screen = controller.get();
        CombinedChart reopened = main(screen);
        // The markers come back after the screen opens, so the test waits for both of them.
        waitFor(10000, () -> reopened.getOtherMarkers().size() == 2);
        assertEquals(IFreeMarker.FreeMarkerType.Horizontal, reopened.getOtherMarkers().get(0).getType());
        assertEquals(level, reopened.getOtherMarkers().get(0).getLeftPoint().y, 1e-6);
        // a tap on the vertical line selects it; delete removes it
        View delete = screen.findViewById(R.id.chart_diy_delete);
        // The delete button shows only while a marker is selected.
        assertEquals(View.GONE, delete.getVisibility());
        IFreeMarker vertical = reopened.getOtherMarkers().get(1);
        // The right axis transformer turns the vertical line's chart values into pixels, so the
        // tap lands on the line.
        MPPointD at = reopened.getTransformer(YAxis.AxisDependency.RIGHT).getPixelForValues(vertical.getLeftPoint().x, vertical.getLeftPoint().y);
        KlineTestKit.tap(reopened, (float) at.x, (float) at.y);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(1, reopened.getOtherMarkers().size());
        // Pausing writes the removal to storage; resuming lets the rest of the test keep using the
        // screen.
        controller.pause();
        assertEquals(1, ChartRealmManager.getInstance().query(key, ChartMarkerModel.class).size());
        controller.resume();

        screen.findViewById(R.id.chart_diy_delete_all).performClick();
        confirm(ShadowDialog.getLatestDialog());
        assertEquals(0, reopened.getOtherMarkers().size());
        assertEquals(0, ChartRealmManager.getInstance().query(key, ChartMarkerModel.class).size());
        controller.pause().stop().destroy();
    }

    @Test
    public void sharingSavesTheChartPictureAndHandsItToTheSharePlatform() throws Exception {
        KChartCache.saveLastKline(app, "EURUSD", "60");
        KlineTestKit.connectAndLoad();
        SymbolGraphActivity screen = open("EURUSD", KlineTestKit.merge(eur, HOUR, now - 200 * HOUR, now).size()).get();
        // Cleared so that getLastShare can only return this test's share.
        ShareAction.clearShares();

        screen.findViewById(R.id.img_draw).performClick();
        screen.findViewById(R.id.share).performClick();
        // The dialog appears once the chart picture has been saved.
        waitFor(10000, () -> shareDialog() != null);
        ShareImgDialog dialog = shareDialog();
        // getUrl() holds the path of the saved picture, which must be a file that is not empty.
        File picture = new File(dialog.getUrl());
        assertTrue(picture.isFile() && picture.length() > 0);
        dialog.findViewById(com.solvator.fxtoutiaobase.R.id.weixin).performClick();

        ShareRecord share = ShareAction.getLastShare();
        assertNotNull(share);
        assertEquals("image", share.type);
        assertEquals(picture.getAbsolutePath(), share.image);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theTitleButtonAddsAndRemovesTheSymbolFromTheSelectedList() throws Exception {
        KChartCache.saveLastKline(app, "EURUSD", "60");
        KlineTestKit.connectAndLoad();
        SymbolGraphActivity screen = open("EURUSD", KlineTestKit.merge(eur, HOUR, now - 200 * HOUR, now).size()).get();
        View button = screen.findViewById(com.solvator.fxtoutiaobase.R.id.layout_right);
        ImageView icon = screen.findViewById(com.solvator.fxtoutiaobase.R.id.iv_right);
        // EURUSD is not in the seeded list, so the button starts with the add icon.
        assertEquals(R.drawable.icon_add, shadowOf(icon.getBackground()).getCreatedFromResId());

        button.performClick();
        // EURUSD is added after GBPUSD in the saved list and marked as selected in
        // QuotationManager.
        waitFor(10000, () -> "[\"GBPUSD\",\"EURUSD\"]".equals(FlagCache.getString3(app, "customSymbolList")));
        assertTrue(QuotationManager.getInstance().getSymbol("EURUSD").isUserSelected());
        assertEquals(R.drawable.icon_jian, shadowOf(icon.getBackground()).getCreatedFromResId());

        button.performClick();
        waitFor(10000, () -> "[\"GBPUSD\"]".equals(FlagCache.getString3(app, "customSymbolList")));
        assertFalse(QuotationManager.getInstance().getSymbol("EURUSD").isUserSelected());
        assertEquals(R.drawable.icon_add, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aFailedHistoryRequestEndsTheLoadingAndSaysSo() throws Exception {
        KChartCache.saveLastKline(app, "EURUSD", "60");
        KlineTestKit.connectAndLoad();
        // The server stops after the symbols have loaded, so the screen has a price but its
        // history request fails.
        server.stop();
        // Reset so that the toast checked below can only come from this screen.
        ShadowToast.reset();
        // Built directly rather than through open(), which waits for bars that never come.
        SymbolGraphActivity screen = Robolectric.buildActivity(SymbolGraphActivity.class, KlineTestKit.chartOf(app, "EURUSD")).setup().get();

        waitFor(10000, () -> screen.findViewById(R.id.load_progress).getVisibility() == View.GONE);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(0, candles(screen).size());
        // the header still shows the symbol's price
        assertEquals("1.10000", text(screen, R.id.tv_price));
    }

    /** Opens the chart of the symbol as the quotation lists do and waits for its bars. */
    private ActivityController<SymbolGraphActivity> open(String symbol, int bars) throws InterruptedException {
        ActivityController<SymbolGraphActivity> controller =
                Robolectric.buildActivity(SymbolGraphActivity.class, KlineTestKit.chartOf(app, symbol)).setup();
        SymbolGraphActivity screen = controller.get();
        // Done when the candle count matches and the progress view is gone, so loading has also
        // finished.
        waitFor(10000, () -> candles(screen).size() == bars
                && screen.findViewById(R.id.load_progress).getVisibility() == View.GONE);
        return controller;
    }

    /** Picks a line type in the drawing tools and draws it at that height of the main chart. */
    private static void drawLine(SymbolGraphActivity screen, int type, float height) {
        screen.findViewById(R.id.obliqueline).performClick();
        RecyclerView types = screen.findViewById(R.id.recycler_view);
        // Measured and laid out at 480 by 100 px, so findViewByPosition returns item views with
        // positions to tap.
        types.measure(0, 0);
        types.layout(0, 0, 480, 100);
        View item = types.getLayoutManager().findViewByPosition(type);
        KlineTestKit.tap(types, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        CombinedChart main = main(screen);
        ViewPortHandler port = main.getViewPortHandler();
        // The tap is centred across the plotted area, at the given fraction of its height from the
        // top.
        KlineTestKit.tap(main, port.contentLeft() + port.contentWidth() / 2, port.contentTop() + port.contentHeight() * height);
    }

    /**
     * Walks the dialog's whole view tree and clicks the first Button reading 确定. It then runs the
     * main looper so the click's handler takes effect, and fails when no such button exists.
     */
    private static void confirm(Dialog dialog) {
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no confirm button");
    }

    /**
     * Depth-first, each parent before its children, covering every view in the tree.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first shown ShareImgDialog that is still showing, or null, so waitFor can poll
     * it.
     */
    private static ShareImgDialog shareDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ShareImgDialog && d.isShowing()) {
                return (ShareImgDialog) d;
            }
        }
        return null;
    }

    private static CombinedChart main(SymbolGraphActivity screen) {
        return (CombinedChart) ((KIndexChart) screen.findViewById(R.id.k_chart)).getkLineChart().getChart();
    }

    /**
     * Returns an empty list while the chart has no candle data, so the waits can compare sizes
     * before loading ends.
     */
    private static List<CandleEntry> candles(SymbolGraphActivity screen) {
        CombinedChart chart = main(screen);
        List<CandleEntry> list = new ArrayList<>();
        if (chart.getCandleData() != null) {
            IDataSet<CandleEntry> set = chart.getCandleData().getDataSets().get(0);
            for (int i = 0; i < set.getEntryCount(); i++) {
                list.add(set.getEntryForIndex(i));
            }
        }
        return list;
    }

    private static void assertBars(List<Bar> bars, SymbolGraphActivity screen) {
        List<CandleEntry> candles = candles(screen);
        assertEquals(bars.size(), candles.size());
        CombinedChart chart = main(screen);
        for (int i = 0; i < bars.size(); i++) {
            assertEquals(i, candles.get(i).getX(), 0);
            assertCandle(bars.get(i), candles.get(i));
        }
        // the x labels are the bars' times
        String label = chart.getXAxis().getValueFormatter().getFormattedValue(bars.size() - 1, chart.getXAxis());
        // Daily, weekly and monthly ranges label by date; other ranges use month, day and time in
        // the UTC default zone. An hourly bar at 1,709,640,000 s reads "03-05 12:00".
        assertEquals(new java.text.SimpleDateFormat(((KIndexChart) screen.findViewById(R.id.k_chart)).getkLineChart()
                .getTimeRange().matches("[DWM]") ? "yyyy-MM-dd" : "MM-dd HH:mm").format(new java.util.Date(bars.get(bars.size() - 1).t * 1000)), label);
    }

    private static void assertCandle(Bar bar, CandleEntry candle) {
        assertEquals(bar.o, candle.getOpen(), 1e-5);
        assertEquals(bar.h, candle.getHigh(), 1e-5);
        assertEquals(bar.l, candle.getLow(), 1e-5);
        assertEquals(bar.c, candle.getClose(), 1e-5);
    }

    @SuppressWarnings("unchecked")
    private static IDataSet<Entry> set(CombinedChart chart, String label) {
        if (chart.getLineData() == null) {
            return null;
        }
        for (Object s : chart.getLineData().getDataSets()) {
            if (label.equals(((IDataSet<Entry>) s).getLabel())) {
                return (IDataSet<Entry>) s;
            }
        }
        return null;
    }

    private static Entry entry(CombinedChart chart, String label, float x) {
        IDataSet<Entry> set = set(chart, label);
        assertNotNull(label, set);
        for (int i = 0; i < set.getEntryCount(); i++) {
            // An exact float comparison works because the x values are whole-number indices.
            if (set.getEntryForIndex(i).getX() == x) {
                return set.getEntryForIndex(i);
            }
        }
        throw new AssertionError(label + " has no point at " + x);
    }

    private static void assertLine(CombinedChart chart, String label, float x, double value) {
        assertEquals(label + " at " + x, value, entry(chart, label, x).getY(), 1e-5);
    }

    /**
     * Both ends are inclusive: average(close, 0, 4) sums five values and divides by 5.
     */
    private static double average(double[] v, int from, int to) {
        double sum = 0;
        for (int i = from; i <= to; i++) {
            sum += v[i];
        }
        return sum / (to - from + 1);
    }

    /**
     * Divides by the count, not count - 1, giving the population variance used for the bands.
     */
    private static double variance(double[] v, int from, int to, double mean) {
        double sum = 0;
        for (int i = from; i <= to; i++) {
            sum += (v[i] - mean) * (v[i] - mean);
        }
        return sum / (to - from + 1);
    }

    private static String text(SymbolGraphActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
