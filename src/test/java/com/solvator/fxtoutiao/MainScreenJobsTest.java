/*
 * Drives the real MainActivity under Robolectric against a local server, which serves HTTP and the
 * socket feed from JSON files written into a temporary folder. setUp fixes the starting state:
 * logged out, four custom symbols, the registration prompt already shown today, and an empty quote
 * cache. It also registers this instance on EventBus to count symbol-load events, and tearDown
 * undoes these steps in reverse. Socket traffic and the app's timer run on real threads, so each
 * check polls with SocketTestKit.waitFor under a time limit instead of only idling the main
 * looper.
 */
package com.solvator.fxtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvator.fxtoutiao.cache.FlagCache;
import com.solvator.fxtoutiao.cache.FmCache;
import com.solvator.fxtoutiao.databinding.DialogAdvertisBinding;
import com.solvator.fxtoutiao.event.SymbolLoadSuccessEvent;
import com.solvator.fxtoutiao.quotation.QuotationManager;
import com.solvator.fxtoutiao.quotation.activity.SymbolGraphActivity;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiaobase.socket.AppSocket;
import com.solvator.fxtoutiaobase.socket.SocketTestKit;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.activity.RegisterActivity;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.event.LoginoutEvent;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.SocketFeed;
import standin.server.StandInServer;
import standin.server.User;

