/*
 * Robolectric tests drive the helper singletons and classes against the application returned by
 * AppRunner.app(). They cover habit and per-user setting preferences, mobile data counters, crash
 * capture, the main-looper countdown, vendor permission intents and the shared executor. Most
 * tests read the result twice: once through the helper and once straight from the
 * SharedPreferences file or crash folder it writes. That makes the file names and keys such as
 * "habit_key", "settingalice" and "crash_" part of what is checked. The crash test replaces the
 * default uncaught-exception handler and the security manager, and puts both back in a finally
 * block.
 */
package com.bravora.commonutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.MobileDataStatisticsHelper;
import com.bravora.commonutils.helper.NativeCrashManager;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.helper.TimingHelper;
import com.bravora.commonutils.pojo.DeviceInfoCacheInfo;
import com.bravora.commonutils.rom.CommonPermissionIntent;
import com.bravora.commonutils.rom.HuaweiPermissionIntent;
import com.bravora.commonutils.rom.MeizuPermissionIntent;
import com.bravora.commonutils.rom.MiUI8PermissionIntent;
import com.bravora.commonutils.rom.MiUIPermissionIntent;
import com.bravora.commonutils.rom.OPPOPermissionIntent;
import com.bravora.commonutils.thread.ThreadManager;
import com.bravora.commonutils.utils.FileUtil;
import com.dalvafen.eseecloud30.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Preferences, crash capture, countdown, vendor settings intents and the shared executor. */
@RunWith(RobolectricTestRunner.class)
public class CommonHelpersTest {

    /**
     * The application object from AppRunner.app(), shared by every test here for preferences,
     * system services and the package name.
     */
    private final Application app = AppRunner.app();

    /**
     * Builds a display entry whose identity for the cache is its connect key plus its channel; the
     * span mode is the value the tests read back.
     */
    private static DeviceInfoCacheInfo.DeviceDisplayBean display(String key, int channel, int spanMode) {
        DeviceInfoCacheInfo.DeviceDisplayBean bean = new DeviceInfoCacheInfo.DeviceDisplayBean();
        bean.setDeviceConnectKey(key);
        bean.setChannel(channel);
        bean.setSpanMode(spanMode);
        return bean;
    }

    @Test
    public void habitsAndTheDeviceDisplayCacheAreKeptAndReadBack() {
        // HabitCache is initialised before any setter. The raw read uses a default of 0, so
        // getting 1 proves the value was written to "habit_key".
        HabitCache.initialize(app);
        HabitCache.setHomeSide(1);
        assertEquals(1, app.getSharedPreferences("habit_key", Context.MODE_PRIVATE).getInt("home_side", 0));

        // Three saves for dev1 go to channel 0 (span 4) and to channel 1 twice (9, then 16). The
        // stored JSON holds 2 entries, so a repeat save for the same key and channel replaces the
        // entry rather than adding one.
        assertTrue(HabitCache.saveDeviceDisplayCache(display("dev1", 0, 4), 0));
        assertTrue(HabitCache.saveDeviceDisplayCache(display("dev1", 1, 9), 1));
        assertTrue(HabitCache.saveDeviceDisplayCache(display("dev1", 1, 16), 1));  // replaces channel 1 only

        assertEquals(1, HabitCache.getHomeSide());
        assertEquals(4, HabitCache.getDeviceDisplayCache("dev1", 0).getSpanMode());
        assertEquals(16, HabitCache.getDeviceDisplayCache("dev1", 1).getSpanMode());
        // dev2 was never saved, so the one-argument lookup is expected to give null.
        assertNull(HabitCache.getDeviceDisplayCache("dev2"));
        // Decodes the raw "device_cache" JSON with Gson to count the stored entries without going
        // through HabitCache.
        assertEquals(2, new com.google.gson.Gson().fromJson(
                app.getSharedPreferences("habit_key", Context.MODE_PRIVATE).getString("device_cache", ""),
                DeviceInfoCacheInfo.class).getDeviceDisplay().size());
    }

