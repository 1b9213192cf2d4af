/*
 * Tests the quotation screens end to end under Robolectric against a StandInServer serving data
 * that QuoteTestKit.writeData puts in a fresh folder. Each test starts signed out and usually
 * seeds the saved selection in FlagCache. It then calls QuoteTestKit.connectAndLoad so that
 * AppSocket connects and the process-wide QuotationManager holds the symbols before any screen
 * opens. The tests cover classification, editing and saving the selection, search, ticks reaching
 * a list row and its sparkline, and socket drop and reconnect. tearDown releases the shared socket
 * before stopping the server.
 */
package com.solvator.fxtoutiao.quotation;

import static com.solvator.fxtoutiao.quotation.QuoteTestKit.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.quotation.activity.EditSelectedSymbolActivity;
import com.solvator.fxtoutiao.quotation.activity.SearchSelectedSymbolActivity;
import com.solvator.fxtoutiao.quotation.fragment.QuotationFragment;
import com.solvator.fxtoutiao.quotation.fragment.SelectedSymbolTypeFragment;
import com.solvator.fxtoutiao.quotation.model.GetCustomSymbolResponse;
import com.solvator.fxtoutiao.quotation.model.PriceEventResponse;
import com.solvator.fxtoutiao.quotation.symbol.SymbolManager;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.networklibrary.request2.RequestTransformers;

import com.solvator.fxtoutiao.cache.FlagCache;
import com.solvator.fxtoutiao.quotation.model.Symbol;
import com.solvator.fxtoutiaobase.socket.AppSocket;
import com.solvator.fxtoutiaobase.socket.SocketTestKit;
import com.solvator.fxtoutiaobase.user.UserManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;
import standin.server.User;

