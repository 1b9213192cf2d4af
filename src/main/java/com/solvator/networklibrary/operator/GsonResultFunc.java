/*
 * Rx map step that reads a response body as text and converts it with JsonParser into either a
 * Class or a generic Type; a String class returns the raw text unchanged. Read and parse failures
 * surface as ApiException with code 0.
 */
package com.solvator.networklibrary.operator;

import com.solvator.networklibrary.exception.ApiException;
import com.solvator.networklibrary.util.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import rx.functions.Func1;

/**
 * 用Gson解析数据
 * @param <T>
 */
public class GsonResultFunc<T> implements Func1<ResponseBody, T> {
  private static final String TAG = "ApiResultFunc";
  protected Class<T> rawClass;
  protected Type genericType;
  
  public GsonResultFunc(Type type) {
    this.genericType = type;
  }
  
  public GsonResultFunc(Class<T> rawClass) {
    this.rawClass = rawClass;
  }
  
  @Override
  public T call(ResponseBody responseBody) {
    return parseBody(responseBody);
  }
  
  public T parseBody(ResponseBody responseBody) {
    String body;
    try {
      // string() consumes the body, so it can be read only once.
      body = responseBody.string();
    } catch (IOException e) {
      e.printStackTrace();
      throw new ApiException(0, "未知错误");
    }
    T result = (T) body;
    try {
      // Left empty so result stays the raw body text assigned above.
      if (rawClass != null && rawClass.equals(String.class)) {
      } else if (genericType != null) {
        result = JsonParser.getInstance().fromJson(body, genericType);
      } else {
        result = JsonParser.getInstance().fromJson(body, rawClass);
      }
    } catch (JsonSyntaxException e) {
      throw new ApiException(0, "json解析错误");
    }
    return result;
  }
}
