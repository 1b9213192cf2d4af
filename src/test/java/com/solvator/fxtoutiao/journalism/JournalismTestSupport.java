package com.solvator.fxtoutiao.journalism;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.journalism.adapter.JournalismAdapter;
import com.solvator.fxtoutiao.journalism.fragment.JournalismFragment;
import com.solvator.fxtoutiao.widget.viewpager.BannerViewPager;
import com.solvator.fxtoutiao.journalism.activity.JournalismContentActivity;
import com.solvator.fxtoutiaobase.socket.SocketTestKit;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.networklibrary.http.interceptor.CacheInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import standin.server.User;

/**
 * Shared setup of the Journalism tests: a stand-in server on a free port with a data folder, the app
 * pointed at it through its settings, logged out; helpers that write blogs, log in and drive screens.
 */
public abstract class JournalismTestSupport {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected StandInServer server;
    protected Application app;
    private File data;
    private int port;
    private final List<BannerViewPager> banners = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        data = tmp.newFolder();
        server = SocketTestKit.startServer(app, data);
        port = server.port();
        UserManager.getInstance().setUserModel(null);
        UserManager.getInstance().setNoLoginToken("");
        UserManager.getInstance().setvCode(0);
        ShadowToast.reset();
    }

    @After
    public void stopServer() {
        // The banner's timer runs until stopped (the tab never stops it): it would go on paging a
        // banner of this test while later tests run.
        for (BannerViewPager banner : banners) {
            banner.stopAutoScroll();
        }
        UserManager.getInstance().setUserModel(null);
        UserManager.getInstance().setvCode(0);
        server.stop();
    }

    /** Stops the server, as when the network is gone. */
    protected void serverDown() {
        server.stop();
    }

    /** Starts the server again on its port, with the same data folder (users and favourites are gone). */
    protected void serverUp() throws Exception {
        server = StandInServer.start(port, data);
    }

    /**
     * A minute passes: the app's HTTP client keeps every answer for 60 s (NetworkMaxAgeInterceptor),
     * so a list asked again sooner comes from that cache; dropping the cache stands for the wait.
     */
    protected static void aMinuteLater() throws Exception {
        CacheInterceptor.getCache().evictAll();
    }

    /** A blog of the data file: id, CreateDate on that day of January 2026, title, category. */
    protected static JsonObject blog(int id, int day, String title, int catId) {
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("UserId", 100 + id);
        b.addProperty("UserDisplayName", "作者" + id);
        b.addProperty("CreateDate", String.format("2026-01-%02d 08:30:00", day));
        b.addProperty("LongBlogTitle", title);
        b.addProperty("longBlogId", 500 + id);
        b.addProperty("LongBlogBody", "<p>" + title + "的正文</p>");
        b.addProperty("Tags", "黄金;美元");
        b.addProperty("catId", catId);
        return b;
    }

    /** Writes blogs.json with these blogs. */
    protected void writeBlogs(JsonObject... blogs) throws Exception {
        JsonArray all = new JsonArray();
        for (JsonObject b : blogs) {
            all.add(b);
        }
        Files.write(new File(data, "blogs.json").toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A user on the server, logged in on the app; returns the user's token. */
    protected String logIn(String mobile) {
        User user = server.users().create(mobile, null, "secret1", "fxtoutiao");
        String token = server.tokens().issue(user);
        UserModel model = new UserModel();
        model.setId(user.id());
        model.setToken(token);
        UserManager.getInstance().setUserModel(model);
        return token;
    }

    /** Collects (or lets go) a blog for the token's user, as another client of the server would. */
    protected void toggleOnServer(String token, int blogId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.jsBaseUrl() + "social/blogs/" + blogId + "/collect")
                .openConnection();
        c.setRequestMethod("DELETE");
        c.setRequestProperty("Authorization", "Bearer " + token);
        if (c.getResponseCode() != 200) {
            fail("collect answered " + c.getResponseCode());
        }
        c.getInputStream().close();
    }

    /** The fragment in an activity, as MainActivity puts a tab. */
    protected static <T extends Fragment> T show(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /** The Journalism tab with these blogs on the server, once its first page (of this many rows) shows. */
    protected RecyclerView openTab(List<JsonObject> blogs, int rows) throws Exception {
        writeBlogs(blogs.toArray(new JsonObject[0]));
        JournalismFragment tab = show(JournalismFragment.newInstance());
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 1 + rows
                && rowText(list, 1, R.id.title) != null);
        banners.add((BannerViewPager) adapter(list).getHeaderLayout().getChildAt(0));
        return list;
    }

    protected static JournalismAdapter adapter(RecyclerView list) {
        return (JournalismAdapter) list.getAdapter();
    }

    /** A tap (down, then up) at the middle of the row at this adapter position. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The blog page the activity started, built from the intent as the system delivers it (parcelled). */
    protected static JournalismContentActivity openedBlogPage(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        delivered.setExtrasClassLoader(JournalismContentActivity.class.getClassLoader());
        return Robolectric.buildActivity(JournalismContentActivity.class, delivered).setup().get();
    }

    /** Pulls the list's end once the refresh layout has finished its last refresh or load. */
    protected static void loadMore(SmartRefreshLayout refresh) throws InterruptedException {
        waitFor("the layout at rest", () -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
    }

    /** Pulls the list down once the refresh layout has finished its last refresh or load. */
    protected static void refresh(SmartRefreshLayout refresh) throws InterruptedException {
        waitFor("the layout at rest", () -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        TextView text = holder == null ? null : holder.itemView.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until done holds (requests run on OkHttp's threads). */
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            Thread.sleep(10);
        }
    }
}
