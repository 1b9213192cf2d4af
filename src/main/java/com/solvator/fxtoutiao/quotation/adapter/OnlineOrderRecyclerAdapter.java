/*
 * Binds the rows of an online order list: bid, broker symbol name, Chinese name, a small line
 * chart of closing prices and a colored change text against a daily close. Chart points are cached
 * per offer symbol in chartDataCache for as long as the adapter lives. Daily closes are cached in
 * the QuotationManager's shared kline map. Tags stored under each view's own id record which
 * symbol the chart and the change text show, and isBoundTo checks them so that network results
 * draw only on rows still bound to their symbol. Until chart data arrives, and after a failure,
 * the chart shows a flat placeholder of five points at 1.
 */
package com.solvator.fxtoutiao.quotation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.quotation.QuotationManager;
import com.solvator.fxtoutiao.quotation.symbol.KLineApi;
import com.solvator.fxtoutiao.quotation.model.Symbol;
import com.solvator.fxtoutiao.quotation.model.SymnbolKLineModel;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiao.util.DoubleUtil;
import com.solvator.fxtoutiao.util.KTimeUtil;
import com.solvator.fxtoutiao.widget.chart.ListLineChart;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;
import com.solvator.networklibrary.util.Logger;
import com.github.mikephil.charting.data.Entry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线跟单
 * 
 */

public class OnlineOrderRecyclerAdapter extends BaseQuickAdapter {

    private Context context;
    private KLineApi klineApi;
    /**
     * Holds chart points per offer symbol. Only non-empty results are stored, so an empty or
     * failed fetch is requested again on the next bind.
     */
    private Map<String, List<Entry>> chartDataCache;
    private DateFormat dateFormat;
    private QuotationManager quotationManager;

    public OnlineOrderRecyclerAdapter(Context context, List<Symbol> dates) {
        super(R.layout.item_online_list_layout, dates);
        this.context = context;
        klineApi = new KLineApi();
        chartDataCache = new HashMap<String, List<Entry>>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        quotationManager = QuotationManager.getInstance();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindSymbol(holder, (Symbol) item);
    }

