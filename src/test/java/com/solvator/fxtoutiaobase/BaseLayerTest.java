/*
 * Covers the shared base layer: how BaseActivity builds a screen, how it binds views and the
 * presenter, the WebActivity extras, the share dialog flow, the lifecycle binding of Rx requests,
 * click debounce, and the login state restored at application start. Screen is a minimal activity
 * wired as app screens are, with ScreenPresenter recording the view it was created for. The tests
 * build it through Robolectric and inspect its fields and the analytics, share and toast records
 * that the libraries keep. RestartedApplication writes a saved login before the base startup runs,
 * so one test can see it restored.
 */
package com.solvator.fxtoutiaobase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvator.fxtoutiao.TestApplication;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.base.WebActivity;
import com.solvator.fxtoutiaobase.mvp.BaseMvpApi;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.fxtoutiaobase.user.LoginMsgSharePre;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.fxtoutiaobase.widget.ShareDialog;
import com.solvator.networklibrary.AppConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareRecord;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.observers.TestSubscriber;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    public static class ScreenApi extends BaseMvpApi {
    }

    public interface ScreenView extends BaseView {
    }

    /**
     * Records mView in onCreate, so a test can check that the activity attached itself as the view
     * before calling onCreate.
     */
    public static class ScreenPresenter extends BasePresenter<ScreenApi, ScreenView> {
        ScreenView createdFor;

        @Override
        public void onCreate() {
            createdFor = mView;
        }
    }

    /** A screen as the app builds them: a presenter, a bound view with a click, a statistics title. */
    public static class Screen extends BaseActivity<ScreenPresenter> implements ScreenView {
        /**
         * onclick = true makes the binder route the view's clicks to the activity's onClick, which
         * stores the view in clicked.
         */
        @BindView(id = R.id.web_view, onclick = true)
        private WebView webView;
        View clicked;

        @Override
        protected int getLayoutId() {
            return R.layout.activity_web_view_layout;
        }

        @Override
        protected void initWidget() {
        }

        @Override
        protected void initParams() {
        }

        @Override
        protected boolean isNeedShare() {
            return true;
        }

        @Override
        protected String getStatisticsTitle() {
            return "screen";
        }

        @Override
        public void onClick(View v) {
            clicked = v;
        }
    }

    @Test
    public void baseActivityBuildsTitleBindsViewsAndPresenter() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        // The parent layout holds exactly two children once the base activity has added its own
        // views around the layout from getLayoutId.
        assertEquals(2, screen.mParentLayout.getChildCount());
        assertNotNull(screen.webView);
        screen.webView.performClick();
        assertSame(screen.webView, screen.clicked);
        assertSame(screen, screen.mPresenter.createdFor);
        assertNotNull(screen.mPresenter.mApi);
        // The screen-view event in the analytics log must carry the string from getStatisticsTitle
        // as its title property.
        assertEquals("screen", SensorsDataAPI.getLastEvent("$AppViewScreen").properties.optString("$title"));
    }

    @Test
    public void webActivityShowsTitleAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.CONTENT_PARAMETER, "http://127.0.0.1:1/about.html")
                .putExtra(WebActivity.CONTENT_PARAMETER_2, "用户协议");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        TextView title = activity.findViewById(R.id.tv_center);
        assertEquals("用户协议", title.getText().toString());
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:1/about.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void shareWebPageThroughChosenPlatform() {
        // Clears the recorded shares so getLastShare can only return the share made in this test.
        ShareAction.clearShares();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.mShareManager.shareWebPage("标题", "描述", "http://127.0.0.1:1/a.png", "http://127.0.0.1:1/social/long/7?vcode=3");
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.weixin).performClick();
        // Draining the main looper lets the posted dismissal and the success toast run before they
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        ShareRecord share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
        assertEquals("标题", share.title);
        assertEquals("描述", share.description);
        assertEquals("http://127.0.0.1:1/a.png", share.image);
        // Tracking parameters are appended after an ampersand because the address already has a
        // query; the existing vcode=3 is kept and a second vcode=75 is added, followed by
        // utm_content=wechat for the chosen platform.
        assertEquals("http://127.0.0.1:1/social/long/7?vcode=3&utm_source=appshare&utm_medium=Android&vcode=75&utm_content=wechat",
                share.url);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindUntilDestroyStopsTheRequest() {
        ScreenPresenter presenter = new ScreenPresenter();
        PublishSubject<String> source = PublishSubject.create();
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        // The transformer completes the stream on the DESTROY lifecycle event, so "a" passes
        // through and "b", sent after onDestroy, must not.
        source.compose(presenter.<String>bindUntilEvent(BasePresenter.ActivityLifeCycleEvent.DESTROY)).subscribe(subscriber);
        source.onNext("a");
        presenter.onDestroy();
        source.onNext("b");
        assertEquals(1, subscriber.getOnNextEvents().size());
        assertTrue(subscriber.isUnsubscribed());
    }

    @Test
    public void clickDebounceIsPerViewId() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The first check on a view passes and an immediate second check on the same view is
        // refused.
        assertTrue(screen.isCanClick(screen.webView));
        assertFalse(screen.isCanClick(screen.webView));
        // A different child view is still clickable right away, so the debounce does not lock the
        // whole screen.
        assertTrue(screen.isCanClick(screen.mParentLayout.getChildAt(0)));
    }

    /** Writes a saved login before the Application starts, as a previous run would have left it. */
    public static class RestartedApplication extends TestApplication {
        @Override
        public void onCreate() {
            UserModel user = new UserModel();
            user.setToken("saved-token");
            // Saved before super.onCreate so the base startup finds the login when it reads the
            // saved state.
            LoginMsgSharePre.saveLoginMsg(this, user);
            super.onCreate();
        }
    }

    @Test
    @Config(application = RestartedApplication.class)
    public void startRestoresSavedLogin() {
        assertTrue(UserManager.getInstance().isLogin());
        // The restored token is sent with the "Bearer " prefix in the authorization value.
        assertEquals("Bearer saved-token", UserManager.getInstance().getAuthorization());
    }

    @Test
    public void startWithoutSavedLoginIsLoggedOut() {
        assertFalse(UserManager.getInstance().isLogin());
        // Without a saved login, startup still registers the Robolectric application with both
        // BaseCore and AppConfig.
        assertSame(RuntimeEnvironment.getApplication(), BaseCore.helper().getApp());
        assertSame(RuntimeEnvironment.getApplication(), AppConfig.getApplication());
    }
}
