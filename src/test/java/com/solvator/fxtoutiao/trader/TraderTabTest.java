/*
 * Runs the Trader tab's list fragment, detail activity, detail presenter, data-card fragments and
 * text-colour helper under Robolectric against a local server that answers from JSON files in a
 * temporary folder. setUp starts the server on a fresh folder and writes traders.json. A test that
 * wants new answers rewrites that file through write and then starts a refresh, so the next
 * request sees the new content. Waits run the main looper in 50 ms steps until a condition holds,
 * and fail after 30 s. The helpers read row texts, card value fields and chart entries into plain
 * lists so the assertions can compare them.
 */
package com.solvator.fxtoutiao.trader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.cache.FmCache;
import com.solvator.fxtoutiao.trader.activity.TraderDetailActivity;
import com.solvator.fxtoutiao.trader.fragment.TraderDataCardFragment;
import com.solvator.fxtoutiao.trader.fragment.TraderFragment;
import com.solvator.fxtoutiao.trader.model.TradeCommonInfo;
import com.solvator.fxtoutiao.trader.model.TraderDetailModel;
import com.solvator.fxtoutiao.trader.model.TraderModel;
import com.solvator.fxtoutiao.trader.presenter.TraderDetailPresenter;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiao.util.TextViewUtil;
import com.solvator.fxtoutiao.widget.chart.FivePointMPLineChart;
import com.solvator.fxtoutiaobase.socket.SocketTestKit;
import com.solvator.networklibrary.http.interceptor.CacheInterceptor;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** The Trader tab through its real screens against the stand-in server, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TraderTabTest {

    /**
     * Trader 101 as a format string: %s takes the ProfitDaily array, either HISTORY or "[]".
     * AccountCurrentIndex is 0, and account 2 is the only one that is active with AuditStatus 3,
     * so the detail test expects account 2's strategy and TraderData figures. For example,
     * WinOrders 3 of Orders 4 matches the card text 3(75.00%).
     */
    private static final String ALPHA = """
            {"UserId":101,"NickName":"Alpha","Category":"fm","AccountCurrentIndex":0,"Orders":120,"BizPoint":"35.5",
             "ProfitFactor":3.2,
             "User":{"Address":"上海","Introduction":"稳健的趋势交易","CreateTime":"2015-03-04 10:20:30","FollowerCount":88},
             "Accounts":[
              {"AccountIndex":1,"IsActive":0,"AuditStatus":2,"StrategyDescription":"日内短线"},
              {"AccountIndex":2,"IsActive":1,"AuditStatus":3,"StrategyDescription":"中长线趋势","TraderData":{
                "TradeCommonInfo":{"RecentTradeTime":"3","Level":100,"WinSellOrders":2,"WinBuyOrders":6,"FollowWinPoint":1500},
                "TraderReturn":{"FollowmeIndex":87.654,"ROI":0.1234,"StandardLots":12.3456,"Weeks":20,"AmountFollowing":1234.5,
                  "WinOrders":3,"LoseOrders":1,"AverageProfit":25.5,"MaxPoint":120,"AVGWinPoint":30.25,"Point":456.7,
                  "StandardDeviation":1.234,"Sharpe":0.56,"Orders":4,"AverageLoss":-10,"MinPoint":-50,"AVGLosePoint":-12.5,
                  "VHour":2,"VMinue":30,"ExpectedReturn":8.8,"Activeness":0.75,"Retracement":0.1},
                "TraderInfo":{"AttentionCount":12},
                "ProfitDaily":%s}},
              {"AccountIndex":3,"IsActive":0,"AuditStatus":0,"StrategyDescription":"审核中"}]}""";
    /**
     * The days are out of order on purpose: TotalProfit runs 30, 10, -5 here, while the chart
     * assertions expect 10, -5, 30 and equity 1010, 995, 1030, which is the entries taken in date
     * order.
     */
    private static final String HISTORY = """
            [{"DateString":"2026/01/03","TotalProfit":30,"Equity":1030},{"DateString":"2026/01/01","TotalProfit":10,"Equity":1010},
             {"DateString":"2026/01/02","TotalProfit":-5,"Equity":995}]""";
    /**
     * Three more trader objects joined after ALPHA into one array. Beta (102) carries the accounts
     * for the account-choice test: account 1 is active but has AuditStatus 1, account 2 is
     * inactive and account 3 is active. Gamma has no accounts. The fourth entry has category ib
     * and is absent from the three-row fm list, which reads Alpha, Gamma, Beta: ProfitFactor 3.2,
     * 2.0, 1.5 in descending order.
     */
    private static final String OTHERS = """
            {"UserId":102,"NickName":"Beta","Category":"fm","AccountCurrentIndex":1,"Orders":8,"BizPoint":"-12.3","ProfitFactor":1.5,
             "User":{},"Accounts":[
              {"AccountIndex":1,"IsActive":1,"AuditStatus":1,"StrategyDescription":"审核中"},
              {"AccountIndex":2,"IsActive":0,"AuditStatus":2,"StrategyDescription":"停用","TraderData":{}},
              {"AccountIndex":3,"IsActive":1,"AuditStatus":3,"StrategyDescription":"当前","TraderData":{}}]},
            {"UserId":103,"NickName":"Gamma","Category":"fm","Orders":40,"BizPoint":"0","ProfitFactor":2.0},
            {"UserId":104,"NickName":"Other","Category":"ib","Orders":1,"BizPoint":"9","ProfitFactor":9}""";

    /**
     * A new folder for each test, so one test's rewritten traders.json never reaches the next
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File data;
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder();
        app = RuntimeEnvironment.getApplication();
        // The server answers from the files in data, so writing into that folder changes what the
        // app receives.
        server = SocketTestKit.startServer(app, data);
        // the once-a-day advert of the detail screen counts as shown today
        FmCache.putString(app, "show_dialog_time", DateUtils.formatData(System.currentTimeMillis()));
        // The default data: Alpha with three days of profit, followed by the other traders.
        write(String.format(ALPHA, HISTORY), OTHERS);
    }

    @After
    public void tearDown() {
        // Stops the server so the next test's setUp can start its own.
        server.stop();
    }

    @Test
    public void listShowsTheCategorysTradersByProfitFactorAndPullRefreshes() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TraderFragment fragment = TraderFragment.loadTraderList();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // A count of 3 can arrive before the rows are bound; rowText stays null until a view
        // holder exists, so the wait also needs the third row.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && rowText(list, 2, R.id.name) != null);

        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), names(list));
        assertEquals("120" + app.getString(R.string.order_description), rowText(list, 0, R.id.trader_number));
        assertEquals("35.5" + app.getString(R.string.dot), rowText(list, 0, R.id.roi_number));
        // Gamma's BizPoint "0" is green and Beta's "-12.3" is red, so zero takes the positive
        // colour.
        assertEquals(color(R.color.color_green), rowView(list, 1, R.id.roi_number).getCurrentTextColor());
        assertEquals(color(R.color.color_red), rowView(list, 2, R.id.roi_number).getCurrentTextColor());

        // Delta has ProfitFactor 5, the highest, so after the refresh it should head the list.
        write(String.format(ALPHA, HISTORY), OTHERS
                + ",{\"UserId\":105,\"NickName\":\"Delta\",\"Category\":\"fm\",\"Orders\":3,\"BizPoint\":\"1\",\"ProfitFactor\":5}");
        CacheInterceptor.getCache().evictAll(); // the app keeps GET answers for 60 s: as if a minute had passed
        SmartRefreshLayout listRefresh = fragment.getView().findViewById(R.id.refreshLayout);
        // The refresh is started only after the layout has returned to None.
        waitFor(() -> listRefresh.getState() == RefreshState.None);
        listRefresh.autoRefresh();
        // Waits for Delta in row 0 and for a bound fourth row, so that the list holds the
        // refreshed answer.
        waitFor(() -> "Delta".equals(rowText(list, 0, R.id.name)) && rowText(list, 3, R.id.name) != null);
        assertEquals(Arrays.asList("Delta", "Alpha", "Gamma", "Beta"), names(list));

        // Row 1 is now Alpha because Delta moved to the top, so the started intent carries 101 and
        // Alpha.
        tap(list, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TraderDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("101", started.getStringExtra("userid"));
        assertEquals("Alpha", started.getStringExtra("nickname"));
    }

    @Test
    public void detailShowsProfileFiguresCardsChosenAccountAndProfitChart() throws Exception {
        // Account index 0 asks for no particular account, so the presenter picks one; the
        // account-choice test shows that rule on Beta's data.
        ActivityController<TraderDetailActivity> controller = openDetail("101", "Alpha", 0);
        Activity activity = controller.get();
        TextView fans = activity.findViewById(R.id.tv_fans);
        // An empty fans field means the detail answer is not yet shown, so this wait comes before
        // the assertions.
        waitFor(() -> fans.getText().length() > 0);

        assertEquals("Alpha", text(activity, R.id.tv_name));
        assertEquals("上海", text(activity, R.id.location));
        assertEquals("稳健的趋势交易", text(activity, R.id.introduce));
        assertEquals("2015-03-04", text(activity, R.id.register_time));
        // Joins AttentionCount 12, with two trailing spaces, and FollowerCount 88 through the
        // trader_fans format.
        assertEquals(String.format(app.getString(R.string.trader_fans), "12  ", "88"), fans.getText().toString());
        assertEquals(app.getString(R.string.trading_strategy) + "中长线趋势", text(activity, R.id.strategy));
        // FollowmeIndex 87.654 shows as 87.65, ROI 0.1234 as 12.34% in green, and FollowWinPoint
        // 1500 as 1.50K.
        assertEquals("87.65", text(activity, R.id.area6));
        assertEquals("12.34%", text(activity, R.id.roi));
        assertEquals("1.50K", text(activity, R.id.lryz));
        assertEquals(color(R.color.color_green), ((TextView) activity.findViewById(R.id.roi)).getCurrentTextColor());

        String dot = app.getString(R.string.dot);
        // Card 0: RecentTradeTime 3, Level 100 shown as 1:100, StandardLots 12.3456 rounded to
        // 12.346, Weeks 20, and AmountFollowing 1234.5 shown as $1,234.50.
        assertEquals(Arrays.asList("3" + app.getString(R.string.hour_ago), "1:100", "12.346" + app.getString(R.string.standard_hand),
                "20" + app.getString(R.string.week), "$1,234.50"), card(controller, 0));
        assertEquals(Arrays.asList("3(75.00%)", "6(75.00%)", "$25.50", "120.00" + dot, "30.25" + dot), card(controller, 1));
        assertEquals(Arrays.asList("456.7" + dot, "1500.00" + dot, "1.23", "0.56", "4" + app.getString(R.string.pen)),
                card(controller, 2));
        // Card 3 shows 1 loss and 2 as 25.0% with one decimal, while card 1 shows its percentages
        // with two.
        assertEquals(Arrays.asList("1(25.0%)", "2(25.0%)", "-10.00" + dot, "-50.0" + dot, "-12.50" + dot), card(controller, 3));
        // Card 4: VHour 2 and VMinue 30 make one duration text; Retracement 0.1 shows as -10.00%,
        // and the fifth field stays empty.
        assertEquals(Arrays.asList("2" + app.getString(R.string.hour) + "30" + app.getString(R.string.minute2), "$8.80", "0.75",
                "-10.00%", ""), card(controller, 4));

        LineChart chart = activity.findViewById(R.id.mp_line_chart);
        // Data set 0 holds TotalProfit and set 1 holds Equity, both in date order. The x formatter
        // at index 1 gives the month/day of the second day.
        assertEquals(Arrays.asList(10f, -5f, 30f), values(chart.getData(), 0));
        assertEquals(Arrays.asList(1010f, 995f, 1030f), values(chart.getData(), 1));
        assertEquals("1/2", chart.getXAxis().getValueFormatter().getFormattedValue(1f, chart.getXAxis()));

        // An empty ProfitDaily for the refresh: the chart should fall back to a single set of five
        // zeros, with today's label at index 4.
        write(String.format(ALPHA, "[]"), OTHERS);
        SmartRefreshLayout detailRefresh = activity.findViewById(R.id.refreshLayout);
        waitFor(() -> detailRefresh.getState() == RefreshState.None);
        detailRefresh.autoRefresh();
        waitFor(() -> chart.getData().getDataSetCount() == 1);
        assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 0f), values(chart.getData(), 0));
        assertEquals(FivePointMPLineChart.getDateBefore(0),
                chart.getXAxis().getValueFormatter().getFormattedValue(4f, chart.getXAxis()));
        // Runs the activity down to destroy so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    /**
     * Beta has accounts 1 (active, AuditStatus 1), 2 (inactive) and 3 (active). Index 0 picks the
     * active account that is not under review, which is 3. An explicit 2 or 3 picks that account
     * even when it is inactive. Index 1 picks none because that account is under review.
     */
    @Test
    public void accountIsChosenByIndexOrElseTheActiveOneLeavingOutAccountsUnderReview() throws Exception {
        assertEquals("当前", chosenStrategy("102", 0));
        assertEquals("停用", chosenStrategy("102", 2));
        assertEquals("当前", chosenStrategy("102", 3));
        assertNull(chosenStrategy("102", 1));
    }

    @Test
    public void unknownTraderHidesTheDetailAndToastsTheServersMessage() throws Exception {
        // The server knows no trader 999, so the detail is expected to hide its scroll view and
        // toast the server's message.
        ActivityController<TraderDetailActivity> controller = openDetail("999", "Nobody", 0);
        View scroll = controller.get().findViewById(R.id.scrollView);
        waitFor(() -> scroll.getVisibility() == View.GONE);
        assertEquals("用户ID错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    /**
     * Negative percents use color_333333 and zero uses green. With the flag true, -2500 is
     * shortened to -2.50K. With it false, 1000 stays 1000.00 and still uses color_333333.
     */
    @Test
    public void percentAndPointsAreColouredBySignAndLargePointsShortened() {
        TextView view = new TextView(app);
        TextViewUtil.setColorWithPercent(app, view, -0.05);
        assertEquals("-5.00%", view.getText().toString());
        assertEquals(color(R.color.color_333333), view.getCurrentTextColor());
        TextViewUtil.setColorWithPercent(app, view, 0);
        assertEquals("0.00%", view.getText().toString());
        assertEquals(color(R.color.color_green), view.getCurrentTextColor());

        TextViewUtil.setColorTextViewWithNum(app, view, -2500, true);
        assertEquals("-2.50K", view.getText().toString());
        assertEquals(color(R.color.color_333333), view.getCurrentTextColor());
        TextViewUtil.setColorTextViewWithNum(app, view, 1000, false);
        assertEquals("1000.00", view.getText().toString());
        assertEquals(color(R.color.color_333333), view.getCurrentTextColor());
    }

    /**
     * Five cards, one for each mode 0 to 4. Each is bound to an empty TraderModel with only
     * Retracement -0.2 and no second argument. Retracement -0.2 shows as -20.00%, just as 0.1
     * showed as -10.00%, so the shown value is negative in both cases.
     */
    @Test
    public void cardsOfATraderWithoutTradesShowNoTradeAndZeroShares() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<TraderDataCardFragment> cards = new ArrayList<>();
        for (int mode = 0; mode < 5; mode++) {
            TraderDataCardFragment card = TraderDataCardFragment.newInstance(
                    new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e")), mode);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
            TraderModel model = new TraderModel();
            model.setRetracement(-0.2);
            card.bindCardData(model, null);
            cards.add(card);
        }
        assertEquals(app.getString(R.string.has_no_tradedata), values(cards.get(0)).get(0));
        assertEquals("$0.00", values(cards.get(0)).get(4));
        assertEquals(Arrays.asList("0(0.00%)", "0(0.00%)"), values(cards.get(1)).subList(0, 2));
        assertEquals(Arrays.asList("0(0.0%)", "0(0.0%)"), values(cards.get(3)).subList(0, 2));
        assertEquals("-20.00%", values(cards.get(4)).get(3));
    }

    /** The strategy of the account the detail presenter chooses for accountIndex, or null for none. */
    private String chosenStrategy(String userId, int accountIndex) throws Exception {
        // The presenter is built directly on a plain activity, so only its choice of account is
        // tested, with no detail screen.
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TraderDetailModel[] shown = new TraderDetailModel[1];
        TraderDetailPresenter presenter = new TraderDetailPresenter();
        presenter.setActivity(activity);
        presenter.setVM(new TraderDetailPresenter.TraderDetailView() {
            @Override
            public void showTraderDetail(TraderDetailModel model) {
                shown[0] = model;
            }

            @Override
            public void showError(Throwable e) {
                // Turns an error into a test failure rather than a 30-second timeout.
                throw new AssertionError(e);
            }
        });
        presenter.loadTraderDetail(userId, accountIndex);
        waitFor(() -> shown[0] != null);
        // A model without a chosen account gives null. That is what the under-review case expects.
        return shown[0].getChangeAccountModel() == null ? null : shown[0].getChangeAccountModel().getStrategyDescription();
    }

    /**
     * Goes through TraderDetailActivity.start so the extras are the ones the app builds. It then
     * creates the activity from the intent the host recorded.
     */
    private ActivityController<TraderDetailActivity> openDetail(String userId, String nickname, int accountIndex) {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TraderDetailActivity.start(host, userId, nickname, accountIndex);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(TraderDetailActivity.class, intent).setup();
    }

    private static List<String> card(ActivityController<TraderDetailActivity> controller, int mode) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // Each card fragment carries its mode under the CONTENT_PARAMETER_2 argument. That is
            // how the five cards on the detail screen are told apart.
            if (f instanceof TraderDataCardFragment && f.getArguments().getInt("CONTENT_PARAMETER_2") == mode) {
                return values(f);
            }
        }
        throw new AssertionError("no card " + mode);
    }

    /**
     * Reads the five value fields of a card, in display order, from first to fifth.
     */
    private static List<String> values(Fragment card) {
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.value_1, R.id.value_2, R.id.value_3, R.id.value_4, R.id.value_5}) {
            texts.add(((TextView) card.getView().findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * The y values of one data set, in entry order.
     */
    private static List<Float> values(LineData data, int set) {
        ILineDataSet dataSet = data.getDataSetByIndex(set);
        List<Float> ys = new ArrayList<>();
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            ys.add(dataSet.getEntryForIndex(i).getY());
        }
        return ys;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(rowText(list, i, R.id.name));
        }
        return names;
    }

    /**
     * Sends a down and an up at the centre of the row, using the row's position inside the list,
     * to the list itself, so the list's own touch handling delivers the click.
     */
    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Returns null when the position has no bound view holder, so a wait can keep polling rather
     * than throw.
     */
    private static TextView rowView(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(id);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        TextView text = rowView(list, position, id);
        return text == null ? null : text.getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return ContextCompat.getColor(app, id);
    }

    /**
     * Replaces traders.json with one array of the given trader objects.
     */
    private void write(String... traders) throws Exception {
        Files.write(new File(data, "traders.json").toPath(),
                ("[" + String.join(",", traders) + "]").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * idleFor moves Robolectric's clock 50 ms each round, so posts with a delay also run. The 30 s
     * limit is real time, and the final assert reports a timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
