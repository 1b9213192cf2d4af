/*
 * Checks how Journalism rows and pages turn blog fields into what is shown. A highlighted title
 * loses its markup, a blank title falls back to LongBlogIntro, Tags split on semicolons, and a
 * blog with longBlogId 0 shares as a short post. The symbol page also picks a single blog. Each
 * test writes its blogs, opens the screen through the support helpers and reads views by adapter
 * position.
 */
package com.solvator.fxtoutiao.journalism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.journalism.activity.JournalismContentActivity;
import com.solvator.fxtoutiao.journalism.fragment.JournalismSingleFragment;
import com.solvator.fxtoutiao.widget.TagLayout;
import com.solvator.fxtoutiaobase.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the Journalism screens rest on: row texts, the short-blog share, the symbol page's pick. */
@RunWith(RobolectricTestRunner.class)
public class JournalismRulesTest extends JournalismTestSupport {

    /**
     * Reads the row's tag labels in order. getViews() is indexed up to the adapter's count, so
     * both must hold the same number of tag views.
     */
    private static List<String> tags(RecyclerView list, int position) {
        TagLayout tags = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tagLayout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            texts.add(((TextView) tags.getViews().get(i).findViewById(R.id.textview)).getText().toString());
        }
        return texts;
    }

    @Test
    public void rowsStripHighlightsFallBackToTheIntroAndSplitTags() throws Exception {
        // Blog 2 is newer, so it is row 1, and the blank-titled blog 1 is row 2.
        JsonObject marked = blog(2, 2, "<span class=\"highlight\">美联储</span>加息", 5);
        marked.addProperty("LongBlogImg", server.baseUrl() + "img/2.png");
        marked.addProperty("Tags", "金;银;铜");
        // A title of one space counts as blank, so the row falls back to LongBlogIntro.
        JsonObject untitled = blog(1, 1, " ", 5);
        untitled.addProperty("LongBlogIntro", "只有简介");
        untitled.addProperty("Tags", "");
        // Two rows are waited for. Row 1 keeps the default image-less body but gets LongBlogImg,
        // while row 2 has no image field.
        RecyclerView list = openTab(Arrays.asList(marked, untitled), 2);

        assertEquals("美联储加息", rowText(list, 1, R.id.title));
        assertEquals(Arrays.asList("金", "银", "铜"), tags(list, 1));
        // The image view shows only for the blog with LongBlogImg; for blog 1 it is gone.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).getVisibility());
        assertEquals("只有简介", rowText(list, 2, R.id.title));
        // An empty Tags field shows a single tag with empty text rather than no tag.
        assertEquals(Arrays.asList(""), tags(list, 2));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img).getVisibility());
    }

    @Test
    public void aShortBlogSharesItsShortPageUnderTheAuthorsName() throws Exception {
        // A null title and longBlogId 0 make this a short blog. Its share uses the author's
        // display name and BlogBody, not the title or intro.
        JsonObject note = blog(3, 3, null, 5);
        note.addProperty("longBlogId", 0);
        note.addProperty("LongBlogIntro", "快评");
        note.addProperty("BlogBody", "短文正文");
        RecyclerView list = openTab(Arrays.asList(note), 1);
        tapRow(list, 1);
        JournalismContentActivity page = openedBlogPage((Activity) list.getContext());

        ShareAction.clearShares();
        page.findViewById(R.id.share).performClick();
        ((ShareDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.weixin).performClick();
        idle();
        ShareRecord share = ShareAction.getLastShare();
        assertEquals("作者3的微博", share.title);
        assertEquals("短文正文", share.description);
        // Short blogs share a social/short path with the same date-and-id form as the long page.
        assertTrue(share.url, share.url.startsWith(server.baseUrl() + "social/short/260103_3?"));
    }

    @Test
    public void symbolPageShowsOnlyTheNewestLongBlogAboutTheSymbol() throws Exception {
        // Three of the four blogs list XAUUSD, one of them short. The page for lower-case xauusd
        // must show only blog 2, the newest long one among them.
        JsonObject shortOne = blog(3, 3, "短评", 5);
        shortOne.addProperty("longBlogId", 0);
        JsonObject other = blog(4, 4, "欧元", 5);
        JsonObject[] blogs = {blog(1, 1, "博文1", 5), blog(2, 2, "博文2", 5), shortOne, other};
        for (JsonObject b : blogs) {
            JsonArray symbols = new JsonArray();
            symbols.add(b == other ? "EURUSD" : "XAUUSD");
            b.add("pinzhong", symbols);
        }
        writeBlogs(blogs);

        // The symbol is passed in lower case while the data uses upper case, so a match depends on
        // case being ignored.
        JournalismSingleFragment page = show(JournalismSingleFragment.newInstance("xauusd"));
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        waitFor("the symbol's blog", () -> rowText(list, 0, R.id.title) != null);
        assertEquals("博文2", rowText(list, 0, R.id.title));
        // This list has no header, so a count of 1 means only the chosen blog is shown.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