@RunWith(RobolectricTestRunner.class)
public class QuoteJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SocketTestKit.startServer(app, QuoteTestKit.writeData(tmp.newFolder()));
        // No user is signed in at the start. The edit test creates one and signs it in itself.
        UserManager.getInstance().setUserModel(null);
    }

    @After
    public void tearDown() {
        AppSocket.getInstance().realse();
        server.stop();
    }

    @Test
    public void afterTheSocketConnectsTheSymbolsAreLoadedAndClassified() throws Exception {
        FlagCache.setString(app, "customSymbolList", "[\"GBPUSD\",\"XAUUSD\"]");
        // With the cache cleared, the tab opens before any symbols are loaded, which is why the
        // overlay is shown next.
        QuotationManager.getInstance().clearCache();
        FragmentActivity host = openQuotationTab();
        // the overlay: connecting, or the error of a socket that dropped
        View overlay = (View) host.findViewById(R.id.socket_progress_layout).getParent();
        assertTrue(overlay.isShown());
        QuoteTestKit.connectAndLoad();
        QuoteTestKit.idle();
        assertFalse(overlay.isShown());
        // After loading, the overlay is hidden and the tabs are the selection tab followed by the
        // three categories.
        assertEquals(Arrays.asList("自选", "外汇", "贵金属", "原油"), tabTitles(host));

        QuotationManager manager = QuotationManager.getInstance();
        assertTrue(manager.isLoaded());
        // Lookups take the server name EURUSD.m, while names() reports EURUSD. Within a category
        // the expected order is alphabetical, whereas getOrderedSymbols has its own order.
        assertEquals(Arrays.asList("AUDCAD", "EURUSD", "GBPUSD"), names(manager.getSymbolsByType(QuotationManager.TYPE_GENERAL)));
        assertEquals(Arrays.asList("XAUUSD"), names(manager.getSymbolsByType(QuotationManager.TYPE_METAL)));
        assertEquals(Arrays.asList("USOIL"), names(manager.getSymbolsByType(QuotationManager.TYPE_CFD)));
        assertEquals(Arrays.asList("XAUUSD", "EURUSD", "USOIL"), names(manager.getOrderedSymbols()));
        assertEquals(Arrays.asList("GBPUSD", "XAUUSD"), names(manager.getSelectedSymbols()));
        Symbol eur = manager.getSymbol("EURUSD.m");
        assertEquals("欧元美元", eur.getChineseName());
        // The bid is shown with five decimals.
        assertEquals("1.10000", eur.getBid());
        assertEquals("黄金", manager.getSymbol("XAUUSD").getChineseName());
        assertTrue(manager.getSymbol("XAUUSD").isUserSelected());
        // US30 (insType 2) is in no list unless a real account is signed in; AUDCAD (no broker page) keeps its name
        assertNotNull(manager.getSymbol("US30"));
        assertTrue(manager.getSymbolsByType(QuotationManager.TYPE_USER).isEmpty());
        assertEquals("", manager.getSymbol("AUDCAD").getChineseName());
    }

    @Test
    public void editingSelectedSymbolsAddsRemovesReordersAndSavesOnTheServer() throws Exception {
        // The signed-in user's token lets the edited selection be saved to the server and fetched
        // back at the end.
        User user = server.users().create("13800000009", null, "x", "fxtoutiao");
        UserModel model = new UserModel();
        model.setId(user.id());
        model.setToken(server.tokens().issue(user));
        UserManager.getInstance().setUserModel(model);
        FlagCache.setString(app, "customSymbolList", "[\"GBPUSD\",\"XAUUSD\"]");
        QuoteTestKit.connectAndLoad();

        ActivityController<EditSelectedSymbolActivity> controller = Robolectric.buildActivity(EditSelectedSymbolActivity.class).setup();
        EditSelectedSymbolActivity edit = controller.get();
        QuoteTestKit.idle();
        RecyclerView selected = edit.findViewById(R.id.sectlected_recyclerV);
        // The grid opens with the two saved symbols.
        assertEquals(2, selected.getAdapter().getItemCount());
        // tabs: 常用 (the ordered list, for a signed-in user), 外汇, 贵金属, 原油
        ViewPager pager = edit.findViewById(R.id.symbolselected_viewP);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        QuoteTestKit.idle();
        RecyclerView forex = typeList(edit, 1);
        // The forex tab lists AUDCAD, EURUSD and GBPUSD, so index 1 is EURUSD. Each tapped symbol
        // is appended to the end of the grid.
        QuoteTestKit.tapItem(forex, 1); // EURUSD
        pager.setCurrentItem(3);
        QuoteTestKit.idle();
        QuoteTestKit.tapItem(typeList(edit, 3), 0); // USOIL
        assertEquals(Arrays.asList("GBPUSD", "XAUUSD", "EURUSD", "USOIL"), gridNames(selected));

        // Tapping a grid cell removes that symbol and clears its isUserSelected flag in
        // QuotationManager.
        QuoteTestKit.tapItem(selected, 0); // removes GBPUSD
        assertEquals(Arrays.asList("XAUUSD", "EURUSD", "USOIL"), gridNames(selected));
        assertFalse(QuotationManager.getInstance().getSymbol("GBPUSD").isUserSelected());

        QuoteTestKit.dragItem(selected, 2, 0); // USOIL to the front
        assertEquals(Arrays.asList("USOIL", "XAUUSD", "EURUSD"), gridNames(selected));

        // Pressing back pushes the grid order into QuotationManager and sends it to the server.
        edit.onBackPressed();
        assertEquals(Arrays.asList("USOIL", "XAUUSD", "EURUSD"), names(QuotationManager.getInstance().getSelectedSymbols()));
        AtomicReference<List<String>> saved = new AtomicReference<>();
        // Each poll sends a new fetch and idles so its callback can run. A failure is ignored and
        // simply retried until the server returns the same order.
        SocketTestKit.waitFor(10000, () -> {
            SymbolManager.getInstance().fetchCustomSymbols(new SymbolManager.DataCallback<GetCustomSymbolResponse>() {
                @Override
                public void onSuccess(GetCustomSymbolResponse data) {
                    saved.set(data.getCustomSymbols());
                }

                @Override
                public void onFailure(String error) {
                }
            }, RequestTransformers.ioWithMapAndErrors());
            QuoteTestKit.idle();
            return Arrays.asList("USOIL", "XAUUSD", "EURUSD").equals(saved.get());
        });
    }

    @Test
    public void searchFiltersByNameAddsAndHandsTheSymbolBackToTheEditScreen() throws Exception {
        FlagCache.setString(app, "customSymbolList", "[\"GBPUSD\"]");
        QuoteTestKit.connectAndLoad();
        EditSelectedSymbolActivity edit = Robolectric.buildActivity(EditSelectedSymbolActivity.class).setup().get();
        QuoteTestKit.idle();
        // layout_right starts the search screen. The search activity is then built from that same
        // intent so the result can be handed back later.
        edit.findViewById(R.id.layout_right).performClick();
        Intent started = shadowOf(edit).getNextStartedActivity();
        assertEquals(SearchSelectedSymbolActivity.class.getName(), started.getComponent().getClassName());

        SearchSelectedSymbolActivity search = Robolectric.buildActivity(SearchSelectedSymbolActivity.class, started).setup().get();
        ((EditText) search.findViewById(R.id.search_editT)).setText("usd");
        QuoteTestKit.idle();
        RecyclerView results = search.findViewById(R.id.result_recyclerV);
        // Measuring and laying out creates the result views that findViewByPosition reads.
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        // US30 (account-only) stays hidden; AUDCAD and USOIL do not match
        assertEquals(3, results.getAdapter().getItemCount());
        // The third result cell shows the symbol name and its Chinese name on two lines.
        assertEquals("XAUUSD\n黄金", ((TextView) results.getLayoutManager().findViewByPosition(2)
                .findViewById(R.id.symbol_name_textV)).getText().toString());
        results.getLayoutManager().findViewByPosition(2).findViewById(R.id.symbol_status_imageV).performClick();
        assertTrue(QuotationManager.getInstance().getSymbol("XAUUSD").isUserSelected());
        ((EditText) search.findViewById(R.id.search_editT)).setText("zzz");
        QuoteTestKit.idle();
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.empty_tips_textV).getVisibility());

        search.findViewById(R.id.cancel_textV).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
        // Robolectric does not pass the result back by itself, so the test delivers it to the edit
        // screen. The edit screen then shows the added XAUUSD.
        shadowOf(edit).receiveResult(started, Activity.RESULT_OK, null);
        QuoteTestKit.idle();
        RecyclerView selected = edit.findViewById(R.id.sectlected_recyclerV);
        assertEquals(Arrays.asList("GBPUSD", "XAUUSD"), gridNames(selected));

        edit.onBackPressed();
        // While signed out, the selection is stored in FlagCache as a JSON array in grid order.
        assertEquals("[\"GBPUSD\",\"XAUUSD\"]", FlagCache.getString3(app, "customSymbolList"));
    }

    /** Counts the price events that reach the lists (the list screens subscribe to them the same way). */
    public static class Prices {
        /**
         * Events may be posted on a thread other than the test thread that reads seen, so a
         * copy-on-write list is used.
         */
        final List<PriceEventResponse> seen = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Subscribe
        public void on(PriceEventResponse e) {
            seen.add(e);
        }
    }

    @Test
    public void aPostedTickReachesTheListRowWithItsChangeAgainstYesterdaysCloseAndTheRowHas90MinutesOfCloses() throws Exception {
        // early enough in the minute that the 90-minute window the row asks for holds the same 90 one-minute bars
        while (System.currentTimeMillis() / 1000 % 60 > 40) {
            Thread.sleep(500);
        }
        // The current time in whole seconds is rounded down to the start of its minute, for
        // example 125 → 120.
        long minute = System.currentTimeMillis() / 1000 / 60 * 60;
        // The tick from 86400 seconds earlier sets yesterday's close at 1.1, the value the row's
        // change is measured against.
        StringBuilder ticks = new StringBuilder("[" + QuoteTestKit.tick("EURUSD.m", 1.1001, 1.1, minute - 86400));
        for (int i = 120; i >= 1; i--) {
            // For i from 120 down to 1 there is one tick at mid-minute, i minutes back, priced 1.1
            // + i/100000. So the oldest is 1.1012 and the last minute is 1.10001.
            ticks.append(",").append(QuoteTestKit.tick("EURUSD.m", 1.1001, 1.1 + i / 100000.0, minute - i * 60 + 30));
        }
        QuoteTestKit.write(server.dataDir(), "ticks.json", ticks.append("]").toString());
        QuoteTestKit.connectAndLoad();
        Prices prices = new Prices();
        EventBus.getDefault().register(prices);

        FragmentActivity host = openQuotationTab();
        QuoteTestKit.idle();
        ViewPager pages = host.findViewById(R.id.tab_view_pager);
        pages.setCurrentItem(1, false); // 外汇: AUDCAD, EURUSD, GBPUSD
        QuoteTestKit.idle();
        RecyclerView list = shownList(host);
        // The wait lasts until row 1 is bound, its change text is filled and its chart holds 90
        // entries.
        SocketTestKit.waitFor(10000, () -> row(list, 1) != null && text(row(list, 1), R.id.tv_rise).length() > 0
                && sparkline(row(list, 1)).getEntryCount() == 90);
        View row = row(list, 1);
        assertEquals("EURUSD", text(row, R.id.tv_offersymb));
        assertEquals("1.10000", text(row, R.id.tv_price));
        assertEquals("+0.00000(+0.00%)", text(row, R.id.tv_rise));
        IDataSet<?> closes = sparkline(row);
        // Index 0 is the tick with i = 90 (1.1009) and index 89 the one with i = 1 (1.10001).
        assertEquals(1.1009f, closes.getEntryForIndex(0).getY(), 1e-6f); // 90 minutes ago
        assertEquals(1.10001f, closes.getEntryForIndex(89).getY(), 1e-6f); // the last minute

        QuoteTestKit.postTick(server, "EURUSD.m", 1.0996, 1.0995);
        SocketTestKit.waitFor(10000, () -> prices.seen.size() == 1);
        QuoteTestKit.idle();
        row = row(list, 1);
        // The price view shows the second number given to postTick.
        assertEquals("1.09950", text(row, R.id.tv_price));
        // 1.0995 − 1.1 = −0.0005, and −0.0005 / 1.1 ≈ −0.045%, which shows as −0.05% in red.
        assertEquals("-0.00050(-0.05%)", text(row, R.id.tv_rise));
        assertEquals(app.getResources().getColor(R.color.color_red), ((TextView) row.findViewById(R.id.tv_rise)).getCurrentTextColor());

        QuoteTestKit.postTick(server, "EURUSD.m", 1.1012, 1.1011);
        SocketTestKit.waitFor(10000, () -> prices.seen.size() == 2);
        // getBidChange is measured against the previous tick, not yesterday's close: 1.1011 −
        // 1.0995 = 0.0016.
        assertEquals(0.0016, QuotationManager.getInstance().getSymbol("EURUSD.m").getBidChange(), 1e-9);
        QuoteTestKit.idle();
        row = row(list, 1);
        // Against yesterday's close, 1.1011 − 1.1 = +0.0011, or +0.10%, shown in green.
        assertEquals("+0.00110(+0.10%)", text(row, R.id.tv_rise));
        assertEquals(app.getResources().getColor(R.color.color_green), ((TextView) row.findViewById(R.id.tv_rise)).getCurrentTextColor());
    }

    @Test
    public void aDroppedSocketShowsTheErrorAndItsButtonReconnectsAndReloads() throws Exception {
        // The recorder returned here counts socket and load events for the rest of the test.
        QuoteTestKit.Events events = QuoteTestKit.connectAndLoad();
        FragmentActivity host = openQuotationTab();
        QuoteTestKit.idle();
        assertFalse(host.findViewById(R.id.socket_error_layout).isShown());

        // Dropping every connection on the server should produce exactly one disconnect event in
        // the app.
        server.socketFeed().dropAll();
        SocketTestKit.waitFor(10000, () -> events.count(com.solvator.fxtoutiaobase.socket.event.SocketOnDisconnectEvent.class) == 1);
        QuoteTestKit.idle();
        assertTrue(host.findViewById(R.id.socket_error_layout).isShown());
        assertFalse(host.findViewById(R.id.socket_progress_layout).isShown());

        host.findViewById(R.id.socket_reconnect_button).performClick();
        // A second SymbolLoadSuccessEvent (the first came from connectAndLoad) and one server-side
        // connection show that the button both reconnected and reloaded.
        SocketTestKit.waitFor(10000, () -> events.count(com.solvator.fxtoutiao.event.SymbolLoadSuccessEvent.class) == 2
                && server.socketFeed().connected().size() == 1);
        QuoteTestKit.idle();
        assertFalse(host.findViewById(R.id.socket_error_layout).isShown());
        assertEquals(AppSocket.SocketStatue.CONNECTED, AppSocket.getInstance().getSocketStatue());
        assertEquals(Arrays.asList("自选", "外汇", "贵金属", "原油"), tabTitles(host));
    }

    /** The Quotation tab as the main screen shows it. */
    private static FragmentActivity openQuotationTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and the idle after it runs its posted
        // work.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, QuotationFragment.newInstance()).commitNow();
        QuoteTestKit.idle();
        return host;
    }

    private static List<String> tabTitles(FragmentActivity host) {
        TabLayout tabs = host.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** The list of the category page in view. */
    private static RecyclerView shownList(FragmentActivity host) {
        ViewPager pages = host.findViewById(R.id.tab_view_pager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            RecyclerView list = page.findViewById(R.id.recyclerView);
            // The ViewPager keeps neighbouring pages as children too. The page in view is the one
            // whose left edge equals the pager's scrollX.
            if (list != null && list.getAdapter() != null && list.isShown() && page.getLeft() == pages.getScrollX()) {
                return list;
            }
        }
        throw new AssertionError("no list in view");
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(position);
        // It returns null when the row has no holder, so wait conditions can poll without
        // crashing.
        return vh == null ? null : vh.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static IDataSet<?> sparkline(View row) {
        LineChart chart = row.findViewById(R.id.line_chart).findViewById(R.id.mp_line_chart);
        // The row's sparkline values are the chart's first data set.
        return chart.getData().getDataSetByIndex(0);
    }

    /** The grid of the edit screen's type tab at that position. */
    private static RecyclerView typeList(EditSelectedSymbolActivity edit, int tab) {
        List<SelectedSymbolTypeFragment> fragments = new ArrayList<>();
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectedSymbolTypeFragment) {
                fragments.add((SelectedSymbolTypeFragment) f);
            }
        }
        ViewPager pager = edit.findViewById(R.id.symbolselected_viewP);
        SelectedSymbolTypeFragment fragment = (SelectedSymbolTypeFragment) ((android.support.v4.app.FragmentStatePagerAdapter)
                pager.getAdapter()).getItem(tab);
        // This fails at once if the fragment for that tab has no view yet.
        assertNotNull(fragment.getView());
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /** The symbol names the selected grid shows, in order. */
    private static List<String> gridNames(RecyclerView grid) {
        // Zero is an UNSPECIFIED measure spec, letting the grid measure itself before its holders
        // are read.
        grid.measure(0, 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder vh = grid.findViewHolderForAdapterPosition(i);
            // Each cell's text is the name and the Chinese name on two lines, so "XAUUSD\n黄金"
            // gives XAUUSD.
            names.add(((TextView) vh.itemView).getText().toString().split("\n")[0]);
        }
        return names;
    }
}
