/*
 * Builds RxJava Observables for GET, body POST, form POST, PUT, DELETE and multipart upload
 * requests, all sent through one Retrofit ApiService held in a static field. Each
 * Observable-returning method takes the ResponseBody stream from that service, maps it with one
 * parser, then composes one threading and error transformer, and returns the result unsubscribed.
 * The methods form four families: CodeResultFunc with
 * RequestTransformers.ioToMainMappedWithAltErrors, the same with an optional caller transformer
 * over ApiResult values, GsonResultFunc with the cached default transformer, and an optional
 * caller converter and transformer. initService reads the client and base URL when it runs, so
 * getInstance, the constructor and reset decide which settings later requests use, while
 * downloadFile subscribes at once and keeps its work on io threads.
 */
package com.solvator.networklibrary.request;

import android.content.Context;

import com.solvator.networklibrary.AppConfig;
import com.solvator.networklibrary.http.client.OkhttpManager;
import com.solvator.networklibrary.http.retrofit.RetrofitFactory;
import com.solvator.networklibrary.model.ApiResult;
import com.solvator.networklibrary.operator.CodeResultFunc;
import com.solvator.networklibrary.operator.ErrorToObservableFunc;
import com.solvator.networklibrary.operator.GsonResultFunc;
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

import rx.Observable;
import rx.Observable.Transformer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 网络管理类，获取对应的Observable
 */
public class RequestManager {

  /**
   * Written once under the class lock in getInstance; volatile keeps another thread from seeing
   * the reference before the constructor, and so initService, has finished.
   */
  private static volatile RequestManager instance;
  /**
   * Static, so every RequestManager reads the same service and each initService call replaces it
   * for all of them; volatile lets a service rebuilt by reset on one thread be seen by request
   * methods on other threads.
   */
  private static volatile ApiService apiService;
  private static OkHttpClient okHttpClient;
  private static Retrofit.Builder retrofitBuilder;
  /**
   * Raw-typed cache of the default transformer, built on first use by getDefaultTransformer and
   * reused by every WithDefault call and every WithConverter call given a null transformer on this
   * instance.
   */
  private Transformer defaultTransformer;

  private static long connectTimeout = 60 * 1000;
  private static long readTimeout = 60 * 1000;
  private static long writeTimeout = 60 * 1000;

  public RequestManager() {
    // Because the service is static, building any instance, including a direct new call, rebuilds
    // the service every other instance uses, with the same effect as reset.
    initService();
  }

  private void initService() {
    // OkhttpManager.getClient() and AppConfig.getSecondaryBaseUrl() are read at call time, so a
    // changed client or base URL reaches only Observables built after this runs again.
    apiService = RetrofitFactory.createBuilder(OkhttpManager.getClient(),
        AppConfig.getSecondaryBaseUrl()).build().create(ApiService.class);
  }

  public static RequestManager getInstance(){
    // The unlocked check skips the lock once the instance exists; the second check inside the lock
    // stops two threads that both saw null from each building an instance and rebuilding the
    // service twice.
    if (instance ==null){
      synchronized (RequestManager.class){
        if (instance==null){
          instance = new RequestManager();
        }
      }
    }
    return instance;
  }

  /**
   * 重置OKHTTP和Retrofit，域名更换或者添加拦截器等操作是需要调用
   */
  public static void reset() {
    // If no singleton exists yet, apiService is cleared and stays null until getInstance() creates
    // one, and that constructor rebuilds it. Observables built before this call keep the service
    // they were built from.
    if (instance!=null){
      instance.initService();
    } else {
      apiService = null;
    }
  }


  private<T> Transformer<T, T> getDefaultTransformer() {
    // One raw instance is returned for every T, so the type parameter only shapes the caller's
    // unchecked cast.
    if (defaultTransformer == null) {
      defaultTransformer = new Transformer() {
        @Override
        public Object call(Object observable) {
          // Order matters: subscribeOn(io) subscribes to the request, and so to the map before
          // compose, from an io thread; observeOn moves onNext and onError to the Android main
          // thread; onErrorResumeNext then swaps an error, already on the main thread, for the
          // Observable that ErrorToObservableFunc returns for it.
          return ((Observable) observable)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .onErrorResumeNext(new ErrorToObservableFunc());
        }
      };
    }
    return defaultTransformer;
  }

