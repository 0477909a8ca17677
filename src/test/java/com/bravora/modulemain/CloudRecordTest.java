/*
 * Puts clips into the server's cloud record store for channel 0 of a signed-in device and checks
 * how the app finds and fetches them. A JACloudEvent bound to that camera runs a search session or
 * a schedule load. The tests then read its records, the signed segment playlist, the thumbnail,
 * and the request log for /cloud/sts. The last test drives the download screen, which writes the
 * ticked clip's segments into one MP4. All times are Unix seconds anchored on today, the start of
 * the current UTC day.
 */
package com.bravora.modulemain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.cloud.JACloudEvent;
import com.bravora.modulemain.event.DownloadEventBus;
import com.bravora.modulemain.event.DownloadProcessRemoveEvent;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.eseecloud30.ServerTestBase;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.CloudRecordServerPart;
import standin.server.RecordedRequest;

/** Jobs 3 to 7: cloud clips searched, scheduled, signed, pictured and downloaded against the stand-in's cloud store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudRecordTest extends ServerTestBase {

    /**
     * Seconds in a day, 86,400; every time in these tests is in seconds, not milliseconds.
     */
    private static final long DAY = 24 * 3600;

    private DeviceWrapper wrapper;
    private CloudRecordServerPart store;
    private long today;

    @Before
    public void deviceWithCloudClips() {
        wrapper = MainTestSupport.signInWithDevice(server, 1);
        store = server.getPart(CloudRecordServerPart.class);
        // Integer division drops the seconds since midnight UTC: a moment 50,000 seconds into a
        // day becomes that day's 00:00.
        today = System.currentTimeMillis() / 1000 / DAY * DAY;
    }

    /**
     * Deterministic content; a different seed shifts every byte, so segments of equal size still
     * differ.
     */
    private static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + seed);
        }
        return data;
    }

    /**
     * Each call binds a new JACloudEvent to camera 0, so a search in one loop pass starts without
     * the previous event's records.
     */
    private JACloudEvent cloudEvent() {
        MonitorCamera camera = wrapper.getDevice().getCamera(0);
        JACloudEvent event = new JACloudEvent();
        camera.bindCloudEvent(event);
        return event;
    }

    @Test
    public void aDaysClipsAreFoundSignedAndPictured() throws Exception {
        byte[] first = bytes(1000, 1);
        byte[] second = bytes(1200, 2);
        // Arguments as passed: uid, channel 0, a start eight hours into today, a 40 second
        // duration, a flag, then one byte array per segment.
        store.putClip(wrapper.getUID(), 0, today + 8 * 3600, 40, true, first, second);
        store.putClip(wrapper.getUID(), 0, today + 9 * 3600, 30, false, bytes(500, 3));
        JACloudEvent event = cloudEvent();

        int[] result = {-1};
        // A session searching from today's start; the listener writes its code, which stays -1
        // until it fires.
        event.newSession().from((int) today).addListener((camera, code) -> result[0] = code).commit();
        AppRunner.waitFor(() -> result[0] >= 0, 5000);

        assertEquals(0, result[0]);
        // The search called /cloud/sts for this device with the channel list "[0]".
        RecordedRequest sts = server.getRequests("/cloud/sts").get(0);
        assertEquals(wrapper.getUID(), sts.getParam("eseeid"));
        assertEquals("[0]", sts.getParam("channel"));
        List<EventProperty> records = event.getAllRecords();
        assertEquals(2, records.size());
        assertEquals(today + 8 * 3600, records.get(0).getStartTime());
        // The end is the start plus the 40 seconds passed to putClip.
        assertEquals(today + 8 * 3600 + 40, records.get(0).getEndTime());
        // The clip stored with the flag true comes back as type 2, the one stored with false as
        // type 1.
        assertEquals(2, records.get(0).getType());
        assertEquals(1, records.get(1).getType());

        // the playlist comes back with each segment signed for the store, which opens it
        CloudEventProperty clip = (CloudEventProperty) records.get(0);
        String[] playlist = {null};
        clip.getUrl((code, content, e) -> playlist[0] = content);
        AppRunner.waitFor(() -> playlist[0] != null, 5000);
        // Picks out absolute segment addresses on the local server under /cloud-records/, each a
        // .ts name followed by a query string.
        Matcher segments = Pattern.compile("http://127\\.0\\.0\\.1:\\d+/cloud-records/\\S+\\.ts\\?\\S+").matcher(playlist[0]);
        List<String> urls = new ArrayList<>();
        while (segments.find()) {
            urls.add(segments.group());
        }
        assertEquals(2, urls.size());
        assertTrue(urls.get(0).contains("X-Amz-Signature="));
        // Fetching each signed address returns that segment's bytes, in the order they were
        // stored.
        assertArrayEquals(first, MainTestSupport.fetch(urls.get(0)));
        assertArrayEquals(second, MainTestSupport.fetch(urls.get(1)));

        // the picture's signed address comes on a later call
        clip.getThumbnail();
        AppRunner.waitFor(() -> clip.getThumbnail() != null, 5000);
        byte[] picture = MainTestSupport.fetch(clip.getThumbnail());
        // Only the first byte of the picture is compared.
        assertEquals((byte) 0x89, picture[0]);
    }

    @Test
    public void theScheduleMarksEachDayWithClips() {
        // One clip an hour into the day two days back, one a minute into today, and nothing on the
        // day between.
        store.putClip(wrapper.getUID(), 0, today - 2 * DAY + 3600, 20, false, bytes(10, 1));
        store.putClip(wrapper.getUID(), 0, today + 60, 20, false, bytes(10, 2));
        JACloudEvent event = cloudEvent();

        int[] result = {-1};
        event.loadRecordSchedule((camera, code) -> result[0] = code);
        AppRunner.waitFor(() -> result[0] >= 0, 5000);

        assertEquals(0, result[0]);
        assertTrue(event.isRecordScheduleLoaded());
        List<EventProperty> days = event.getRecordSchedule();
        assertEquals(2, days.size());
        // Each entry spans a whole day: it starts at that day's midnight (today - 2 * DAY even
        // though the clip begins an hour in) and ends at the day's last second, today + 86,399.
        assertEquals(today - 2 * DAY, days.get(0).getStartTime());
        assertEquals(today + DAY - 1, days.get(1).getEndTime());
    }

    @Test
    public void aPastDaysClipsComeFromTheDiskCacheTheSecondTime() {
        long dayBefore = today - 2 * DAY;
        store.putClip(wrapper.getUID(), 0, dayBefore + 3600, 20, false, bytes(10, 1));
        // The same search for a past day runs twice; the check inside the loop that /cloud/sts was
        // called once holds on both passes, so the second search made no new call.
        for (int search = 0; search < 2; search++) {
            JACloudEvent event = cloudEvent();
            int[] result = {-1};
            event.newSession().from((int) dayBefore).addListener((camera, code) -> result[0] = code).commit();
            AppRunner.waitFor(() -> result[0] >= 0, 5000);

            assertEquals(0, result[0]);
            assertEquals(dayBefore + 3600, event.getAllRecords().get(0).getStartTime());
            assertEquals(1, server.getRequests("/cloud/sts").size());
        }
    }

    @Test
    public void aChannelWithoutCloudStorageFindsNothing() {
        // Nothing was stored for this channel, so the session reports code 1 and no records.
        JACloudEvent event = cloudEvent();
        int[] result = {-1};
        event.newSession().from((int) today).addListener((camera, code) -> result[0] = code).commit();
        AppRunner.waitFor(() -> result[0] >= 0, 5000);

        assertEquals(1, result[0]);
        assertTrue(event.getAllRecords().isEmpty());
    }

    @Test
    public void theDownloadScreenListsTheDayAndDownloadsTheTickedClips() throws Exception {
        // The first clip has a 90 KiB and a 50 KiB segment.
        byte[] a = bytes(90 * 1024, 1);
        byte[] b = bytes(50 * 1024, 2);
        store.putClip(wrapper.getUID(), 0, today + 8 * 3600, 20, true, a, b);
        store.putClip(wrapper.getUID(), 0, today + 8 * 3600 + 600, 10, false, bytes(2048, 3));
        // time_key is in milliseconds, hence today * 1000; the router only starts the activity, so
        // its intent is then taken from the shadow application and used to build the screen.
        Router.build("com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity")
                .with("uid_key", wrapper.getUID()).with("channel_key", 0).with("time_key", today * 1000)
                .go(AppRunner.app());
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(CloudVideoDownloadActivity.class.getName(), intent.getComponent().getClassName());
        CloudVideoDownloadActivity activity = Robolectric.buildActivity(CloudVideoDownloadActivity.class, intent)
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows arrive asynchronously, so the test waits for all three before clicking.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 3, 5000);

        // one hour header and two clips, both ticked; the second is taken off the queue while the first downloads
        assertEquals(3, list.getAdapter().getItemCount());
        list.getLayoutManager().findViewByPosition(1).performClick();
        list.getLayoutManager().findViewByPosition(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The third child of the second clip's row is its tick box.
        assertTrue(((CheckBox) ((ViewGroup) list.getLayoutManager().findViewByPosition(2)).getChildAt(2)).isChecked());
        // Pressing the first plain Button in the window starts downloading the ticked clips.
        findButton(activity.getWindow().getDecorView()).performClick();
        // selectedList is private to BaseVideoDownloadActivity and is read by reflection to get
        // the second queued clip.
        Field queue = BaseVideoDownloadActivity.class.getDeclaredField("selectedList");
        queue.setAccessible(true);
        List<?> selected = (List<?>) queue.get(activity);
        assertEquals(2, selected.size());
        RecordItemInfoV3 second = (RecordItemInfoV3) selected.get(1);
        // Posting the removal event on DownloadEventBus takes the second clip off the queue while
        // the first is downloading.
        DownloadEventBus.getDefault().post(new DownloadProcessRemoveEvent(Collections.singletonList(second)));
        File dir = new File(activity.getExternalFilesDir("Movies"), "download");
        // The output name is the uid, "_0_", the clip's start second and ".mp4".
        File file = new File(dir, wrapper.getUID() + "_0_" + (today + 8 * 3600) + ".mp4");
        AppRunner.waitFor(() -> AppRunner.visibleTexts(activity).contains(activity.getString(R.string.SRC_completion))
                && file.exists(), 10000);

        // The expected file is segment a followed by segment b: copyOf pads a to the full length
        // and arraycopy fills in the tail.
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        assertArrayEquals(both, Files.readAllBytes(file.toPath()));
        TextView state = (TextView) ((ViewGroup) list.getLayoutManager().findViewByPosition(1)).getChildAt(1);
        assertEquals(activity.getString(R.string.SRC_completion), state.getText().toString());
        // The removed clip produced no file and is not marked downloaded.
        assertFalse(new File(dir, wrapper.getUID() + "_0_" + (today + 8 * 3600 + 600) + ".mp4").exists());
        assertFalse(second.isDownloaded());
    }

    /**
     * Depth-first search of the view tree. CheckBox is itself a Button subclass, so it is excluded
     * to skip the list's tick boxes. Returns null when no other Button exists.
     */
    private static Button findButton(View view) {
        if (view instanceof Button && !(view instanceof CheckBox)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = findButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
