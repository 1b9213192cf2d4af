package com.solvator.fxtoutiao.quotation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.solvator.fxtoutiao.event.SymbolLoadSuccessEvent;
import com.solvator.fxtoutiao.quotation.model.Symbol;
import com.solvator.fxtoutiaobase.socket.AppSocket;
import com.solvator.fxtoutiaobase.socket.SocketTestKit;
import com.solvator.fxtoutiaobase.socket.event.SocketOnDisconnectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StandInServer;

/** For the quotation tests: the data files of the stand-in server, events, price ticks and touches. */
public final class QuoteTestKit {

    private QuoteTestKit() {
    }

    /**
     * Six MT4 symbols: EURUSD.m and GBPUSD (forex, 1), XAUUSD (metal, 5), USOIL (CFD, 3), US30 (account-only, 2),
     * AUDCAD (4, no broker page: general); broker pages match them by pattern ("EURUSD" claims EURUSD.m, "^XAU"
     * XAUUSD); the ordered names are XAUUSD, EURUSD, USOIL.
     */
    static File writeData(File dir) throws IOException {
        write(dir, "symbols.json", "["
                + symbol("EURUSD.m", "1.10010", "1.10000", 5, 1) + ","
                + symbol("GBPUSD", "1.25010", "1.25000", 5, 1) + ","
                + symbol("XAUUSD", "1900.50", "1900.00", 2, 5) + ","
                + symbol("USOIL", "70.05", "70.00", 2, 3) + ","
                + symbol("US30", "33000.0", "32990.0", 1, 2) + ","
                + symbol("AUDCAD", "0.90010", "0.90000", 5, 4) + "]");
        write(dir, "symbol_pages.json", "[{\"BrokerID\":3,\"SymboList\":["
                + page("EURUSD", "EURUSD", "欧元美元") + ","
                + page("GBPUSD", "GBPUSD", "英镑美元") + ","
                + page("^XAU", "XAUUSD", "黄金") + ","
                + page("USOIL", "USOIL", "美原油") + ","
                + page("US30", "US30", "道琼斯") + "]},"
                + "{\"BrokerID\":4,\"SymboList\":[" + page("AUDCAD", "AUDCAD", "澳元加元") + "]}]");
        write(dir, "ordered_symbols.json", "[\"XAUUSD\",\"EURUSD\",\"USOIL\"]");
        return dir;
    }

    static void write(File dir, String name, String json) throws IOException {
        Files.write(new File(dir, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static String symbol(String s, String a, String b, int digits, int insType) {
        return "{\"s\":\"" + s + "\",\"a\":\"" + a + "\",\"b\":\"" + b + "\",\"d\":" + digits + ",\"c\":\"USD\",\"tr\":0,"
                + "\"fm_id\":\"" + s.hashCode() + "\",\"insType\":" + insType + ",\"pipCost\":1.0}";
    }

    private static String page(String brokerSymbol, String name, String description) {
        return "{\"BrokerSymbol\":\"" + brokerSymbol + "\",\"SymbolName\":\"" + name + "\",\"Description\":\""
                + description + "\"}";
    }

    /** A tick as JSON {s, a, b, t}. */
    static String tick(String s, double a, double b, double t) {
        return "{\"s\":\"" + s + "\",\"a\":" + a + ",\"b\":" + b + ",\"t\":" + t + "}";
    }

    /** Posts a tick to the server, which sends it to the connected sockets. */
    static void postTick(StandInServer server, String s, double a, double b) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "quote/tick").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(tick(s, a, b, System.currentTimeMillis() / 1000.0).getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) {
            throw new IOException("tick: " + c.getResponseCode());
        }
        c.disconnect();
    }

    /** The events the quotation jobs wait for. */
    public static class Events {
        final List<Object> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(SymbolLoadSuccessEvent e) {
            posted.add(e);
        }

        @Subscribe
        public void on(SocketOnDisconnectEvent e) {
            posted.add(e);
        }

        long count(Class<?> type) {
            return posted.stream().filter(type::isInstance).count();
        }
    }

    /** Connects the socket as MainActivity does and waits until QuotationManager has loaded the symbols. */
    static Events connectAndLoad() throws InterruptedException {
        Events events = new Events();
        EventBus.getDefault().register(events);
        QuotationManager.getInstance().clearCache();
        QuotationManager.getInstance().init();
        AppSocket.getInstance().realse();
        AppSocket.getInstance().connect();
        SocketTestKit.waitFor(20000, () -> events.count(SymbolLoadSuccessEvent.class) > 0);
        return events;
    }

    static List<String> names(List<Symbol> symbols) {
        List<String> names = new ArrayList<>();
        for (Symbol s : symbols) {
            names.add(s.getBrokeIdSymbolName());
        }
        return names;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap in the middle of the item at that position, as the finger gives it. */
    static void tapItem(RecyclerView rv, int position) {
        View child = rv.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A long press on the item at {@code from}, then the finger moved onto the item at {@code to} and lifted. */
    static void dragItem(RecyclerView rv, int from, int to) {
        View child = rv.getLayoutManager().findViewByPosition(from);
        View target = rv.getLayoutManager().findViewByPosition(to);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        // a little past the target's edge, as a drop target is one the dragged item has passed
        float tx = x + target.getLeft() - child.getLeft() + Math.signum(target.getLeft() - child.getLeft()) * 10;
        float ty = y + target.getTop() - child.getTop() + Math.signum(target.getTop() - child.getTop()) * 10;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (int i = 1; i <= 10; i++) {
            long now = SystemClock.uptimeMillis();
            rv.dispatchTouchEvent(MotionEvent.obtain(t, now, MotionEvent.ACTION_MOVE,
                    x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // the item moves one place per swap; held over the target until it is there
        for (int i = 0; i < 5; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, tx, ty, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
