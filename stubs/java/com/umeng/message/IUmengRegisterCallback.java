// Stand-in for Umeng push (com.umeng.message): IUmengRegisterCallback, told the device token once the device is registered.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
