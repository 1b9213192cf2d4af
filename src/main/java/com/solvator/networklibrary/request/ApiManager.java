package com.solvator.networklibrary.request;

import android.content.Context;

import com.solvator.networklibrary.http.retrofit.RetrofitFactory;
import com.solvator.networklibrary.model.ApiResponse;
import com.solvator.networklibrary.operator.ErrorToObservableFunc;
import com.solvator.networklibrary.operator.GsonResultFunc;
import com.solvator.networklibrary.operator.ResponseCodeResultFunc;
import com.solvator.networklibrary.request2.RequestTransformers;
import com.solvator.networklibrary.request.callback.DownloadCallback;
import com.solvator.networklibrary.request.subscriber.DownLoadSubscriber;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.Url;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * API Manager
 *
 */
public class ApiManager {

    private static ApiManager instance;
    /**
     * Static and shared by every instance. Each constructor call and each reset replaces it, so
     * all instances use the most recently created service.
     */
    private static ApiService service;
    private static OkHttpClient httpClient;

    private static long connectTimeout = 60 * 1000;
    private static long readTimeout = 60 * 1000;
    private static long writeTimeout = 60 * 1000;

    private static Retrofit.Builder retrofitBuilder;
    /**
     * Built lazily on first use, then reused for every result type through raw, unchecked casts.
     */
    private Observable.Transformer defaultTransformer;

    /**
     * Passes straight through with no threading or parsing. The caller decides where the Call
     * executes.
     */
    public Call<ResponseBody> postFormCall(@Url String url, @FieldMap Map<String, String> forms) {
        return service.postFormCall(url, forms);
    }

    //==============================================================================================
    // 系统单例
    //==============================================================================================
    public ApiManager() {
        // The constructor is public, so constructing directly also rebuilds the shared static
        // service.
        initService();
    }

    /**
     * 初始化Service
     */
    private void initService() {
        // Whatever RetrofitFactory.getRetrofit() returns at this moment decides the base setup for
        // every later request.
        service = RetrofitFactory.getRetrofit().create(ApiService.class);
    }

    /**
     * The first call creates the instance under the class lock. Later calls return the cached one.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * If no instance exists yet, the service stays null until getInstance creates one. Otherwise
     * it is rebuilt at once from the current Retrofit.
     */
    public static void reset() {
        service = null;
        if (instance != null) {
            instance.initService();
        }
    }

    //==============================================================================================
    // 缺省处理
    //==============================================================================================

    /**
     * 默认转换器
     *
     * @param <T>
     * @return
     */
    private <T> Observable.Transformer<ResponseBody, T> getDefaultTransformer() {
        // subscribeOn(io) moves the whole upstream onto an io thread, including the map that
        // parses the body. observeOn(main) delivers results on the main thread. Errors are handed
        // to ErrorToObservableFunc, which supplies the replacement observable.
        if (defaultTransformer == null) {
            defaultTransformer = new Observable.Transformer() {
                @Override
                public Object call(Object o) {
                    return ((Observable) o)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorResumeNext(new ErrorToObservableFunc());
                }
            };
        }
        return defaultTransformer;
    }

    //==============================================================================================
    // POST 处理
    //==============================================================================================

    /**
     * POST 表单
     *
     * @param url
     * @param forms
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> Observable<T> postFormAs(String url, Map<String, String> forms, Class<T> clazz) {
        // Form POST. The body is mapped by ResponseCodeResultFunc, then composed with
        // ioToMainMappedWithErrors.
        return service.postForm(url, forms)
                .map(new ResponseCodeResultFunc(clazz))
                .compose(RequestTransformers.ioToMainMappedWithErrors());
    }

    /**
     * POST 表单
     *
     * @param url
     * @param forms
     * @param type
     * @param <T>
     * @return
     */
    public <T> Observable<T> postFormAs(String url, Map<String, String> forms, Type type) {
        // Same as the Class overload, but takes a Type, which can also describe parameterized
        // result types.
        return service.postForm(url, forms).map(new ResponseCodeResultFunc(type)).compose(RequestTransformers.ioToMainMappedWithErrors());
    }

