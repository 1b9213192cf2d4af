/*
 * Builds the two push-token requests, which bind a token to a uid or unbind it, as form maps
 * posted through the shared RequestManager. Each returns an Observable that yields the response
 * body as a String.
 */
package com.solvator.fxtoutiaobase.push;

import com.solvator.fxtoutiaobase.mvp.BaseMvpApi;
import com.solvator.networklibrary.request.RequestManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PushApi extends BaseMvpApi {

  public PushApi() {

  }

  /**
   * 注册设备token
   */
  public Observable<String> regDeviceToken(String uid, String token) {
    Map<String, String> params = new HashMap<>();
    params.put("uid", uid);
    params.put("token", token);
    params.put("type", "2");
    return RequestManager.getInstance().postMapObservableByClass("account/reg/device/token", params, String.class);
  }

  /**
   * 注销设备token
   */
  public Observable<String> unRegDeviceToken(String uid,String token) {
    // This takes the same three fields as regDeviceToken, so a binding made with a given uid and
    // token is undone by passing those same values.
    Map<String, String> params = new HashMap<>();
    params.put("uid", uid);
    params.put("token", token);
    params.put("type", "2");
    return RequestManager.getInstance().postMapObservableByClass("account/cancel/device/token", params, String.class);
  }

}