    @Test
    public void settingsAreKeptPerUser() {
        UserCache.getInstance().setUserName("alice");
        SettingSharePreferencesManager alice = new SettingSharePreferencesManager(app, SettingSharePreferencesManager.SETTING);
        alice.setEnableHWDecoder(true);
        // A is disabled, B is disabled, then A is enabled again. Only B should remain in the
        // stored "disable_ptz_gesture_devices" string.
        alice.setDeviceEnablePtzGesture("A", false);
        alice.setDeviceEnablePtzGesture("B", false);
        alice.setDeviceEnablePtzGesture("A", true);

        UserCache.getInstance().setUserName("bob");
        // bob's file has never been written, so the decoder flag reads its default of false.
        assertFalse(new SettingSharePreferencesManager(app, SettingSharePreferencesManager.SETTING).isEnableHWDecoder());
        UserCache.getInstance().setUserName("alice");
        SettingSharePreferencesManager again = new SettingSharePreferencesManager(app, SettingSharePreferencesManager.SETTING);
        assertTrue(again.isEnableHWDecoder());
        assertTrue(again.isDeviceEnablePtzGesture("A"));
        assertFalse(again.isDeviceEnablePtzGesture("B"));
        assertEquals("B", app.getSharedPreferences("settingalice", Context.MODE_PRIVATE)
                .getString("disable_ptz_gesture_devices", null));
    }

    @Test
    public void mobileDataStatisticsStartEachRunAtZeroAndAreCleared() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected mobile network in the shadow connectivity manager.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Seeds the "dataStatistics" file with four counters of 100, 200, 300 and 400 and a note
        // day of 0, then the helper is initialised over it.
        SettingSharePreferencesManager stats = new SettingSharePreferencesManager(app, "dataStatistics");
        stats.noteOnceStatisticsData(100, 200, 300, 400, 0);

        MobileDataStatisticsHelper.initialize(app);
        MobileDataStatisticsHelper.noteOnceValue(app);  // nothing used since the start
        // After one note only the first counter changes (100 becomes 0); the other three keep
        // their seeded values.
        assertArrayEquals(new long[]{0, 200, 300, 400}, MobileDataStatisticsHelper.getAllValue(app));

