/*
 * Adapts PushApi's bind and unbind calls to a (token, user id) order by swapping the arguments
 * before delegating, returning PushApi's Observable unchanged.
 */
package com.solvator.fxtoutiao.api;

import com.solvator.fxtoutiaobase.push.PushApi;

import rx.Observable;

/**
 * 设备token的绑定与解绑：即 PushApi 的两个接口，参数顺序为 (token, 用户id)
 */
public class DeviceTokenApi extends PushApi {

    public Observable<String> registerDeviceToken(String token, String user_id) {
        return regDeviceToken(user_id, token);
    }

    public Observable<String> cancelDeviceToken(String token, String user_id) {
        return unRegDeviceToken(user_id, token);
    }
}