    protected void bindSymbol(BaseViewHolder holder, final Symbol symbol) {

        TextView txtPrice = holder.getView(R.id.tv_price);
        final TextView txtChange = holder.getView(R.id.tv_rise);
        TextView txtOfferSymb = holder.getView(R.id.tv_offersymb);
        TextView txtOfferSymbChinese = holder.getView(R.id.tv_offersymb_chinese);
        final ListLineChart chartView = holder.getView(R.id.line_chart);
        // Remember which symbol each row currently shows, so late network results are only
        // drawn on the row that still belongs to their symbol.
        chartView.setTag(R.id.line_chart, symbol.getOffersymb());
        txtChange.setTag(R.id.tv_rise, symbol.getOffersymb());
        // Set visible on every bind, so a recycled row shows the Chinese name even if other code
        // hid it.
        txtOfferSymbChinese.setVisibility(View.VISIBLE);
        // The catch covers only this synchronous binding; the network callbacks run later, outside
        // it.
        try {
            txtPrice.setText(symbol.getBid());
            txtOfferSymb.setText(symbol.getBrokeIdSymbolName());
            txtOfferSymbChinese.setText(symbol.getChineseName());

            if (chartDataCache.get(symbol.getOffersymb()) == null) {
                // Placeholder of five points with x 0 to 4 and y 1, drawn as a flat line while the
                // real data loads.
                List<Entry> tempEntries1 = new ArrayList<Entry>();
                for (int i = 0; i < 5; i++) {
                    tempEntries1.add(new Entry(i, 1));
                    chartView.setData(tempEntries1);
                }

                // getStartTime returns start and end in milliseconds; both are sent in seconds,
                // with "1" as the period.
                long[] result = KTimeUtil.getStartTime(symbol.getOffersymb(), 0, 90);
                klineApi.fetchKLines(symbol.getOffersymb(), "1", result[0] / 1000, result[1] / 1000, UserManager.getInstance().getBrokerId())
                        .subscribe(new BaseSubscriber<List<SymnbolKLineModel>>(context) {

                            @Override
                            public void success(List<SymnbolKLineModel> models) {
                                List<Entry> entries = new ArrayList<Entry>();
                                // The binding is checked once, before the entries are built, and
                                // that answer is used for the rest of the callback.
                                boolean bound = isBoundTo(chartView, R.id.line_chart, symbol);
                                // An empty result redraws the placeholder on a bound row but is
                                // not cached.
                                if (models.size() <= 0) {
                                    if (!bound) {
                                        return;
                                    }
                                    for (int i = 0; i < 5; i++) {
                                        entries.add(new Entry(i, 1));
                                        chartView.setData(entries);
                                    }
                                } else {
                                    int i = 0;
                                    for (SymnbolKLineModel node : models) {
                                        // x is the position in the response and y the closing
                                        // price as a float; for example, closes 1.10 and 1.11 give
                                        // points (0, 1.10) and (1, 1.11).
                                        entries.add(new Entry(i, (float) node.getClosingQuotation()));
                                        i++;
                                    }
                                    if (bound) {
                                        chartView.setData(entries);
                                    }
                                    // Cached even when the row has moved on, so the next bind of
                                    // this symbol draws from the cache without a request.
                                    chartDataCache.put(symbol.getOffersymb(), entries);
                                }
                            }

                            @Override
                            public void failure(Throwable e) {
                                // On failure, a row that still shows this symbol gets the flat
                                // placeholder; nothing is cached.
                                if (!isBoundTo(chartView, R.id.line_chart, symbol)) {
                                    return;
                                }
                                List<Entry> entries = new ArrayList<Entry>();
                                for (int i = 0; i < 5; i++) {
                                    entries.add(new Entry(i, 1));
                                    chartView.setData(entries);
                                }
                            }

                        });
            } else {
                // A cached series is drawn at once with no request.
                chartView.setData(chartDataCache.get(symbol.getOffersymb()));
            }
            //价格涨跌需要用到收盘价
            if (quotationManager.getKlineModels().get(symbol.getOffersymb()) == null) {
                // Cleared so that a recycled row does not show the previous symbol's change while
                // the close loads.
                txtChange.setText("");
                // The daily close is requested for one day, converted to seconds, and used as both
                // start and end.
                final long time = KTimeUtil.getBeforeDayTime(new Date().getTime());
                klineApi.fetchKLines(symbol.getOffersymb(), "D", time / 1000, time / 1000, UserManager.getInstance().getBrokerId())
                        .subscribe(new BaseSubscriber<List<SymnbolKLineModel>>(context) {

                            @Override
                            public void success(List<SymnbolKLineModel> models) {
                                String currentTime = DateUtils.formatDateToString(dateFormat, time);
                                boolean hasCurrentSymbol = false;
                                for (SymnbolKLineModel node : models) {
                                    long nodeDate = DateUtils.formatDateTimeToLong(node.getTimeRang());
                                    String time = DateUtils.formatDateToString(dateFormat, nodeDate);
                                    // Entries are matched by yyyy-MM-dd day string, so the time of
                                    // day in the entry is ignored.
                                    if (currentTime.equals(time)) {
                                        quotationManager.getKlineModels().put(symbol.getOffersymb(), node);
                                        hasCurrentSymbol = true;
                                        if (isBoundTo(txtChange, R.id.tv_rise, symbol)) {
                                            showPriceChange(symbol, txtChange);
                                        }
                                        break;
                                    }
                                }

                                //本品种的当日收盘价在数组里面不存在，默认为数组里面第一个数据
                                if (!hasCurrentSymbol && models.size() > 0) {
                                    // Without an entry for the requested day, the first one stands
                                    // in; an empty list caches nothing, and the next bind requests
                                    // again.
                                    quotationManager.getKlineModels().put(symbol.getOffersymb(), models.get(0));
                                    if (isBoundTo(txtChange, R.id.tv_rise, symbol)) {
                                        showPriceChange(symbol, txtChange);
                                    }
                                }
                            }

                            @Override
                            public void failure(Throwable e) {
                                // Only logged; the change text stays empty until a later bind.
                                Logger.log(e.getMessage());
                            }

                        });
            } else {
                // The cached close is used directly.
                showPriceChange(symbol, txtChange);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the view has no tag under the key or the tag names another symbol; equals
     * compares the stored value with the symbol's offer symbol.
     */
    private boolean isBoundTo(View view, int key, Symbol symbol) {
        Object tag = view.getTag(key);
        return tag != null && tag.equals(symbol.getOffersymb());
    }

    /**
     * Puts the absolute change and the percentage in one string, green for ≥ 0 and red for < 0.
     * For example, bid 1.0950, close 1.1000 and 4 digits give "-0.0050(-0.45%)" in red. Requires a
     * cached model. Does nothing when the bid is empty; otherwise the bid must parse as a double.
     */
    private void showPriceChange(Symbol symbol, TextView txtChange) {
        if (TextUtils.isEmpty(symbol.getBid())) {
            return;
        }
        SymnbolKLineModel model = quotationManager.getKlineModels().get(symbol.getOffersymb());
        double change = DoubleUtil.sub(Double.valueOf(symbol.getBid()), model.getClosingQuotation());
        String changeString = DoubleUtil.formatDecimal(change, symbol.getDigits());
        // Zero counts as a rise, so an unchanged price shows "+" in green.
        if (change >= 0) {
            changeString = '+' + changeString;
            txtChange.setTextColor(context.getResources().getColor(R.color.color_green));
            changeString += "(+" + DoubleUtil.formatDecimal(change / model.getClosingQuotation() * 100, 2) + "%)";
        } else {
            txtChange.setTextColor(context.getResources().getColor(R.color.color_red));
            changeString += "(" + DoubleUtil.formatDecimal(change / model.getClosingQuotation() * 100, 2) + "%)";
        }

        txtChange.setText(changeString);
    }

}
