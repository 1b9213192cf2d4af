/*
 * Shows a card of five title/value text pairs for one trader. newInstance puts the title list and
 * a mode number into the arguments, and initFragmentView reads them back, fills the five titles
 * and stores the mode. bindCardData must run after that step, because the stored mode decides
 * which metrics from a TraderModel and a TradeCommonInfo become the five value texts. Each value
 * is formatted with DoubleUtil helpers and a string-resource suffix.
 */
package com.solvator.fxtoutiao.trader.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.trader.model.TradeCommonInfo;
import com.solvator.fxtoutiao.trader.model.TraderModel;
import com.solvator.fxtoutiao.util.DoubleUtil;
import com.solvator.fxtoutiao.util.StringUtils;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseFragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 交易员数据卡片
 */
public class TraderDataCardFragment extends BaseFragment {

    @BindView(id = R.id.title_1)
    private TextView title1;
    @BindView(id = R.id.title_2)
    private TextView title2;
    @BindView(id = R.id.title_3)
    private TextView title3;
    @BindView(id = R.id.title_4)
    private TextView title4;
    @BindView(id = R.id.title_5)
    private TextView title5;
    @BindView(id = R.id.value_1)
    private TextView value1;
    @BindView(id = R.id.value_2)
    private TextView value2;
    @BindView(id = R.id.value_3)
    private TextView value3;
    @BindView(id = R.id.value_4)
    private TextView value4;
    @BindView(id = R.id.value_5)
    private TextView value5;

