/*
 * Shows a financial calendar for one chosen day: a header list of calendar data items plus three
 * titled groups, under a swipeable week strip and a year-month label. The day to load is kept in
 * selectedCalendar. A day tap in the week strip or a CalendarEvent from the event bus updates it,
 * relabels the header and calls autoRefresh, whose refresh listener asks
 * FinancialCalendarPresenter to load that date. The presenter answers through
 * showFinancialCalendar or showError, and both end the refresh. Swiping between weeks only
 * relabels the month through pageCalendar and loads nothing.
 */
package com.solvator.fxtoutiao.news.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.base.adapter.SecondaryListAdapter;
import com.solvator.fxtoutiao.event.CalendarEvent;
import com.solvator.fxtoutiao.news.adapter.NewsCalendarAdapter;
import com.solvator.fxtoutiao.news.adapter.WeekAdapter;
import com.solvator.fxtoutiao.news.presenter.FinancialCalendarPresenter;
import com.solvator.fxtoutiao.news.model.FinancialCalendarDataModel;
import com.solvator.fxtoutiao.news.model.FinancialCalendarReponseData;
import com.solvator.fxtoutiao.util.DateStringUtil;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiao.widget.WeekView;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsCalendarFragment extends BaseFragment<FinancialCalendarPresenter> implements
    FinancialCalendarPresenter.FinancialCalendarView {

    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @BindView(id = R.id.app_bar)
    private AppBarLayout appBarLayout;

    @BindView(id = R.id.text_time)
    private TextView timeText;

    @BindView(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    @BindView(id = R.id.weekViewPager)
    private ViewPager weekViewPager;

    private WeekAdapter weekAdapter;

    private NewsCalendarAdapter adapter;

    /**
     * Date that every refresh requests. It starts at the current time, and each picker below
     * resets it to the start of the picked day.
     */
    private Calendar selectedCalendar = Calendar.getInstance();
    /**
     * Used only for the label while the week pager is swiped. It never feeds a request, so swiping
     * weeks leaves the loaded date unchanged.
     */
    private Calendar pageCalendar = Calendar.getInstance();

    public static NewsCalendarFragment newInstance() {
        NewsCalendarFragment fragment = new NewsCalendarFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscalendar_layout;
    }

    @Override
    protected void initFragmentView(View parentView) {
        removeTitle();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Refresh is the single loading path here: onLoadData, day taps and CalendarEvent all call
        // autoRefresh, which reaches this listener. Load-more stays off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // DateUtils.formatData turns the selected day's millis into the date string that
                // the presenter passes to the API.
                mPresenter.loadFinancialCalendar(DateUtils.formatData(selectedCalendar.getTimeInMillis()));
            }
        });
    }

    @Override
    protected void initFragmentParams() {
        // The null checks keep existing adapters, and whatever they already hold, when this method
        // runs again for a new view.
        if (adapter == null) {
            adapter = new NewsCalendarAdapter(mContext, null, null);
        }

        if (weekAdapter == null) {
            weekAdapter = new WeekAdapter(mContext);
            weekAdapter.setCalendarClickListener(new WeekView.OnCalendarClickListener() {
                @Override
                public void onCalendarClick(WeekView weekView, int year, int month, int day) {
                    // clear() drops the hour, minute and second, so the calendar holds the start
                    // of the tapped day. The month is zero-based: a tap in the third month arrives
                    // as 2 and is shown as 3 through month + 1.
                    selectedCalendar.clear();
                    selectedCalendar.set(year,month,day);
                    timeText.setText(String.format(NewsCalendarFragment.this.getResources()
                        .getString(R.string.year_month), year, month + 1));
                    // selectedCalendar is updated before autoRefresh so that the refresh listener
                    // requests the tapped day.
                    refreshLayout.autoRefresh();
                }
            });
        }

        weekViewPager.setAdapter(weekAdapter);
        // Starts on the page that WeekAdapter names as its center. onCalendarEvent jumps back to
        // the same position after rebasing the weeks.
        weekViewPager.setCurrentItem(weekAdapter.getCenterPosition());
        weekViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label follows the selected date of the week page now on screen. For example,
                // a page whose date has month index 0 shows month 1. selectedCalendar is left as
                // it was.
                Date date = weekAdapter.getWeekView(position).getSelectDate();
                pageCalendar.setTime(date);
                timeText.setText(String.format(NewsCalendarFragment.this.getResources()
                    .getString(R.string.year_month), pageCalendar.get(Calendar.YEAR),
                    pageCalendar.get(Calendar.MONTH) + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        recyclerView.setAdapter(adapter);

        // The first label comes from DateStringUtil, while later updates format the year_month
        // resource directly.
        timeText.setText(DateStringUtil.stringYearMonth(selectedCalendar));

    }

    @Override
    protected void onLoadData() {
        // The first load goes through autoRefresh so it uses the same listener and date as
        // pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showFinancialCalendar(FinancialCalendarReponseData response) {

        // Flattens the nested lists into one list for the header section and skips null inner
        // lists. For example, [[a,b],null,[c]] becomes [a,b,c]. A null or empty outer list gives
        // an empty header.
        List<FinancialCalendarDataModel> financialCalendarData = new ArrayList<>();
        if (response.getFinancialCalendarData() != null && response.getFinancialCalendarData().size() > 0) {
            for (List<FinancialCalendarDataModel> dataModels : response.getFinancialCalendarData()) {
                if (dataModels == null) {
                    continue;
                }
                for (FinancialCalendarDataModel dataModel : dataModels) {
                    financialCalendarData.add(dataModel);
                }
            }
        }

        SecondaryListAdapter.HeaderData<FinancialCalendarDataModel> bigStateBodyData = new SecondaryListAdapter.HeaderData<>(
            financialCalendarData);

        // All three groups are built on every response, in this fixed order, each titled from a
        // string resource. Each gets whatever the response field holds, null or empty included.
        List<SecondaryListAdapter.GroupData> smallStateBodyData = new ArrayList<>();
        SecondaryListAdapter.GroupData smallStateBodyDataFinancialEvent =
            new SecondaryListAdapter.GroupData(this.getResources().getString(R.string.financial_event),
                response.getFinancialEvent());
        smallStateBodyData.add(smallStateBodyDataFinancialEvent);

        SecondaryListAdapter.GroupData smallStateBodyDataCentralBankNews =
            new SecondaryListAdapter.GroupData(this.getResources().getString(R.string.central_bank_news),
                response.getCentralBankNews());
        smallStateBodyData.add(smallStateBodyDataCentralBankNews);

        SecondaryListAdapter.GroupData smallStateBodyDataHolidayReport =
            new SecondaryListAdapter.GroupData(this.getResources().getString(R.string.holiday_report),
                response.getHolidayReport());
        smallStateBodyData.add(smallStateBodyDataHolidayReport);

        // Hands the adapter the new header and groups, then ends the refresh, scrolls to the first
        // row and expands the app bar, so the new day is shown from the top.
        adapter.setGroupsWithHeader(smallStateBodyData, bigStateBodyData);
        refreshLayout.finishRefresh();
        recyclerView.smoothScrollToPosition(0);
        appBarLayout.setExpanded(true);

    }


    @Override
    public void showError(Throwable error) {
        // Shows the error message and ends the refresh. The adapter is not touched, so the list
        // keeps its previous content.
        Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    /**
     * Delivered on the main thread, so views are updated directly. It takes the same steps as a
     * day tap, then setBaseDate rebuilds the week pages around the chosen date and the pager
     * returns to the center position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarEvent(CalendarEvent event) {
        selectedCalendar.clear();
        selectedCalendar.set(event.getYear(), event.getMonth(), event.getDay());
        timeText.setText(String.format(NewsCalendarFragment.this.getResources()
            .getString(R.string.year_month), event.getYear(), event.getMonth() + 1));
        refreshLayout.autoRefresh();
        weekAdapter.setBaseDate(new Date(selectedCalendar.getTimeInMillis()));
        weekViewPager.setCurrentItem(weekAdapter.getCenterPosition());
    }
}
