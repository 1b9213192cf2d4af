/*
 * Sends a device token with a user id to the server, either to register it or to cancel it,
 * through the DeviceTokenApi that BasePresenter exposes as mApi. Both requests only log their
 * outcome and return nothing to the view.
 */
package com.solvator.fxtoutiao.presenter;

import com.solvator.fxtoutiao.api.DeviceTokenApi;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;
import com.solvator.networklibrary.util.Logger;

/**
 * Device Token 向服务器发送
 *
 */
public class DeviceTokenPresenter extends BasePresenter<DeviceTokenApi,DeviceTokenPresenter.View2>
{

    @Override
    public void onCreate() {



    }

    public void registerDeviceToken( String token,String user_id)
    {

        // bindUntilEvent ties the request to the DESTROY event, so the subscription is dropped
        // when the activity is destroyed.
        mApi.registerDeviceToken(token,user_id).compose(this.bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<String>(activity)
                {
                    @Override
                    public void success(String data)
                    {
                        handleSuccess(data);
                    }

                    @Override
                    public void failure(Throwable e)
                    {
                        Logger.log("regDeviceTokenfailure");
                    }

                    public void handleSuccess(String data)
                    {

                        Logger.log("regDeviceToken success");
                    }
                });
    }

    /**
     * 解绑定
     */
    public void  unregisterDeviceToken(String token,String user_id)
    {
        // Unlike registerDeviceToken, this request is not composed with bindUntilEvent, so the
        // DESTROY event does not cut it off.
        mApi.cancelDeviceToken(token,user_id)
                .subscribe(new BaseSubscriber<String>(activity)
                {
                    @Override
                    public void success(String data)
                    {
                        handleSuccess(data);
                    }

                    @Override
                    public void failure(Throwable e)
                    {

                        Logger.log("unRegDeviceToken","failure");
                    }
                    public void handleSuccess(String data)
                    {

                        Logger.log("unRegDeviceToken", "success");
                    }
                });

    }



    /**
     * Declares no methods of its own; it serves as the view type parameter that BasePresenter
     * requires.
     */
    public interface  View2 extends BaseView
    {



    }
}