    /**
     * POST 表单
     *
     * @param url
     * @param forms
     * @param clazz
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> postFormAs(String url, Map<String, String> forms, Class<T> clazz, Observable.Transformer<ApiResponse<T>, T> transformer) {
        // A null transformer falls back to ioToMainMappedWithErrors. A supplied one replaces it
        // completely, including its threading.
        return service.postForm(url, forms).map(new ResponseCodeResultFunc(clazz))
                .compose((transformer == null) ? RequestTransformers.ioToMainMappedWithErrors() : transformer);
    }

    /**
     * POST 表单
     *
     * @param url
     * @param forms
     * @param type
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> postFormAs(String url, Map<String, String> forms, Type type, Observable.Transformer<ApiResponse<T>, T> transformer) {
        // Type variant. A null transformer falls back to ioToMainMappedWithErrors.
        return service.postForm(url, forms).map(new ResponseCodeResultFunc(type))
                .compose(transformer == null ? RequestTransformers.ioToMainMappedWithErrors() : transformer);
    }

    /**
     * POST 表单
     *
     * @param url
     * @param forms
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> Observable<T> postFormAsCached(String url, Map<String, String> forms, Class<T> clazz) {
        // Form POST parsed by GsonResultFunc instead of ResponseCodeResultFunc, then composed with
        // the default transformer.
        return service.postForm(url, forms).map(new GsonResultFunc(clazz)).compose(getDefaultTransformer());
    }

    /**
     * POST 表单
     *
     * @param url
     * @param forms
     * @param type
     * @param <T>
     * @return
     */
    public <T> Observable<T> postFormAsCached(String url, Map<String, String> forms, Type type) {
        // Type variant of the form POST parsed by GsonResultFunc.
        return service.postForm(url, forms).map(new GsonResultFunc(type)).compose(getDefaultTransformer());
    }

    /**
     * POST 表单
     *
     * @param url
     * @param forms
     * @param clazz
     * @param mapper
     * @param <T>
     * @return
     */
    public <T> Observable<T> postFormAs(String url, Map<String, String> forms, Class<T> clazz, Func1<ResponseBody, T> mapper, Observable.Transformer<ResponseBody, T> transformer) {
        // A null mapper falls back to GsonResultFunc(clazz), and a null transformer falls back to
        // the default transformer. Each one can be replaced independently.
        return service.postForm(url, forms).map((mapper == null) ? new GsonResultFunc(clazz) : mapper)
                .compose((transformer == null) ? getDefaultTransformer() : transformer);
    }

    /**
     * POST 表单
     *
     * @param url
     * @param forms
     * @param type
     * @param <T>
     * @return
     */
    public <T> Observable<T> postFormAs(String url, Map<String, String> forms, Type type, Func1<ResponseBody, T> mapper, Observable.Transformer<ResponseBody, T> transformer) {
        // Type variant. Null mapper and null transformer fall back as in the Class version.
        return service.postForm(url, forms)
                .map((mapper == null) ? new GsonResultFunc(type) : mapper)
                .compose((transformer == null) ? getDefaultTransformer() : transformer);
    }

    /**
     * POST 请求体 默认
     *
     * @param url
     * @param body
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> Observable<T> postBodyAs(String url, Object body, Class<T> clazz) {
        // Object body POST, mapped by ResponseCodeResultFunc and composed with
        // ioToMainMappedWithErrors.
        return service.postBody(url, body)
                .map(new ResponseCodeResultFunc(clazz))
                .compose(RequestTransformers.ioToMainMappedWithErrors());
    }

    /**
     * POST 请求体 默认
     *
     * @param url
     * @param body
     * @param type
     * @param <T>
     * @return
     */
    public <T> Observable<T> postBodyAs(String url, Object body, Type type) {
        // Type variant of the body POST with ResponseCodeResultFunc.
        return service.postBody(url, body).map(new ResponseCodeResultFunc(type))
                .compose(RequestTransformers.ioToMainMappedWithErrors());
    }

