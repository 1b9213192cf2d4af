/*
 * Checks the row rules of the News adapters under Robolectric without any network. The first test
 * parses flash-news indicator models from JSON with Gson and binds each position straight through
 * onCreateViewHolder and onBindViewHolder. It then checks how the GoodType text is split into
 * label and symbol, which colour each part gets, and which value views are hidden. The other two
 * tests put NewsCalendarAdapter into a RecyclerView, and layout() must run after every data change
 * or click so that findViewHolderForAdapterPosition finds bound rows.
 */
package com.solvator.fxtoutiao.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.base.adapter.SecondaryListAdapter;
import com.solvator.fxtoutiao.news.model.FinancialCalendarDataModel;
import com.solvator.fxtoutiao.news.model.FinancialEventModel;
import com.solvator.fxtoutiao.news.model.FirewireNewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The row rules of the News adapters: bullish/bearish labels, hidden zero values, group expand state. */
@RunWith(RobolectricTestRunner.class)
public class NewsAdapterRulesTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void indicatorRowLabelsFromGoodTypeAndHidesZeroValues() {
        // The four rows cover each GoodType case. The first has two space-separated parts, the
        // second one part starting with 利空, the third a part starting with neither 利多 nor 利空, and
        // the fourth a one-character part.
        NewExpressAdapter adapter = new NewExpressAdapter(new ArrayList<>(Arrays.asList(
                indicator("利多美元 利空黄金", "\"Curr\":1.5,\"Prev\":-0.3"),
                indicator("利空原油", "\"Pred\":2"),
                indicator("看涨美元", ""),
                indicator("多", ""))));
        // The parent only inflates the row views and is never laid out, so a layout manager is all
        // it needs.
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        int green = ContextCompat.getColor(activity, R.color.color_green);
        int red = ContextCompat.getColor(activity, R.color.color_red);

        // Position 0 has two parts. The first fills container 1 with the label 利多 in green, and
        // the second fills container 2 with 利空 and the symbol 黄金 in red. There is no third part,
        // so tv_symbol3_value is gone.
        BaseViewHolder two = bind(adapter, parent, 0);
        assertEquals("利多", text(two, R.id.tv_symbol1_value));
        assertEquals(green, ((TextView) two.getView(R.id.tv_symbol1)).getCurrentTextColor());
        assertEquals("利空", text(two, R.id.tv_symbol2_value));
        assertEquals("黄金", text(two, R.id.tv_symbol2));
        assertEquals(red, ((TextView) two.getView(R.id.tv_symbol2)).getCurrentTextColor());
        assertEquals(View.GONE, two.getView(R.id.tv_symbol3_value).getVisibility());
        // Curr 1.5 is shown with a plus sign and Prev -0.3 with a leading space. Pred is absent,
        // so both predict views are hidden.
        assertEquals("+1.5%", text(two, R.id.tv_real_value));
        assertEquals(" -0.3%", text(two, R.id.tv_last_value));
        assertEquals(View.GONE, two.getView(R.id.tv_predict).getVisibility());
        assertEquals(View.GONE, two.getView(R.id.tv_predict_value).getVisibility());

        // A single 利空 part leaves container 1 hidden and uses container 2. Only Pred is set, so
        // the real label is hidden while the predict value shows.
        BaseViewHolder one = bind(adapter, parent, 1);
        assertEquals(View.GONE, one.getView(R.id.ll_container1).getVisibility());
        assertEquals(View.VISIBLE, one.getView(R.id.ll_container2).getVisibility());
        assertEquals("原油", text(one, R.id.tv_symbol2));
        assertEquals(red, ((TextView) one.getView(R.id.tv_symbol2)).getCurrentTextColor());
        assertEquals(View.GONE, one.getView(R.id.tv_real).getVisibility());
        assertEquals(View.VISIBLE, one.getView(R.id.tv_predict_value).getVisibility());

        // Text that starts with neither label is shown whole in tv_symbol3_value, and container 2
        // is hidden.
        BaseViewHolder unknown = bind(adapter, parent, 2);
        assertEquals(View.GONE, unknown.getView(R.id.ll_container2).getVisibility());
        assertEquals(View.VISIBLE, unknown.getView(R.id.tv_symbol3_value).getVisibility());
        assertEquals("看涨美元", text(unknown, R.id.tv_symbol3_value));

