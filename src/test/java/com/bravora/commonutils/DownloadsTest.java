/*
 * Exercises DownloadTask's multi-part resumable download and AppVersionDownloadThread's update
 * fetch against files served by the server that ServerTestBase runs. The first test pauses a task
 * at once, reads the saved breakpoints through ThreadImpl, and resumes. It then uses the server's
 * logged Range headers and the listener's event log to check that each part went on from where it
 * stopped. The same test also covers a file already on disk, a later address given to a task that
 * already finished or failed, and stop. All tasks in that test share one listener and one event
 * list, so later assertions index into it by position. The other two tests start the update
 * thread, join it, and check the result code and then the install intents.
 */
package com.bravora.commonutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.bravora.commonutils.task.DownloadTask;
import com.bravora.commonutils.task.ThreadImpl;
import com.bravora.commonutils.task.pojo.DownloadThreadInfo;
import com.bravora.commonutils.thread.AppVersionDownloadThread;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.eseecloud30.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import standin.server.RecordedRequest;
import standin.server.DownloadServerPart;

/** The resumable download and the app's self-update, against files the stand-in server serves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // the sandbox of the other server tests, which holds the running server
public class DownloadsTest extends ServerTestBase {

    /**
     * getDownloadApk and the download tasks read FileUtil's folders, so they are set up on the app
     * under test before every test.
     */
    @Before
    public void setUpFolders() {
        // as the app does once it holds the storage permission
        FileUtil.initialize(FileUtil.APP_FILE_PATH, AppRunner.app());
    }

    /**
     * Seeding Random with the size makes the bytes identical on every run for a given size, so the
     * 40,000 and 9,000 byte files differ but are repeatable.
     */
    private static byte[] randomBytes(int size) {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    @Test
    public void pausedDownloadGoesOnFromItsBreakpointsAndEndsWithTheServersBytes() throws Exception {
        Application app = AppRunner.app();
        byte[] data = randomBytes(40_000);
        String url = server.getPart(DownloadServerPart.class).putFile("app_version_2.apk", data);
        // Each listener call appends one string, so the test can assert exact order; the indexes
        // 3, 10 and 11 used later count the events of all four tasks sharing this listener.
        List<String> events = new ArrayList<>();
        DownloadTask.Listener listener = new DownloadTask.Listener() {
            public void sendFin(float finish, boolean isDownload) {
            }

            public void stopListener() {
                events.add("stopped");
            }

            public void dwonloadError() {
                events.add("error");
            }

            public void checkedDownOver(String s, int i) {
                events.add("checked " + i);
            }

            public void downloadOver(String filePath) {
                events.add("over " + filePath);
            }
        };
        DownloadTask task = new DownloadTask(app);
        task.callback(listener);

        task.startDown(url, "app_version_2.apk", "1.0", "3");
        task.pause();  // before the threads start: each stops after its first block and keeps its breakpoint
        // Waits until the server has logged four requests for the file and no thread of the nested
        // DownloadThread class is alive, so the breakpoints read next are no longer changing.
        AppRunner.waitFor(() -> server.getRequests("/download/app_version_2.apk").size() == 4 && !downloadThreadsRunning(), 5000);
        // Breakpoint rows are looked up by URL and the "n_" name; the test expects three of them,
        // one per part.
        List<DownloadThreadInfo> breakpoints = new ThreadImpl(app).getThread(url, "n_app_version_2.apk");
        assertEquals(3, breakpoints.size());
        // Clearing the log leaves only the resumed requests for rangeRequested to search.
        server.clearRequests();

        task.startDown(url, "app_version_2.apk", "1.0", "3");
        AppRunner.waitFor(() -> events.size() == 3, 5000);

        String path = FileUtil.getDownloadApk("app_version_2.apk");
        // Exactly three events: the check reported 0 twice, then a single completion carrying the
        // final APK path.
        assertEquals(List.of("checked 0", "checked 0", "over " + path), events);
        assertArrayEquals(data, Files.readAllBytes(new File(path).toPath()));
        for (DownloadThreadInfo info : breakpoints) {
            // Each part stopped partway: with 40,000 bytes the bound is 40000 / 3 = 13333, so
            // finished must lie between 1 and 13332.
            assertTrue(info.getFinished() > 0 && info.getFinished() < 40_000 / 3);
            // The resumed request must start at start + finished: a part starting at 13333 with
            // 4096 bytes done would have sent "bytes=17429-" followed by its end.
            assertTrue(rangeRequested("bytes=" + (info.getStart() + info.getFinished()) + "-" + info.getEnd()));
        }
        // Once the file is complete, no breakpoint rows remain for this URL.
        assertTrue(new ThreadImpl(app).getThread(url, "n_app_version_2.apk").isEmpty());

        task.startDown(url, "app_version_2.apk", "1.0", "3");
        // Read straight after the call with no wait, so the "checked 1" event, the fourth overall,
        // is delivered before startDown returns.
        assertEquals("checked 1", events.get(3));  // already there: nothing is fetched again

        // a task that found one version there, or whose address was gone, fetches a newer one it is given next
        byte[] newer = randomBytes(9000);
        String newerUrl = server.getPart(DownloadServerPart.class).putFile("app_version_3.apk", newer);
        String newerPath = FileUtil.getDownloadApk("app_version_3.apk");
        DownloadTask again = new DownloadTask(app);
        again.callback(listener);
        // On a fresh task the old address yields "checked 1" because the file is still on disk;
        // the newer address then yields "checked 0" and a completion, events 4 to 6.
        again.startDown(url, "app_version_2.apk", "1.0", "3");
        again.startDown(newerUrl, "app_version_3.apk", "1.0", "3");
        AppRunner.waitFor(() -> events.size() == 7, 5000);
        assertEquals(List.of("checked 1", "checked 0", "over " + newerPath), events.subList(4, events.size()));
        // Deleting the newer file makes the next task fetch it again instead of finding it
        // present.
        new File(newerPath).delete();
        DownloadTask gone = new DownloadTask(app);
        gone.callback(listener);
        gone.startDown(url + "-gone", "app_version_3.apk", "1.0", "3");
        // A failing address leaves the task with isPause set, so the wait is on that flag rather
        // than on an event.
        AppRunner.waitFor(() -> gone.isPause, 5000);
        gone.startDown(newerUrl, "app_version_3.apk", "1.0", "3");
        // Ten events means three more arrived after the seventh; for them only the bytes on disk
        // are asserted.
        AppRunner.waitFor(() -> events.size() == 10, 5000);
        assertArrayEquals(newer, Files.readAllBytes(new File(newerPath).toPath()));

        // Stopping the first task, which finished earlier, still reports "stopped" as event 10 and
        // removes its file.
        task.stop();  // the user drops the download: its file goes
        assertEquals("stopped", events.get(10));
        assertTrue(!new File(path).exists());

        DownloadTask unstarted = new DownloadTask(app);  // dropped before it ever started
        unstarted.callback(listener);
        unstarted.stop();
        assertEquals("stopped", events.get(11));
    }

    /**
     * Scans every live thread in the JVM; matching on the class name suffix finds the nested
     * download thread class without referencing it directly.
     */
    private static boolean downloadThreadsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().endsWith("DownloadTask$DownloadThread")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks through the requests logged since clearRequests for one whose "range" header equals
     * the exact string.
     */
    private static boolean rangeRequested(String range) {
        for (RecordedRequest request : server.getRequests("/download/app_version_2.apk")) {
            if (range.equals(request.getHeader("range"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void updateIsCheckedAgainstTheMd5InItsNameAndInstalledThroughTheFileProvider() throws Exception {
        AppRunner.forgetFileProviderRoots();
        Application app = AppRunner.app();
        byte[] apk = randomBytes(20_000);
        // The served file is named EncryptionUtil.encode of its own bytes plus "_update.apk"; the
        // thread checks the download against that name.
        String url = server.getPart(DownloadServerPart.class).putFile(EncryptionUtil.encode(apk) + "_update.apk", apk);
        // One-element arrays let the listener lambda hand the code and file to the assertions
        // after join.
        int[] status = new int[1];
        File[] result = new File[1];
        AppVersionDownloadThread download = new AppVersionDownloadThread(app, "2.0", url, 7);
        download.setOnUpdateApkListener((code, progress, file, tag) -> {
            status[0] = code;
            result[0] = file;
        });
        download.start();
        // join gives up after five seconds without failing on its own; the assertions below then
        // fail if the thread has not reported.
        download.join(5000);

        assertEquals(AppVersionDownloadThread.DL_RESULT_FINISH, status[0]);
        assertArrayEquals(apk, Files.readAllBytes(result[0].toPath()));

        // While the shadow package manager does not allow package installs, installApk_26 returns
        // the settings intent for this package instead of an install.
        Intent ask = AppVersionDownloadThread.installApk_26(app, result[0], false);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // With installs allowed, the intent views the APK through the app's ".fileProvider"
        // authority and grants read access to that URI.
        Intent install = AppVersionDownloadThread.installApk_26(app, result[0], false);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void updateWhoseBytesDoNotMatchItsMd5IsRefused() throws Exception {
        // The name carries the encoding of one zero byte while the file holds 5000 other bytes, so
        // name and content disagree.
        String url = server.getPart(DownloadServerPart.class).putFile(EncryptionUtil.encode(new byte[1]) + "_update.apk", randomBytes(5000));
        // Starting at -1 separates a listener that was never called from any code it could report.
        int[] status = {-1};
        AppVersionDownloadThread download = new AppVersionDownloadThread(AppRunner.app(), "2.0", url, 7);
        download.setOnUpdateApkListener((code, progress, file, tag) -> status[0] = code);
        download.start();
        download.join(5000);

        assertEquals(AppVersionDownloadThread.DL_RESULT_VALIDATE, status[0]);
    }
}