    /**
     * POST 请求体 默认
     *
     * @param url
     * @param body
     * @param clazz
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> postBodyAs(String url, Object body, Class<T> clazz, Observable.Transformer<ApiResponse<T>, T> transformer) {
        // A null transformer falls back to ioToMainMappedWithErrors.
        return service.postBody(url, body).map(new ResponseCodeResultFunc(clazz))
                .compose((transformer == null) ? RequestTransformers.ioToMainMappedWithErrors() : transformer);
    }

    /**
     * POST 请求体 默认
     *
     * @param url
     * @param body
     * @param type
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> postBodyAs(String url, Object body, Type type, Observable.Transformer<ApiResponse<T>, T> transformer) {
        // Type variant. A null transformer falls back to ioToMainMappedWithErrors.
        return service.postBody(url, body).map(new ResponseCodeResultFunc(type))
                .compose((transformer == null) ? RequestTransformers.ioToMainMappedWithErrors() : transformer);
    }

    /**
     * POST 请求体 默认
     *
     * @param url
     * @param body
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> Observable<T> postBodyAsCached(String url, Object body, Class<T> clazz) {
        // Body POST parsed by GsonResultFunc, with the default transformer.
        return service.postBody(url, body).map(new GsonResultFunc(clazz)).compose(getDefaultTransformer());
    }

    /**
     * POST 请求体 默认
     *
     * @param url
     * @param body
     * @param type
     * @param <T>
     * @return
     */
    public <T> Observable<T> postBodyAsCached(String url, Object body, Type type) {
        // Type variant of the body POST parsed by GsonResultFunc.
        return service.postBody(url, body).map(new GsonResultFunc(type)).compose(getDefaultTransformer());
    }

    /**
     * POST 请求体 默认
     *
     * @param url
     * @param body
     * @param clazz
     * @param mapper
     * @param <T>
     * @return
     */
    public <T> Observable<T> postBodyAs(String url, Object body, Class<T> clazz, Func1<ResponseBody, T> mapper, Observable.Transformer<ResponseBody, T> transformer) {
        // A null mapper falls back to GsonResultFunc(clazz), and a null transformer falls back to
        // the default transformer.
        return service.postBody(url, body).map((mapper == null) ? new GsonResultFunc(clazz) : mapper)
                .compose((transformer == null) ? getDefaultTransformer() : transformer);
    }

    /**
     * POST 请求体 默认
     *
     * @param url
     * @param body
     * @param type
     * @param mapper
     * @param <T>
     * @return
     */
    public <T> Observable<T> postBodyAs(String url, Object body, Type type, Func1<ResponseBody, T> mapper, Observable.Transformer<ResponseBody, T> transformer) {
        // Type variant. Null mapper and null transformer fall back as in the Class version.
        return service.postBody(url, body).map((mapper == null) ? new GsonResultFunc(type) : mapper)
                .compose((transformer == null) ? getDefaultTransformer() : transformer);
    }

    //==============================================================================================
    // GET 处理
    //==============================================================================================

    /**
     * GET 参数 查询
     *
     * @param url
     * @param options
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> Observable<T> getQueryAs(String url, Map<String, String> options, Class<T> clazz) {
        // GET with the options as query parameters, mapped by ResponseCodeResultFunc.
        return service.getQuery(url, options).map(new ResponseCodeResultFunc(clazz))
                .compose(RequestTransformers.ioToMainMappedWithErrors());
    }

    /**
     * GET 参数 查询
     *
     * @param url
     * @param options
     * @param type
     * @param <T>
     * @return
     */
    public <T> Observable<T> getQueryAs(String url, Map<String, String> options, Type type) {
        // Type variant of the query GET.
        return service.getQuery(url, options).map(new ResponseCodeResultFunc(type)).compose(RequestTransformers.ioToMainMappedWithErrors());
    }

