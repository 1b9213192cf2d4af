/*
 * Binds each symbol row of a market quotation list: the name and bid, an arrow and a background
 * chosen by the sign of the bid change, and the change and rate against a daily closing price.
 * Closing prices are cached in the QuotationManager's shared kline map, keyed by offer symbol.
 * When a symbol has no cached entry, the bind requests daily klines and caches the entry dated on
 * the requested day, or else the first entry returned. The change view's tag records the symbol
 * its row currently shows, so a late response writes text only to a row that still shows that
 * symbol.
 */
package com.solvator.fxtoutiao.quotation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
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
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;
import com.solvator.networklibrary.util.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 市场行情
 * 
 */

public class MarketQuotationRecyclerAdapter extends BaseQuickAdapter {

    private Context context;

    private QuotationManager quotationManager;

    /**
     * Used only to reduce times to a yyyy-MM-dd day string, so entries are matched by calendar day
     * and not by exact time.
     */
    private DateFormat dateFormat;

    /**
     * A single KLineApi is shared by every row's requests.
     */
    private KLineApi klineApi;

    public MarketQuotationRecyclerAdapter(Context context, List<Symbol> dates) {
        super(R.layout.item_market_quotation_list_layout, dates);
        this.context = context;
        quotationManager = QuotationManager.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        klineApi = new KLineApi();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindSymbol(holder, (Symbol) item);
    }

    protected void bindSymbol(BaseViewHolder holder, final Symbol symbol) {

        TextView txtName = holder.getView(R.id.tv_name);
        TextView txtPrice = holder.getView(R.id.tv_price);
        final TextView txtChange = holder.getView(R.id.tv_rise);
        final TextView txtChangeRate = holder.getView(R.id.tv_rise_rate);
        ImageView imgArrow = holder.getView(R.id.img_arrow);
        txtName.setText(symbol.getChineseName());
        txtPrice.setText(symbol.getBid());
        // The tag is replaced on every bind, so a recycled row stops accepting results for the
        // symbol it showed before.
        txtChange.setTag(symbol.getOffersymb());
        // Cleared so that a recycled row does not keep the previous symbol's change while the new
        // close loads.
        txtChange.setText("");
        txtChangeRate.setText("");

        // 根据涨跌设置箭头方向和背景
        if (!TextUtils.isEmpty(symbol.getBid())) {
            // A positive change shows the arrow unrotated on green, a negative one rotated 180
            // degrees on red, and zero unrotated on gray.
            if (symbol.getBidChange() > 0) {
                imgArrow.setRotation(0);
                holder.itemView.setBackgroundResource(R.drawable.shape_online_tx_green);
            } else if (symbol.getBidChange() < 0) {
                imgArrow.setRotation(180);
                holder.itemView.setBackgroundResource(R.drawable.shape_online_tx_red);
            } else {
                imgArrow.setRotation(0);
                holder.itemView.setBackgroundResource(R.drawable.shape_online_tx_gray);
            }
        } else {
            imgArrow.setRotation(0);
            // Resource 0 removes the background when there is no bid.
            holder.itemView.setBackgroundResource(0);
        }
        //价格涨跌需要用到收盘价
        if (quotationManager.getKlineModels().get(symbol.getOffersymb()) == null) {
            // One day time is used as both start and end of the request, converted from
            // milliseconds to seconds; for example 86,400,000 ms is sent as 86,400.
            final long time = KTimeUtil.getBeforeDayTime(new Date().getTime());
            klineApi.fetchKLines(symbol.getOffersymb(), "D", time / 1000, time / 1000, UserManager.getInstance().getBrokerId())
                    .subscribe(new BaseSubscriber<List<SymnbolKLineModel>>(context) {

                        @Override
                        public void success(List<SymnbolKLineModel> models) {
                            // Formatted once, so every returned entry is compared against the same
                            // day string.
                            String currentTime = DateUtils.formatDateToString(dateFormat, time);
                            boolean hasCurrentSymbol = false;
                            for (SymnbolKLineModel node : models) {
                                long nodeDate = DateUtils.formatDateTimeToLong(node.getTimeRang());
                                // This String named time shadows the captured long time, which has
                                // already been used for currentTime above.
                                String time = DateUtils.formatDateToString(dateFormat, nodeDate);
                                if (currentTime.equals(time)) {
                                    quotationManager.getKlineModels().put(symbol.getOffersymb(), node);
                                    hasCurrentSymbol = true;
                                    // The close is cached even when the row has since been
                                    // rebound, but it is drawn only if the tag still names this
                                    // symbol.
                                    if (TextUtils.equals(symbol.getOffersymb(), (CharSequence) txtChange.getTag())) {
                                        showPriceChange(symbol, txtChange, txtChangeRate);
                                    }
                                    break;
                                }
                            }

                            //本品种的当日收盘价在数组里面不存在，默认为数组里面第一个数据
                            if (!hasCurrentSymbol && models.size() > 0) {
                                // With no entry for the requested day, the first entry stands in;
                                // an empty list leaves the cache unset, so the next bind requests
                                // again.
                                quotationManager.getKlineModels().put(symbol.getOffersymb(), models.get(0));
                                if (TextUtils.equals(symbol.getOffersymb(), (CharSequence) txtChange.getTag())) {
                                    showPriceChange(symbol, txtChange, txtChangeRate);
                                }
                            }
                        }

                        @Override
                        public void failure(Throwable e) {
                            // On failure the change text stays empty, and a later bind retries
                            // because nothing was cached.
                            Logger.log(e.getMessage());
                        }

                    });
        } else {
            // The cached close is used at once with no network call.
            showPriceChange(symbol, txtChange, txtChangeRate);
        }

    }

    /**
     * Requires a cached model for the symbol. Does nothing when the bid is empty; otherwise the bid
     * must parse as a double. Change = bid −
     * close; rate = change / close × 100, to 2 decimals. For example, bid 1.1050, close 1.1000 and
     * 4 digits give "+0.0050" and "(+0.45%)".
     */
    private void showPriceChange(Symbol symbol, TextView txtChange, TextView txtChangeRate) {
        if (TextUtils.isEmpty(symbol.getBid())) {
            return;
        }
        SymnbolKLineModel model = quotationManager.getKlineModels().get(symbol.getOffersymb());
        double change = DoubleUtil.sub(Double.valueOf(symbol.getBid()), model.getClosingQuotation());
        String changeString = DoubleUtil.formatDecimal(change, symbol.getDigits());
        String changeRateString;
        if (change >= 0) {
            changeString = '+' + changeString;
            changeRateString = "(+" + DoubleUtil.formatDecimal(change / model.getClosingQuotation() * 100, 2) + "%)";
        } else {
            // A negative value already carries its minus sign from formatting, so only the
            // parentheses are added.
            changeRateString = "(" + DoubleUtil.formatDecimal(change / model.getClosingQuotation() * 100, 2) + "%)";
        }

        txtChange.setText(changeString);
        txtChangeRate.setText(changeRateString);
    }

}
