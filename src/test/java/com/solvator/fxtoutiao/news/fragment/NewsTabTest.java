/*
 * Runs the News tab's fragments under Robolectric against a StandInServer started for each test
 * over a fresh temporary folder. Each test first writes the JSON file the server serves
 * (firenews.json or financenews.json), then opens the tab with open(), and child() finds the page
 * fragment to inspect. Loading is asynchronous, so assertions wait through waitFor, which advances
 * the paused main looper in 50 ms steps and sleeps between polls for up to 30 seconds. The tests
 * cover flash news paging and refresh, an empty feed, the calendar's day, week and date-picker
 * selection with group expand state, and the pager.
 */
package com.solvator.fxtoutiao.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.util.DateStringUtil;
import com.solvator.fxtoutiao.widget.WeekView;
import com.solvator.fxtoutiaobase.socket.SocketTestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** The News tab through its real fragments against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps to sun_layout at 0 and Saturday (7)
     * to satur_layout at 6.
     */
    private static final int[] DAY_LAYOUTS = {R.id.sun_layout, R.id.mon_layout, R.id.tues_layout,
            R.id.wednes_layout, R.id.thurs_layout, R.id.fri_layout, R.id.satur_layout};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File data;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own folder, so files written by one test never reach another.
        data = tmp.newFolder();
        server = SocketTestKit.startServer(RuntimeEnvironment.getApplication(), data);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void flashNewsLoadsRefreshesPagesAndSaysAllLoaded() throws Exception {
        // Twenty items in all: the indicator with ID 20, followed by plain items 1 to 19. The
        // assertions expect 15 on the first page, 20 after one load-more, and nothing more on the
        // next.
        StringBuilder items = new StringBuilder("{\"ID\":20,\"IsEcoIndicator\":true,\"Title\":\"美国CPI\","
                + "\"GoodType\":\"利多美元 利空黄金\",\"Curr\":1.5,\"Prev\":-0.3,\"StarLevel\":3,"
                + "\"FirstPubTime\":\"2026-01-05 20:00:00\",\"UpdateTime\":\"2026-01-05 20:00:00\"}");
        for (int i = 1; i < 20; i++) {
            items.append(',').append(plainNews(i));
        }
        write("firenews.json", "[" + items + "]");

        NewsTabFragment tab = open(-1);
        View page = child(tab, NewsExpressFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The row-1 check is there because the item count can be reached before the rows are
        // bound.
        waitFor(() -> list.getAdapter().getItemCount() == 15 && rowText(list, 1, R.id.tv_name) != null);
        assertEquals("美国CPI", rowText(list, 0, R.id.tv_name));
        assertEquals("+1.5%", rowText(list, 0, R.id.tv_real_value));
        // The two div blocks of the title are expected on two lines. Item 19, not item 1, comes
        // right after the indicator, so the list does not keep the file order.
        assertEquals("快讯19\n第二行", rowText(list, 1, R.id.tv_name));
        assertEquals(DateStringUtil.stringDate("2026-01-05"),
                ((TextView) page.findViewById(R.id.text_time)).getText().toString());

        // The layout's load-more (what pulling up at the end of the list starts) appends page 2.
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // Load-more is started only once the layout is back to its idle state.
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Row 19 is off screen until scrolled to, and rowText returns null for a row without a
        // holder.
        list.scrollToPosition(19);
        waitFor(() -> "快讯1\n第二行".equals(rowText(list, 19, R.id.tv_name)));

        waitFor(() -> refresh.getState() == RefreshState.None);
        // With all 20 items shown, this third page request is expected to add nothing and show the
        // load_all toast.
        refresh.autoLoadMore();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(tab.getString(R.string.load_all), ShadowToast.getTextOfLatestToast());

        // A refresh starts again from page 1 (the client's HTTP cache may answer it).
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        // The refresh brings the list back to the first page's 15 items, with the indicator first.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("美国CPI", rowText(list, 0, R.id.tv_name));
    }

    @Test
    public void flashNewsWithoutItemsShowsAnEmptyListAndSaysAllLoaded() throws Exception {
        write("firenews.json", "[]");
        NewsTabFragment tab = open(-1);
        View page = child(tab, NewsExpressFragment.class).getView();
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // Pulling up once the empty page has arrived (no error before it) only says all is loaded.
        waitFor(() -> {
            if (refresh.getState() == RefreshState.None) {
                refresh.autoLoadMore();
            }
            return ShadowToast.getTextOfLatestToast() != null;
        });
        assertEquals(tab.getString(R.string.load_all), ShadowToast.getTextOfLatestToast());
        // The empty feed leaves the list with no rows at all.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void calendarLoadsTheSelectedDayATappedDayAndAPickedDate() throws Exception {
        Calendar today = Calendar.getInstance();
        Calendar other = (Calendar) today.clone();
        // Going back one day on Saturday and forward one day otherwise keeps other in the same
        // Sunday-to-Saturday week as today.
        other.add(Calendar.DATE, today.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? -1 : 1);
        Calendar picked = (Calendar) today.clone();
        // Forty days ahead is always outside today's week, so it can only be reached through the
        // date picker.
        picked.add(Calendar.DATE, 40);
        // Today has two indicators written out of time order, and 今日二 has an empty CurrentValue.
        // Each of the other two days has one indicator, and the single event falls on today.
        write("financenews.json", "{\"FinancialCalendarData\":[" + indicator(today, "09:30", "今日二", "")
                + "," + indicator(today, "08:00", "今日一", "0.2") + "," + indicator(other, "10:00", "次日", "1")
                + "," + indicator(picked, "10:00", "远日", "2") + "],\"FinancialEvent\":[{\"Id\":1,\"FinancialDate\":\""
                + day(today) + "\",\"FinancialTime\":\"12:00\",\"FinancialEvent\":\"讲话\",\"Area\":\"美国\"}]}");

        NewsTabFragment tab = open(1);
        View page = child(tab, NewsCalendarFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Today's list is expected as the two indicators followed by three group rows.
        waitFor(() -> list.getAdapter().getItemCount() == 5 && rowText(list, 4, R.id.text_name) != null);
        // 今日一 (08:00) comes before 今日二 (09:30), so the indicators are expected in time order.
        assertEquals("今日一", rowText(list, 0, R.id.tv_name));
        // An empty CurrentValue shows the waiting text.
        assertEquals(tab.getString(R.string.waiting), rowText(list, 1, R.id.tv_real_value));
        assertEquals(tab.getString(R.string.financial_event), rowText(list, 2, R.id.text_name));
        assertEquals(tab.getString(R.string.holiday_report), rowText(list, 4, R.id.text_name));

        // a tapped group opens with the up arrow
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Opening the event group adds today's one event, giving 6 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 6 && rowText(list, 5, R.id.text_name) != null);
        assertTrue(arrowIs(list, 2, R.mipmap.trader_details_icon_arrow_top));

        ViewPager week = page.findViewById(R.id.weekViewPager);
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        waitFor(() -> refresh.getState() == RefreshState.None);
        // This taps the day cell for other's weekday inside the WeekView with id 110.
        week.findViewById(110).findViewById(DAY_LAYOUTS[other.get(Calendar.DAY_OF_WEEK) - 1]).performClick();
        waitFor(() -> "次日".equals(rowText(list, 0, R.id.tv_name)) && rowText(list, 3, R.id.text_name) != null);
        // The other day has one indicator and three groups. Group 2 was open for today, yet every
        // arrow on the new day is down.
        assertEquals(4, list.getAdapter().getItemCount());
        // the other day's groups are closed, and so are their arrows
        for (int row = 1; row < 4; row++) {
            assertTrue(arrowIs(list, row, R.mipmap.trader_details_icon_arrow_down));
        }

        waitFor(() -> refresh.getState() == RefreshState.None);
        // layout_right opens a DatePickerDialog. Setting its date and pressing the positive button
        // selects that day.
        tab.getView().findViewById(R.id.layout_right).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as DatePickerDialog's month argument is, so it is passed
        // unchanged.
        dialog.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "远日".equals(rowText(list, 0, R.id.tv_name)));
        assertEquals(DateStringUtil.stringYearMonth(picked),
                ((TextView) page.findViewById(R.id.text_time)).getText().toString());
        // After picking, the month header and the WeekView's selected date both follow the picked
        // day.
        assertEquals(day(picked), day(((WeekView) week.findViewById(110)).getSelectDate()));
    }

    @Test
    public void pagerShowsTheTwoNewsTabsAndShowPositionSelectsTheCalendar() throws Exception {
        // The tab is opened without showPosition, so the pager starts on page 0 with layout_right
        // hidden.
        NewsTabFragment tab = open(-1);
        TabLayout tabs = tab.getView().findViewById(R.id.tab_layout);
        ViewPager pager = tab.getView().findViewById(R.id.tab_view_pager);
        String[] titles = tab.getResources().getStringArray(R.array.news_types);
        assertEquals(2, tabs.getTabCount());
        assertEquals(titles[0], tabs.getTabAt(0).getText());
        assertEquals(titles[1], tabs.getTabAt(1).getText());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.layout_right).getVisibility());

        // Selecting page 1 also selects its tab and shows layout_right.
        tab.showPosition(1);
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(1).isSelected());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.layout_right).getVisibility());
    }

    /** The News tab in an activity, as MainActivity puts it (showPosition before the view when >= 0). */
    private NewsTabFragment open(int position) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Any showPosition call has to come after this and before the fragment is added, the order
        // open() keeps.
        NewsTabFragment tab = NewsTabFragment.setupTabBarHeight();
        if (position >= 0) {
            tab.showPosition(position);
        }
        // commitNow adds the fragment synchronously. The idle that follows lets the pages it posts
        // get created.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        return tab;
    }

    private static Fragment child(NewsTabFragment tab, Class<?> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Failing with an assertion names the missing page rather than leaving a null for the
        // caller.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * It returns null both for a row without a holder and for a row without that view, so waitFor
     * conditions can poll without crashing.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        TextView text = holder == null ? null : holder.itemView.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    private static boolean arrowIs(RecyclerView list, int position, int mipmap) {
        ImageView arrow = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_arrow);
        // Drawables loaded separately from one resource are different objects but share a
        // ConstantState, so the states are compared instead.
        return arrow.getDrawable().getConstantState() == list.getResources().getDrawable(mipmap).getConstantState();
    }

    private static String plainNews(int id) {
        // over three days before the first item's: each page holds items of several days
        String time = String.format("2026-01-%02d %02d:00:00", 2 + id / 7, id);
        return "{\"ID\":" + id + ",\"Title\":\"<div>快讯" + id + "</div><div>第二行</div>\",\"Nation\":\"美国\","
                + "\"FirstPubTime\":\"" + time + "\",\"UpdateTime\":\"" + time + "\"}";
    }

    private static String indicator(Calendar day, String time, String content, String current) {
        // Each indicator has Weightiness "2" and CountryCode "US". An empty current value stays an
        // empty string in the JSON.
        return "{\"Date\":\"" + day(day) + "\",\"Time\":\"" + time + "\",\"Content\":\"" + content
                + "\",\"CurrentValue\":\"" + current + "\",\"Weightiness\":\"2\",\"CountryCode\":\"US\"}";
    }

    private static String day(Object date) {
        // It takes either a Calendar or a Date, since SimpleDateFormat.format needs the Date.
        return new SimpleDateFormat("yyyy-MM-dd").format(date instanceof Calendar ? ((Calendar) date).getTime() : date);
    }

    private void write(String name, String json) throws Exception {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static void idle() {
        // This advances the paused main looper's clock by 50 ms and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This allows up to 30 seconds of polling in total.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            // The sleep gives background loading threads time to run between looper steps.
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so one that turns true exactly at the
        // deadline still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