    /**
     * GET 参数 查询
     *
     * @param url
     * @param options
     * @param clazz
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> getQueryAs(String url, Map<String, String> options, Class<T> clazz, Observable.Transformer<ApiResponse<T>, T> transformer) {
        // Sends a GET with the options as query parameters.
        return service.getQuery(url, options).map(new ResponseCodeResultFunc(clazz))
                .compose((transformer == null) ? RequestTransformers.ioToMainMappedWithErrors() : transformer);
    }

    /**
     * GET 参数 查询
     *
     * @param url
     * @param options
     * @param type
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> getQueryAs(String url, Map<String, String> options, Type type, Observable.Transformer<ApiResponse<T>, T> transformer) {
        // GET, Type variant. A null transformer falls back to ioToMainMappedWithErrors.
        return service.getQuery(url, options).map(new ResponseCodeResultFunc(type))
                .compose((transformer == null) ? RequestTransformers.ioToMainMappedWithErrors() : transformer);
    }

    /**
     * GET 参数 查询
     *
     * @param url
     * @param options
     * @param clazz
     * @param mapper
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> getQueryAs(String url, Map<String, String> options, Class<T> clazz, Func1<ResponseBody, T> mapper, Observable.Transformer<ResponseBody, T> transformer) {
        // GET with the options as query parameters. A null mapper falls back to
        // GsonResultFunc(clazz), and a null transformer falls back to the default transformer.
        return service.getQuery(url, options).map((mapper == null) ? new GsonResultFunc(clazz) : mapper)
                .compose((transformer == null) ? getDefaultTransformer() : transformer);
    }

    /**
     * GET 参数 查询
     *
     * @param url
     * @param options
     * @param type
     * @param mapper
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> getQueryAs(String url, Map<String, String> options, Type type, Func1<ResponseBody, T> mapper, Observable.Transformer<ResponseBody, T> transformer) {
        // GET, Type variant. Null mapper and null transformer fall back as in the Class version.
        return service.getQuery(url, options).map((mapper == null) ? new GsonResultFunc(type) : mapper)
                .compose((transformer == null) ? getDefaultTransformer() : transformer);
    }

    /**
     * GET 参数 查询
     *
     * @param url
     * @param options
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> Observable<T> getQueryAsCached(String url, Map<String, String> options, Class<T> clazz) {
        // Issues a GET with the options as query parameters, parsed by GsonResultFunc.
        return service.getQuery(url, options).map(new GsonResultFunc(clazz)).compose(getDefaultTransformer());
    }

    /**
     * GET 参数 查询
     *
     * @param url
     * @param options
     * @param type
     * @param <T>
     * @return
     */
    public <T> Observable<T> getQueryAsCached(String url, Map<String, String> options, Type type) {
        // GET, Type variant, parsed by GsonResultFunc.
        return service.getQuery(url, options).map(new GsonResultFunc(type)).compose(getDefaultTransformer());
    }

    //==============================================================================================
    // DELETE 处理
    //==============================================================================================

