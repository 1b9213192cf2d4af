/*
 * Drives the update notice end to end. A random 300000-byte package is written under packages/ in
 * a temporary data folder. SocketTestKit.startServer serves that folder and points the app's hosts
 * at it, and UpdateManager.noticeUpdate shows a dialog with the given texts. Tapping download
 * opens a DownLoadDialog, which must close at 100% with an identical file in the download folder.
 * A second notice, for a package the server lacks, must end in the failure toast.
 */
package com.solvator.fxtoutiaobase.update;

import static com.solvator.fxtoutiaobase.socket.SocketTestKit.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.socket.SocketTestKit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SocketUpdateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theNoticeDownloadsThePackageByteForByte() throws Exception {
        File data = tmp.newFolder("data");
        File packages = new File(data, "packages");
        packages.mkdir();
        byte[] apk = new byte[300000];
        // The fixed seed 7 gives the same bytes on every run, so a mismatch can be reproduced.
        new Random(7).nextBytes(apk);
        // The path under the data folder matches the packages/fxtoutiao-2.0.apk part of the URL
        // given to noticeUpdate.
        Files.write(new File(packages, "fxtoutiao-2.0.apk").toPath(), apk);
        File target = tmp.newFolder("download");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInServer server = SocketTestKit.startServer(activity.getApplication(), data);
        try {
            new UpdateManager(activity).noticeUpdate("发现新版本 2.0", "修复了若干问题",
                    server.baseUrl() + "packages/fxtoutiao-2.0.apk", target.getPath(), "fxtoutiao.apk");
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            assertEquals("发现新版本 2.0", ((TextView) notice.findViewById(R.id.title)).getText().toString());
            assertEquals("修复了若干问题", ((TextView) notice.findViewById(R.id.content)).getText().toString());

            notice.findViewById(R.id.download).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof DownLoadDialog && progress.isShowing());
            // waitFor idles the main looper every 10 ms for up to 30 seconds, so work posted to
            // the main looper, such as the progress updates and the dismiss, can run.
            waitFor(30000, () -> !progress.isShowing());
            assertEquals("100%", ((TextView) progress.findViewById(R.id.rate)).getText().toString());
            assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress)).getProgress());
            // The file is named by the last argument of noticeUpdate, inside the target folder.
            assertArrayEquals(apk, Files.readAllBytes(new File(target, "fxtoutiao.apk").toPath()));

            // a package the server doesn't hold: the failure is told on the main thread
            new UpdateManager(activity).noticeUpdate("发现新版本 2.1", "",
                    server.baseUrl() + "packages/fxtoutiao-2.1.apk", target.getPath(), "fxtoutiao-2.1.apk");
            ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
            String failure = activity.getString(R.string.update_download_failure);
            waitFor(30000, () -> failure.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stopping in finally ends the server even when an assertion or the timeout throws.
            server.stop();
        }
    }
}
