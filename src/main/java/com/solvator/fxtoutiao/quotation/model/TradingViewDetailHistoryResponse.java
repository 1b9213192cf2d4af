package com.solvator.fxtoutiao.quotation.model;

import com.solvator.fxtoutiao.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The bars of trade/tradingview/detail-history, as parallel arrays: bar start times t (Unix
 * seconds), open o, high h, low l, close c, volume v; status s ("ok", or "no_data" with no bars).
 */
public class TradingViewDetailHistoryResponse {
    private String s;
    private long[] t;
    private double[] o;
    private double[] h;
    private double[] l;
    private double[] c;
    private double[] v;

    public String getS() {
        return s;
    }

    public long[] getT() {
        return t;
    }

    /**
     * The bars in the server's order (oldest first), each with its start time as TimeRang ("yyyy-MM-dd HH:mm:ss");
     * an empty list when there are none.
     */
    public static List<SymnbolKLineModel> convertSymnbolKLineModels(TradingViewDetailHistoryResponse response) {
        List<SymnbolKLineModel> models = new ArrayList<>();
        if (response == null || response.t == null) {
            return models;
        }
        for (int i = 0; i < response.t.length; i++) {
            String volume = response.v != null && i < response.v.length ? String.valueOf((long) response.v[i]) : "0";
            models.add(new SymnbolKLineModel(DateUtils.formatData2(response.t[i] * 1000),
                    response.o[i], response.c[i], response.h[i], response.l[i], volume));
        }
        return models;
    }
}