  /** #############################
   * get api 1、数据默认使用"code","data"(String data)返回
   ############################### */
  /**
   * GET
   * 获取某个对象的observable,code,data(字符串)
   */
  public<T> Observable<T> getObservableByClass(String url,
      Map<String, String> params, Class<T> clazz) {
    // CodeResultFunc maps each ResponseBody to the ApiResult<T> shape that the WithTransformer
    // variants hand to their transformer, and this method always composes the stage those variants
    // fall back to on null.
    return apiService.getQuery(url, params)
        .map(new CodeResultFunc<T>(clazz))
        .compose(RequestTransformers.<T>ioToMainMappedWithAltErrors());
  }

  /**
   * GET
   * 获取集合对象的observable
   */
  public<T> Observable<T> getObservableByType(String url,
      Map<String, String> params, Type type) {
    // Same pipeline as the Class variant, but a Type can describe a parameterized target such as
    // List<Foo>, which a Class object cannot carry, so collections go through here.
    return apiService.getQuery(url, params)
        .map(new CodeResultFunc<T>(type))
        .compose(RequestTransformers.<T>ioToMainMappedWithAltErrors());
  }

  /**
   * POST 表单
   * 获取字符串返回值call
   */
  public Call<ResponseBody> getCall(String url, Map<String, String> params) {
    // Returns the Retrofit Call with no parsing, scheduler or error mapping; nothing is sent until
    // the caller executes or enqueues it, and a Call runs only once, so clone it to repeat the
    // request.
    return apiService.postFormCall(url, params);
  }

  /**
   * #############################
   * get api 2、数据使用自定义字段返回
   ################################
   * GET
   * 自定义map类型参数，获取某个对象的observable
   */
  public<T> Observable<T> getObservableByClassWithTransformer(String url,
      Map<String, String> params, Class<T> clazz, Transformer<ApiResult<T>, T>
      transformer) {
    // A null transformer falls back to RequestTransformers.ioToMainMappedWithAltErrors; a non-null
    // one replaces that stage whole, taking ApiResult<T> in and giving T out, so scheduling and
    // error handling become its job.
    return apiService.getQuery(url, params)
        .map(new CodeResultFunc<T>(clazz))
        .compose(transformer == null
            ? RequestTransformers.<T>ioToMainMappedWithAltErrors() : transformer);
  }

  /**
   * GET
   * 自定义map类型参数，获取集合对象的observable
   */
  public<T> Observable<T> getObservableByTypeWithTransformer(String url,
      Map<String, String> params, Type type, Transformer<ApiResult<T>, T> transformer) {
    // Type counterpart of the method above; with type describing List<Foo> and a null transformer
    // it builds the same pipeline as getObservableByType with the same url and params.
    return apiService.getQuery(url, params)
        .map(new CodeResultFunc<T>(type))
        .compose(transformer == null
            ? RequestTransformers.<T>ioToMainMappedWithAltErrors() : transformer);
  }

  /**
   * #############################
   * get api 3、数据自行解析，返回对象
   ################################
   * GET
   * 自定义map类型参数，获取某个对象的observable
   */
  public <T> Observable<T> getObservableByClassWithDefault(String url,
      Map<String, String> params, Class<T> clazz) {
    // GsonResultFunc maps the whole ResponseBody straight to T with no ApiResult step, then the
    // default transformer adds the io-to-main switch and ErrorToObservableFunc recovery.
    return apiService.getQuery(url, params)
        .map(new GsonResultFunc<T>(clazz))
        .compose(this.<T>getDefaultTransformer());
  }

  /**
   * GET
   * 获取集合对象的observable
   */
  public <T> Observable<T> getObservableByTypeWithDefault(String url, Map<String, String> params, Type type) {
    // Same pipeline with a Type target, for generic result types.
    return apiService.getQuery(url, params)
        .map(new GsonResultFunc<T>(type))
        .compose(this.<T>getDefaultTransformer());
  }

