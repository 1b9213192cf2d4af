/*
 * Hosts a two-tab news screen: the first tab is the express-news list and the second is the
 * financial calendar. The base class builds the tabs and pager from getPageTitles,
 * getFragmentClasses and getFragmentArguments, and initFragmentParams fills those arrays and then
 * tells the pager adapter to reload. Tab selection changes the tab text style, shows the calendar
 * icon only on the calendar tab, and records a screen view once paramsReady is set. Picking a date
 * in the dialog stores it in calendar and posts a CalendarEvent on the default EventBus.
 */
package com.solvator.fxtoutiao.news.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.Tab;
import android.view.View;
import android.widget.DatePicker;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.base.BaseTabFragment;
import com.solvator.fxtoutiao.event.CalendarEvent;
import com.solvator.fxtoutiao.event.EmptyEvent;
import com.solvator.fxtoutiao.widget.tab.TabCustomView;
import com.solvator.fxtoutiaobase.statistics.StatisticsManager;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快讯
 */
public class NewsTabFragment extends BaseTabFragment {

    /**
     * Holds the last date picked; the dialog takes its starting year, month and day from here when
     * it is first built.
     */
    private Calendar  calendar = Calendar.getInstance();
    /**
     * Built on the first tap of the calendar icon and reused afterwards, so later opens keep the
     * dialog's own last state rather than re-reading calendar.
     */
    private DatePickerDialog datePickerDialog;
    private String[] tabTitles;
    private Class[]  tabFragmentClasses;
    private Bundle[] tabFragmentArgs;
    private String[] pageTrackNames;
    /**
     * True only from initFragmentParams until onDestroyView; screen tracking in onTabSelected is
     * skipped while it is false.
     */
    private boolean paramsReady = false;

    /**
     * Factory that only returns a new instance; it sets nothing on it.
     */
    public static NewsTabFragment setupTabBarHeight(){
        return new NewsTabFragment();
    }

    @Override
    protected void initFragmentView(View view) {
        super.initFragmentView(view);
        // A zero indicator height hides the underline, so the selected tab is shown only by the
        // text size and colour set in setTabTextStyle.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayoutTitle.getLeftIv().setVisibility(View.GONE);
        tabLayoutTitle.setRightImage(R.mipmap.icon_calendar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePickerDialog == null) {
                    datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months are zero-based like Calendar's, so the values pass
                            // straight through; for example, picking 5 March sets month 2 and
                            // posts month 2.
                            calendar.set(year, month, dayOfMonth);
                            EventBus.getDefault().post(new CalendarEvent(year, month, dayOfMonth));
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                }
                datePickerDialog.show();
            }
        });
    }

    @Override
    protected void initFragmentParams() {
        super.initFragmentParams();
        // Set before the arrays are filled and the adapter is notified, so any tab selection the
        // reload triggers can already be tracked.
        paramsReady = true;
        pageTrackNames = new String[]{"外汇头条/快讯/火线速递", "外汇头条/快讯/财经日历"};
        // The order of these titles must match tabFragmentClasses and pageTrackNames: index 0 is
        // the express list and index 1 is the calendar.
        tabTitles = mContext.getResources().getStringArray(R.array.news_types);
        tabFragmentClasses = new Class[]{NewsExpressFragment.class, NewsCalendarFragment.class};
        // Without this the adapter keeps the arrays it read before they were filled.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected String[] getPageTitles() {
        return tabTitles;
    }

    @Override
    protected Class[] getFragmentClasses() {
        return tabFragmentClasses;
    }

    @Override
    protected Bundle[] getFragmentArguments() {
        return tabFragmentArgs;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        setTabTextStyle(tab, 18, mContext.getResources().getColor(R.color.q_tab_selecttext_color));
        // Position 1 is the calendar page, so only there is the date-picker icon shown.
        if (tab.getPosition() == 1) {
            tabLayoutTitle.getRightLayout().setVisibility(View.VISIBLE);
        } else {
            tabLayoutTitle.getRightLayout().setVisibility(View.GONE);
        }
        // The tab position indexes pageTrackNames directly, so the tab count must not exceed its
        // two entries; getUserVisibleHint keeps hidden pages from being tracked.
        if (pageTrackNames != null && getUserVisibleHint() && paramsReady) {
            StatisticsManager.getInstance().trackViewScreen(pageTrackNames[tab.getPosition()]);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        super.onTabUnselected(tab);
        setTabTextStyle(tab, 16, mContext.getResources().getColor(R.color.q_tab_text_color));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        super.onTabReselected(tab);
    }

    @Override
    public void addTabLayoutLayoutListener() {
        setupViewPager();
    }

    /**
     * Replaces each tab's view with a TabCustomView: the pager's current item gets 18sp in the
     * selected colour, and every other tab gets 16sp in the normal colour.
     */
    private void setupViewPager(){
        //初始化tab参数
        for (int i=0;i<tabLayout.getTabCount();i++){
            Tab tab = tabLayout.getTabAt(i);
            TabCustomView tabCustomView = new TabCustomView(mContext);
            tabCustomView.setTabName(tab.getText().toString());
            if (i == viewPager.getCurrentItem()){
                tabCustomView.mTextName.setTextSize(18);
                tabCustomView.mTextName.setTextColor(mContext.getResources().getColor(R.color.q_tab_selecttext_color));
            } else {
                tabCustomView.mTextName.setTextColor(mContext.getResources().getColor(R.color.q_tab_text_color));
                tabCustomView.mTextName.setTextSize(16);
            }
            tab.setCustomView(tabCustomView);
        }
    }

    private void setTabTextStyle(Tab tab, float textSize, int color){
        // The custom view is null until setupViewPager has run, and styling is then skipped.
        TabCustomView text = (TabCustomView)tab.getCustomView();
        if (text!=null){
            text.setTabName(tab.getText().toString());
            text.mTextName.setTextColor(color);
            text.mTextName.setTextSize(textSize);
        }
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmptyEvent(EmptyEvent event) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that no tracking happens until initFragmentParams runs again for a new view.
        paramsReady = false;
    }
}