    /**
     * DELETE 参数 删除
     *
     * @param url
     * @param options
     * @param clazz
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> deleteQueryAs(String url, Map<String, String> options, Class<T> clazz, Observable.Transformer<ApiResponse<T>, T> transformer) {
        // Sends a DELETE with the options as query parameters.
        return service.deleteQuery(url, options).map(new ResponseCodeResultFunc(clazz))
                .compose((transformer == null) ? RequestTransformers.ioToMainMappedWithErrors() : transformer);
    }

    /**
     * DELETE 参数 删除
     *
     * @param url
     * @param options
     * @param type
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> deleteQueryAs(String url, Map<String, String> options, Type type, Observable.Transformer<ApiResponse<T>, T> transformer) {
        // DELETE, Type variant. A null transformer falls back to ioToMainMappedWithErrors.
        return service.deleteQuery(url, options).map(new ResponseCodeResultFunc(type))
                .compose((transformer == null) ? RequestTransformers.ioToMainMappedWithErrors() : transformer);
    }

    /**
     * DELETE 参数 删除
     *
     * @param url
     * @param options
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> Observable<T> deleteQueryAs(String url, Map<String, String> options, Class<T> clazz) {
        // Sends a DELETE with the options as query parameters, mapped by ResponseCodeResultFunc.
        return service.deleteQuery(url, options).map(new ResponseCodeResultFunc(clazz))
                .compose(RequestTransformers.ioToMainMappedWithErrors());
    }

    /**
     * DELETE 参数 删除
     *
     * @param url
     * @param options
     * @param type
     * @param <T>
     * @return
     */
    public <T> Observable<T> deleteQueryAs(String url, Map<String, String> options, Type type) {
        // DELETE, Type variant, mapped by ResponseCodeResultFunc.
        return service.deleteQuery(url, options).map(new ResponseCodeResultFunc(type))
                .compose(RequestTransformers.ioToMainMappedWithErrors());
    }

    /**
     * DELETE 参数 删除
     *
     * @param url
     * @param options
     * @param clazz
     * @param mapper
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> deleteQueryAs(String url, Map<String, String> options, Class<T> clazz, Func1<ResponseBody, T> mapper, Observable.Transformer<ResponseBody, T>
            transformer) {
        // DELETE. A null mapper falls back to GsonResultFunc(clazz), and a null transformer falls
        // back to the default transformer.
        return service.deleteQuery(url, options).map((mapper == null) ? new GsonResultFunc(clazz) : mapper)
                .compose((transformer == null) ? getDefaultTransformer() : transformer);
    }

    /**
     * DELETE 参数 删除
     *
     * @param url
     * @param options
     * @param type
     * @param mapper
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> deleteQueryAs(String url, Map<String, String> options, Type type, Func1<ResponseBody, T> mapper, Observable.Transformer<ResponseBody, T> transformer) {
        // DELETE, Type variant. Null mapper and null transformer fall back as in the Class
        // version.
        return service.deleteQuery(url, options).map((mapper == null) ? new GsonResultFunc(type) : mapper)
                .compose((transformer == null) ? getDefaultTransformer() : transformer);
    }

    /**
     * DELETE 参数 删除
     *
     * @param url
     * @param options
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> Observable<T> deleteQueryAsDefault(String url, Map<String, String> options, Class<T> clazz) {
        // Sends a DELETE with the options as query parameters, parsed by GsonResultFunc and the
        // default transformer.
        return service.deleteQuery(url, options).map(new GsonResultFunc(clazz)).compose(getDefaultTransformer());
    }

    /**
     * DELETE 参数 删除
     *
     * @param url
     * @param options
     * @param type
     * @param <T>
     * @return
     */
    public <T> Observable<T> deleteQueryAsDefault(String url, Map<String, String> options, Type type) {
        // DELETE, Type variant, parsed by GsonResultFunc.
        return service.deleteQuery(url, options).map(new GsonResultFunc(type)).compose(getDefaultTransformer());
    }

    //==============================================================================================
    // PUT 处理
    //==============================================================================================

