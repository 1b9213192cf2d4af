package com.solvator.fxtoutiaobase.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvator.fxtoutiao.cache.FlagCache;
import com.solvator.fxtoutiaobase.BaseCore;
import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.user.activity.LoginActivity;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.event.LoginoutEvent;
import com.solvator.fxtoutiaobase.user.event.SetNickNameEvent;
import com.solvator.fxtoutiaobase.util.DESUtil;
import com.solvator.fxtoutiaobase.util.MachineInfo;
import com.solvator.fxtoutiaobase.widget.LoginInput;
import com.solvator.fxtoutiaobase.widget.RegisterInputV2;
import com.solvator.fxtoutiaobase.widget.TimerCountdownTextView;
import com.solvator.networklibrary.http.client.OkhttpManager;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import standin.server.User;

/**
 * Shared setup of the user-account tests: a stand-in server on a free port, the app pointed at it
 * through its settings, the events the screens post, and helpers that drive the screens.
 */
public abstract class UserTestSupport {

    protected StandInServer server;
    protected Application app;
    protected final List<Object> events = new CopyOnWriteArrayList<>();
    /** The app's DeviceID, the key of its captchas on the server (made here, before any request makes it). */
    protected String device;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(0, null);
        FlagCache.setString(app, "SERVER_HOST", server.baseUrl());
        FlagCache.setString(app, "SERVER_HOST_JS", server.jsBaseUrl());
        FlagCache.setString(app, "SERVER_HOST_UPLOAD", server.baseUrl());
        // The HTTP client is process-wide and Robolectric keeps it from test to test: start from a new
        // one, so that BaseCore.init installs the interceptors with this test's Application.
        dropHttpClient();
        UserManager.getInstance().setUserModel(null);
        UserManager.getInstance().setNoLoginToken("");
        device = MachineInfo.getMachineCode(app);
        BaseCore.init(app, false, server.baseUrl(), server.jsBaseUrl(), server.baseUrl());
        BaseCore.helper().changeHosted();
        ShadowToast.reset();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() throws Exception {
        EventBus.getDefault().unregister(this);
        UMShareAPI.clearIdentity();
        dropHttpClient();
        server.stop();
    }

    private static void dropHttpClient() throws Exception {
        for (String name : new String[] {"clientBuilder", "client"}) {
            Field field = OkhttpManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Subscribe
    public void on(LoginEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(LoginoutEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(SetNickNameEvent event) {
        events.add(event);
    }

    protected <T> T lastEvent(Class<T> type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) {
                return type.cast(events.get(i));
            }
        }
        return null;
    }

    /** Runs the main looper until done holds (requests run on OkHttp's threads). */
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForToast(String text) throws InterruptedException {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected String string(int id, Object... args) {
        return app.getString(id, args);
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Waits until the app starts a screen of that class (skipping others) and opens it. */
    protected <T extends Activity> T opened(Class<T> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Activity screen, int id) {
        return (V) screen.findViewById(id);
    }

    /** Types into the fields one after the other, as a person would (focus moves on, which checks each). */
    protected static void type(Object... fieldsAndTexts) {
        EditText last = null;
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            EditText edit = fieldsAndTexts[i] instanceof RegisterInputV2
                    ? ((RegisterInputV2) fieldsAndTexts[i]).getEditText()
                    : ((LoginInput) fieldsAndTexts[i]).getEditText();
            edit.requestFocus();
            edit.setText((String) fieldsAndTexts[i + 1]);
            last = edit;
        }
        last.clearFocus();
    }

    /** The get-code button that the screen adds into the phone/e-mail field. */
    protected static TimerCountdownTextView codeButton(RegisterInputV2 input) {
        ViewGroup row = (ViewGroup) input.getEditText().getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TimerCountdownTextView) {
                return (TimerCountdownTextView) row.getChildAt(i);
            }
        }
        throw new AssertionError("no get-code button");
    }

    /** The error shown under a field, or null. */
    protected static String errorText(RegisterInputV2 input) {
        TextView text = input.findViewById(R.id.error_textV);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    protected static void tap(View view) {
        assertTrue("disabled: " + view, view.isEnabled());
        view.performClick();
    }

    protected User createUser(String mobile, String email, String password) throws Exception {
        return server.users().create(mobile, email, DESUtil.encrypt(password), "fxtoutiao");
    }

    /** Logs in through the login screen and waits until the app holds the user. */
    protected LoginActivity logIn(String account, String password) throws Exception {
        events.clear();
        LoginActivity login = open(LoginActivity.class);
        type(view(login, R.id.login_user_name), account, view(login, R.id.login_user_pssword), password);
        tap(view(login, R.id.login_user_submit));
        waitFor("login", () -> lastEvent(LoginEvent.class) != null);
        return login;
    }

    protected void assertLoggedInAs(User user) {
        assertTrue("not logged in", UserManager.getInstance().isLogin());
        assertEquals(user.id(), UserManager.getInstance().getUserId());
        assertEquals(user, server.tokens().user(UserManager.getInstance().getUserModel().getToken()));
    }
}