  /**
   * #############################
   * get api 4、数据自行解析，自定义返回对象，T
   ################################
   * GET
   * 自定义map类型参数
   * 获取自定义对象的observable, (精确一对一)
   * RxJava中您可以轻易的切换线程，使用subscribeOn和observeOn
   * subscribeOn()指定的就是发射事件的线程, observeOn()指定的就是订阅者接收事件的线程。
   * 多次指定发射事件的线程只有第一次指定的有效, 也就是说多次调用subscribeOn()只有第一次的有效,
   * 其余的会被忽略。但多次指定订阅者接收线程是可以的,也就是说每调用一次observeOn(), 下游的操作就会在对应的线程中执行。
   *
   * 获取某个对象的observable
   */
  public <T> Observable<T> getObservableByClassWithConverter(String url, Map<String, String> params,
      Class<T> clazz,
      Func1<ResponseBody, T> converter,
      Transformer<T, T> transformer) {
    // Each null argument falls back on its own: converter null with a supplied transformer gives
    // GsonResultFunc(clazz) followed only by that transformer, so the default io and main-thread
    // scheduling is then absent unless the transformer adds it.
    return apiService.getQuery(url, params)
        .map(converter == null ?
            new GsonResultFunc<T>(clazz) : converter)
        .compose(transformer == null
            ? this.<T>getDefaultTransformer() : transformer);
  }

  /**
   * GET
   * 获取自定义集合对象的observable
   */
  public <T> Observable<T> getObservableByTypeWithConverter(String url, Map<String, String> params,
      Type type,
      Func1<ResponseBody, T> converter,
      Transformer<T, T> transformer) {
    // With both arguments null this equals getObservableByTypeWithDefault; when a converter is
    // supplied, type is not used at all.
    return apiService.getQuery(url, params)
        .map(converter == null ? new GsonResultFunc<T>(type) : converter)
        .compose(transformer == null ? this.<T>getDefaultTransformer() : transformer);
  }

  /** #############################
   * post api 1、数据默认使用"code","data"(String data)返回
   ############################### */
  /**
   * POST
   * 获取某个对象的Observable
   */
  public <T> Observable<T> postObservableByClass(String url, Object objectParams, Class<T> clazz) {
    // Only the request side differs from the GET family: objectParams goes to postBody, and
    // decoding uses the same CodeResultFunc and RequestTransformers stages.
    return apiService.postBody(url, objectParams)
        .map(new CodeResultFunc<T>(clazz))
        .compose(RequestTransformers.<T>ioToMainMappedWithAltErrors());
  }

  /**
   * POST
   * 获取集合对象的Observable
   */
  public <T> Observable<T> postObservableByType(String url, Object objectParams, Type type) {
    // Type counterpart of postObservableByClass, for list or other parameterized results.
    return apiService.postBody(url, objectParams)
        .map(new CodeResultFunc<T>(type))
        .compose(RequestTransformers.<T>ioToMainMappedWithAltErrors());
  }

  /**
   * POST
   * 获取某个对象的Observable
   */
  public <T> Observable<T> postObservableByClassWithTransformer(String url, Object objectParams,
      Class<T> clazz,
      Transformer<ApiResult<T>, T> transformer) {
    // With transformer null, postObservableByClass(url, body, clazz) and this call build the same
    // pipeline.
    return apiService.postBody(url, objectParams)
        .map(new CodeResultFunc<T>(clazz))
        .compose(transformer == null ? RequestTransformers.<T>ioToMainMappedWithAltErrors() : transformer);
  }

  /**
   * POST
   * 获取集合对象的Observable
   */
  public <T> Observable<T> postObservableByTypeWithTransformer(String url, Object objectParams,
      Type type,
      Transformer<ApiResult<T>, T> transformer) {
    // A caller transformer here still receives ApiResult<T>, not the raw body, because
    // CodeResultFunc always runs first.
    return apiService.postBody(url, objectParams)
        .map(new CodeResultFunc<T>(type))
        .compose(transformer == null ? RequestTransformers.<T>ioToMainMappedWithAltErrors() : transformer);
  }