    /**
     * PUT 参数 提交
     *
     * @param url
     * @param options
     * @param clazz
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> putFormAs(String url, Map<String, String> options, Class<T> clazz, Observable.Transformer<ApiResponse<T>, T>
            transformer) {
        // Sends the options as a PUT form body.
        return service.putForm(url, options).map(new ResponseCodeResultFunc(clazz))
                .compose((transformer == null) ? RequestTransformers.ioToMainMappedWithErrors() : transformer);
    }

    /**
     * PUT 参数 提交
     *
     * @param url
     * @param options
     * @param type
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> putFormAs(String url, Map<String, String> options, Type type, Observable.Transformer<ApiResponse<T>, T> transformer) {
        // PUT form, Type variant. A null transformer falls back to ioToMainMappedWithErrors.
        return service.putForm(url, options).map(new ResponseCodeResultFunc(type))
                .compose((transformer == null) ? RequestTransformers.ioToMainMappedWithErrors() : transformer);
    }

    /**
     * PUT 参数 提交
     *
     * @param url
     * @param options
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> Observable<T> putFormAs(String url, Map<String, String> options, Class<T> clazz) {
        // PUT form mapped by ResponseCodeResultFunc and ioToMainMappedWithErrors, the same
        // pipeline the other ResponseCodeResultFunc methods use.
        return service.putForm(url, options).map(new ResponseCodeResultFunc(clazz))
                .compose(RequestTransformers.ioToMainMappedWithErrors());
    }

    /**
     * PUT 参数 提交
     *
     * @param url
     * @param options
     * @param type
     * @param <T>
     * @return
     */
    public <T> Observable<T> putFormAs(String url, Map<String, String> options, Type type) {
        // PUT form, Type variant, mapped by ResponseCodeResultFunc.
        return service.putForm(url, options).map(new ResponseCodeResultFunc(type))
                .compose(RequestTransformers.ioToMainMappedWithErrors());
    }

    /**
     * PUT 参数 提交
     *
     * @param url
     * @param options
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> Observable<T> putFormAsDefault(String url, Map<String, String> options, Class<T> clazz) {
        // PUT form parsed by GsonResultFunc, with the default transformer.
        return service.putForm(url, options).map(new GsonResultFunc(clazz)).compose(getDefaultTransformer());
    }

    /**
     * PUT 参数 提交
     *
     * @param url
     * @param options
     * @param type
     * @param <T>
     * @return
     */
    public <T> Observable<T> putFormAsDefault(String url, Map<String, String> options, Type type) {
        // PUT form, Type variant, parsed by GsonResultFunc.
        return service.putForm(url, options).map(new GsonResultFunc(type)).compose(getDefaultTransformer());
    }

    /**
     * PUT 参数 提交
     *
     * @param url
     * @param options
     * @param clazz
     * @param mapper
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> putFormAs(String url, Map<String, String> options, Class<T> clazz, Func1<ResponseBody, T> mapper, Observable.Transformer<ResponseBody, T>
            transformer) {
        // PUT form. A null mapper falls back to GsonResultFunc(clazz), and a null transformer
        // falls back to the default transformer.
        return service.putForm(url, options).map((mapper == null) ? new GsonResultFunc(clazz) : mapper)
                .compose((transformer == null) ? getDefaultTransformer() : transformer);
    }

    /**
     * PUT 参数 提交
     *
     * @param url
     * @param options
     * @param type
     * @param mapper
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> putFormAs(String url, Map<String, String> options, Type type, Func1<ResponseBody, T> mapper, Observable.Transformer<ResponseBody, T> transformer) {
        // PUT form, Type variant. Null mapper and null transformer fall back as in the Class
        // version.
        return service.putForm(url, options).map((mapper == null) ? new GsonResultFunc(type) : mapper)
                .compose((transformer == null) ? getDefaultTransformer() : transformer);
    }


    //==============================================================================================
    // MULTIPART 处理
    // postMultipartAs      POST Multipart 返回 T解析
    //==============================================================================================

    /**
     * POST Multipart提交
     *
     * @param url
     * @param parts
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> Observable<T> postMultipartAs(String url, List<MultipartBody.Part> parts, Class<T> clazz) {
        // Multipart POST of a list of parts, mapped by ResponseCodeResultFunc and
        // ioToMainMappedWithErrors.
        return service.postMultipart(url, parts).map(new ResponseCodeResultFunc(clazz))
                .compose(RequestTransformers.ioToMainMappedWithErrors());
    }

    /**
     * POST Multipart提交
     *
     * @param url
     * @param parts
     * @param type
     * @param <T>
     * @return
     */
    public <T> Observable<T> postMultipartAs(String url, List<MultipartBody.Part> parts, Type type) {
        // Multipart, Type variant, mapped by ResponseCodeResultFunc.
        return service.postMultipart(url, parts).map(new ResponseCodeResultFunc(type))
                .compose(RequestTransformers.ioToMainMappedWithErrors());
    }

