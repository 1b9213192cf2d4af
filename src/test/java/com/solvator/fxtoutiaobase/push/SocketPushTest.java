/*
 * Checks push handling against the local test server. The first test follows the device token as
 * it is bound to no user, then to the logged-in user after a LoginEvent, then back after a
 * LoginoutEvent, polling the server's token store each time. The second test hands a message to
 * PushAgent and expects the app to rebroadcast its id and content as a PushModel. The PushManager
 * singleton has to be reset and re-initialised before registration can be observed on this server.
 */
package com.solvator.fxtoutiaobase.push;

import static com.solvator.fxtoutiaobase.socket.SocketTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solvator.fxtoutiaobase.socket.SocketTestKit;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.event.LoginoutEvent;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.server.DeviceTokens;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SocketPushTest {

    @Test
    public void theDeviceTokenMovesFromNobodyToTheUserAndBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = SocketTestKit.startServer(app, null);
        try {
            // Push starts again against the server, as in a new process (the singleton outlives a test here).
            PushManager.getInstance().onDestroy();
            // Clearing the static manager field makes the next getInstance build a new
            // PushManager, so initPush registers again against this server.
            Field manager = PushManager.class.getDeclaredField("manager");
            manager.setAccessible(true);
            manager.set(null, null);
            // The user is cleared before init so the token is registered to nobody first, which
            // the store reports as "0".
            UserManager.getInstance().setUserModel(null);
            PushManager.getInstance().initPush(app);
            String token = PushAgent.getInstance(app).getRegistrationId();
            DeviceTokens store = server.deviceTokens();
            waitFor(30000, () -> "0".equals(store.userOf(token)));

            UserModel user = new UserModel();
            user.setId(10001);
            // The user model is set before LoginEvent is posted so the push layer can read id
            // 10001 when it rebinds the token.
            UserManager.getInstance().setUserModel(user);
            EventBus.getDefault().post(new LoginEvent(true));
            waitFor(30000, () -> "10001".equals(store.userOf(token)));

            UserManager.getInstance().setUserModel(null);
            EventBus.getDefault().post(new LoginoutEvent());
            waitFor(30000, () -> "0".equals(store.userOf(token)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPushedMessageIsBroadcastAsAPushModel() {
        Application app = RuntimeEnvironment.getApplication();
        // deliver returns true once the message has been handed to the app's handler.
        assertTrue(PushAgent.deliver(new UMessage(2, "{\"NewsId\":\"42\"}")));
        shadowOf(Looper.getMainLooper()).idle();

        // Looks only for the push content action, since other broadcasts may have been sent too;
        // get fails the test if none was sent.
        Intent sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "push_content_action".equals(i.getAction())).findFirst().get();
        PushModel model = (PushModel) sent.getSerializableExtra("push_content_model_name");
        assertEquals(2, model.getId());
        assertEquals("{\"NewsId\":\"42\"}", model.getContent());
    }
}