  /**
   * #############################
   * post api 3、数据自行解析，返回对象
   ################################
   * POST
   * 获取某个对象的Observable
   */
  public <T> Observable<T> postObservableByClassWithDefault(String url, Object objectParams,
      Class<T> clazz) {
    // Body POST decoded directly by GsonResultFunc and composed with the cached default
    // transformer.
    return apiService.postBody(url, objectParams)
        .map(new GsonResultFunc<T>(clazz))
        .compose(this.<T>getDefaultTransformer());
  }

  /**
   * POST
   * 获取集合对象的Observable
   */
  public <T> Observable<T> postObservableByTypeWithDefault(String url,
      Object objectParams, Type type) {
    // Same as the Class variant above with a Type target.
    return apiService.postBody(url, objectParams)
        .map(new GsonResultFunc<T>(type))
        .compose(this.<T>getDefaultTransformer());
  }

  /**
   * #############################
   * post api 4、数据自行解析，自定义返回对象，T
   ################################
   * POST
   * 获取某个对象的Observable
   */
  public <T> Observable<T> postObservableByClassWithConverter(String url,
      Object objectParams,
      Class<T> clazz,
      Func1<ResponseBody, T> converter,
      Transformer<T, T> transformer) {
    // The converter gets the raw ResponseBody of the body POST; if it throws, map turns the
    // exception into onError, which the chosen transformer then receives.
    return apiService.postBody(url, objectParams)
        .map(converter == null ?
            new GsonResultFunc<T>(clazz) : converter)
        .compose(transformer == null ? this.<T>getDefaultTransformer() : transformer);
  }

  /**
   * 获取集合对象的Observable
   */
  public <T> Observable<T> postObservableByTypeWithConverter(String url, Object objectParams,
      Type type,
      Func1<ResponseBody, T> converter,
      Transformer<T, T> transformer) {
    // A supplied converter makes type unused; both null equals postObservableByTypeWithDefault.
    return apiService.postBody(url, objectParams)
        .map(converter == null
            ? new GsonResultFunc<T>(type) : converter)
        .compose(transformer == null ? this.<T>getDefaultTransformer() : transformer);
  }

  /** #############################
   * post map api 1、数据默认使用"code","data"(String data)返回
   ############################### */
  /**
   * POST
   * 自定义map类型参数，获取某个对象的Observable
   */
  public <T> Observable<T> postMapObservableByClass(String url,
      Map<String, String> objectParams, Class<T> clazz) {
    // Same decoding as postObservableByClass; only the ApiService call differs, here postForm with
    // the string map.
    return apiService.postForm(url, objectParams)
        .map(new CodeResultFunc<T>(clazz))
        .compose(RequestTransformers.<T>ioToMainMappedWithAltErrors());
  }

  /**
   * POST
   * 自定义map类型参数，获取集合对象的Observable
   */
  public <T> Observable<T> postMapObservableByType(String url,
      Map<String, String> objectParams, Type type) {
    // Form POST with a Type target through the CodeResultFunc path.
    return apiService.postForm(url, objectParams)
        .map(new CodeResultFunc<T>(type))
        .compose(RequestTransformers.<T>ioToMainMappedWithAltErrors());
  }

  /**
   * POST
   * 自定义map类型参数，获取某个对象的Observable
   */
  public <T> Observable<T> postMapObservableByClassWithTransformer(String url,
      Map<String, String> objectParams, Class<T> clazz,
      Transformer<ApiResult<T>, T> transformer) {
    // Null transformer means the RequestTransformers stage, matching postMapObservableByClass.
    return apiService.postForm(url, objectParams)
        .map(new CodeResultFunc<T>(clazz))
        .compose(transformer == null ? RequestTransformers.<T>ioToMainMappedWithAltErrors() : transformer);
  }

  /**
   * POST
   * 自定义map类型参数，获取集合对象的Observable
   */
  public <T> Observable<T> postMapObservableByTypeWithTransformer(String url,
      Map<String, String> objectParams, Type type,
      Transformer<ApiResult<T>, T> transformer) {
    // Type counterpart of the form POST transformer variant; the transformer still sees
    // ApiResult<T>.
    return apiService.postForm(url, objectParams)
        .map(new CodeResultFunc<T>(type))
        .compose(transformer == null ? RequestTransformers.<T>ioToMainMappedWithAltErrors() : transformer);
  }

