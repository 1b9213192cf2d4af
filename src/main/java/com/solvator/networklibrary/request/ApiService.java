package com.solvator.networklibrary.request;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {

    /**
     * 文件下载
     *
     * @param url
     * @return
     */
    @GET
    Observable<ResponseBody> getRaw(@Url String url);

    /**
     * POST 默认
     *
     * @param url
     * @param body
     * @return
     */
    @POST
    Observable<ResponseBody> postBody(@Url String url, @Body Object body);

    /**
     * POST 发送Multipart
     *
     * @param url
     * @param parts
     * @return
     */
    @Multipart
    @POST("")
    Observable<ResponseBody> postMultipart(@Url String url, @Part List<MultipartBody.Part> parts);

    /**
     * POST 发送form
     *
     * @param url
     * @param forms
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> forms);

    /**
     * Returns a Call instead of an Observable, so the request runs only when the caller executes
     * or enqueues it.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postFormCall(@Url String url, @FieldMap Map<String, String> forms);

    /**
     * Same declaration as postBody. The body is serialized by whatever converter the Retrofit
     * instance was built with.
     */
    @POST
    Observable<ResponseBody> postBodyAlt(@Url String url, @Body Object body);

    /**
     * GET 通用 带参数
     *
     * @param url
     * @param options
     * @return
     */
    @GET
    Observable<ResponseBody> getQuery(@Url String url, @QueryMap Map<String, String> options);

    /**
     * DELETE without a body; the options are sent as query parameters.
     */
    @DELETE
    Observable<ResponseBody> deleteQuery(@Url String url, @QueryMap Map<String, String> options);

    /**
     * PUT 通用
     *
     * @param url
     * @param options
     * @return
     */
    @FormUrlEncoded
    @PUT
    Observable<ResponseBody> putForm(@Url String url, @FieldMap Map<String, String> options);

    /**
     * POST 发送Multipart
     *
     * @param url
     * @param parts
     * @return
     */
    @Multipart
    @POST("")
    Observable<ResponseBody> postParts(@Url String url, @PartMap Map<String, RequestBody> parts);

    /**
     * Json类型请求参数
     *
     * @param url
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @POST
    Observable<ResponseBody> postJson(@Url String url, @Body RequestBody body);
}
