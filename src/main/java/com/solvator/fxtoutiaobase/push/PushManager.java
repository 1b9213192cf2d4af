/*
 * Registers the device with the Umeng push service and then keeps the server's binding between
 * user and token in step with the login state. initPush subscribes to EventBus, configures the
 * PushAgent and starts registration. When registration succeeds, the token is stored and bound to
 * the logged-in user id, or to "0" when no one is logged in. Login and logout events then move the
 * binding between "0" and the real id, but only once a token is known. Custom push messages are
 * rebroadcast as an Intent carrying a PushModel, and onDestroy ends the EventBus subscription.
 */
package com.solvator.fxtoutiaobase.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.event.LoginoutEvent;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;
import com.solvator.networklibrary.util.Logger;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推送管理类
 */
public class PushManager {

  /**
   * This is a double-checked locking singleton; volatile makes the fully built instance visible to
   * threads that skip the lock.
   */
  private static volatile PushManager manager;
  private PushAgent mPushAgent;

  private PushApi pushApi;
  private Context mContext;
  private String deviceToken;

  public static PushManager getInstance() {
    if (manager == null) {
      synchronized (PushManager.class) {
        if (manager == null) {
          manager = new PushManager();
        }
      }
    }
    return manager;
  }

  /**
   * Holds the user id the token is currently bound to on the server, with "0" meaning logged out.
   * The register success callback and the login and logout handlers keep it updated.
   */
  private String userId = "0";
  /**
   * Counts failed registration attempts, so that registration is tried at most five times in
   * total.
   */
  private int registerCount = 0;

  public void initPush(Context context) {
    EventBus.getDefault().register(this);
    pushApi = new PushApi();
    this.mContext = context;
    mPushAgent = PushAgent.getInstance(context);
    //开启非勿扰模式
    mPushAgent.setNoDisturbMode(0, 0, 0, 0);
    //声音，震动，闪光
    mPushAgent.setNotificationPlaySound(1);
    mPushAgent.setNotificationPlayLights(1);
    mPushAgent.setNotificationPlayVibrate(1);
    mPushAgent.setDebugMode(false);

    register();
    //设置完全自定义模式
    mPushAgent.setMessageHandler(new UmengMessageHandler() {

      @Override
      public void dealWithCustomMessage(Context context, UMessage msg) {

        // builder_id becomes the model's id and the custom payload becomes its content. Receivers
        // match the action below and read the model from the extra key.
        PushModel pushModel = new PushModel();
        pushModel.setId(msg.builder_id);
        pushModel.setContent(msg.custom);

        Intent intent = new Intent();
        intent.setAction("push_content_action");
        intent.putExtra("push_content_model_name",pushModel);
        context.sendBroadcast(intent);
      }
    });
  }

  private void register(){
    mPushAgent.register(new IUmengRegisterCallback() {

      @Override
      public void onSuccess(String deviceToken) {
        PushManager.this.deviceToken = deviceToken;
        if(UserManager.getInstance().isLogin()){
          userId = String.valueOf(UserManager.getInstance().getUserId());
        }
        //参数：用户id(未登录用0表示)和token
        regDeviceToken(userId, deviceToken);
      }

      @Override
      public void onFailure(String s, String s1) {
        // Trace: the first failure sets the count to 1 and retries, and the fourth sets it to 4
        // and retries again. The fifth reaches 5 and stops, so there are five attempts at most.
        // Every failure is logged.
        registerCount++;
        if(registerCount < 5){
          register();
        }
        Logger.error("umeng","push register error" + s + " " + s1);
      }
    });
  }

  /**
   * 登录成功
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginEvent event) {
    if (event.isSuccess()) {
      if(!TextUtils.isEmpty(deviceToken)){
        // While logged out the token was bound to "0", so that binding is dropped before the token
        // is bound to the new user id. If no token has arrived yet, nothing is sent here, because
        // onSuccess reads the login state itself later.
        unRegDeviceToken("0",deviceToken);
        userId = String.valueOf(UserManager.getInstance().getUserId());
        regDeviceToken(userId, deviceToken);
      }
    }
  }

  /**
   * 退出登录
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginoutEvent event) {
    if(!TextUtils.isEmpty(deviceToken)){
      // This reverses the login step: it unbinds the old user id and rebinds to "0". It then
      // resets userId so that a later login unbinds "0".
      unRegDeviceToken(userId,deviceToken);
      regDeviceToken("0",deviceToken);
      userId = "0";
    }
  }

  /**
   * 绑定用户与设备
   */
  private void regDeviceToken(String uid, String deviceToken) {
    // The call is fire-and-forget: success and failure are only logged.
    pushApi.regDeviceToken(uid, deviceToken)
        .subscribe(new BaseSubscriber<String>(mContext) {
          @Override
          public void success(String result) {
            Logger.debug("regDeviceToken","success");
          }

          @Override
          public void failure(Throwable e) {
            Logger.error("regDeviceToken","error");
          }
        });
  }

  /**
   * 取消这用户需要接收的推送
   */
  private void unRegDeviceToken(String uid, String deviceToken) {
    pushApi.unRegDeviceToken(uid, deviceToken)
        .subscribe(new BaseSubscriber<String>(mContext) {
          @Override
          public void success(String result) {
            Logger.debug("unRegDeviceToken","success");
          }

          @Override
          public void failure(Throwable e) {
            Logger.error("unRegDeviceToken","error");
          }
        });
  }

  /**
   * Pairs with the register call in initPush, so login and logout events stop reaching this
   * instance.
   */
  public void onDestroy(){
    EventBus.getDefault().unregister(this);
  }

}
