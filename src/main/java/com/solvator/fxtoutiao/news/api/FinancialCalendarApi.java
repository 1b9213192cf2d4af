/*
 * Builds two calls that each return an rx Observable of FinancialCalendarReponseData: a date-range
 * POST through ApiManager and a single-date GET through RequestManager. Each passes a TypeToken
 * that captures the full response type for deserializing.
 */
package com.solvator.fxtoutiao.news.api;

import com.solvator.fxtoutiao.news.model.FinancialCalendarReponseData;
import com.solvator.fxtoutiao.news.model.requestmodel.GetFinancialCalendarListRequestDataType;
import com.solvator.fxtoutiaobase.mvp.BaseMvpApi;
import com.solvator.networklibrary.request.ApiManager;
import com.solvator.networklibrary.request.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FinancialCalendarApi extends BaseMvpApi {

    public rx.Observable<FinancialCalendarReponseData> fetchCalendarByRange(String start, String end) {
        GetFinancialCalendarListRequestDataType type = new GetFinancialCalendarListRequestDataType();

        GetFinancialCalendarListRequestDataType.GetFinancialCalendarListRequestData data =
                new GetFinancialCalendarListRequestDataType.GetFinancialCalendarListRequestData();
        data.setBeginDate(start);
        data.setEndDate(end);

        // Request type 111 appears both in this body and in the URL query below, so a change needs
        // both places.
        type.setRequestType(111);
        type.setRequestData(data);

        Type requestType = new TypeToken<FinancialCalendarReponseData>() {
        }.getType();

        return ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=111", type, requestType);
    }

    public rx.Observable<FinancialCalendarReponseData> fetchFinancialNews(String date) {
        Map<String, String> map = new HashMap<>();

        // date is sent as given, with no formatting or validation here.
        map.put("date", date);

        Type type =new TypeToken<FinancialCalendarReponseData>(){}.getType();

        return RequestManager.getInstance().getObservableByType("tool/financenews", map,type);
    }
}