  /**
   * #############################
   * post map api 3、数据自行解析，返回对象
   ################################
   * POST
   * 自定义map类型参数，获取某个对象的Observable
   */
  public <T> Observable<T> postMapObservableByClassWithDefault(String url,
      Map<String, String> objectParams, Class<T> clazz) {
    // Form POST parsed whole by GsonResultFunc, threaded by the cached default transformer.
    return apiService.postForm(url, objectParams)
        .map(new GsonResultFunc<T>(clazz))
        .compose(this.<T>getDefaultTransformer());
  }

  /**
   * POST
   * 自定义map类型参数，获取集合对象的observable
   */
  public <T> Observable<T> postMapObservableByTypeWithDefault(String url,
      Map<String, String> objectParams, Type type) {
    // Type target version of the form POST default method.
    return apiService.postForm(url, objectParams)
        .map(new GsonResultFunc<T>(type))
        .compose(this.<T>getDefaultTransformer());
  }

  /**
   * #############################
   * post map api 4、数据自行解析，自定义返回对象，T
   ################################
   * POST
   * 自定义map类型参数，获取某个对象的Observable
   */
  public <T> Observable<T> postMapObservableByClassWithConverter(String url,
      Map<String, String> objectParams, Class<T> clazz, Func1<ResponseBody, T> converter,
      Transformer<T, T> transformer) {
    // Converter and transformer each fall back separately, as in the GET converter variant.
    return apiService.postForm(url, objectParams)
        .map(converter == null ? new GsonResultFunc<T>(clazz) : converter)
        .compose(transformer == null ? this.<T>getDefaultTransformer() : transformer);
  }

  /**
   * POST
   * 自定义map类型参数，获取自定义对象集合的observable
   */
  public <T> Observable<T> postMapObservableByTypeWithConverter(String url,
      Map<String, String> objectParams, Type type, Func1<ResponseBody, T> converter,
      Transformer<T, T> transformer) {
    // Both null equals postMapObservableByTypeWithDefault with the same arguments.
    return apiService.postForm(url, objectParams)
        .map(converter == null ? new GsonResultFunc<T>(type) : converter)
        .compose(transformer == null ? this.<T>getDefaultTransformer() : transformer);
  }

  /** #############################
   * put api 1、数据默认使用"code","data"(String data)返回
   ############################### */
  /**
   * PUT
   * 自定义map类型参数，获取某个对象的Observable
   */
  public <T> Observable<T> putObservableByClass(String url,
      Map<String, String> objectParams, Class<T> clazz) {
    // The PUT, DELETE and upload families mirror the POST families method for method, differing
    // only in the ApiService call; here it is putForm with CodeResultFunc and RequestTransformers.
    return apiService.putForm(url, objectParams)
        .map(new CodeResultFunc<T>(clazz))
        .compose(RequestTransformers.<T>ioToMainMappedWithAltErrors());
  }

  /**
   * PUT
   * 自定义map类型参数，获取集合对象的Observable
   */
  public <T> Observable<T> putObservableByType(String url,
      Map<String, String> objectParams, Type type) {
    // PUT with a Type target for collection results.
    return apiService.putForm(url, objectParams)
        .map(new CodeResultFunc<T>(type))
        .compose(RequestTransformers.<T>ioToMainMappedWithAltErrors());
  }

  /**
   * PUT
   * 自定义map类型参数，获取某个对象的Observable
   */
  public <T> Observable<T> putObservableByClassWithTransformer(String url,
      Map<String, String> objectParams, Class<T> clazz,
      Transformer<ApiResult<T>, T> transformer) {
    // Null transformer falls back to the RequestTransformers stage, matching putObservableByClass.
    return apiService.putForm(url, objectParams)
        .map(new CodeResultFunc<T>(clazz))
        .compose(transformer == null ? RequestTransformers.<T>ioToMainMappedWithAltErrors() : transformer);
  }

