/*
 * Requests K-line candles and buy/sell ratios through KLineApi and hands each result or error to
 * the QuoteView. Each request is composed with bindUntilEvent for the activity DESTROY event
 * before it is subscribed. The two requests are independent and report through separate success
 * and error callbacks.
 */
package com.solvator.fxtoutiao.quotation.presenter;

import com.solvator.fxtoutiao.quotation.model.BuySellModel;
import com.solvator.fxtoutiao.quotation.model.SymnbolKLineModel;
import com.solvator.fxtoutiao.quotation.symbol.KLineApi;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;

import java.util.List;

/**
 * K线数据展示
 */

public class SymbolQuotePresenter extends BasePresenter<KLineApi, SymbolQuotePresenter.QuoteView> {

    @Override
    public void onCreate() {

    }

    /**
     * Passes all arguments to the API unchanged; success goes to showKLines and failure to
     * showError.
     */
    public void fetchKLines(String symbol, String cycle, long id, long time, int numberK) {

        mApi.fetchKLines(symbol, cycle, id, time, numberK)
                .compose(this.<List<SymnbolKLineModel>>bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<List<SymnbolKLineModel>>(activity) {
                    @Override
                    public void success(List<SymnbolKLineModel> symnbolKLineModels) {
                        mView.showKLines(symnbolKLineModels);
                    }

                    @Override
                    public void failure(Throwable e) {
                        mView.showError(e);
                    }
                });


    }

    /**
     * Failures go to showBuySellError, not showError, so the view can tell a ratio failure from a
     * K-line failure.
     */
    public void fetchBuySell(String symbol) {
        mApi.fetchBuySellPercent(symbol)
                .compose(this.<BuySellModel>bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<BuySellModel>(activity) {
                    @Override
                    public void success(BuySellModel buySellModel) {
                        mView.showBuySell(buySellModel);
                    }

                    @Override
                    public void failure(Throwable e) {
                        mView.showBuySellError(e);
                    }
                });

    }

    /**
     * Callbacks come in two pairs, one result and one error method for each request.
     */
    public interface QuoteView extends BaseView {

        void showError(Throwable e);

        void showKLines(List<SymnbolKLineModel> result);

        void showBuySell(BuySellModel result);

        void showBuySellError(Throwable e);

    }
}