    /**
     * POST Multipart提交
     *
     * @param url
     * @param parts
     * @param clazz
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> postMultipartAs(String url, List<MultipartBody.Part> parts, Class<T> clazz, Observable.Transformer<ApiResponse<T>, T> transformer) {
        // Multipart. A null transformer falls back to ioToMainMappedWithErrors.
        return service.postMultipart(url, parts).map(new ResponseCodeResultFunc(clazz))
                .compose((transformer == null) ? RequestTransformers.ioToMainMappedWithErrors() : transformer);
    }

    /**
     * POST Multipart提交
     *
     * @param url
     * @param parts
     * @param type
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> postMultipartAs(String url, List<MultipartBody.Part> parts, Type type, Observable.Transformer<ApiResponse<T>, T> transformer) {
        // Multipart, Type variant. A null transformer falls back to ioToMainMappedWithErrors.
        return service.postMultipart(url, parts).map(new ResponseCodeResultFunc(type))
                .compose((transformer == null) ? RequestTransformers.ioToMainMappedWithErrors() : transformer);
    }

    /**
     * POST Multipart提交
     *
     * @param url
     * @param parts
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> Observable<T> postMultipartAsCached(String url, List<MultipartBody.Part> parts, Class<T> clazz) {
        // Multipart POST parsed by GsonResultFunc, with the default transformer.
        return service.postMultipart(url, parts).map(new GsonResultFunc(clazz)).compose(getDefaultTransformer());
    }

    /**
     * POST Multipart提交
     *
     * @param url
     * @param parts
     * @param type
     * @param <T>
     * @return
     */
    public <T> Observable<T> postMultipartAsCached(String url, List<MultipartBody.Part> parts, Type type) {
        // Multipart, Type variant, parsed by GsonResultFunc.
        return service.postMultipart(url, parts).map(new GsonResultFunc(type)).compose(getDefaultTransformer());
    }

    /**
     * POST Multipart提交
     *
     * @param url
     * @param parts
     * @param clazz
     * @param mapper
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> postMultipartAs(String url, List<MultipartBody.Part> parts, Class<T> clazz, Func1<ResponseBody, T> mapper, Observable.Transformer<ResponseBody, T> transformer) {
        // Multipart. A null mapper falls back to GsonResultFunc(clazz), and a null transformer
        // falls back to the default transformer.
        return service.postMultipart(url, parts).map((mapper == null) ? new GsonResultFunc(clazz) : mapper)
                .compose((transformer == null) ? getDefaultTransformer() : transformer);
    }

    /**
     * POST Multipart提交
     *
     * @param url
     * @param parts
     * @param type
     * @param mapper
     * @param transformer
     * @param <T>
     * @return
     */
    public <T> Observable<T> postMultipartAs(String url, List<MultipartBody.Part> parts, Type type, Func1<ResponseBody, T> mapper, Observable.Transformer<ResponseBody, T> transformer) {
        // Multipart, Type variant. Null mapper and null transformer fall back as in the Class
        // version.
        return service.postMultipart(url, parts).map((mapper == null) ? new GsonResultFunc(type) : mapper)
                .compose((transformer == null) ? getDefaultTransformer() : transformer);
    }

    //==============================================================================================
    // 下载处理
    // GET 原始响应体, 交给下载订阅者写入文件
    //==============================================================================================
    public Subscription uploadWithCallback(Context context, String url, String folderPath, String fileName, String oldMd5, DownloadCallback callback) {
        // GET of the raw body. Every stage, observeOn included, stays on io threads, so
        // DownLoadSubscriber and its callback run off the main thread. Unsubscribing also runs on
        // io. The returned Subscription cancels the download.
        return service.getRaw(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onErrorResumeNext(new ErrorToObservableFunc())
                .subscribe(new DownLoadSubscriber(context, folderPath, fileName, oldMd5, callback));
    }
}