  /**
   * PUT
   * 自定义map类型参数，获取集合对象的Observable
   */
  public <T> Observable<T> putObservableByTypeWithTransformer(String url, Map<String, String> objectparams,
      Type type, Transformer<ApiResult<T>, T> transformer) {
    return apiService.putForm(url, objectparams)
        .map(new CodeResultFunc<T>(type))
        .compose(transformer == null ? RequestTransformers.<T>ioToMainMappedWithAltErrors() : transformer);
  }

  /**
   * #############################
   * put api 3、数据自行解析，返回对象
   ################################
   * PUT
   * 自定义map类型参数，获取某个对象的Observable
   */
  public <T> Observable<T> putObservableByClassWithDefault(String url,
      Map<String, String> objectParams, Class<T> clazz) {
    // PUT reply parsed whole by GsonResultFunc with the cached default transformer.
    return apiService.putForm(url, objectParams)
        .map(new GsonResultFunc<T>(clazz))
        .compose(this.<T>getDefaultTransformer());
  }

  /**
   * PUT
   * 自定义map类型参数，获取集合对象的observable
   */
  public <T> Observable<T> putObservableByTypeWithDefault(String url,
      Map<String, String> objectParams, Type type) {
    return apiService.putForm(url, objectParams)
        .map(new GsonResultFunc<T>(type))
        .compose(this.<T>getDefaultTransformer());
  }

  /**
   * #############################
   * put api 4、数据自行解析，自定义返回对象，T
   ################################
   * PUT
   * 自定义map类型参数，获取某个对象的Observable
   */
  public <T> Observable<T> putObservableByClassWithConverter(String url,
      Map<String, String> objectParams, Class<T> clazz, Func1<ResponseBody, T> converter,
      Transformer<T, T> transformer) {
    // A supplied converter sees the raw PUT response body and makes clazz unused.
    return apiService.putForm(url, objectParams)
        .map(converter == null ? new GsonResultFunc<T>(clazz) : converter)
        .compose(transformer == null ? this.<T>getDefaultTransformer() : transformer);
  }

  /**
   * PUT
   * 自定义map类型参数，获取自定义对象集合的observable
   */
  public <T> Observable<T> putObservableByTypeWithConverter(String url,
      Map<String, String> objectparams, Type type, Func1<ResponseBody, T> converter,
      Transformer<T, T> transformer) {
    // Both null equals putObservableByTypeWithDefault.
    return apiService.putForm(url, objectparams)
        .map(converter == null ? new GsonResultFunc<T>(type) : converter)
        .compose(transformer == null ? this.<T>getDefaultTransformer() : transformer);
  }

  /** #############################
   * delete api 1、数据默认使用"code","data"(String data)返回
   ############################### */
  /**
   * DELETE
   * 自定义map类型参数，获取某个对象的Observable
   */
  public <T> Observable<T> deleteObservableByClass(String url,
      Map<String, String> objectParams, Class<T> clazz) {
    // deleteQuery takes the url and map just as getQuery does; decoding and threading match
    // getObservableByClass.
    return apiService.deleteQuery(url, objectParams)
        .map(new CodeResultFunc<T>(clazz))
        .compose(RequestTransformers.<T>ioToMainMappedWithAltErrors());
  }

  /**
   * DELETE
   * 自定义map类型参数，获取集合对象的Observable
   */
  public <T> Observable<T> deleteObservableByType(String url,
      Map<String, String> objectParams, Type type) {
    // DELETE with a Type target through the CodeResultFunc path.
    return apiService.deleteQuery(url, objectParams)
        .map(new CodeResultFunc<T>(type))
        .compose(RequestTransformers.<T>ioToMainMappedWithAltErrors());
  }

  /**
   * DELETE
   * 自定义map类型参数，获取某个对象的Observable
   */
  public <T> Observable<T> deleteObservableByClassWithTransformer(String url,
      Map<String, String> objectParams, Class<T> clazz,
      Transformer<ApiResult<T>, T> transformer) {
    // Null transformer gives the same pipeline as deleteObservableByClass.
    return apiService.deleteQuery(url, objectParams)
        .map(new CodeResultFunc<T>(clazz))
        .compose(transformer == null ? RequestTransformers.<T>ioToMainMappedWithAltErrors() : transformer);
  }

