/*
 * Compound LinearLayout that inflates a profit-history chart layout and turns daily profit records
 * into two series for MPLineChart: total profit, and equity under the net-value label. Each
 * record's MM/dd date string becomes an x-axis label with leading zeros stripped. A null or empty
 * list draws five zero-valued points labelled with the last five days, ending today. The Y-axis
 * formatter is taken from the field when setData or setData2 runs, falling back to a dollar
 * two-decimal format, so a custom formatter must be set before data is supplied.
 */
package com.solvator.fxtoutiao.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.trader.model.InvestorV2Model;
import com.solvator.fxtoutiao.trader.model.ProfitDaily;
import com.solvator.fxtoutiao.util.DoubleUtil;
import com.github.mikephil.charting.components.AxisBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p>
 * 总收益历史曲线图，无数据时显示最近5天的空点
 * </p>
 */
public class FivePointMPLineChart extends LinearLayout{

    //总收益数字
    private TextView textViewProfit;

    //图表
    private MPLineChart mpLineChart;

    //图表数据描述
    private TextView mTextViewFollowProfit;

    /**
     * Custom Y-axis formatter; null selects the built-in "$" format on the next data call.
     */
    private MPLineChart.SimpleYAxisValueFormatter mYAxisValueFormatter;

    /**
     * Shown only once setMoreReportClickListener attaches a listener.
     */
    private LinearLayout mMoreReport;

    /**
     * Series names loaded from string resources in the constructor: label_totalProfit names the
     * profit line and label_netValue the equity line.
     */
    private String label_netValue, label_totalProfit;

    private Context mContext;
    public FivePointMPLineChart(Context context) {
        this(context, null);
    }

