/*
 * Drives the app's launch path under Robolectric. The splash activity is built, and the main
 * looper is advanced a second until it starts MainActivity; that started intent then builds the
 * main screen. The second test builds MainActivity directly, delivers two push messages, and
 * follows the first notification's content intent back into the same activity controller through
 * newIntent and resume. TAB_SCREENS must stay in the same order as the tab bar's children, because
 * the first test pairs them by index.
 */
package com.solvator.fxtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvator.fxtoutiao.journalism.fragment.JournalismFragment;
import com.solvator.fxtoutiao.my.fragment.MyFragment;
import com.solvator.fxtoutiao.news.fragment.NewsTabFragment;
import com.solvator.fxtoutiao.quotation.fragment.QuotationFragment;
import com.solvator.fxtoutiao.trader.fragment.TraderFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start of the app and its main screen: splash, five tabs, back to exit, a push opening a News page. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Fragment classes expected in the tab content area, in tab-bar order: index i pairs with the
     * i-th child of R.id.tab and with names[i] in the first test.
     */
    private static final Class<?>[] TAB_SCREENS = {NewsTabFragment.class, QuotationFragment.class,
            JournalismFragment.class, TraderFragment.class, MyFragment.class};

    @Test
    public void splashOpensTheFiveTabMainScreenAndBackTwiceExits() {
        // setup() runs the activity through create, start and resume, so the null check below
        // shows the main screen is not opened during setup itself.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing the main looper's clock one second runs what the splash posted with a delay up
        // to then; after it, MainActivity must have been started and the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The intent the splash started is reused, so MainActivity gets the same extras it would
        // on a real launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewGroup tabs = main.findViewById(R.id.tab);
        // Labels expected on the tab bar, left to right. The count check comes first, so an extra
        // or missing tab fails before getChildAt(i) is indexed.
        String[] names = {"外汇头条", "行情", "要闻", "跟单", "我的"};
        assertEquals(names.length, tabs.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.tabText)).getText().toString());
        }
        // Walking from the last tab to the first also checks the return to the first tab after the
        // others were shown. idle() lets the posted fragment transaction run before
        // R.id.tabcontent is read.
        for (int i = names.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.tabcontent);
            assertEquals(TAB_SCREENS[i], shown.getClass());
        }

        // The first back press only shows the click_more_exit toast and keeps the activity open. A
        // second press, with no looper time between them, finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.click_more_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushedCalendarMessageNotifiesAndItsTapOpensTheCalendarPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The child tagged with the Integer 4 is clicked before any push, so the News tab checked
        // at the end has to be reached through the notification's tap.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab).findViewWithTag(4).performClick();

        // The body carries DataType 1 with a FinancialEvent. The assertions below tie this message
        // to a notification titled financial_calendar and to page 1 of the News tab's pager.
        assertTrue(PushAgent.deliver(new UMessage(1, "{\"DataType\":1,\"FinancialEvent\":\"美联储主席讲话\"}")));
        // a later push leaves the earlier notification's tap working
        assertTrue(PushAgent.deliver(new UMessage(2, "{\"NewsId\":\"42\",\"Title\":\"快讯\"}")));
        // One idle runs what was posted while both messages were handled, so both notifications
        // exist before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        // get(0) is taken as the first message's notification. The count of 2 shows the second
        // push posted a notification of its own.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.financial_calendar), shadowOf(notification).getContentTitle().toString());

        // The tap's broadcast reaches PushReciver, which brings up the main screen on the News tab's calendar.
        notification.contentIntent.send();
        // Sending the PendingIntent does not start anything at once, so the looper is idled first.
        // The started activity is then read from the application's shadow, since no activity
        // started it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // newIntent then resume delivers the tap to the MainActivity that is already running,
        // rather than building a second instance.
        controller.newIntent(open).resume();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = controller.get().getSupportFragmentManager().findFragmentById(R.id.tabcontent);
        assertEquals(NewsTabFragment.class, shown.getClass());
        NewsTabFragment news = (NewsTabFragment) shown;
        assertNotNull(news.getView());
        // Page 1 of the News tab's pager is where the calendar is expected. getView() is asserted
        // non-null first, so a fragment without a view fails with a clear message.
        assertEquals(1, ((android.support.v4.view.ViewPager) news.getView().findViewById(R.id.tab_view_pager)).getCurrentItem());
    }
}