  /**
   * DELETE
   * 自定义map类型参数，获取集合对象的Observable
   */
  public <T> Observable<T> deleteObservableByTypeWithTransformer(String url,
      Map<String, String> objectparams,
      Type type, Transformer<ApiResult<T>, T> transformer) {
    return apiService.deleteQuery(url, objectparams)
        .map(new CodeResultFunc<T>(type))
        .compose(transformer == null ? RequestTransformers.<T>ioToMainMappedWithAltErrors() : transformer);
  }

  /**
   * #############################
   * delete api 3、数据自行解析，返回对象
   ################################
   * DELETE
   * 自定义map类型参数，获取某个对象的Observable
   */
  public <T> Observable<T> deleteObservableByClassWithDefault(String url,
      Map<String, String> objectParams, Class<T> clazz) {
    // DELETE reply parsed whole by GsonResultFunc with the cached default transformer.
    return apiService.deleteQuery(url, objectParams)
        .map(new GsonResultFunc<T>(clazz))
        .compose(this.<T>getDefaultTransformer());
  }

  /**
   * DELETE
   * 自定义map类型参数，获取集合对象的observable
   */
  public <T> Observable<T> deleteObservableByTypeWithDefault(String url,
      Map<String, String> objectParams, Type type) {
    return apiService.deleteQuery(url, objectParams)
        .map(new GsonResultFunc<T>(type))
        .compose(this.<T>getDefaultTransformer());
  }

  /**
   * #############################
   * delete api 4、数据自行解析，自定义返回对象，T
   ################################
   * DELETE
   * 自定义map类型参数，获取某个对象的Observable
   */
  public <T> Observable<T> deleteObservableByClassWithConverter(String url,
      Map<String, String> objectParams, Class<T> clazz, Func1<ResponseBody, T> converter,
      Transformer<T, T> transformer) {
    // A custom converter sees the DELETE response body as it arrives, and clazz is then unused.
    return apiService.deleteQuery(url, objectParams)
        .map(converter == null ? new GsonResultFunc<T>(clazz) : converter)
        .compose(transformer == null ? this.<T>getDefaultTransformer() : transformer);
  }

  /**
   * DELETE
   * 自定义map类型参数，获取自定义对象集合的observable
   */
  public <T> Observable<T> deleteObservableByTypeWithConverter(String url,
      Map<String, String> objectparams, Type type, Func1<ResponseBody, T> converter,
      Transformer<T, T> transformer) {
    return apiService.deleteQuery(url, objectparams)
        .map(converter == null ? new GsonResultFunc<T>(type) : converter)
        .compose(transformer == null ? this.<T>getDefaultTransformer() : transformer);
  }

  /** #############################
   * upload api 1、数据默认使用"code","data"(String data)返回
   ############################### */
  /**
   * UPLOAD
   * 使用Multipart的方式post数据,获取某个对象的Observable
   */
  public <T> Observable<T> uploadObservableByClass(String url, List<MultipartBody.Part> parts, Class<T> clazz) {
    // The parts list is handed to postMultipart as given, and the reply is decoded like the other
    // CodeResultFunc methods.
    return apiService.postMultipart(url, parts)
        .map(new CodeResultFunc<T>(clazz))
        .compose(RequestTransformers.<T>ioToMainMappedWithAltErrors());
  }

  /**
   * UPLOAD
   * 使用Multipart的方式post数据,获取集合对象的Observable
   */
  public <T> Observable<T> uploadObservableByType(String url, List<MultipartBody.Part> parts, Type type) {
    return apiService.postMultipart(url, parts)
        .map(new CodeResultFunc<T>(type))
        .compose(RequestTransformers.<T>ioToMainMappedWithAltErrors());
  }

