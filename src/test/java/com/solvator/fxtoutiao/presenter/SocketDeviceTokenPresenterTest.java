/*
 * Checks that DeviceTokenPresenter's register and unregister calls reach the StandInServer's
 * device-token store. After registering device-1 for user 7, the store maps that device to 7.
 * After unregistering, it maps it to nothing. Each step is polled for up to 30 seconds because the
 * calls finish asynchronously.
 */
package com.solvator.fxtoutiao.presenter;

import static com.solvator.fxtoutiaobase.socket.SocketTestKit.waitFor;

import android.app.Activity;

import com.solvator.fxtoutiaobase.socket.SocketTestKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.DeviceTokens;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SocketDeviceTokenPresenterTest {

    /** DeviceTokenApi is PushApi with the arguments the other way round: the same endpoints as PushManager. */
    @Test
    public void bindsAndUnbindsThroughThePushEndpoints() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server gets no data folder. It is stopped in finally, even when a wait times out.
        StandInServer server = SocketTestKit.startServer(activity.getApplication(), null);
        try {
            DeviceTokenPresenter presenter = new DeviceTokenPresenter();
            presenter.setActivity(activity);
            DeviceTokens store = server.deviceTokens();
            presenter.registerDeviceToken("device-1", "7");
            waitFor(30000, () -> "7".equals(store.userOf("device-1")));
            presenter.unregisterDeviceToken("device-1", "7");
            waitFor(30000, () -> store.userOf("device-1") == null);
        } finally {
            server.stop();
        }
    }
}