    /**
     * Selects the metric set in bindCardData. Modes 0 to 4 fill values; any other number leaves
     * all five value strings null. It is set from the arguments in initFragmentView and is 0 until
     * then.
     */
    private int mode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * titles must hold at least five strings or initFragmentView throws; entries past the fifth
     * are ignored. bundleMode becomes mode.
     */
    public static TraderDataCardFragment newInstance(ArrayList<String> titles,int bundleMode) {
        TraderDataCardFragment fragment = new TraderDataCardFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("CONTENT_PARAMETER",titles);
        bundle.putInt("CONTENT_PARAMETER_2",bundleMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trader_data_card;
    }

    @Override
    protected void initFragmentView(View view) {
        removeTitle();//本Fragment不显示title
        Bundle bundle = getArguments();
        ArrayList<String> titleList = bundle.getStringArrayList("CONTENT_PARAMETER");
        // The check runs before any title is set, so a short list stops view setup with a clear
        // message instead of an index error part way through.
        if (titleList == null || titleList.size() < 5)
            throw new IllegalArgumentException("Args must be 5 string item");
        mode = bundle.getInt("CONTENT_PARAMETER_2");
        title1.setText(titleList.get(0));
        title2.setText(titleList.get(1));
        title3.setText(titleList.get(2));
        title4.setText(titleList.get(3));
        title5.setText(titleList.get(4));
    }

    @Override
    protected void initFragmentParams() {

    }

    @Override
    protected void onLoadData() {

    }


    /**
     * Null inputs are replaced by default-constructed models, so every mode can still call their
     * getters and shows default values.
     */
    public void bindCardData(TraderModel traderModel, TradeCommonInfo orderInfo) {
        String value1Str = null;
        String value2Str = null;
        String value3Str = null;
        String value4Str = null;
        String value5Str = null;
        if (traderModel == null) {
            traderModel = new TraderModel();
        }
        if (orderInfo == null) {
            orderInfo = new TradeCommonInfo();
        }

        // Mode 0: value1 is the recent trade time with an hours-ago suffix, or a no-data text when
        // the time is empty. value2 shows the level as a 1:N ratio. value5 ends up as the
        // following amount in US currency format.
        if (mode == 0) {
            //数据概览
            value1Str = TextUtils.isEmpty(orderInfo.getRecentTradeTime()) ? getResources().getString(R.string.has_no_tradedata) :
                    orderInfo.getRecentTradeTime() + getResources().getString(R.string.hour_ago);
            value2Str = "1:" + orderInfo.getLevel();
            value3Str = traderModel.getStandardLots() + getResources().getString(R.string.standard_hand);
            value4Str = traderModel.getWeeks() + getResources().getString(R.string.week);
            value5Str = "$" + traderModel.getAmountFollowing();
            // This currency string replaces the plain dollar string assigned just above; for
            // example, 1234.5 becomes $1,234.50.
            String tempValue5 = NumberFormat.getCurrencyInstance(java.util.Locale.US).format(Double.valueOf(traderModel.getAmountFollowing()));
            value5Str = tempValue5;
        } else if (mode == 1) {
            //表现概览
            int winOrders = traderModel.getWinOrders();
            int loseOrders = traderModel.getLoseOrders();

            double tmpValue1;
            try {
                // Mode 1 win rate is wins over all orders. For example, 3 wins and 1 loss give
                // 0.75, which is rounded to four places and shown as 3 followed by 75 percent in
                // parentheses.
                tmpValue1 = DoubleUtil.round4Decimal((double)winOrders / (double)(loseOrders + winOrders));
            }catch(Exception ex){
                tmpValue1 = 0;
            }
            value1Str = winOrders + "(" + DoubleUtil.format2Decimal(tmpValue1 * 100) + "%)";
            int winSellOrders = orderInfo.getWinSellOrders();
            int winSOrders = orderInfo.getWinBuyOrders();

            double tmpValue2 = (double)(winSellOrders + winSOrders);
            double tmpValue3 = 0;
            // Share of buy wins among winning buy and sell orders. The zero check keeps it 0 when
            // there are no winning orders. For example, 2 buy wins and 6 sell wins give 0.25,
            // shown as 25 percent.
            if(tmpValue2 != 0){
                tmpValue3 = DoubleUtil.round4Decimal(winSOrders / tmpValue2);
            }
            value2Str = winSOrders + "(" + DoubleUtil.format2Decimal(tmpValue3 * 100) + "%)";

            value3Str = "$" + DoubleUtil.double2DecimalString(traderModel.getAverageProfit());
            value4Str = DoubleUtil.format2Decimal(traderModel.getMaxPoint()) + getResources().getString(R.string.dot);
            value5Str = DoubleUtil.double2DecimalString(traderModel.getAVGWinPoint()) + getResources().getString(R.string.dot);
        } else if (mode == 2) {
            //风险概览
            value1Str = traderModel.getPoint() + getResources().getString(R.string.dot);
            // Mode 2 lists the point value, follow win point, standard deviation, Sharpe value and
            // order count, the last with a pen suffix.
            value2Str = DoubleUtil.double2DecimalString(orderInfo.getFollowWinPoint()) + getResources().getString(R.string.dot);
            value3Str = "" + DoubleUtil.double2DecimalString(traderModel.getStandardDeviation());
            value4Str = "" + DoubleUtil.double2DecimalString(traderModel.getSharpe());
            value5Str = traderModel.getOrders() + getResources().getString(R.string.pen);
        } else if (mode == 3) {
            //风格盈亏
            int winOrders = traderModel.getWinOrders();
            // Mode 3 mirrors mode 1 from the losing side: value1 is the loss share of all orders
            // and value2 the sell share of winning buy and sell orders.
            int loseOrders = traderModel.getLoseOrders();

            double tmpValue2 = winOrders + loseOrders;
            double tmpValue3;
            try {
                // Rounding is applied to the percentage itself and the double is concatenated as
                // is; for example, 1 loss in 4 orders gives 25.0 and the text 1(25.0%).
                tmpValue3 = DoubleUtil.round2Decimal(loseOrders / tmpValue2 * 100);
            } catch (Exception ex) {
                tmpValue3 = 0;
            }
            value1Str = loseOrders + "(" + tmpValue3 + "%)";

            int winSellOrders = orderInfo.getWinSellOrders();
            int winSOrders = orderInfo.getWinBuyOrders();

            tmpValue2 = winSOrders + winSellOrders;
            try {
                tmpValue3 = DoubleUtil.round2Decimal(winSellOrders / tmpValue2 * 100);
            } catch (Exception ex) {
                tmpValue3 = 0;
            }
            value2Str = winSellOrders + "(" + tmpValue3 + "%)";
            value3Str = DoubleUtil.double2DecimalString(traderModel.getAverageLoss()) + getResources().getString(R.string.dot);
            value4Str = traderModel.getMinPoint() + getResources().getString(R.string.dot);
            value5Str = DoubleUtil.double2DecimalString(traderModel.getAVGLosePoint()) + getResources().getString(R.string.dot);
        } else if (mode == 4) {
            //交易习惯
            value1Str = traderModel.getVHour() + getString(R.string.hour) + traderModel.getVMinue() + getString(R.string.minute2);
            // Mode 4 fills value1 with hours and minutes text, then expected return, activeness
            // and retracement; value5Str stays null.
            value2Str = "$" + DoubleUtil.double2DecimalString(traderModel.getExpectedReturn());
            value3Str = "" + DoubleUtil.double2DecimalString(traderModel.getActiveness());
            // A positive retracement gets a leading minus before its percent text; zero or
            // negative values get no prefix.
            value4Str = (traderModel.getRetracement() > 0 ? "-" : "") + StringUtils.doubleToPercent(traderModel.getRetracement());
        }
        // All five views are set on every call, so a value string left null replaces that view's
        // earlier text.
        value1.setText(value1Str);
        value2.setText(value2Str);
        value3.setText(value3Str);
        value4.setText(value4Str);
        value5.setText(value5Str);
    }
}
