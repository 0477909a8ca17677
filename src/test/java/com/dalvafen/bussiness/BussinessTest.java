/*
 * Exercises the business layer through small subclasses and fakes in place of device I/O, and
 * through the server from ServerTestBase for network paths. MergingEvent feeds BaseSearchSession's
 * split search by hand to check clipping and merging. PresetPTZ records what would go to the
 * device while the base controller keeps presets per camera. AddLogger, ProcessDetectHelper and
 * CloudRecordInfo are checked end to end against the server's log store, a screen-off broadcast
 * and a scripted CloudOperator. Tests share only the server and the DeviceListManager singleton.
 */
package com.dalvafen.bussiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.bravora.commonutils.utils.Interval;
import com.bravora.modulemain.activity.MainActivity;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.cloud.CloudOperator;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.RecordResult;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.event.base.BaseSearchSession;
import com.dalvafen.bussiness.device.event.base.CommonEvent;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.dalvafen.bussiness.device.ptz.base.CommonPTZController;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.pojo.CloudRecordInfo;
import com.dalvafen.device.log.collector.AddLogger;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.eseecloud30.ServerTestBase;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.onenet.OneNetTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 22-27: the business layer the device screens and players rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BussinessTest extends ServerTestBase {

    /** A camera's records, searched in two halves; each record found is merged into the list. */
    private static final class MergingEvent extends CommonEvent {
        /**
         * The start and end of each searchRecord call, in call order, showing how the span was
         * split.
         */
        final List<int[]> asked = new ArrayList<>();
        /**
         * The latest session, kept so the test can feed it answers.
         */
        Session session;

        @Override
        public SearchSession newSession() {
            // A new session starts from an empty list in the inherited field, so records from any
            // earlier search are dropped.
            mRecordList = new ArrayList<>();
            mSession = session = new Session(this);
            return session;
        }

        final class Session extends BaseSearchSession {
            Session(CommonEvent event) {
                super(event);
            }

            @Override
            protected int getSearchTimes() {
                // Two parts: a search from 1000 to 2000 asks first for 1000 to 1500, then for a
                // part ending at 2000.
                return 2;
            }

            @Override
            protected int searchRecord(int startTime, int endTime, int requestCode, CommandResultListener listener) {
                asked.add(new int[]{startTime, endTime});
                // Returns 0 without contacting any device; results arrive later only through
                // answer().
                return 0;
            }

            @Override
            protected void addRecordSeg(Interval interval, String uuid, String fileName, int recordType) {
                // Sends each found segment through the base class's merge and clip logic rather
                // than a plain append.
                handleInsertRepeatRecord(interval, recordType);
            }

            /** The device answers: a record, or the end of this part of the search. */
            void answer(int start, int end, boolean finished) {
                // A finishing answer marks its part successful before the dispatch that closes the
                // part.
                if (finished) {
                    recordSuccess();
                }
                // Every answer uses record type 1 and the session's request code; a finishing one
                // carries 0, 0 and no file.
                dispatchRecord(start, end, null, null, 1, 0, mRequestCode, finished);
            }
        }
    }

    @Test
    public void theRecordSearchAsksInPartsClipsAndMergesTheSegments() {
        MergingEvent event = new MergingEvent();
        int[] result = {-1};
        // from and to set the span, the listener gets the final result code, and commit asks for
        // the first part at once, so asked is filled before the next check.
        event.newSession().from(1000).to(2000).addListener((camera, code) -> result[0] = code).commit();
        assertEquals(1000, event.asked.get(0)[0]);
        assertEquals(1500, event.asked.get(0)[1]);

        event.session.answer(900, 1100, false);   // clipped to the asked span
        event.session.answer(1100, 1200, false);  // joins the one before
        event.session.answer(1300, 1400, false);
        // Ending the first part makes the session ask for the second part straight away, while the
        // listener stays silent.
        event.session.answer(0, 0, true);
        assertEquals(2000, event.asked.get(1)[1]);
        assertEquals(-1, result[0]);
        // Clipped by the second part's span to 1900 to 2000.
        event.session.answer(1900, 2100, false);
        event.session.answer(0, 0, true);

        // The listener fires only after the last part ends.
        assertEquals(RecordResult.OK, result[0]);
        List<EventProperty> records = event.getAllRecords();
        // Three records: 1000 to 1200 (900 to 1100 clipped to 1000 to 1100, then joined with 1100
        // to 1200), 1300 to 1400 and 1900 to 2000.
        assertEquals(3, records.size());
        assertEquals(1000, records.get(0).getStartTime());
        assertEquals(1200, records.get(0).getEndTime());
        assertEquals(2000, records.get(2).getEndTime());
        // The record durations sum to 200 + 100 + 100 = 400 seconds.
        assertEquals(400, event.getSecondDuration());
        // 1250 falls in the gap between records, and start mode yields the record that begins at
        // 1300.
        assertEquals(1300, event.findWithMode(1250, Events.MODE_START).getStartTime());
        // Committing a session that has already finished returns -5006 and starts no new search.
        assertEquals(-5006, event.session.commit());

        // a record running through the whole searched span is kept, clipped at both ends
        event.newSession().from(3000).to(4000).commit();
        event.session.answer(2900, 4100, false);
        assertEquals(1, event.getAllRecords().size());
        assertEquals(3000, event.getAllRecords().get(0).getStartTime());
        assertEquals(4000, event.getAllRecords().get(0).getEndTime());
    }

    /** The presets part of a camera's PTZ; the moves go to the device (not asked here). */
    private static final class PresetPTZ extends CommonPTZController {
        /**
         * Positions the base controller handed to the device, in call order.
         */
        final List<Integer> savedOnDevice = new ArrayList<>();
        final List<Integer> removedOnDevice = new ArrayList<>();

        PresetPTZ(MonitorCamera camera) {
            // Presets are tied to the bound camera, so a later controller bound to the same camera
            // can load them.
            bindCamera(camera);
        }

        @Override public void addPreset(int position) { savedOnDevice.add(position); }
        @Override public void removePreset(int position) { removedOnDevice.add(position); }
        /**
         * Moves do nothing here, because only preset handling is checked.
         */
        @Override public void go(int position) { }
        @Override public void moveUp() { }
        @Override public void moveDown() { }
        @Override public void moveLeft() { }
        @Override public void moveRight() { }
        @Override public void stop() { }
        @Override public void zoomIn() { }
        @Override public void zoomOut() { }
        @Override public void focusNear() { }
        @Override public void focusFar() { }
        @Override public void selfCheck() { }
        @Override public void cruise() { }
        @Override public void cruiseByPosition() { }
        @Override public void resetCruise() { }
        @Override public boolean isCruising() { return false; }
    }

    /**
     * loadPresets answers asynchronously; the one-element array carries the answer out of the
     * lambda, and the wait polls for it for up to 5 seconds.
     */
    private static boolean load(PresetPTZ ptz) {
        Boolean[] found = new Boolean[1];
        ptz.loadPresets(available -> found[0] = available);
        AppRunner.waitFor(() -> found[0] != null, 5000);
        return found[0];
    }

    @Test
    public void ptzPresetsAreKeptPerCameraThroughTheDataBus() throws Exception {
        DeviceInfo info = new DeviceInfo();
        info.setEseeid("9100");
        info.setThirdDeviceInfo(OneNetTest.oneNetCamera("on-9100", "master-9100"));
        // createTemporaryDevice builds a device from the DeviceInfo; the presets under test belong
        // to its channel-0 camera.
        MonitorCamera camera = DeviceListManager.getDefault().createTemporaryDevice(info).getDevice().getCamera(0);

        PresetPTZ ptz = new PresetPTZ(camera);
        // The camera has no saved presets yet, so loading reports false and position 0 is the
        // first free one.
        assertFalse(load(ptz));
        assertEquals(0, ptz.genNextNotExistPosition());
        ptz.addPreset("Gate");
        assertEquals(1, ptz.genNextNotExistPosition());
        // Each named add takes the next free position, 0 and then 1, and sends it to the device.
        ptz.addPreset("Drive");
        assertEquals(List.of(0, 1), ptz.savedOnDevice);

        // A new controller on the same camera finds what the first one saved, so presets live
        // outside any single controller.
        PresetPTZ again = new PresetPTZ(camera);
        assertTrue(load(again));
        assertEquals("Drive", again.getPreset(1).getName());
        PTZPreset gate = again.getPreset(0);
        // Deleting sends the preset's position through removePreset and removes it from what later
        // loads return.
        gate.delete();
        assertEquals(List.of(0), again.removedOnDevice);

        PresetPTZ last = new PresetPTZ(camera);
        assertTrue(load(last));
        assertEquals(1, last.getPresets().size());
        // Only Drive is left, and the freed position 0 now has no preset.
        assertNull(last.getPreset(0));
    }

    @Test
    public void theAddLogReachesTheLogStoreThroughTheStatisticsManager() {
        // Two different ids, so the wait can tell that both uploads reached the log store.
        for (String id : new String[]{"9200", "9201"}) {
            AddLogger log = new AddLogger();
            log.deviceId(id);
            log.type(3);
            log.result(1);
            // A logger with id, type and result set accepts the upload; the empty one at the end
            // is refused.
            assertTrue(log.upload());
        }
        // Uploads finish asynchronously, so the test polls the server's logs until both ids
        // appear.
        waitFor(() -> server.getLogs().toString().contains("9200") && server.getLogs().toString().contains("9201"));
        // The failure message shows the whole log store; each entry should carry a DeviceID=
        // field.
        assertTrue(server.getLogs().toString(), server.getLogs().toString().contains("DeviceID=9201"));
        assertFalse(new AddLogger().upload());
    }

    @Test
    public void lockingTheScreenOnTheHomeScreenIsToldOnce() {
        // MainActivity is started first, so the app is on its home screen when the screen turns
        // off.
        Robolectric.buildActivity(MainActivity.class).setup();
        Context app = AppRunner.app();
        ProcessDetectHelper helper = new ProcessDetectHelper();
        helper.init(app);
        List<Integer> events = new ArrayList<>();
        // LockScreenDetectRule is an inner class of the helper, hence helper.new; each event it
        // reports is collected in order.
        helper.addRule(helper.new LockScreenDetectRule(events::add));
        // The power manager reports non-interactive before the broadcast, as a real lock would.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Two seconds of main-looper time deliver the broadcast and any delayed check; exactly one
        // event, the lock-screen timeout key, must result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(List.of(ProcessDetectHelper.KEY_LOCK_SCREEN_TIMEOUT), events);
        // Paired with init, so the helper's registrations end with this test.
        helper.onDestroy();
    }

    @Test
    public void aCloudRecordKeepsItsSignedUrlAndItsThumbnail() {
        List<String> calls = new ArrayList<>();
        // The operator answers synchronously and logs each call, so the calls list shows exactly
        // when CloudRecordInfo goes to the cloud.
        CloudOperator operator = new CloudOperator() {
            @Override
            public void getThumbnail(int cloudType, int tokenPrefix, String path, BusCallback callback) {
                calls.add("thumb " + path);
                callback.onDataAvailable(1, "file:///thumb.jpg", null);
            }

            @Override
            public void signContent(int cloudType, int tokenPrefix, String content, BusCallback callback) {
                calls.add("sign " + content);
                // Each signature ends with the number of calls so far, which tells a fresh
                // signature from a cached one.
                callback.onDataAvailable(1, content + "?sig=" + calls.size(), null);
            }
        };
        CloudRecordInfo record = new CloudRecordInfo("/cloud/9300/m3u8/20240102/1200.m3u8", new Interval(10, 20), 1, 2);
        record.bindOperator(operator);

        assertEquals("file:///thumb.jpg", record.getThumbnail());
        // A second read makes no second thumbnail call, so the first result is cached.
        assertEquals("file:///thumb.jpg", record.getThumbnail());
        List<String> urls = new ArrayList<>();
        record.getUrl((code, url, e) -> urls.add(url));
        record.getUrl((code, url, e) -> urls.add(url));

        // The thumbnail path is derived from the video path, with m3u8 replaced by pic and the
        // extension by .jpg; only one signing call is made.
        assertEquals(List.of("thumb /cloud/9300/pic/20240102/1200.jpg", "sign /cloud/9300/m3u8/20240102/1200.m3u8"), calls);
        // Both callbacks get the same url, ending in sig=2, so the second request was answered
        // from the cache.
        assertEquals(List.of("/cloud/9300/m3u8/20240102/1200.m3u8?sig=2", "/cloud/9300/m3u8/20240102/1200.m3u8?sig=2"), urls);
        // The date is taken from the path segment that follows m3u8.
        assertEquals("20240102", record.getDate());

        // a record split in two still signs the url of its copied half
        List<String> halfUrls = new ArrayList<>();
        // The copy keeps the path but not the cached url, so it signs again and gets sig=3.
        record.cloneSelf().getUrl((code, url, e) -> halfUrls.add(url));
        assertEquals(List.of("/cloud/9300/m3u8/20240102/1200.m3u8?sig=3"), halfUrls);
    }
}
