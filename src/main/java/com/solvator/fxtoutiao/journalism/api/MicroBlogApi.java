/*
 * Builds the social-blog network requests and returns them as RxJava Observables, leaving
 * subscription and threading to the caller. Paged list calls pass pageIndex and pageSize as string
 * query values; single-blog calls put the id in the path. Generic list responses are described
 * with Gson TypeToken so the parsed objects keep their element type. Long-blog bodies come through
 * a separate POST endpoint whose request type 102 appears in both the query and the body.
 */
package com.solvator.fxtoutiao.journalism.api;

import com.solvator.fxtoutiao.journalism.model.CollectionModel;
import com.solvator.fxtoutiao.journalism.model.GetLongBlogByIDData;
import com.solvator.fxtoutiao.journalism.model.MicroBlogModel;
import com.solvator.fxtoutiao.journalism.model.request.LongMicroBlogBodyDataType;
import com.solvator.fxtoutiao.model.JsCommonListResponse;
import com.solvator.fxtoutiaobase.mvp.BaseMvpApi;
import com.solvator.networklibrary.request.ApiManager;
import com.solvator.networklibrary.request.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class MicroBlogApi extends BaseMvpApi {

    public Observable<JsCommonListResponse<MicroBlogModel>> getCategoryBlogs(int pageIndex, int pageSize,
                                                                    int catId) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("catId", String.valueOf(catId));

        // The anonymous TypeToken subclass keeps the generic argument that erasure would otherwise
        // drop, so the list parses into MicroBlogModel items.
        Type type = new TypeToken<JsCommonListResponse<MicroBlogModel>>() {
        }.getType();
        return RequestManager.getInstance().getObservableByType("social/blogs/categories", map, type);
    }

    public Observable<JsCommonListResponse<MicroBlogModel>> getPinzhongBlogs(int pageIndex, int pageSize,
                                                                      String pinzhong) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));

        // Filters by the given pinzhong value instead of the catId used by getCategoryBlogs.
        map.put("pinzhong", pinzhong);

        Type type = new TypeToken<JsCommonListResponse<MicroBlogModel>>() {
        }.getType();
        return RequestManager.getInstance().getObservableByType("social/blogs/pinzhong/blogs", map, type);
    }

    /**
     * 获取热门微博推荐
     */
    public Observable<JsCommonListResponse<MicroBlogModel.MicroBlog>> getHotRecommendBlogs() {
        // No query values are sent; the map stays empty.
        HashMap<String, String> map = new HashMap<>();

        Type type = new TypeToken<JsCommonListResponse<MicroBlogModel.MicroBlog>>() {
        }.getType();
        return RequestManager.getInstance().getObservableByType("social/users/hotRecommend", map, type);
    }


    public Observable<GetLongBlogByIDData> getLongBlogById(int longBlogId) {
        LongMicroBlogBodyDataType longMicroBlogBodyDataType = new LongMicroBlogBodyDataType();
        LongMicroBlogBodyDataType.LongMicroBlogBodyData longMicroBlogBodyData =
                new LongMicroBlogBodyDataType.LongMicroBlogBodyData();
        longMicroBlogBodyData.setLongBolgID(longBlogId);
        // The same request type 102 is sent in the body and in the query string of the URL.
        longMicroBlogBodyDataType.setRequestType(102);
        longMicroBlogBodyDataType.setData(longMicroBlogBodyData);
        return ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=102",
                longMicroBlogBodyDataType,GetLongBlogByIDData.class);
    }

    public Observable<MicroBlogModel> getBlogById(int blogId) {
        String url = "social/blogs/" + blogId;
        Map<String, String> map = new HashMap<>();

        // The id is part of the path; the query map is empty.
        return RequestManager.getInstance().getObservableByClass(url, map, MicroBlogModel.class);
    }

    public Observable<CollectionModel> collectBlog(int blogId) {
        HashMap<String, String> map = new HashMap<>();
        // Sent through the delete helper to the blog's collect path; the activity calls this to
        // toggle its collection state.
        return RequestManager.getInstance().deleteObservableByClass("social/blogs/" + blogId + "/collect", map, CollectionModel.class);
    }

    public Observable<JsCommonListResponse<MicroBlogModel>> getMyCollectionBlogs(int pageIndex, int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));

        Type type = new TypeToken<JsCommonListResponse<MicroBlogModel>>() {
        }.getType();
        // Uses the same paging parameters as the other list calls, against the current user's
        // collection.
        return RequestManager.getInstance().getObservableByType("social/blogs/mycollect", map, type);
    }
}
