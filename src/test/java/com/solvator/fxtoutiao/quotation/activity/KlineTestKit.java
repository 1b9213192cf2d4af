package com.solvator.fxtoutiao.quotation.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solvator.fxtoutiao.event.SymbolLoadSuccessEvent;
import com.solvator.fxtoutiao.quotation.QuotationManager;
import com.solvator.fxtoutiaobase.socket.AppSocket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * For the K-line screen tests: the stand-in server's data (hourly bars of EURUSD up to the current hour, of GBPUSD
 * up to the hour before), the socket load, touches, waiting on the main looper, and the bars the server builds.
 */
final class KlineTestKit {

    static final long HOUR = 3600;

    /** One bar: start (Unix seconds), open, high, low, close. */
    static final class Bar {
        final long t;
        final double o;
        final double h;
        final double l;
        final double c;

        Bar(long t, double o, double h, double l, double c) {
            this.t = t;
            this.o = o;
            this.h = h;
            this.l = l;
            this.c = c;
        }
    }

    /** The hourly bars the ticks of a symbol make, oldest first (hours before this one: lastHour 0 is this hour). */
    static List<Bar> hourBars(long nowSec, int count, int lastHour, int seed) {
        long hour = nowSec / HOUR * HOUR;
        List<Bar> bars = new ArrayList<>();
        for (int k = count; k >= lastHour; k--) {
            double base = 1.1 + 0.01 * Math.sin((k + seed) / 7.0) + 0.002 * Math.cos(k / 3.0);
            double o = round(base);
            double c = round(base + 0.001 * Math.sin(k + seed));
            bars.add(new Bar(hour - k * HOUR, o, round(Math.max(o, c) + 0.0005), round(Math.min(o, c) - 0.0004), c));
        }
        return bars;
    }

    /** The data folder: the two symbols, their broker pages and ticks (four a bar: open, high, low, close), orders. */
    static File writeData(File dir, List<Bar> eur, List<Bar> gbp) throws IOException {
        write(dir, "symbols.json", "[" + symbol("EURUSD", "1.10020", "1.10000") + "," + symbol("GBPUSD", "1.25020", "1.25000") + "]");
        write(dir, "symbol_pages.json", "[{\"BrokerID\":3,\"SymboList\":["
                + "{\"BrokerSymbol\":\"EURUSD\",\"SymbolName\":\"EURUSD\",\"Description\":\"欧元美元\"},"
                + "{\"BrokerSymbol\":\"GBPUSD\",\"SymbolName\":\"GBPUSD\",\"Description\":\"英镑美元\"}]}]");
        write(dir, "ordered_symbols.json", "[\"EURUSD\",\"GBPUSD\"]");
        StringBuilder ticks = new StringBuilder("[");
        ticks(ticks, "EURUSD", eur);
        ticks(ticks, "GBPUSD", gbp);
        write(dir, "ticks.json", ticks.append("]").toString());
        write(dir, "orders.json", "[" + order("buy") + "," + order("buy") + "," + order("buy") + "," + order("sell")
                + "," + order("sell") + "]");
        return dir;
    }

    private static void ticks(StringBuilder out, String s, List<Bar> bars) {
        for (Bar b : bars) {
            long[] at = {b.t + 60, b.t + 600, b.t + 1200, b.t + 3000};
            double[] bid = {b.o, b.h, b.l, b.c};
            for (int i = 0; i < 4; i++) {
                out.append(out.length() > 1 ? "," : "").append(tick(s, bid[i], at[i]));
            }
        }
    }

    private static String tick(String s, double bid, double t) {
        return String.format(Locale.ROOT, "{\"s\":\"%s\",\"a\":%.5f,\"b\":%.5f,\"t\":%.0f}", s, bid + 0.0002, bid, t);
    }

    private static String symbol(String s, String a, String b) {
        return "{\"s\":\"" + s + "\",\"a\":\"" + a + "\",\"b\":\"" + b + "\",\"d\":5,\"c\":\"USD\",\"tr\":0,\"fm_id\":\"1\","
                + "\"insType\":1,\"pipCost\":1.0}";
    }

    private static String order(String cmd) {
        return "{\"symbol\":\"EURUSD\",\"cmd\":\"" + cmd + "\"}";
    }

    private static void write(File dir, String name, String json) throws IOException {
        Files.write(new File(dir, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The bars of that length (seconds, a multiple of an hour) the hourly bars make, of those overlapping [from, to]. */
    static List<Bar> merge(List<Bar> hours, long length, long from, long to) {
        TreeMap<Long, Bar> merged = new TreeMap<>();
        for (Bar b : hours) {
            long start = Math.floorDiv(b.t, length) * length;
            if (start > to || start + length <= from) {
                continue;
            }
            Bar m = merged.get(start);
            merged.put(start, m == null ? new Bar(start, b.o, b.h, b.l, b.c)
                    : new Bar(start, m.o, Math.max(m.h, b.h), Math.min(m.l, b.l), b.c));
        }
        return new ArrayList<>(merged.values());
    }

    static double round(double v) {
        return Math.round(v * 100000) / 100000.0;
    }

    /** Connects the price socket as MainActivity does and waits until QuotationManager has loaded the symbols. */
    static void connectAndLoad() throws InterruptedException {
        Loaded loaded = new Loaded();
        EventBus.getDefault().register(loaded);
        QuotationManager.getInstance().clearCache();
        QuotationManager.getInstance().getBuySellModels().clear();
        QuotationManager.getInstance().init();
        AppSocket.getInstance().realse();
        AppSocket.getInstance().connect();
        waitFor(20000, () -> loaded.done);
        EventBus.getDefault().unregister(loaded);
    }

    /** Hears that the symbols are loaded. */
    public static class Loaded {
        volatile boolean done;

        @Subscribe
        public void on(SymbolLoadSuccessEvent e) {
            done = true;
        }
    }

    /** The intent that opens the chart of that symbol, as the quotation lists start it. */
    static Intent chartOf(android.content.Context context, String offerSymbol) {
        final Intent[] started = new Intent[1];
        android.content.ContextWrapper catcher = new android.content.ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                started[0] = intent;
            }
        };
        SymbolGraphActivity.launch(catcher, QuotationManager.getInstance().getSymbol(offerSymbol));
        return started[0];
    }

    /** Posts a price tick to the server, which sends it to the connected sockets. */
    static void postTick(StandInServer server, String s, double bid) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "quote/tick").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(tick(s, bid, System.currentTimeMillis() / 1000.0).getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) {
            throw new IOException("tick: " + c.getResponseCode());
        }
        c.disconnect();
    }

    /** Runs the main looper until done, at most the given time. */
    static void waitFor(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap at (x, y) of the view. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger put down at (x, y), moved dx to the side in steps and lifted. */
    static void drag(View view, float x, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 20, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
    }
}