        // One character expects the label to hold the whole text and the symbol to be empty.
        BaseViewHolder oneCharacter = bind(adapter, parent, 3);
        assertEquals("多", text(oneCharacter, R.id.tv_symbol2_value));
        assertEquals("", text(oneCharacter, R.id.tv_symbol2));
    }

    @Test
    public void groupRowTogglesItsSubItemsAndArrow() {
        NewsCalendarAdapter adapter = new NewsCalendarAdapter(activity, null, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The first group has two events and the second has none. The header data is empty, so
        // while collapsed only the two group rows count.
        List<SecondaryListAdapter.GroupData<String, FinancialEventModel>> groups = Arrays.asList(
                new SecondaryListAdapter.GroupData<>("财经事件", Arrays.asList(event("讲话"), event("会议"))),
                new SecondaryListAdapter.GroupData<>("央行动态", Collections.<FinancialEventModel>emptyList()));
        adapter.setGroupsWithHeader(groups, new SecondaryListAdapter.HeaderData<>(Collections.emptyList()));
        layout(list);
        assertEquals(2, adapter.getItemCount());

        View group = list.findViewHolderForAdapterPosition(0).itemView;
        // Expanding group 0 inserts its two events: the count goes from 2 to 4, and 会议 lands at
        // position 2 ahead of the second group.
        group.performClick();
        layout(list);
        assertEquals(4, adapter.getItemCount());
        assertEquals("会议", ((TextView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_name)).getText().toString());
        assertEquals(R.mipmap.trader_details_icon_arrow_top, arrow(group));

        // A second click on the same row collapses it back to the two group rows and turns the
        // arrow down again.
        group.performClick();
        layout(list);
        assertEquals(2, adapter.getItemCount());
        assertEquals(R.mipmap.trader_details_icon_arrow_down, arrow(group));
    }

    @Test
    public void headerRowWithoutWeightinessShowsNoStars() {
        NewsCalendarAdapter adapter = new NewsCalendarAdapter(activity, null, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The JSON gives Content only and no Weightiness, and the rating bar is expected to stay
        // at zero stars.
        adapter.setGroupsWithHeader(Collections.emptyList(), new SecondaryListAdapter.HeaderData<>(
                Collections.singletonList(new Gson().fromJson("{\"Content\":\"CPI\"}", FinancialCalendarDataModel.class))));
        layout(list);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("CPI", ((TextView) header.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(0f, ((RatingBar) header.findViewById(R.id.rb_rating)).getRating(), 0f);
    }

    /**
     * The JSON is built by concatenation: values is extra fields appended after a comma, or
     * nothing when empty. goodType is inserted unescaped, so it must contain no quote.
     */
    private static FirewireNewsModel indicator(String goodType, String values) {
        return new Gson().fromJson("{\"IsEcoIndicator\":true,\"StarLevel\":2,\"Title\":\"指标\",\"GoodType\":\""
                + goodType + "\"" + (values.isEmpty() ? "" : "," + values) + "}", FirewireNewsModel.class);
    }

    private static FinancialEventModel event(String name) {
        return new Gson().fromJson("{\"FinancialEvent\":\"" + name + "\",\"FinancialTime\":\"10:00\"}",
                FinancialEventModel.class);
    }

    /**
     * The holder is created for the view type of that position and bound without being attached to
     * the parent.
     */
    private static BaseViewHolder bind(NewExpressAdapter adapter, RecyclerView parent, int position) {
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static String text(BaseViewHolder holder, int id) {
        return ((TextView) holder.getView(id)).getText().toString();
    }

    private static int arrow(View group) {
        // The Robolectric shadow gives the resource ID the arrow drawable was created from, so the
        // test compares IDs rather than drawables.
        return shadowOf(((ImageView) group.findViewById(R.id.img_arrow)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Idling the main looper runs work posted by adapter updates or clicks. The fixed 480x800
     * measure and layout then create holders for the visible rows.
     */
    private static void layout(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
