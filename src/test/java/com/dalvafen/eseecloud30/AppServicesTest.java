/*
 * Checks three kinds of app-wide behaviour under Robolectric against the cloud server that
 * ServerTestBase keeps running: the debug home screen, the crash statistics that each application
 * start reports, and a file shared through the FileProvider. Each test drives the app's own code
 * directly and then reads the outcome from views, started intents, the crash folders or the
 * server's log store. The code drives it by building a service with Robolectric, setting up
 * MainActivity by hand, or calling Application.onCreate again. The crash test relies on its three
 * starts running in order, because each start's report and clean-up depend on the files the
 * previous step left behind.
 */
package com.dalvafen.eseecloud30;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.bradelor.moduleperson.activity.alarm.MessageAlertActivity;
import com.bradelor.moduleperson.activity.information.PersonalInformationActivity;
import com.bradelor.moduleperson.activity.resource.NativeResourcesActivity02;
import com.bravora.commonutils.utils.FileUtil;
import com.dalvafen.eseecloud30.service.fcm.MyFirebaseMessagingService;
import com.dalvafen.modulelogin.activity.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;


/** Jobs 6, 14 and 16: the debug home, the crash statistics of each start, files shared by content URI. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppServicesTest extends ServerTestBase {

    @Test
    public void debugHomeShowsTheMessagingTokenAndEachButtonOpensItsRoute() {
        // The token goes to the messaging service before the screen is built, so the assertion
        // checks that the screen shows the token stored by that earlier call.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-3");
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(AppRunner.app(), MainActivity.class)).setup().get();
        assertEquals("fcm-token-3", ((EditText) home.findViewById(R.id.push_token_edt)).getText().toString());

        // buttons and targets are parallel arrays: button i must start targets[i], and both test
        // and person lead to PersonalInformationActivity.
        int[] buttons = {R.id.test, R.id.album, R.id.person, R.id.login_act, R.id.alert};
        Class<?>[] targets = {PersonalInformationActivity.class, NativeResourcesActivity02.class,
                PersonalInformationActivity.class, UserLoginActivity.class, MessageAlertActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Idling the main looper runs any work the click posted before the started intent is
            // read. getNextStartedActivity also removes the intent, so each loop pass sees only
            // its own button's start.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(targets[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Creates count empty crash*.log files in dir, each with a different age. File i is dated (100
     * - i) seconds in the past, so count 3 gives ages of 100, 99 and 98 seconds, and later files
     * are newer.
     */
    private static void addFiles(File dir, int count) throws Exception {
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("crash", ".log", dir);
            file.setLastModified(System.currentTimeMillis() - 1000L * (100 - i));
        }
    }

    @Test
    public void eachStartCountsTheNewCrashesUploadsThemAndKeepsTheNewestTen() throws Exception {
        // Storage permission is granted so that the start takes the path that reaches the crash
        // folders.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileUtil.initialize(FileUtil.APP_FILE_PATH, AppRunner.app()); // as the start with storage access does
        File nativeDir = new File(FileUtil.getCrashDir("") + "/native");
        File jniDir = new File(FileUtil.getCrashDir("") + "/jni");
        addFiles(nativeDir, 1);
        // The wait that follows blocks until the folder is empty, so only the files added
        // afterwards are counted by the next start.
        AppRunner.app().onCreate(); // the first start with storage access clears the old crash files
        waitFor(() -> nativeDir.list().length == 0);

        // Second start: 2 native and 21 JNI files are new, and the wait ends once the JNI folder
        // is trimmed to 10, meaning 11 files were removed.
        addFiles(nativeDir, 2);
        addFiles(jniDir, 21);
        AppRunner.app().onCreate();
        waitFor(() -> jniDir.list().length == 10);
        // Third start adds one native crash; waiting for a second Crash log makes sure both
        // reports have reached the server.
        addFiles(nativeDir, 1);
        AppRunner.app().onCreate();
        waitFor(() -> logsOf("Crash").size() == 2);

        assertEquals(10, jniDir.list().length);
        List<Map<String, String>> logs = logsOf("Crash");
        assertEquals(2, logs.size());
        // The order in which the two reports arrive is not relied on. The report with a JNICrash
        // key is taken as the second start's, and the other as the third's.
        Map<String, String> first = logs.get(0).containsKey("JNICrash") ? logs.get(0) : logs.get(1);
        Map<String, String> second = logs.get(0).containsKey("JNICrash") ? logs.get(1) : logs.get(0);
        assertEquals("2", first.get("NativeCrash"));
        assertEquals("21", first.get("JNICrash"));
        assertEquals("1", second.get("NativeCrash"));
    }

    @Test
    public void aFileIsSharedByContentUriAndReadBack() throws Exception {
        // FileProvider caches its roots in a static map, so the map is emptied before the URI is
        // built from this test's cache folder.
        AppRunner.forgetFileProviderRoots();
        File file = new File(AppRunner.app().getCacheDir(), "share/alarm.txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("motion at 08:00".getBytes(StandardCharsets.UTF_8));
        }

        // The authority is the package name plus .fileProvider, and the expected URI maps the
        // cache folder to a cache path segment followed by the file's path below it.
        Uri uri = FileProvider.getUriForFile(AppRunner.app(), AppRunner.app().getPackageName() + ".fileProvider", file);
        assertEquals("content://com.newsmy.nmzk.fileProvider/cache/share/alarm.txt", uri.toString());
        // Reading back through the content resolver checks that the provider serves the file's
        // bytes, not only that the URI is well formed.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                AppRunner.app().getContentResolver().openInputStream(uri), StandardCharsets.UTF_8))) {
            assertEquals("motion at 08:00", reader.readLine());
        }
    }
}