  /**
   * UPLOAD
   * 获取某个对象的Observable
   */
  public <T> Observable<T> uploadObservableByClassWithTransformer(String url,
      List<MultipartBody.Part> parts, Class<T> clazz,
      Transformer<ApiResult<T>, T> transformer) {
    // Null transformer falls back to RequestTransformers, matching uploadObservableByClass.
    return apiService.postMultipart(url, parts)
        .map(new CodeResultFunc<T>(clazz))
        .compose(transformer == null ? RequestTransformers.<T>ioToMainMappedWithAltErrors() : transformer);
  }

  /**
   * UPLOAD
   * 获取集合对象的Observable
   */
  public <T> Observable<T> uploadObservableByTypeWithTransformer(String url,
      List<MultipartBody.Part> parts,
      Type type, Transformer<ApiResult<T>, T> transformer) {
    return apiService.postMultipart(url, parts)
        .map(new CodeResultFunc<T>(type))
        .compose(transformer == null ? RequestTransformers.<T>ioToMainMappedWithAltErrors() : transformer);
  }

  /**
   * #############################
   * upload api 3、数据自行解析，返回对象
   ################################
   * UPLOAD
   * 获取某个对象的Observable
   */
  public <T> Observable<T> uploadObservableByClassWithDefault(String url,
      List<MultipartBody.Part> parts, Class<T> clazz) {
    // Upload reply parsed whole by GsonResultFunc with the cached default transformer.
    return apiService.postMultipart(url, parts)
        .map(new GsonResultFunc<T>(clazz))
        .compose(this.<T>getDefaultTransformer());
  }

  /**
   * UPLOAD
   * 获取集合对象的observable
   */
  public <T> Observable<T> uploadObservableByTypeWithDefault(String url,
      List<MultipartBody.Part> parts, Type type) {
    return apiService.postMultipart(url, parts)
        .map(new GsonResultFunc<T>(type))
        .compose(this.<T>getDefaultTransformer());
  }

  /**
   * #############################
   * upload api 4、数据自行解析，自定义返回对象，T
   ################################
   * UPLOAD
   * 获取某个对象的Observable
   */
  public <T> Observable<T> uploadObservableByClassWithConverter(String url,
      List<MultipartBody.Part> parts, Class<T> clazz, Func1<ResponseBody, T> converter,
      Transformer<T, T> transformer) {
    // Converter and transformer fall back independently, as in the other converter variants.
    return apiService.postMultipart(url, parts)
        .map(converter == null ? new GsonResultFunc<T>(clazz) : converter)
        .compose(transformer == null ? this.<T>getDefaultTransformer() : transformer);
  }

  /**
   * UPLOAD
   * 获取自定义对象集合的observable
   */
  public <T> Observable<T> uploadObservableByTypeWithConverter(String url,
      List<MultipartBody.Part> parts, Type type, Func1<ResponseBody, T> converter,
      Transformer<T, T> transformer) {
    // With both arguments null this equals uploadObservableByTypeWithDefault.
    return apiService.postMultipart(url, parts)
        .map(converter == null ? new GsonResultFunc<T>(type) : converter)
        .compose(transformer == null ? this.<T>getDefaultTransformer() : transformer);
  }

  /**
   * 下载文件
   *
   * 参数意义： 1. context
   * 2. apiUrl : 文件地址
   * 3. createFilePath : 本地文件会存放的路径（文件目录）
   * 4. createFileName : 文件名（如：xxxx.pdf， xxx.doc ）
   * 5. type
   * 6. downloadCallback: 回调
   *
   * @return 下载的Subscription
   */
  public Subscription downloadFile(Context context, String apiUrl,
      String createFilePath, String createFileName,
      String type, DownloadCallback downloadCallback) {

    // Unlike every other method this subscribes at once and returns the Subscription;
    // unsubscribing it stops delivery, and unsubscribeOn(io) runs that teardown on an io thread.
    // observeOn(io) keeps DownLoadSubscriber's handling of the body, given the path, name and
    // type, off the main thread, and errors first pass through ErrorToObservableFunc.
    return apiService
        .getRaw(apiUrl)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .onErrorResumeNext(new ErrorToObservableFunc())
        .subscribe(new DownLoadSubscriber(context, createFilePath, createFileName,
            type, downloadCallback));
  }
}
