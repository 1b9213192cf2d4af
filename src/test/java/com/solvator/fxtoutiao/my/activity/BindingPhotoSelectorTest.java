/*
 * Robolectric tests that drive the photo selector from end to end. A SQLite-backed content
 * provider, registered under MediaStore's authority, holds image rows that point at real files in
 * a temporary folder. setUp fills the provider and inflates the feedback layout in a bare
 * Activity, so that its PhotoSelectorGridLayout can launch the selector. Each test builds the
 * selector from the intent the grid asked for, then drives the albums, checkboxes, preview or
 * camera. It finally hands the selector's result intent back to the grid through onActivityResult.
 * The RxJava IO scheduler is swapped for the immediate one during each test, so that media loads
 * finish before the assertions run.
 */
package com.solvator.fxtoutiao.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.widget.photoselector.PhotoSelectorGridLayout;
import com.solvator.fxtoutiao.widget.photoselector.model.PhotoModel;
import com.solvator.fxtoutiaobase.widget.CustomTitle;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The photo selector over the device's media store, its preview and its result. */
@RunWith(RobolectricTestRunner.class)
public class BindingPhotoSelectorTest {

    /** The device's media store: image rows in a table, as MediaStore's provider keeps them. */
    public static class MediaProvider extends ContentProvider {
        /**
         * An in-memory database created in onCreate; every query, insert, update and delete goes
         * to its single images table.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each provider that setUp registers
            // starts with no rows.
            db = SQLiteDatabase.create(null);
            // The column names match the MediaStore constants that addImage writes (_data, _size,
            // date_added, bucket_display_name), so queries built with those constants resolve
            // against this table.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                    + " date_added INTEGER, bucket_display_name TEXT, title TEXT)");
            return true;
        }

        /**
         * For a single-row URI whose last segment is all digits, such as one returned by insert,
         * the caller's selection is replaced by an id match; for example, a URI ending in /7 gives
         * "_id = 7". Any other URI keeps the caller's selection unchanged.
         */
        private String where(Uri uri, String selection) {
            String last = uri.getLastPathSegment();
            return last.matches("\\d+") ? "_id = " + last : selection;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("images", projection, where(uri, selection), args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new rowid is appended to the collection URI, so the returned URI later routes
            // through where() back to exactly this row.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // The camera test uses this to point the row handed to the camera at the file it
            // wrote.
            return db.update("images", values, where(uri, selection), args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", where(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same JPEG type, whatever row it names.
            return "image/jpeg";
        }
    }

    /**
     * Holds the image files that the rows point at; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MediaProvider media;
    private Activity host;
    private PhotoSelectorGridLayout grid;

    @Before
    public void setUp() throws IOException {
        // Work that the code subscribes on Schedulers.io() now runs on the calling thread, so the
        // album and photo loads complete during setup and idle(). tearDown undoes this.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // Registering under MediaStore.AUTHORITY makes content-resolver calls on MediaStore image
        // URIs reach this provider.
        media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Camera: four photos and one under 10 KB; Screenshots: one photo. Newest last.
        addImage("Camera", "a.jpg", 20000, 1);
        // At 2000 bytes this file falls below the 10 KB bar, so it is left out of every list and
        // count. That leaves 5 photos: d, c, b, s, a, newest first by date_added.
        addImage("Camera", "tiny.jpg", 2000, 2);
        addImage("Screenshots", "s.jpg", 30000, 3);
        addImage("Camera", "b.jpg", 20000, 4);
        addImage("Camera", "c.jpg", 20000, 5);
        addImage("Camera", "d.jpg", 20000, 6);
        // The feedback grid (4 columns x 1 row) in a screen of its own.
        host = Robolectric.setupActivity(Activity.class);
        // The theme is set before inflating, so the layout's theme attributes resolve.
        host.setTheme(R.style.AppTheme);
        host.setContentView(R.layout.activity_feedback_layout);
        grid = host.findViewById(R.id.post_image_gridL);
        // openSelector asserts that the launch carries this code, and the tests pass 0 back to
        // onActivityResult.
        grid.setRequestCode(0);
    }

    @After
    public void tearDown() {
        // Restores the default hooks so the immediate scheduler does not leak into other test
        // classes.
        RxJavaHooks.reset();
    }

    /**
     * Writes a zero-filled file of the given size under folder/bucket/name, then inserts a row
     * with its path, size, date and bucket. The size column therefore matches the real file
     * length. Returns the path.
     */
    private String addImage(String bucket, String name, int size, long dateAdded) throws IOException {
        File file = new File(folder.getRoot(), bucket + "/" + name);
        // FileOutputStream fails when the bucket directory does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.SIZE, size);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /**
     * Runs the tasks posted to the main looper, such as adapter updates, before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that has not been laid out, so
     * callers only ask for positions that are on screen.
     */
    private static View row(Activity activity, int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends a DOWN and then an UP at the view's centre in window coordinates, dispatched from the
     * root view. The touch therefore goes through normal hit-testing and touch handling, not only
     * the click listener. It then idles so the tap's effects are applied.
     */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps the grid's add tile and opens the selector it asks for. */
    private PhotoSelectorActivity openSelector() {
        ((PhotoSelectorGridLayout.PictureImageView) grid.getChildAt(grid.getChildCount() - 1))
                .getPictureImageView().performClick();
        // This pops the recorded launch; it is null if the tile started nothing.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(0, asked.requestCode);
        // Built from the grid's own intent so the selector gets whatever extras the grid put in
        // it. setup() runs create, start and resume, and idle() then delivers the photo load.
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, asked.intent)
                .setup().get();
        idle();
        return selector;
    }

    /**
     * Position 0 is the camera tile, so photo positions start at 1.
     */
    private static CheckBox check(PhotoSelectorActivity selector, int position) {
        return row(selector, R.id.select_photos_recyclerV, position).findViewById(R.id.cb_photo_lpsi);
    }

    /**
     * Asserts that the activity finished with RESULT_OK before handing back its result intent; it
     * can be called more than once on the same activity.
     */
    private static Intent resultOf(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void albumsWithCountsPickingUpToTheLimitPreviewAndResultToTheGrid() {
        PhotoSelectorActivity selector = openSelector();
        // Camera tile, then the five photos of 10 KB and more, newest first.
        assertEquals(6, ((RecyclerView) selector.findViewById(R.id.select_photos_recyclerV)).getAdapter().getItemCount());

        // Albums: the recent photos, then one per bucket, with their counts.
        selector.findViewById(R.id.title_relativeL).performClick();
        idle();
        // The recent album counts all 5 photos of 10 KB or more, Camera counts 4 (a, b, c, d; tiny
        // is excluded) and Screenshots counts 1.
        String[][] albums = {{"最近照片", "5张"}, {"Camera", "4张"}, {"Screenshots", "1张"}};
        for (int i = 0; i < albums.length; i++) {
            View album = row(selector, R.id.select_dir_recyclerV, i);
            assertEquals(albums[i][0], ((TextView) album.findViewById(R.id.tv_name_la)).getText().toString());
            assertEquals(albums[i][1], ((TextView) album.findViewById(R.id.tv_count_la)).getText().toString());
        }
        // Tapping the Screenshots row closes the album list and refills the photo list with the
        // camera tile plus s.jpg, which makes 2 items.
        tap(row(selector, R.id.select_dir_recyclerV, 2));
        assertEquals("Screenshots", text(selector, R.id.title_textV));
        assertEquals(View.GONE, selector.findViewById(R.id.select_dir_relativeL).getVisibility());
        assertEquals(2, ((RecyclerView) selector.findViewById(R.id.select_photos_recyclerV)).getAdapter().getItemCount());
        // s.jpg stays selected after the return to all photos and counts toward the limit there.
        check(selector, 1).performClick();

        // Back to all photos: the grid limit is 4, a fifth pick is refused with the limit message.
        selector.findViewById(R.id.title_relativeL).performClick();
        idle();
        tap(row(selector, R.id.select_dir_recyclerV, 0));
        // Newest first, positions 1 to 4 hold d, c, b and s. s is already ticked, and the
        // isChecked guard keeps a click from unticking it.
        for (int position = 1; position <= 4; position++) {
            if (!check(selector, position).isChecked()) {
                check(selector, position).performClick();
            }
        }
        assertEquals("已选 4/4", text(selector, R.id.bottombar_number_textV));
        // Position 5 is a.jpg, the oldest photo, which would be a fifth pick.
        CheckBox fifth = check(selector, 5);
        assertFalse(fifth.isChecked());
        fifth.performClick();
        assertFalse(fifth.isChecked());
        assertEquals("最多只能选择4张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("已选 4/4", text(selector, R.id.bottombar_number_textV));

        // Preview of the selection: unselect the first, select it again, unselect it, back.
        selector.findViewById(R.id.bottombar_preview_textV).performClick();
        // The preview is launched for a result; the PhotoShowActivity is built from that intent.
        ShadowActivity.IntentForResult preview = shadowOf(selector).getNextStartedActivityForResult();
        ActivityController<PhotoShowActivity> showing = Robolectric.buildActivity(PhotoShowActivity.class, preview.intent).setup();
        PhotoShowActivity show = showing.get();
        idle();
        // The title shows the first of the four selected photos.
        assertEquals("1/4", ((CustomTitle) show.mParentLayout.getChildAt(0)).getTitleTv().getText().toString());
        CheckBox showCheck = show.findViewById(R.id.bottombar_checkB);
        assertTrue(showCheck.isChecked());
        showCheck.performClick();
        assertEquals("已选 3/4", text(show, R.id.bottombar_number_textV));
        showCheck.performClick();
        assertEquals("已选 4/4", text(show, R.id.bottombar_number_textV));
        // The third click unticks the first photo again, leaving 3 selected when the preview
        // closes.
        showCheck.performClick();
        show.onBackPressed();
        // The preview's result is delivered to the selector as the answer to its preview launch,
        // and the selector adopts that selection.
        shadowOf(selector).receiveResult(preview.intent, Activity.RESULT_OK, resultOf(show));
        assertEquals("已选 3/4", text(selector, R.id.bottombar_number_textV));

        // Sure: the three photos go back to the grid, which keeps its add tile.
        selector.findViewById(R.id.sure_textV).performClick();
        Intent result = resultOf(selector);
        ArrayList<PhotoModel> photos = PhotoSelectorActivity.getPhotosFromIntent(result);
        assertEquals(3, photos.size());
        // 3 photo tiles plus the add tile make 4 children.
        grid.onActivityResult(0, result);
        assertEquals(4, grid.getChildCount());
        // Photo tiles carry their PhotoModel as the view tag, in the order of the result list.
        assertEquals(photos.get(0), grid.getChildAt(0).getTag());
    }

    @Test
    public void aCameraPhotoJoinsTheSelectionAndAnEmptySelectionKeepsTheAddTile() throws IOException {
        PhotoSelectorActivity selector = openSelector();
        // Ticks d.jpg, the newest photo, before the camera is used.
        check(selector, 1).performClick();
        // Clicking the image of the camera tile at position 0 starts an image-capture launch.
        row(selector, R.id.select_photos_recyclerV, 0).findViewById(R.id.iv_photo_lpsi).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes its photo into the media store row it was handed.
        Uri row = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // taken.jpg also gets its own row (date 7); the handed row's _data is then pointed at the
        // same path.
        String taken = addImage("Camera", "taken.jpg", 40000, 7);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, taken);
        media.update(row, values, null, null);
        // The data intent is null, so the selector has to take the new photo from the row it
        // created, not from the returned intent.
        shadowOf(selector).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // Without a tap on Sure, the selector has already finished after the camera result, with
        // the ticked photo first and the captured one second.
        List<PhotoModel> photos = PhotoSelectorActivity.getPhotosFromIntent(resultOf(selector));
        assertEquals(2, photos.size());
        assertEquals(taken, photos.get(1).getOriginalPath());
        // 2 photo tiles plus the add tile make 3 children.
        grid.onActivityResult(0, resultOf(selector));
        assertEquals(3, grid.getChildCount());

        // Opened again with both photos ticked; unticking them returns an empty selection.
        selector = openSelector();
        // Scans the first three photo positions and unticks only the ticked ones, whatever
        // positions the two selected photos ended up at.
        for (int position = 1; position < 4; position++) {
            if (check(selector, position).isChecked()) {
                check(selector, position).performClick();
            }
        }
        assertEquals("已选 0/4", text(selector, R.id.bottombar_number_textV));
        selector.findViewById(R.id.sure_textV).performClick();
        grid.onActivityResult(0, resultOf(selector));
        // An empty result removes every photo tile and leaves only the add tile.
        assertEquals(1, grid.getChildCount());
        // The one tile left is the add tile (it has no delete button).
        assertEquals(View.GONE, ((PhotoSelectorGridLayout.PictureImageView) grid.getChildAt(0)).getDelectImageView().getVisibility());
    }
}
