/*
 * Wraps two quotation HTTP endpoints as RxJava Observables. One fetches K-line history for a
 * symbol over a time window and broker, then converts the response into a list of K-line models.
 * The other fetches a buy/sell percentage model for a symbol. Each builds a string-valued
 * parameter map and passes it to the shared RequestManager.
 */
package com.solvator.fxtoutiao.quotation.symbol;

import com.solvator.fxtoutiao.quotation.model.BuySellModel;
import com.solvator.fxtoutiao.quotation.model.SymnbolKLineModel;
import com.solvator.fxtoutiao.quotation.model.TradingViewDetailHistoryResponse;
import com.solvator.fxtoutiaobase.mvp.BaseMvpApi;
import com.solvator.networklibrary.request.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

public class KLineApi extends BaseMvpApi {
    /**
     * from, to and brokerId are sent as plain decimal strings of the values given, with no unit
     * conversion, so callers must pass what the endpoint expects.
     */
    public Observable<List<SymnbolKLineModel>> fetchKLines(String symbol, String resolution, long from, long to, int brokerId) {
        Map<String, String> param = new HashMap<>();
        param.put("symbol", symbol); //品种
        param.put("resolution", resolution); //周期
        param.put("from", from+""); //开始时间
        param.put("to", to+""); //结束时间
        param.put("brokerId", brokerId+""); //券商

        // Subscription starts on a new thread for every call, and the map step converts each
        // emitted history response into the model list.
        return RequestManager.getInstance().getObservableByClass("trade/tradingview/detail-history", param, TradingViewDetailHistoryResponse.class)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<TradingViewDetailHistoryResponse, List<SymnbolKLineModel>>() {
                    @Override
                    public List<SymnbolKLineModel> call(TradingViewDetailHistoryResponse response) {
                        return TradingViewDetailHistoryResponse.convertSymnbolKLineModels(response);
                    }
                });
    }

    public Observable<BuySellModel> fetchBuySellPercent(String symbol){
        Map<String, String> param = new HashMap<>();
        param.put("symbol", symbol);

        // The TypeToken carries the target type for parsing; unlike fetchKLines, no subscribeOn is
        // applied here.
        Type type = new TypeToken<BuySellModel>() {}.getType();
        return RequestManager.getInstance().getObservableByType("trade/buy/sell/percent", param, type);
    }
}
