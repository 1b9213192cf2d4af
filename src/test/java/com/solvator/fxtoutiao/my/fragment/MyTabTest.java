/*
 * Tests for the My tab fragment, hosted in a bare FragmentActivity and driven by taps, using
 * UserTestSupport's server, login and event helpers. They cover the logged-out and logged-in
 * layouts and where rows lead in each, logout, cache size and clearing, the About,
 * customer-service and rating rows, and the server switch. The server test checks that the chosen
 * hosts are saved in FlagCache, read back by AppConfig and BaseCore, and used by clients built
 * afterwards. openTab must be called again to see state that changed before it, because the tab is
 * rebuilt on each call.
 */
package com.solvator.fxtoutiao.my.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.cache.FlagCache;
import com.solvator.fxtoutiao.cache.FmCache;
import com.solvator.fxtoutiao.journalism.activity.MyCollectionActivity;
import com.solvator.fxtoutiao.my.activity.AboutActivity;
import com.solvator.fxtoutiaobase.BaseCore;
import com.solvator.fxtoutiaobase.user.LoginMsgSharePre;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.UserTestSupport;
import com.solvator.fxtoutiaobase.user.activity.LoginActivity;
import com.solvator.fxtoutiaobase.user.activity.RegisterActivity;
import com.solvator.fxtoutiaobase.user.activity.SetNickNameActivity;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.event.LoginoutEvent;
import com.solvator.fxtoutiaobase.user.event.SetNickNameEvent;
import com.solvator.fxtoutiaobase.widget.RegisterInputV2;
import com.solvator.networklibrary.AppConfig;
import com.solvator.networklibrary.http.client.OkhttpManager;
import com.solvator.networklibrary.request.ApiManager;
import com.solvator.networklibrary.request.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import rx.observers.TestSubscriber;
import standin.server.User;

