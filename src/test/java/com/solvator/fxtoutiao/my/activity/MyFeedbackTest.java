/*
 * Tests the feedback screen against the server from UserTestSupport. They cover when the submit
 * button is enabled, picking photos through the real selector, the stored feedback and the
 * uploaded bytes, where the photo paths are read, and a failed post when a picked file is gone.
 * Images come from BindingPhotoSelectorTest's MediaProvider, which is registered again for each
 * test. Unlike that class, these tests leave the RxJava schedulers alone, so they poll with
 * waitFor and waitForToast instead of idling.
 */
package com.solvator.fxtoutiao.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.widget.photoselector.PhotoSelectorGridLayout;
import com.solvator.fxtoutiao.widget.photoselector.model.PhotoModel;
import com.solvator.fxtoutiaobase.user.UserTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.Feedbacks;
import standin.server.User;

/** Feedback with photos chosen in the photo selector, and without photos. */
@RunWith(RobolectricTestRunner.class)
public class MyFeedbackTest extends UserTestSupport {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BindingPhotoSelectorTest.MediaProvider media;

    @Before
    public void setUpMedia() {
        // A fresh provider is registered for each test, so each test starts with an empty images
        // table.
        media = Robolectric.setupContentProvider(BindingPhotoSelectorTest.MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** A picture file of the device's media store, newest last. */
    private byte[] addImage(String name, long dateAdded) throws IOException {
        // 20000 bytes clears the 10 KB bar. Seeding Random with dateAdded gives each image
        // distinct, repeatable content, which the upload check needs to tell the files apart.
        byte[] bytes = new byte[20000];
        new Random(dateAdded).nextBytes(bytes);
        File file = new File(folder.getRoot(), "Camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.SIZE, bytes.length);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return bytes;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Setting the text on both fields lets the screen re-evaluate whether submit is enabled.
     */
    private static void fill(FeedBackActivity screen, String suggestion, String contact) {
        ((EditText) view(screen, R.id.suggest_editT)).setText(suggestion);
        ((EditText) view(screen, R.id.user_contact_information_editT)).setText(contact);
    }

    /** Picks the two newest photos in the selector that the grid's add tile opens. */
    private void pickTwoPhotos(FeedBackActivity screen) throws InterruptedException {
        PhotoSelectorGridLayout grid = view(screen, R.id.post_image_gridL);
        ((PhotoSelectorGridLayout.PictureImageView) grid.getChildAt(grid.getChildCount() - 1))
                .getPictureImageView().performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, asked.intent)
                .setup().get();
        RecyclerView photos = view(selector, R.id.select_photos_recyclerV);
        // The camera tile and the photos.
        waitFor("photos", () -> photos.getAdapter().getItemCount() >= 3
                && photos.findViewHolderForAdapterPosition(2) != null);
        // Positions 1 and 2 are the two newest photos (dates 3 and 2); position 0 is the camera
        // tile.
        for (int position = 1; position <= 2; position++) {
            photos.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_photo_lpsi).performClick();
        }
        selector.findViewById(R.id.sure_textV).performClick();
        // The selector's result goes to the feedback screen as the answer to the grid's launch.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
    }

    /**
     * Reads the whole body at the URL; readAllBytes needs Java 9 or later.
     */
    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void feedbackWithTwoPhotosThenOneWithoutPhotos() throws Exception {
        // old.jpg is the oldest photo and is not among the two that pickTwoPhotos ticks.
        addImage("old.jpg", 1);
        byte[] second = addImage("b.jpg", 2);
        byte[] newest = addImage("c.jpg", 3);
        FeedBackActivity screen = open(FeedBackActivity.class);
        View submit = view(screen, R.id.submit_button);
        assertFalse(submit.isEnabled());
        fill(screen, "123456789", "13800000011");
        // The 9-character suggestion keeps submit disabled; the longer suggestion in the last fill
        // enables it.
        assertFalse("a suggestion of 9 characters", submit.isEnabled());
        // A contact of spaces alone counts as empty.
        fill(screen, "希望行情页面增加更多品种", "  ");
        assertFalse("a blank contact", submit.isEnabled());
        fill(screen, "希望行情页面增加更多品种", "13800000011");
        assertTrue(submit.isEnabled());

        pickTwoPhotos(screen);
        assertEquals(string(R.string.suggestion_add_image_number, 2), text(screen, R.id.add_image_textV));
        tap(submit);
        waitForToast(string(R.string.post_succeed));
        assertTrue(screen.isFinishing());
        Feedbacks.Feedback stored = server.feedbacks().all().get(0);
        assertEquals("希望行情页面增加更多品种", stored.suggestion());
        assertEquals("13800000011", stored.phone());
        // A feedback sent while logged out is stored with user id 0.
        assertEquals(0, stored.userId());
        // Both uploads are served by the server at the URLs it answered (in the order they finished).
        assertEquals(2, stored.imgUrls().size());
        // The URLs arrive in upload-completion order, so the contents are compared as sets. Base64
        // strings are used because byte arrays compare by identity in a HashSet.
        Set<String> served = new HashSet<>();
        for (String url : stored.imgUrls()) {
            served.add(Base64.getEncoder().encodeToString(fetch(url)));
        }
        assertEquals(new HashSet<>(Arrays.asList(Base64.getEncoder().encodeToString(second),
                Base64.getEncoder().encodeToString(newest))), served);

        // Logged in, without photos: sent with the user's id and no image.
        User user = createUser("13800000012", null, "abc123");
        logIn("13800000012", "abc123");
        screen = open(FeedBackActivity.class);
        fill(screen, "K线图能否增加更多指标？", "trader@example.com");
        tap(view(screen, R.id.submit_button));
        // The post is asynchronous, so the test waits for the second record before reading it.
        waitFor("feedback", () -> server.feedbacks().all().size() == 2);
        stored = server.feedbacks().all().get(1);
        assertEquals(user.id(), stored.userId());
        assertTrue(stored.imgUrls().isEmpty());
        waitForToast(string(R.string.post_succeed));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void photosAreReadOffTheMainThread() throws Exception {
        addImage("a.jpg", 1);
        FeedBackActivity screen = open(FeedBackActivity.class);
        // A concurrent set, because getOriginalPath may be called from upload threads.
        final Set<Thread> readers = ConcurrentHashMap.newKeySet();
        // A PhotoModel subclass that records every thread that reads its path, handed straight to
        // the presenter without going through the selector.
        PhotoModel photo = new PhotoModel(new File(folder.getRoot(), "Camera/a.jpg").getPath()) {
            @Override
            public String getOriginalPath() {
                readers.add(Thread.currentThread());
                return super.getOriginalPath();
            }
        };
        screen.mPresenter.uploadFeedback("希望行情页面增加更多品种", "13800000014", new ArrayList<>(Arrays.asList(photo)));
        waitForToast(string(R.string.post_succeed));
        assertEquals(1, server.feedbacks().all().get(0).imgUrls().size());
        assertFalse(readers.isEmpty());
        // The path was read at least once, and never on the test's own thread.
        assertFalse(readers.contains(Thread.currentThread()));
    }

    @Test
    public void aPhotoThatCannotBeReadFailsThePostAndTheScreenStays() throws Exception {
        addImage("a.jpg", 1);
        addImage("b.jpg", 2);
        FeedBackActivity screen = open(FeedBackActivity.class);
        fill(screen, "希望行情页面增加更多品种", "13800000013");
        pickTwoPhotos(screen);
        // a.jpg, one of the two picked photos, is deleted after picking, so reading it at submit
        // fails.
        assertTrue(new File(folder.getRoot(), "Camera/a.jpg").delete());
        tap(view(screen, R.id.submit_button));
        waitForToast(string(R.string.posting_fail));
        assertFalse(screen.isFinishing());
        // Nothing is stored: the whole post fails rather than going out without the missing photo.
        assertTrue(server.feedbacks().all().isEmpty());
    }
}