    public FivePointMPLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this as root attaches the layout directly, so the findViewById lookups below
     * depend on those ids existing in view_five_point_chart_mp.
     */
    public FivePointMPLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.view_five_point_chart_mp, this);

        textViewProfit = (TextView) view.findViewById(R.id.cross_profit);
        mpLineChart = (MPLineChart) view.findViewById(R.id.mp_line_chart_2);
        mTextViewFollowProfit = (TextView) view.findViewById(R.id.cross_profit_title);
        mMoreReport = (LinearLayout) view.findViewById(R.id.more_report);

        label_netValue = context.getString(R.string.jingzhi);
        label_totalProfit = context.getString(R.string.zsy);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Asking ancestors not to intercept keeps drags on the chart instead of letting a
        // scrolling parent take them, while this layout still applies its own default
        // interception.
        this.requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    public void setData(List<ProfitDaily> profitDailyList, boolean more) {

        if (profitDailyList != null && profitDailyList.size() != 0) {

            List<Double> valueList = new ArrayList<>();
            List<String> xValueList = new ArrayList<>();
            List<Double> value2List = new ArrayList<>();

            // Each record adds one value to both series, but a label only when the date splits
            // into exactly two parts, so the label list can end up shorter than the value lists.
            for (ProfitDaily curr : profitDailyList) {
                valueList.add(curr.getTotalProfit());
                value2List.add(curr.getEquity());

                try {
                    String[] s = curr.getDateStringToMMdd().split("/");
                    if (s.length == 2) {
                        // Only one leading zero per part is removed: "03/07" becomes "3/7", and
                        // "12/10" stays unchanged.
                        boolean monthStartsWithZero = s[0].startsWith("0");
                        boolean dayStartsWithZero = s[1].startsWith("0");

                        if (monthStartsWithZero) {
                            s[0] = s[0].substring(1);
                        }

                        if (dayStartsWithZero) {
                            s[1] = s[1].substring(1);
                        }
                        xValueList.add(s[0] + "/" + s[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    xValueList.add("");
                }
            }

            // The formatter is chosen on every call, so one set later takes effect only on the
            // next setData.
            if (mYAxisValueFormatter != null) {
                mpLineChart.setYAxisValueFormatter(mYAxisValueFormatter);
            } else {
                mpLineChart.setYAxisValueFormatter(new MPLineChart.SimpleYAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase yAxis) {
                        // Prefixes a dollar sign to DoubleUtil's two-decimal text of the axis
                        // value.
                        return "$" + DoubleUtil.format2Decimal(value);
                    }
                });
            }

            mpLineChart.setData(valueList, xValueList, label_totalProfit, value2List, label_netValue);

        } else {
            // Placeholder path: i from 0 to 4 asks for 4, 3, 2, 1 and 0 days back, so labels run
            // oldest first and end with today. setData runs inside the loop, so the chart is
            // redrawn five times and the last call holds all five points.
            List<String> xValue = new ArrayList<>();
            List<Double> valueList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                xValue.add(getDateBefore(5 - i - 1));
                valueList.add(0.00d);
                mpLineChart.setData(valueList, xValue);
            }
        }
    }

    /**
     * Same as setData(list, true).
     */
    public void setData(List<ProfitDaily> profitDailyList) {
        setData(profitDailyList, true);
    }

    public void setData2(List<InvestorV2Model.CustomerDaily> profitDailyList) {

        setData2(profitDailyList, true);
    }

    /**
     * Same conversion as setData, applied to CustomerDaily records.
     */
    public void setData2(List<InvestorV2Model.CustomerDaily> profitDailyList, boolean more) {

        if (profitDailyList != null && profitDailyList.size() != 0) {

            List<Double> valueList = new ArrayList<>();
            List<String> xValueList = new ArrayList<>();
            List<Double> value2List = new ArrayList<>();
            for (InvestorV2Model.CustomerDaily curr : profitDailyList) {
                valueList.add(curr.getTotalProfit());
                value2List.add(curr.getEquity());

                try {
                    String[] s = curr.getDateStringToMMdd().split("/");
                    if (s.length == 2) {
                        boolean monthStartsWithZero = s[0].startsWith("0");
                        boolean dayStartsWithZero = s[1].startsWith("0");

                        if (monthStartsWithZero) {
                            s[0] = s[0].substring(1);
                        }

                        if (dayStartsWithZero) {
                            s[1] = s[1].substring(1);
                        }
                        xValueList.add(s[0] + "/" + s[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    xValueList.add("");
                }
            }

            if (mYAxisValueFormatter != null) {
                mpLineChart.setYAxisValueFormatter(mYAxisValueFormatter);
            } else {
                mpLineChart.setYAxisValueFormatter(new MPLineChart.SimpleYAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase yAxis) {
                        return "$" + DoubleUtil.format2Decimal(value);
                    }
                });
            }

            mpLineChart.setData(valueList, xValueList, label_totalProfit, value2List, label_netValue);

        } else {
            List<String> xValue = new ArrayList<>();
            List<Double> valueList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                xValue.add(getDateBefore(5 - i - 1));
                valueList.add(0.00d);
                mpLineChart.setData(valueList, xValue);
            }
        }
    }

    /**
     * 获取当前日期的前几天是几号
     *
     * @param day 多少天前
     */
    public static String getDateBefore(int day) {
        Calendar now = Calendar.getInstance();
        // Subtracting from DATE on a lenient Calendar rolls back across month starts. For example,
        // two days before the 1st gives the second-last day of the previous month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        // 时间格式（MM/dd）
        return new SimpleDateFormat("MM/dd").format(now.getTime());
    }

    public void setTitle(int resId) {
        mTextViewFollowProfit.setText(resId);
    }

    public void setMoreReportClickListener(OnClickListener onClickListener) {
        mMoreReport.setVisibility(VISIBLE);
        mMoreReport.setOnClickListener(onClickListener);
    }

    /**
     * Alias for setData(list), so more is true.
     */
    public void setValue(List<ProfitDaily> profitDailyList) {
        setData(profitDailyList);
    }

    public MPLineChart.SimpleYAxisValueFormatter getYAxisValueFormatter() {
        return mYAxisValueFormatter;
    }

    /**
     * Stored only; the chart picks it up on the next setData or setData2 call.
     */
    public void setYAxisValueFormatter(MPLineChart.SimpleYAxisValueFormatter
                                               yAxisValueFormatter) {
        mYAxisValueFormatter = yAxisValueFormatter;
    }
}
