/*
 * Exercises the Journalism tab through its real fragments and activities, with the blog list
 * served from the blogs.json each test writes. On the tab, adapter position 0 is the banner header
 * and blog rows start at 1; getData() has no header, so data index k is position k + 1. Each step
 * that depends on an HTTP answer goes through waitFor, which keeps the main looper running while
 * requests finish on other threads. Refreshes and load-mores act on the list's SmartRefreshLayout
 * parent. aMinuteLater clears the HTTP cache so that a repeated request reaches the server.
 */
package com.solvator.fxtoutiao.journalism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.journalism.activity.JournalismContentActivity;
import com.solvator.fxtoutiao.journalism.activity.MyCollectionActivity;
import com.solvator.fxtoutiao.journalism.adapter.JournalismAdapter;
import com.solvator.fxtoutiao.journalism.fragment.JournalismFragment;
import com.solvator.fxtoutiao.journalism.model.MicroBlogModel;
import com.solvator.fxtoutiao.widget.WebBottomView;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.activity.LoginActivity;
import com.solvator.fxtoutiaobase.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The Journalism tab's jobs through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class JournalismJobsTest extends JournalismTestSupport {

    /** Blogs 1..n of category 5, blog i written on day i (newest last); blogs 1 and 2 recommended with images, 3 without. */
    private List<JsonObject> category(int n) {
        // Rows are built oldest first, so blog i sits at index i - 1 and the newest category blog
        // comes last, before blog 99.
        List<JsonObject> blogs = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            JsonObject b = blog(i, i, "博文" + i, 5);
            // Blogs 1 and 2 get an image URL and blog 3 an empty one; the banner count of 2
            // asserted below rests on this split.
            if (i <= 3) {
                b.addProperty("hot", true);
                b.addProperty("LongBlogImg", i < 3 ? server.baseUrl() + "img/" + i + ".png" : "");
            }
            blogs.add(b);
        }
        // Blog 99 is in category 6 and has the latest day, so if it showed on any page, the list
        // would not have been limited to category 5.
        blogs.add(blog(99, 28, "别的栏目", 6));
        return blogs;
    }

    @Test
    public void tabShowsTheBannerAndPagesTheCategory() throws Exception {
        List<JsonObject> blogs = category(17);
        // Seventeen category-5 blogs with a first page of 15 rows: newest first, blogs 17 down to
        // 3 fill page 1, leaving 2 and 1 for page 2.
        RecyclerView list = openTab(blogs, 15);
        View banner = adapter(list).getHeaderLayout().getChildAt(0);
        ViewPager pager = banner.findViewById(R.id.auto_viewpager);
        // The banner fills from its own request, so its pager count is waited for apart from the
        // list. The first title view found in the banner holds 博文2.
        waitFor("the banner", () -> pager.getAdapter().getCount() == 2);
        assertEquals("博文2", ((android.widget.TextView) banner.findViewById(R.id.title)).getText().toString());
        // Row 1 is the newest blog, 17. Its time is cut from CreateDate to month-day and
        // hour:minute, without the year or seconds.
        assertEquals("博文17", rowText(list, 1, R.id.title));
        assertEquals("01-17 08:30", rowText(list, 1, R.id.time));

        // Blog 18 is added on the server. Without aMinuteLater, the refresh would be answered from
        // the HTTP cache and still show 博文17.
        blogs.add(blog(18, 18, "博文18", 5));
        writeBlogs(blogs.toArray(new JsonObject[0]));
        aMinuteLater();
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        refresh(refresh);
        waitFor("the refreshed page", () -> "博文18".equals(rowText(list, 1, R.id.title)));
        // 16 is the header plus a full page of 15 (blogs 18 down to 4), so the refresh replaced
        // the list rather than adding to it.
        assertEquals(16, list.getAdapter().getItemCount());

        loadMore(refresh);
        // 19 is the header plus 18 rows: page 2 brings the remaining blogs 3, 2 and 1.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 19);
        // Index 17 of the header-free data is the eighteenth row, the oldest blog.
        assertEquals("博文1", adapter(list).getData().get(17).getMBlog().getLongBlogTitle());
        // A third page finds nothing: it shows the load_all toast and the count stays at 19.
        loadMore(refresh);
        waitFor("the last-page toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.load_all), ShadowToast.getTextOfLatestToast());
        assertEquals(19, list.getAdapter().getItemCount());
        // the load-more has ended: a pull-to-refresh starts again from page 1
        refresh(refresh);
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 16);
    }

    @Test
    public void tappingARowOpensTheBlogPageAndAFailedLoadReloadsOnTap() throws Exception {
        // The title carries a highlight span and the body an embed element. The assertions below
        // check that the page shows the title without the span and the HTML with the embed
        // replaced.
        JsonObject video = blog(5, 5, "<span class=\"highlight\">黄金</span>走势", 5);
        video.addProperty("LongBlogBody", "<p>视频</p><embed src=\"http://player.youku.com/player.php/sid/XNzg3NTI5MTEy/v.swf\""
                + " type=\"application/x-shockwave-flash\"/>");
        // Blog 5 is newer than blog 4, so it lands at row 1, the row tapped below.
        RecyclerView list = openTab(java.util.Arrays.asList(video, blog(4, 4, "博文4", 5)), 2);

        // The server stops only after the list has loaded, so the list is filled but the blog
        // page's own request fails.
        serverDown();
        tapRow(list, 1);
        JournalismContentActivity page = openedBlogPage((android.app.Activity) list.getContext());
        // Title and time are already set with the server down, so they come from the row's data in
        // the parcelled intent. The span tags are dropped and the full CreateDate is kept.
        assertEquals("黄金走势", text(page, R.id.title));
        assertEquals("2026-01-05 08:30:00", text(page, R.id.time));
        View error = page.findViewById(R.id.error_text);
        waitFor("the error text", () -> error.getVisibility() == View.VISIBLE);
        WebView web = page.findViewById(R.id.webview);
        assertEquals(View.GONE, web.getVisibility());

        serverUp();
        // serverUp listens on the same port with the same data folder, so tapping the error text
        // repeats the request and now gets the body.
        error.performClick();
        // The body reaches the WebView through loadDataWithBaseURL, so waiting on its last call
        // avoids reading the HTML before the answer arrives.
        waitFor("the body", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The embed becomes an iframe of height 200 and full width whose src carries the id
        // segment from the embed's sid path. No embed tag may remain.
        assertTrue(html, html.contains("<p>视频</p><iframe height=200 width=100% "
                + "src=\"http://player.youku.com/embed/XNzg3NTI5MTEy\" frameborder=0 allowfullscreen></iframe>"));
        assertFalse(html.contains("<embed"));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void collectTogglesTheUsersFavouriteAndTheListFollows() throws Exception {
        // Three blogs, three rows: the tapped row 1 is blog 3, which is data index 0.
        RecyclerView list = openTab(category(3), 3);
        tapRow(list, 1);
        JournalismContentActivity page = openedBlogPage((android.app.Activity) list.getContext());
        WebBottomView bottom = page.findViewById(R.id.bottom_view);

        // With no user logged in, the collect button starts LoginActivity and leaves the bottom
        // bar not collected.
        page.findViewById(R.id.collection).performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(bottom.isCollection());

        // logIn sets the user model directly, so the same open page can collect without going
        // through the login screen.
        logIn("13800000001");
        page.findViewById(R.id.collection).performClick();
        waitFor("the collected toast", () -> app.getString(R.string.collection_success).equals(ShadowToast.getTextOfLatestToast()));
        // The extra idle after the toast lets the change reach the list's data before index 0 is
        // read.
        idle();
        // The row object is kept so the wait after the refresh can tell a reloaded object from
        // this one.
        MicroBlogModel row = adapter(list).getData().get(0);
        assertTrue(row.isFavorites());

        aMinuteLater();
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        refresh(refresh);
        // A different object at index 0 shows the list was reloaded from the server, so its
        // favourite flag now comes from the server's record.
        waitFor("the refreshed page", () -> adapter(list).getData().size() == 3 && adapter(list).getData().get(0) != row);
        assertTrue(adapter(list).getData().get(0).isFavorites());

        // A second tap on the still-open page lets go of the favourite, and both the list row and
        // the bottom bar follow.
        page.findViewById(R.id.collection).performClick();
        waitFor("the let-go toast", () -> app.getString(R.string.cancle_collection_success).equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertFalse(adapter(list).getData().get(0).isFavorites());
        assertFalse(bottom.isCollection());
    }

    @Test
    public void shareFromTheBlogPageSendsTheLongBlogPage() throws Exception {
        JsonObject b = blog(5, 5, "非农前瞻", 5);
        b.addProperty("LongBlogImg", server.baseUrl() + "img/5.png");
        RecyclerView list = openTab(java.util.Collections.singletonList(b), 1);
        // vCode 3 is expected back in the shared URL's query as vcode=3.
        UserManager.getInstance().setvCode(3);
        tapRow(list, 1);
        JournalismContentActivity page = openedBlogPage((android.app.Activity) list.getContext());

        // clearShares empties the recorded shares, so getLastShare below can only be this tap's
        // share.
        ShareAction.clearShares();
        page.findViewById(R.id.share).performClick();
        // The share button opens a ShareDialog. Picking weixin makes the share, which is recorded
        // once the looper is idled.
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.weixin).performClick();
        idle();
        ShareRecord share = ShareAction.getLastShare();
        assertEquals("非农前瞻", share.title);
        assertEquals("非农前瞻", share.description);
        assertEquals(server.baseUrl() + "img/5.png", share.image);
        // The long page path ends in CreateDate's two-digit year, month and day, an underscore and
        // the blog id, followed by vcode and further query parameters.
        assertTrue(share.url, share.url.startsWith(server.baseUrl() + "social/long/260105_5?vcode=3&"));
    }

    @Test
    public void myCollectionsListsTheUsersFavouritesPaged() throws Exception {
        List<JsonObject> blogs = category(17);
        writeBlogs(blogs.toArray(new JsonObject[0]));
        String other = logIn("13800000002");
        // Blog 17 is collected by a different user, and blogs 1 to 16 by the user logged in last.
        // The list must show only the current token's 16 favourites, not 17.
        toggleOnServer(other, 17);
        String token = logIn("13800000003");
        for (int id = 1; id <= 16; id++) {
            toggleOnServer(token, id);
        }

        // A plain FragmentActivity is the caller: launch() is judged by the intent it starts, and
        // that intent builds the real screen.
        android.app.Activity my = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        MyCollectionActivity.launch(my);
        Intent intent = shadowOf(my).getNextStartedActivity();
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.my_collection), text(screen, R.id.tv_center));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // This screen has no header row, so position 0 is the first blog, and 15 rows make a full
        // first page.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 15 && rowText(list, 0, R.id.title) != null);
        // Newest favourite first: blog 16 leads, since 17 belongs to the other user.
        assertEquals("博文16", rowText(list, 0, R.id.title));

        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        loadMore(refresh);
        // Page 2 holds only the last favourite, blog 1, and it is still flagged as a favourite.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 16);
        assertEquals("博文1", adapter(list).getData().get(15).getMBlog().getLongBlogTitle());
        assertTrue(adapter(list).getData().get(15).isFavorites());
        // A third request finds nothing and shows load_all. The refresh after it goes back to the
        // 15 rows of page 1.
        loadMore(refresh);
        waitFor("the last-page toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.load_all), ShadowToast.getTextOfLatestToast());
        refresh(refresh);
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 15);
    }
}