        // Clearing is expected to zero all four counters and record today's day of year as the
        // note day.
        MobileDataStatisticsHelper.clearValue(app);
        assertArrayEquals(new long[4], MobileDataStatisticsHelper.getAllValue(app));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), stats.getNoteDay());
    }

    @Test
    public void crashIsWrittenToTheCrashFolderPassedOnAndEndsTheProcess() throws Exception {
        // FileUtil must be initialised before getCrashDir can resolve the crash folder that is
        // listed below.
        FileUtil.initialize(FileUtil.APP_FILE_PATH, app);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        // The recording handler is installed before init, so the crash manager sees it as the
        // earlier default handler and is expected to pass the crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        NativeCrashManager.getInstance().init(app);
        IllegalStateException crash = new IllegalStateException("boom");
        assertCrashEndsTheProcess(crash, before);

        assertEquals(List.of(crash), passedOn);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        File[] files = new File(FileUtil.getCrashDir(""), "native").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("crash_"));
        String report = new String(Files.readAllBytes(files[0].toPath()));
        assertTrue(report.contains("java.lang.IllegalStateException: boom"));
        // The report should hold the exception's text and a device field written as "MODEL=".
        assertTrue(report.contains("MODEL="));

        // with no earlier handler the report is written and the process ends all the same
        IllegalStateException alone = new IllegalStateException("no handler before");
        // A null default handler before the second init means the second crash has nowhere to be
        // passed on, so passedOn must still hold only the first crash.
        Thread.setDefaultUncaughtExceptionHandler(null);
        NativeCrashManager.getInstance().init(app);
        assertCrashEndsTheProcess(alone, before);
        assertEquals(List.of(crash), passedOn);
        boolean written = false;
        // The folder now holds two reports, so every file is searched for the second message.
        for (File file : new File(FileUtil.getCrashDir(""), "native").listFiles()) {
            written |= new String(Files.readAllBytes(file.toPath())).contains("IllegalStateException: no handler before");
        }
        assertTrue(written);
    }

    /** Hands the crash to the crash manager and checks that it ends the process; then puts back the given handler. */
    private static void assertCrashEndsTheProcess(Throwable crash, Thread.UncaughtExceptionHandler restore) {
        // The manager allows every permission except exit. The empty checkPermission lets it be
        // installed and removed, and checkExit turns the process ending into a SecurityException
        // the test can catch.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(noExit);
        try {
            Thread.currentThread().interrupt();  // cuts the 3 s wait before the process ends
            assertThrows(SecurityException.class,
                    () -> NativeCrashManager.getInstance().uncaughtException(Thread.currentThread(), crash));
        } finally {
            // The finally block removes the manager first, then clears the interrupt flag set
            // above so it cannot leak into later code, and finally restores the caller's handler.
            System.setSecurityManager(null);
            Thread.interrupted();
            Thread.setDefaultUncaughtExceptionHandler(restore);
        }
    }

    @Test
    public void countdownTicksUpToItsEnd() {
        List<Integer> ticks = new ArrayList<>();
        // The countdown singleton reports each tick to the listener; isStarting is true right
        // after start.
        TimingHelper timing = TimingHelper.instance();
        timing.setOnTimingListener(ticks::add);
        timing.startTiming();
        assertTrue(timing.isStarting());

        // Advancing the main looper by 16 s is expected to run the whole countdown. The last tick
        // is 15, tick 7 shows the values in between were reported, and the timer is stopped
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        assertFalse(timing.isStarting());
        assertEquals(15, (int) ticks.get(ticks.size() - 1));
        assertTrue(ticks.contains(7));
    }

    @Test
    public void vendorPermissionPagesAreOpenedForThisApp() {
        // A set-up activity is used so that startActivity is recorded and can be read back with
        // getNextStartedActivity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent[] intents = {new HuaweiPermissionIntent(activity), new MiUIPermissionIntent(activity),
                new MiUI8PermissionIntent(activity), new OPPOPermissionIntent(activity),
                new MeizuPermissionIntent(activity), new CommonPermissionIntent(activity)};
        // Expected target package per intent, in the same order. null means the started intent
        // carries no explicit component.
        String[] targets = {"com.huawei.systemmanager", "com.miui.securitycenter", "com.miui.securitycenter",
                "com.coloros.safecenter", null, null};
        for (int i = 0; i < intents.length; i++) {
            activity.startActivity(intents[i]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i], started.getComponent() == null ? null : started.getComponent().getPackageName());
            // The first five intents carry this app's package name in an extra, "extra_pkgname"
            // for the two MIUI intents and "packageName" for the rest. The common intent is
            // checked by its action and data instead.
            if (i < 5) {
                assertEquals(app.getPackageName(), started.getStringExtra(i == 1 || i == 2 ? "extra_pkgname" : "packageName"));
            }
        }
        Intent details = intents[5];
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
    }

    @Test
    public void sharedExecutorRunsWorkOnAFastBackgroundThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Thread[] ran = new Thread[1];
        // The task records the thread it ran on and releases the latch. The 5 s await fails the
        // test if the task never runs; the thread must not be the main looper's and must run at
        // Thread.MAX_PRIORITY.
        ThreadManager.getInstance().execute(() -> {
            ran[0] = Thread.currentThread();
            done.countDown();
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotEquals(Looper.getMainLooper().getThread(), ran[0]);
        assertEquals(Thread.MAX_PRIORITY, ran[0].getPriority());
    }
}
