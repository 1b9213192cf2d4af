/*
 * Pages through weeks in a 220-page PagerAdapter, where page 110 shows the week containing
 * baseDate and each page step moves seven days. Page views are built lazily in instantiateItem and
 * cached in weekViews by position, and destroyItem does not remove them, so a revisited page gets
 * the same WeekView. firstSelection makes the centre page select baseDate's weekday once, whether
 * createWeekView builds that view later or refreshViews updates it after setBaseDate. Every
 * WeekView click goes through internalClickListener, which forwards it and moves the selection.
 */
package com.solvator.fxtoutiao.news.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.solvator.fxtoutiao.widget.WeekView;

import java.util.Calendar;
import java.util.Date;

/**
 * 周历适配器
 */

public class WeekAdapter extends PagerAdapter {
    /**
     * 总页数
     */
    private int pageCount = 220;
    /**
     * 中间页
     */
    private int centerPosition = pageCount / 2;

    private SparseArray<WeekView> weekViews;

    private Context context;

    /**
     * Shared scratch calendar: updateStartDate and getDateForOffset both set its time before use,
     * so it carries no state between calls.
     */
    private Calendar calendar;

    private Date baseDate;

    /**
     * Start of the week holding baseDate, which is the Sunday since weekOffset counts from Sunday;
     * baseDate's time of day is kept.
     */
    private Date startDate;

    private int weekOffset;

    private WeekView.OnCalendarClickListener clickListener;

    private boolean firstSelection = true;

    private WeekView selectedView;

    public WeekAdapter(Context context) {
        this.context = context;
        calendar = Calendar.getInstance();
        baseDate = new Date();
        weekViews = new SparseArray<>();
        updateStartDate();
    }

    /**
     * 更新开始时间
     */
    private void updateStartDate() {
        calendar.setTime(baseDate);
        //计算出当周的星期
        weekOffset = calendar.get(Calendar.DAY_OF_WEEK) - 1;//从0开始,0代表周日,1代表周一
        // weekOffset is already 0..6, so % 7 leaves it unchanged. For example, a Wednesday has
        // DAY_OF_WEEK 4 and weekOffset 3, so it steps back three days to Sunday.
        calendar.add(Calendar.DATE, -weekOffset % 7);
        startDate = new Date(calendar.getTimeInMillis());
    }

    /**
     * 设置基准日期
     */
    public void setBaseDate(Date currentDate){
        baseDate = currentDate;
        updateStartDate();
        //重新选中基准日期
        firstSelection = true;
        //更新所有的View
        refreshViews();

        notifyDataSetChanged();
    }

    private void refreshViews() {
        //刷新WeekViews
        int count = weekViews.size();
        for(int i=0;i<count;i++){
            int key = weekViews.keyAt(i);
            WeekView weekView = weekViews.get(key);
            // key minus 110 is the week offset, so key 108 shows the week two weeks before
            // baseDate's.
            weekView.setDate(getDateForOffset(key - (pageCount / 2)));
            if(firstSelection && key == pageCount / 2){
                firstSelection = false;
                weekView.setSelectDay(weekOffset);
                selectedView = weekView;
            }
            weekView.invalidate();//重绘
        }
    }
    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //初始化当前页以及前面2个，如果已经存在则跳过
        for(int i = 0;i<3;i++){
            if(position - 2 + i < 0 || position - 2 + i >=pageCount){//这里避免了边界问题
                continue;
            }

            // Only missing positions are built, so views already cached keep their selection
            // state.
            if(weekViews.get(position - 2 + i) == null){
                createWeekView(position - 2 + i);
            }
        }

        WeekView weekView = weekViews.get(position);
        container.addView(weekView);
        // The page view itself is the key object, which matches the identity check in
        // isViewFromObject.
        return weekView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCenterPosition() {
        return centerPosition;
    }

    public SparseArray<WeekView> getWeekViews() {
        return weekViews;
    }

    public WeekView getWeekView(int position){
        return weekViews.get(position);
    }

    public void setCalendarClickListener(
            WeekView.OnCalendarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 构造WeekView布局
     */
    private WeekView createWeekView(int position) {
        WeekView weekView = new WeekView(context);
        weekView.setId(position);
        weekView.setDate(getDateForOffset(position - (pageCount / 2)));
        //中间页构造时直接设置默认选择
        if(firstSelection && position == pageCount / 2){
            firstSelection = false;
            weekView.setSelectDay(weekOffset);
            selectedView = weekView;
        }
        //点击监听
        weekView.setCalendarClickListener(internalClickListener);
        weekView.invalidate();
        weekViews.put(position,weekView);
        return weekView;
    }

    private Date getDateForOffset(int offset){
        calendar.setTime(startDate);
        // Moves offset whole weeks from startDate; offsets run from -110 for page 0 to 109 for
        // page 219.
        calendar.add(Calendar.DATE, offset * 7);
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * 星期视图监听器
     */
    private WeekView.OnCalendarClickListener internalClickListener = new WeekView.OnCalendarClickListener() {
        @Override
        public void onCalendarClick(WeekView view, int year, int month, int day) {
            if (clickListener != null) {
                clickListener.onCalendarClick(view, year, month, day);
            }

            // The previous selection is cleared only when the click comes from a different
            // WeekView. selectedView must already be set, which happens when the centre page is
            // built.
            if (selectedView != view) {
                selectedView.clearSelect();
                selectedView = view;
            }
        }
    };
}
