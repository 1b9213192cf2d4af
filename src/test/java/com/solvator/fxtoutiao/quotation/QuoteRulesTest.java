/*
 * Checks the time windows KTimeUtil gives and what KLineApi answers from a local StandInServer:
 * bars merged from the ticks in ticks.json, and buy/sell shares from orders.json. setUp makes UTC
 * the default zone and starts the server on a fresh data folder. tearDown restores the zone and
 * stops the server. Each test writes its file into that folder, then requests, and wait() polls
 * until the Observable has delivered.
 */
package com.solvator.fxtoutiao.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvator.fxtoutiao.quotation.model.BuySellModel;
import com.solvator.fxtoutiao.quotation.model.SymnbolKLineModel;
import com.solvator.fxtoutiao.quotation.symbol.KLineApi;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiao.util.KTimeUtil;
import com.solvator.fxtoutiaobase.socket.SocketTestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuoteRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInServer server;
    private File data;
    private final KLineApi api = new KLineApi();
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        // The expected bar starts and labels below are UTC wall times, so the default zone must be
        // UTC for them to match the instants the ticks carry.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        data = QuoteTestKit.writeData(tmp.newFolder());
        server = SocketTestKit.startServer(RuntimeEnvironment.getApplication(), data);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        server.stop();
    }

    @Test
    public void theWindowsTheListsAndTheChartAskFor() {
        long now = System.currentTimeMillis();
        long[] sparkline = KTimeUtil.getStartTime("1", 0, 90);
        // 90 one-minute bars span 90 * 60 * 1000 = 5,400,000 ms and end at now.
        assertEquals(90 * 60 * 1000L, sparkline[1] - sparkline[0]);
        assertTrue(Math.abs(sparkline[1] - now) < 1000);
        long[] hours = KTimeUtil.getStartTime("60", 0);
        assertEquals(200 * 3600 * 1000L, hours[1] - hours[0]);
        // 200 * 86400 = 17,280,000 still fits an int. The trailing 1000L makes the last product a
        // long, since 17,280,000,000 would overflow an int.
        assertEquals(now - 200 * 86400 * 1000L, KTimeUtil.getBeforeStage("D", now));
        assertEquals(now - 86400 * 1000L, KTimeUtil.getBeforeDayTime(now));
    }

    @Test
    public void barsOverlappingTheWindowOldestFirstBuiltFromTheTicksAndNoneWithoutTicks() throws Exception {
        // The price rides in the bid field with ask 0. Four ticks fall in the week of Monday 4
        // March and one on Monday 11 March.
        QuoteTestKit.write(data, "ticks.json", "["
                + QuoteTestKit.tick("XAUUSD", 0, 1900, seconds(2024, 3, 4, 23, 50)) + ","   // Monday
                + QuoteTestKit.tick("XAUUSD", 0, 1910, seconds(2024, 3, 5, 1, 0)) + ","
                + QuoteTestKit.tick("XAUUSD", 0, 1890, seconds(2024, 3, 5, 2, 30)) + ","
                + QuoteTestKit.tick("XAUUSD", 0, 1905, seconds(2024, 3, 5, 3, 59)) + ","
                + QuoteTestKit.tick("XAUUSD", 0, 1920, seconds(2024, 3, 11, 9, 0)) + "]");

        // from = to: the one day holding that instant (the previous-day close the lists ask for)
        long tuesdayNoon = (long) seconds(2024, 3, 5, 12, 0);
        List<SymnbolKLineModel> day = fetch("D", tuesdayNoon, tuesdayNoon);
        assertEquals(1, day.size());
        // The day bar keeps only Tuesday's three ticks: open 1910 at 01:00, high 1910, low 1890,
        // close 1905 at 03:59. Monday's 23:50 tick is not in it.
        assertBar(day.get(0), "2024-03-05 00:00:00", 1910, 1910, 1890, 1905);

        // four-hour bars overlapping 23:00 Monday to 01:00 Tuesday: 20:00 and 00:00, oldest first
        List<SymnbolKLineModel> fourHours = fetch("240", (long) seconds(2024, 3, 4, 23, 0), (long) seconds(2024, 3, 5, 1, 0));
        // The 20:00 bar holds only the 23:50 tick, so all four prices are 1900. The 04:00 bar
        // starts after the window and is not returned.
        assertEquals(2, fourHours.size());
        assertBar(fourHours.get(0), "2024-03-04 20:00:00", 1900, 1900, 1900, 1900);
        assertBar(fourHours.get(1), "2024-03-05 00:00:00", 1910, 1910, 1890, 1905);

        // weeks start on Monday, months on the first
        List<SymnbolKLineModel> weeks = fetch("W", (long) seconds(2024, 3, 1, 0, 0), (long) seconds(2024, 3, 31, 0, 0));
        // Between 1 and 31 March only the weeks of the 4th and the 11th have ticks; the weeks
        // without ticks give no bar.
        assertEquals(2, weeks.size());
        assertBar(weeks.get(0), "2024-03-04 00:00:00", 1900, 1910, 1890, 1905);
        assertBar(weeks.get(1), "2024-03-11 00:00:00", 1920, 1920, 1920, 1920);
        // All five ticks fall in March: open 1900, high 1920, low 1890, close 1920.
        assertBar(fetch("M", tuesdayNoon, tuesdayNoon).get(0), "2024-03-01 00:00:00", 1900, 1920, 1890, 1920);

        // No ticks fall on 6 or 7 March, so the list is empty rather than holding bars that repeat
        // the last close.
        assertTrue(fetch("D", (long) seconds(2024, 3, 6, 12, 0), (long) seconds(2024, 3, 7, 12, 0)).isEmpty());
        assertTrue(wait(api.fetchKLines("GBPUSD", "1", 0, tuesdayNoon, 3)).isEmpty());
    }

    @Test
    public void buyAndSellSharesOfTheOrdersOfASymbol() throws Exception {
        // Four XAUUSD orders, three of them buys, give 3 / 4 = 0.75 and 0.25. The EURUSD order is
        // left out.
        QuoteTestKit.write(data, "orders.json", "[{\"symbol\":\"XAUUSD\",\"cmd\":\"buy\"},{\"symbol\":\"XAUUSD\",\"cmd\":\"sell\"},"
                + "{\"symbol\":\"XAUUSD\",\"cmd\":\"buy\"},{\"symbol\":\"XAUUSD\",\"cmd\":\"buy\"},{\"symbol\":\"EURUSD\",\"cmd\":\"sell\"}]");
        BuySellModel model = wait(api.fetchBuySellPercent("XAUUSD"));
        assertEquals("XAUUSD", model.getSymbolName());
        assertEquals("黄金", model.getSymbolCNName());
        assertEquals(0.75, Double.parseDouble(model.getPercent().getBuyPercent()), 1e-9);
        assertEquals(0.25, Double.parseDouble(model.getPercent().getSellPercent()), 1e-9);
    }

    private List<SymnbolKLineModel> fetch(String resolution, long from, long to) throws Exception {
        return wait(api.fetchKLines("XAUUSD", resolution, from, to, 3));
    }

    /** The first item of a request that answers on the main thread. */
    private static <T> T wait(Observable<T> request) throws Exception {
        // The callback cannot assign a local variable, and the AtomicReference makes the item
        // visible to the polling thread whichever thread delivers it.
        AtomicReference<T> result = new AtomicReference<>();
        request.subscribe(result::set, Throwable::printStackTrace);
        SocketTestKit.waitFor(10000, () -> result.get() != null);
        return result.get();
    }

    private static double seconds(int y, int mo, int d, int h, int mi) {
        // Wall time read as UTC, in epoch seconds: 2024-03-05 12:00 gives 1,709,640,000. It is
        // returned as a double for tick(), and the fetch callers cast it to long.
        return LocalDateTime.of(y, mo, d, h, mi).toEpochSecond(ZoneOffset.UTC);
    }

    private static void assertBar(SymnbolKLineModel bar, String time, double open, double high, double low, double close) {
        assertEquals(time, bar.getTimeRang());
        assertEquals(DateUtils.formatDateTimeToLong(time), DateUtils.formatDateTimeToLong(bar.getTimeRang()));
        assertEquals(open, bar.getOpeningQuotation(), 1e-9);
        assertEquals(high, bar.getHighest(), 1e-9);
        assertEquals(low, bar.getMinimum(), 1e-9);
        assertEquals(close, bar.getClosingQuotation(), 1e-9);
    }
}
