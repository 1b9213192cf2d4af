/*
 * Shows one week as seven day-of-month labels, with slots 0 to 6 running from Sunday to Saturday
 * by field name, starting from a given date, and lets one slot be selected. setDate stores the
 * first day and fills the labels. A tap on a day layout goes through onClick to onClickToRefresh,
 * which highlights the slot, works out the chosen date as startDate plus the slot offset and
 * reports year, month and day to the listener. One shared Calendar does all the date arithmetic
 * and is set back to startDate after use. setDate must be called before any selection, because
 * selection starts from startDate.
 */
package com.solvator.fxtoutiao.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiaobase.annotation.AnnotationUtil;
import com.solvator.fxtoutiaobase.annotation.BindView;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历控件，显示七天日历
 */
public class WeekView extends FrameLayout implements View.OnClickListener {

	/**
	 * Day-number labels for slots 0 to 6, filled by setCalendarHeader.
	 */
	@BindView(id = R.id.tv_sun)
	private TextView tv_sun;
	@BindView(id = R.id.tv_mon)
	private TextView tv_mon;
	@BindView(id = R.id.tv_tues)
	private TextView tv_tues;
	@BindView(id = R.id.tv_wednes)
	private TextView tv_wednes;
	@BindView(id = R.id.tv_thurs)
	private TextView tv_thurs;
	@BindView(id = R.id.tv_fri)
	private TextView tv_fri;
	@BindView(id = R.id.tv_satur)
	private TextView tv_satur;

	/**
	 * The layouts whose ids onClick maps to slots 0 to 6. A selection sets the selected state on
	 * both the layout and its label.
	 */
	@BindView(id = R.id.sun_layout, onclick = true)
	private LinearLayout sun_layout;
	@BindView(id = R.id.mon_layout, onclick = true)
	private LinearLayout mon_layout;
	@BindView(id = R.id.tues_layout, onclick = true)
	private LinearLayout tues_layout;
	@BindView(id = R.id.wednes_layout, onclick = true)
	private LinearLayout wednes_layout;
	@BindView(id = R.id.thurs_layout, onclick = true)
	private LinearLayout thurs_layout;
	@BindView(id = R.id.fri_layout, onclick = true)
	private LinearLayout fri_layout;
	@BindView(id = R.id.satur_layout, onclick = true)
	private LinearLayout satur_layout;

	private Context mContext;

	/**
	 * 当前选中的位置
	 */
	private int mCurrSelectPosition;

	/**
	 * 一周中的第一天，可能在上一年的12月和下一年的1月
	 */
	private Date startDate;

	/**
	 * 选中的时间
	 */
	private Date selectDate;

	/**
	 * Parts of the selected date. The month uses Calendar's zero-based numbering, and all three
	 * are -1 when nothing is selected.
	 */
	private int mCurrYear;
	private int mCurrMonth;
	private int mCurrDay;

	/**
	 * Shared scratch calendar for the header, selection and click code, which each set its time
	 * before use.
	 */
	private Calendar calendar;

	private OnCalendarClickListener calendarClickListener;

	public WeekView(@NonNull Context context) {
		this(context, null);
	}