/** The main screen's jobs: the quote pager, the registration prompt, and login/logout. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /**
     * A fresh folder for each test holds the server's data files and is deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private StandInServer server;
    private ActivityController<MainActivity> main;
    /**
     * Counts SymbolLoadSuccessEvent deliveries; it is atomic because the waits read it while
     * events may be posted from another thread.
     */
    private final AtomicInteger loads = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server reads the files that writeData puts in the new folder.
        server = SocketTestKit.startServer(app, writeData(tmp.newFolder()));
        // Starting logged out makes the socket connect as user id 0, which the login test checks
        // first.
        UserManager.getInstance().setUserModel(null);
        // Four chosen symbols at three per pager page give two pages: GBPUSD, XAUUSD and USOIL on
        // the first, and EURUSD alone on the second.
        FlagCache.setString(app, "customSymbolList", "[\"GBPUSD\",\"XAUUSD\",\"USOIL\",\"EURUSD\"]");
        // Today's date here marks the registration prompt as already shown, so launches start
        // without its timer.
        FmCache.putString(app, "show_activity_dialog_time", DateUtils.formatData(System.currentTimeMillis()));
        // Without this, quotes cached by an earlier test could skip the load that the tests count.
        QuotationManager.getInstance().clearCache();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering first means events posted while the activity and socket shut down no
        // longer reach this finished test.
        EventBus.getDefault().unregister(this);
        // Null only when a test failed before building the activity.
        if (main != null) {
            main.pause().stop().destroy();
        }
        // The socket is a singleton that outlives the activity, so it is released before the
        // server stops.
        AppSocket.getInstance().realse();
        server.stop();
    }

    @Subscribe
    public void on(SymbolLoadSuccessEvent e) {
        loads.incrementAndGet();
    }

    @Test
    public void newsTabQuotePagerShowsThreeSymbolsAPageWithLiveBidsAndOpensTheChart() throws Exception {
        // setup() runs the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Two pages is what four symbols at three per page give.
        SocketTestKit.waitFor(30000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // hidden once the screen settles; a tap on the semicircle brings the pager and its indicator up
        CirclePageIndicator indicator = activity.findViewById(R.id.indicator);
        assertTrue(!pager.isShown() && !indicator.isShown());
        // The pager and indicator are shown only after this click and an idle looper.
        activity.findViewById(R.id.semiCircleView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.isShown() && indicator.isShown());
        // Pages are found by position, because ViewPager's child order need not match page order.
        RecyclerView first = pageList(pager, 0);
        // Three items and three laid-out children mean the first page's rows are bound and on
        // screen.
        SocketTestKit.waitFor(30000, () -> first.getAdapter().getItemCount() == 3 && first.getChildCount() == 3);
        assertEquals(1, pageList(pager, 1).getAdapter().getItemCount());
        // Row 1 is XAUUSD, whose name comes from its Description in symbol_pages.json.
        assertEquals("黄金", ((TextView) first.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // The row is expected to show the b value, 1911.25, not the a value.
        postTick("XAUUSD", 1911.75, 1911.25);
        // The row view is looked up again on each poll, since the list may rebind it when the tick
        // arrives.
        SocketTestKit.waitFor(30000, () -> ((TextView) first.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.tv_price)).getText().toString().equals("1911.25"));

        View item = first.getLayoutManager().findViewByPosition(1);
        // The row's centre in the list's coordinates, where the touch events land.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap, sent through the list's own
        // touch handling rather than performClick.
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next recorded start intent, which must target the chart screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SymbolGraphActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void loggedOutTheRegistrationPromptOpensAfterThirtySecondsOnceADay() throws Exception {
        // shown today already: no timer
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // With the prompt marked as shown today, no timer is created.
        assertNull(timerOf(main.get()));
        // The first activity is torn down before a second launch under changed settings.
        main.pause().stop().destroy();

        // Replacing today's date makes the prompt due on the next launch.
        FmCache.putString(app, "show_activity_dialog_time", "");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // A one-element array lets the lambda store the intent it finds. The wait allows 40 s
        // against the prompt's thirty-second delay.
        Intent[] prompt = new Intent[1];
        // the app's own java.util.Timer, on real time
        SocketTestKit.waitFor(40000, () -> {
            // Each call consumes one recorded intent, so intents for other screens are dropped
            // while the loop waits for the prompt's intent.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && AdvertisDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                prompt[0] = next;
            }
            return prompt[0] != null;
        });
        // Showing the prompt stores today's date, so launches later that day skip it.
        assertEquals(DateUtils.formatData(System.currentTimeMillis()), FmCache.getString2(app, "show_activity_dialog_time"));

        AdvertisDialogActivity dialog = Robolectric.buildActivity(AdvertisDialogActivity.class, prompt[0]).setup().get();
        // The binding is a private field, read by reflection through field().
        DialogAdvertisBinding binding = field(dialog, "mDataBingding");
        // Tapping the content opens registration, and tapping the close image finishes the dialog
        // activity.
        binding.containerFrame.performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        binding.closeImage.performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void loginAndLogoutReloadTheQuotesAndReconnectTheSocketWithTheNewIdentity() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The launch load and exactly one socket connection must both exist before the login
        // changes anything.
        SocketTestKit.waitFor(30000, () -> loads.get() == 1 && server.socketFeed().connected().size() == 1);
        assertEquals(0, server.socketFeed().connected().get(0).userId);

        // A user is created on the server with a token issued for it, and both are copied into the
        // app's user model.
        User user = server.users().create("13800000012", null, "x", "fxtoutiao");
        UserModel model = new UserModel();
        model.setId(user.id());
        model.setToken(server.tokens().issue(user));
        UserManager.getInstance().setUserModel(model);
        // The user model is set before the event is posted; the reconnect waited for below has to
        // come up with this user's id.
        EventBus.getDefault().post(new LoginEvent(true));
        // Right after the event, the selected symbols are already cleared, and the reload refills
        // them later.
        assertTrue(QuotationManager.getInstance().getSelectedSymbols().isEmpty());
        SocketTestKit.waitFor(30000, () -> loads.get() == 2 && connectedAs(user.id()));
        // Refilled with the four custom symbols from setUp.
        assertEquals(4, QuotationManager.getInstance().getSelectedSymbols().size());

        // Logging out reverses the login: a third load follows, and the socket reconnects as user
        // id 0.
        UserManager.getInstance().setUserModel(null);
        EventBus.getDefault().post(new LoginoutEvent());
        SocketTestKit.waitFor(30000, () -> loads.get() == 3 && connectedAs(0));
    }

    /**
     * True only for exactly one connection with that id, so a leftover connection under the
     * previous identity keeps the wait going.
     */
    private boolean connectedAs(int userId) {
        java.util.List<SocketFeed.Grant> grants = server.socketFeed().connected();
        return grants.size() == 1 && grants.get(0).userId == userId;
    }

    /**
     * ViewPager places page n at a left offset of n times its width; for a 360-pixel pager, page 1
     * starts at 360. Matching on that offset finds the page whatever the child order.
     */
    private static RecyclerView pageList(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == position * pager.getWidth()) {
                return page.findViewById(R.id.recyclerView);
            }
        }
        // Thrown when no laid-out child sits at that page's offset.
        throw new AssertionError("no page " + position);
    }

    private static Object timerOf(MainActivity activity) throws Exception {
        return field(activity, "timer");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField sees only one class's own fields, so the search climbs the superclasses
        // until the name is found.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Needed to read private fields.
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // up
            }
        }
        // Reached only if no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    /**
     * Posts one tick for symbol s, with values a and b, to the server; a reply other than 200
     * fails the test.
     */
    private void postTick(String s, double a, double b) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "quote/tick").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // t is the current time in fractional seconds; 1500 ms, for example, gives 1.5.
        c.getOutputStream().write(("{\"s\":\"" + s + "\",\"a\":" + a + ",\"b\":" + b + ",\"t\":"
                + System.currentTimeMillis() / 1000.0 + "}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** Five symbols with broker pages (names); XAUUSD is 黄金. */
    private static File writeData(File dir) throws Exception {
        // Writes the files the server loads: quotes for four symbols, one broker page (BrokerID 3)
        // with a Chinese description for each symbol, and an ordered list of two symbols.
        write(dir, "symbols.json", "[" + symbol("EURUSD", "1.10010", "1.10000", 5, 1) + ","
                + symbol("GBPUSD", "1.25010", "1.25000", 5, 1) + "," + symbol("XAUUSD", "1900.50", "1900.00", 2, 5) + ","
                + symbol("USOIL", "70.05", "70.00", 2, 3) + "]");
        write(dir, "symbol_pages.json", "[{\"BrokerID\":3,\"SymboList\":[" + page("EURUSD", "欧元美元") + ","
                + page("GBPUSD", "英镑美元") + "," + page("XAUUSD", "黄金") + "," + page("USOIL", "美原油") + "]}]");
        write(dir, "ordered_symbols.json", "[\"XAUUSD\",\"EURUSD\"]");
        return dir;
    }

    private static void write(File dir, String name, String json) throws Exception {
        Files.write(new File(dir, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds one symbol's JSON. fm_id is the symbol's hashCode written as a string, so each of the
     * four symbols gets its own id.
     */
    private static String symbol(String s, String a, String b, int digits, int insType) {
        return "{\"s\":\"" + s + "\",\"a\":\"" + a + "\",\"b\":\"" + b + "\",\"d\":" + digits + ",\"c\":\"USD\",\"tr\":0,"
                + "\"fm_id\":\"" + s.hashCode() + "\",\"insType\":" + insType + ",\"pipCost\":1.0}";
    }

    /**
     * The broker symbol and the symbol name are the same string; only the description differs.
     */
    private static String page(String name, String description) {
        return "{\"BrokerSymbol\":\"" + name + "\",\"SymbolName\":\"" + name + "\",\"Description\":\"" + description + "\"}";
    }
}