/** The My tab. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends UserTestSupport {

    /**
     * The root view of the latest openTab call; each call replaces it.
     */
    private View tab;

    /** The My tab as the main screen shows it: the fragment in a screen of its own. */
    private void openTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist before findViewById runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyFragment.newInstance())
                .commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the root view lets row() find any view in the window, not only those under one
        // layout.
        tab = host.findViewById(R.id.about_layout).getRootView();
        // Clears launches made while opening, so started() returns only what later taps start.
        shadowOf(app).clearNextStartedActivities();
    }

    private View row(int id) {
        return tab.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) row(id)).getText().toString();
    }

    private void assertLoggedOut() {
        assertEquals(View.VISIBLE, row(R.id.user_nologin_layout).getVisibility());
        assertEquals(View.GONE, row(R.id.tv_username).getVisibility());
        assertEquals(View.GONE, row(R.id.loginout_layout).getVisibility());
    }

    /**
     * Pops the next activity started through the application; it is null when nothing was started.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loginStateNicknameAndAvatar() throws Exception {
        openTab();
        assertLoggedOut();
        tap(row(R.id.tv_login));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        tap(row(R.id.tv_register));
        assertEquals(RegisterActivity.class.getName(), started().getComponent().getClassName());
        // While logged out, the collection row leads to login rather than to the collection.
        tap(row(R.id.collection_layout));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        User user = createUser("13800000021", null, "abc123");
        // A wrong password fails the LoginEvent and leaves the tab in its logged-out layout.
        logIn("13800000021", "abc124");
        assertFalse(lastEvent(LoginEvent.class).isSuccess());
        assertLoggedOut();

        logIn("13800000021", "abc123");
        assertEquals(View.GONE, row(R.id.user_nologin_layout).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.tv_username).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.loginout_layout).getVisibility());
        // The tab loads the logged-in user's avatar from the server.
        waitFor("avatar", () -> server.avatars().served().contains(user.id()));

        SetNickNameActivity nickName = opened(SetNickNameActivity.class);
        ((RegisterInputV2) view(nickName, R.id.setNickName_register)).getEditText().setText("交易员_21");
        tap(view(nickName, R.id.submit_button));
        // The tab's user name is checked only after a SetNickNameEvent has been posted.
        waitFor("nickname", () -> lastEvent(SetNickNameEvent.class) != null);
        assertEquals("交易员_21", text(R.id.tv_username));
        // Clears the launches left by the nickname flow, so the next started() is the collection
        // tap.
        shadowOf(app).clearNextStartedActivities();
        tap(row(R.id.collection_layout));
        assertEquals(MyCollectionActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void logOutFromTheTab() throws Exception {
        User user = createUser("13800000022", null, "abc123");
        logIn("13800000022", "abc123");
        // The tab is opened after login, so it starts in its logged-in layout.
        openTab();
        assertEquals(View.VISIBLE, row(R.id.loginout_layout).getVisibility());

        tap(row(R.id.loginout_layout));
        assertTrue(lastEvent(LoginoutEvent.class) != null);
        assertFalse(UserManager.getInstance().isLogin());
        // Logout also removes the saved login message.
        assertNull(LoginMsgSharePre.getLoginMsg(app));
        assertEquals(string(R.string.loginout_success), ShadowToast.getTextOfLatestToast());
        assertLoggedOut();
        // The user name text is cleared, not only hidden.
        assertEquals("", text(R.id.tv_username));
    }

    /**
     * Writes a zero-filled file of the given size, creating its parent directories first.
     */
    private static void fill(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void clearCacheAboutCustomerServiceAndRating() throws Exception {
        // 3 MB in the internal cache plus 1 MB in the external cache add up to the 4.00M the tab
        // shows, with 1M taken as 1024 × 1024 bytes.
        fill(new File(app.getCacheDir(), "pictures/a.png"), 3 * 1024 * 1024);
        fill(new File(app.getExternalCacheDir(), "b.bin"), 1024 * 1024);
        // An FmCache entry that clearing the cache must also remove.
        FmCache.putString(app, "forex", "[\"EURUSD\"]");
        openTab();
        assertEquals("4.00M", text(R.id.tv_size));
        tap(row(R.id.clear_cache_layout));
        // Both cache directories end up empty, including the pictures subdirectory.
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(0, app.getExternalCacheDir().list().length);
        assertNull(FmCache.getString2(app, "forex"));
        assertEquals("0.00M", text(R.id.tv_size));

        tap(row(R.id.about_layout));
        // About is built from the intent the tap started, so it gets the same extras.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started()).setup().get();
        assertEquals(string(R.string.version_text, "1.0.0"), ((TextView) view(about, R.id.tv_version)).getText().toString());

        tap(row(R.id.online_layout));
        // The customer-service row shows a popup rather than starting an activity.
        PopupWindow service = shadowOf(app).getLatestPopupWindow();
        assertTrue(service.isShowing());
        Button call = service.getContentView().findViewById(R.id.btn_submit);
        assertEquals(string(R.string.service_phone_number), call.getText().toString());
        tap(call);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button starts a dial intent with a tel: URI for the service number.
        assertEquals(Uri.parse("tel:" + string(R.string.service_phone_number)), dial.getData());

        tap(row(R.id.good_commend_layout));
        Intent market = started();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The rating row opens a market details URI with this app's package name.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), market.getData());
    }

    @Test
    public void serverSwitchSavesTheHostsAndRebuildsTheClients() throws Exception {
        // Nothing saved yet: the tab opens on the release server.
        FlagCache.setString(app, "SERVER_HOST", null);
        openTab();
        assertEquals(View.VISIBLE, row(R.id.network_raidogroup).getVisibility());
        assertTrue(((RadioButton) row(R.id.release_radiobt)).isChecked());
        // The test server, once chosen, is shown checked when the tab opens again.
        tap(row(R.id.debug_radiobt));
        // Choosing the test server saves its host immediately.
        assertEquals("http://beta-api.example/", FlagCache.getString3(app, "SERVER_HOST"));
        // The reopened tab reads the saved host to decide which radio button is checked.
        openTab();
        assertTrue(((RadioButton) row(R.id.debug_radiobt)).isChecked());

        // The requests of the clients built from now on, stopped before they leave the machine.
        List<HttpUrl> asked = new CopyOnWriteArrayList<>();
        // Clears the static client field before a client is created with an interceptor. The
        // interceptor records each request URL and then throws IOException, so no request reaches
        // the network and subscribers receive an error.
        Field client = OkhttpManager.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
        OkhttpManager.createClientWithInterceptor(chain -> {
            asked.add(chain.request().url());
            throw new IOException("offline");
        });

        // Switching back to release saves three hosts: the main host, the JS host and the upload
        // host.
        tap(row(R.id.release_radiobt));
        String host = FlagCache.getString3(app, "SERVER_HOST");
        String jsHost = FlagCache.getString3(app, "SERVER_HOST_JS");
        String uploadHost = FlagCache.getString3(app, "SERVER_HOST_UPLOAD");
        assertEquals("http://api.example:80/", host);
        assertEquals("https://mapi.example:443/app/v1/", jsHost);
        assertEquals("http://www.example/", uploadHost);
        // The config getters return the same hosts that were just saved.
        assertEquals(host, AppConfig.getBaseUrl());
        assertEquals(jsHost, AppConfig.getSecondaryBaseUrl());
        assertEquals(uploadHost, BaseCore.helper().getUploadHost());

        // RequestManager builds its URL from the JS host and ApiManager from the main host, as the
        // wait below checks.
        RequestManager.getInstance().postObservableByClass("other/feedback", "", String.class)
                .subscribe(new TestSubscriber<String>());
        ApiManager.getInstance().postBodyAs("api/Request/Action", "", String.class)
                .subscribe(new TestSubscriber<String>());
        // The two requests can finish in any order on other threads, which is why asked is a
        // CopyOnWriteArrayList.
        waitFor("both requests", () -> asked.contains(HttpUrl.parse(jsHost + "other/feedback"))
                && asked.contains(HttpUrl.parse(host + "api/Request/Action")));
    }
}