	public WeekView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public WeekView(@NonNull Context context, @Nullable AttributeSet attrs,
			@AttrRes int defStyleRes) {
		super(context, attrs, defStyleRes);
		this.mContext = context;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_weekview_layout, this);
		AnnotationUtil.bindView(this, view);
		calendar = Calendar.getInstance();
	}

	public void setDate(Date startDate) {
		this.startDate = startDate;
		setCalendarHeader(startDate);
	}

	/**
	 * Steps forward one day at a time from startDate and writes only the day of the month, so a
	 * week starting on 29 January reads 29, 30, 31, 1, 2, 3, 4. At the end the calendar is set
	 * back to startDate.
	 */
	private void setCalendarHeader(Date startDate) {
		calendar.clear();
		calendar.setTime(startDate);
		// Adding zero leaves the date unchanged, so the first label shows startDate's own day.
		calendar.add(Calendar.DAY_OF_MONTH,0);
		tv_sun.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		tv_mon.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		tv_tues.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		tv_wednes.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		tv_thurs.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		tv_fri.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		tv_satur.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		calendar.clear();
		calendar.setTime(startDate);
	}

	/**
	 * Clears any earlier selection, highlights slot select, then records the date that lies select
	 * days after startDate. A value outside 0 to 6 highlights nothing but still shifts the date.
	 * For a startDate of Sunday 29 December and select 3, the date rolls to 1 January of the next
	 * year, so mCurrMonth is 0 and mCurrDay is 1.
	 */
	public void setSelectDay(int select) {
		clearSelect();
		if("0".equals(String.valueOf(select))){
			tv_sun.setSelected(true);
			sun_layout.setSelected(true);
		}else if("1".equals(String.valueOf(select))){
			tv_mon.setSelected(true);
			mon_layout.setSelected(true);
		}else if("2".equals(String.valueOf(select))){
			tv_tues.setSelected(true);
			tues_layout.setSelected(true);
		}else if("3".equals(String.valueOf(select))){
			tv_wednes.setSelected(true);
			wednes_layout.setSelected(true);
		}else if("4".equals(String.valueOf(select))){
			tv_thurs.setSelected(true);
			thurs_layout.setSelected(true);
		}else if("5".equals(String.valueOf(select))){
			tv_fri.setSelected(true);
			fri_layout.setSelected(true);
		}else if("6".equals(String.valueOf(select))){
			tv_satur.setSelected(true);
			satur_layout.setSelected(true);
		}

		calendar.setTime(startDate);
		calendar.add(Calendar.DAY_OF_MONTH,select);
		mCurrYear = calendar.get(Calendar.YEAR);
		mCurrMonth = calendar.get(Calendar.MONTH);
		mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
		// A new Date is built from the calendar's instant, so later changes to the shared calendar
		// do not alter selectDate.
		selectDate = new Date(calendar.getTimeInMillis());
	}

	/**
	 * Removes the highlight from all seven slots and resets the selection fields to null or -1.
	 * After this, isSelect returns false and getSelectDate falls back to startDate.
	 */
	public void clearSelect() {
		tv_sun.setSelected(false);
		sun_layout.setSelected(false);

		tv_mon.setSelected(false);
		mon_layout.setSelected(false);

		tv_tues.setSelected(false);
		tues_layout.setSelected(false);

		tv_wednes.setSelected(false);
		wednes_layout.setSelected(false);

		tv_thurs.setSelected(false);
		thurs_layout.setSelected(false);

		tv_fri.setSelected(false);
		fri_layout.setSelected(false);

		tv_satur.setSelected(false);
		satur_layout.setSelected(false);

		selectDate = null;
		mCurrYear = -1;
		mCurrMonth = -1;
		mCurrDay = -1;
		mCurrSelectPosition = -1;
	}

	@Override
	public void onClick(View view) {
		// Maps the tapped layout to its slot index, and any other id is ignored.
		switch (view.getId()) {
		case R.id.sun_layout:
			onClickToRefresh(0);
			break;
		case R.id.mon_layout:
			onClickToRefresh(1);
			break;
		case R.id.tues_layout:
			onClickToRefresh(2);
			break;
		case R.id.wednes_layout:
			onClickToRefresh(3);
			break;
		case R.id.thurs_layout:
			onClickToRefresh(4);
			break;
		case R.id.fri_layout:
			onClickToRefresh(5);
			break;
		case R.id.satur_layout:
			onClickToRefresh(6);
			break;

		default:
			break;
		}
	}

	/**
	 * The listener is called after setSelectDay, so mCurrYear, mCurrMonth and mCurrDay already
	 * hold the tapped date. With no listener set, the selection still updates.
	 */
	private void onClickToRefresh(final int select) {
		mCurrSelectPosition = select;// 星期
		setSelectDay(select);
		if (calendarClickListener != null) {
			calendarClickListener.onCalendarClick(this, mCurrYear, mCurrMonth,
					mCurrDay);
		}

		calendar.setTime(startDate);
	}

	public Date getSelectDate() {
		// Returns the week's first day when nothing is selected.
		return selectDate != null ? selectDate : startDate;
	}

	public boolean isSelect() {
		return selectDate != null;
	}

	public void setCalendarClickListener(
			OnCalendarClickListener calendarClickListener) {
		this.calendarClickListener = calendarClickListener;
	}

	public interface OnCalendarClickListener {
		/**
		 * 点击
		 * 
		 * @param weekView
		 * @param year
		 * @param month
		 * @param day
		 */
		void onCalendarClick(WeekView weekView, int year, int month, int day);
	}
}
