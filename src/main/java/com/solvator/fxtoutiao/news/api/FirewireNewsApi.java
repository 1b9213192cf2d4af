/*
 * Fetches news lists through two clients. fetchNewsPage POSTs a paging body with request type 110
 * through ApiManager. fetchFirewireNewsList GETs tool/firenews through RequestManager, with index
 * and size as string parameters. Both return rx Observables whose element type is fixed by the
 * TypeToken they pass.
 */
package com.solvator.fxtoutiao.news.api;

import com.solvator.fxtoutiao.model.CommonListResponse;
import com.solvator.fxtoutiao.model.JsCommonListResponse;
import com.solvator.fxtoutiao.model.requestmodel.CommonPagingDataType;
import com.solvator.fxtoutiao.news.model.FirewireNewsList;
import com.solvator.fxtoutiao.news.model.FirewireNewsModel;
import com.solvator.fxtoutiaobase.mvp.BaseMvpApi;
import com.solvator.networklibrary.request.ApiManager;
import com.solvator.networklibrary.request.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FirewireNewsApi extends BaseMvpApi {

    public rx.Observable<CommonListResponse<FirewireNewsModel>> fetchNewsPage(int pageIndex, int pageSize) {
        CommonPagingDataType type = new CommonPagingDataType();
        // 110 is repeated in the URL query below, so change both together.
        type.setRequestType(110);

        CommonPagingDataType.CommonPagingData data = new CommonPagingDataType.CommonPagingData();
        // Index and size are copied into the body without any range checks.
        data.setPageIndex(pageIndex);
        data.setPageSize(pageSize);

        type.setRequestData(data);

        Type requestType = new TypeToken<CommonListResponse<FirewireNewsModel>>() {
        }.getType();

        return ApiManager.getInstance().postBodyAs(
                "api/Request/Action?RequestType=110", type, requestType);
    }

    public rx.Observable<JsCommonListResponse<FirewireNewsList>> fetchFirewireNewsList(int index,int size){
        Map<String, String> map = new HashMap<>();

        // The numbers are turned into strings because the parameter map holds only strings.
        map.put("index", String.valueOf(index));
        map.put("size", String.valueOf(size));

        Type requestType = new TypeToken<JsCommonListResponse<FirewireNewsList>>() {
        }.getType();

        return RequestManager.getInstance().getObservableByType("tool/firenews", map, requestType);
    }

}
