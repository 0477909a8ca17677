/*
 * Runs the main module's helpers against the local server given by ServerTestBase. The flows
 * covered are an NVR firmware upgrade, device model uploads, custom switch fetching, statistics
 * logs, a file download, display config, the device list adapter and a device's more-functions
 * menu. Each test sets server-side state through the server's parts, triggers the helper, and then
 * polls with waitFor until the asynchronous effect arrives, running idle() inside the wait
 * wherever the result is a posted UI change. The server, HabitCache and singletons such as
 * ModelUploadHelper and CustomSwitchManager persist across tests, so tests release or reset what
 * they change.
 */
package com.bravora.modulemain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.data.MoreFunctionInfo;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.adapter.DeviceBaseRecyclerAdapter;
import com.bravora.modulemain.adapter.MoreFunctionAdapterV2;
import com.bravora.modulemain.dialog.NVRUpdateDialog;
import com.bravora.modulemain.helper.ModelUploadHelper;
import com.bravora.modulemain.helper.NvrUpdateHelper;
import com.bravora.modulemain.helper.log.DeviceListLogger;
import com.bravora.modulemain.helper.log.DisplayLogger;
import com.bravora.modulemain.utils.CustomSwitchManager;
import com.bravora.modulemain.utils.DisplayODMUtil;
import com.bravora.modulemain.utils.DownloadUtil;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.eseecloud30.ServerTestBase;
import com.dalvafen.http.pojo.device.DeviceNvrUpdateInfo;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.EntryInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.server.AlarmServerPart;
import standin.server.CloudRecordServerPart;
import standin.server.CloudServer;
import standin.server.DeviceUpkeepServerPart;

/** Jobs 8 to 14, 23 and 25: the main module's helpers against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainHelpersTest extends ServerTestBase {

    private static void idle() {
        // Runs the queued main-looper tasks, so posted UI updates show up before views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds upgrade info whose name is "NVR " plus the id. That is why progress rows read "NVR
     * NVR-A" followed by two spaces and a status.
     */
    private static DeviceNvrUpdateInfo nvr(String eseeId) {
        DeviceNvrUpdateInfo info = new DeviceNvrUpdateInfo();
        info.setDeviceId(eseeId);
        info.setDeviceName("NVR " + eseeId);
        return info;
    }

    private static List<String> texts(View view) {
        // Collects, depth first and in child order, the text of every TextView under the view,
        // including subclasses such as buttons. Other leaf views add nothing. This lets rows be
        // checked by content without knowing their ids.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void nvrUpgradeIsOfferedStartedAndFollowedToItsEnd() {
        DeviceUpkeepServerPart upkeep = server.getPart(DeviceUpkeepServerPart.class);
        // A and B start at state 0. C gets no state, so it is left out of the prompt. The
        // assertions below show 1 for a running upgrade, 2 for success and 3 for failure.
        upkeep.setNvrFixState("NVR-A", 0);
        upkeep.setNvrFixState("NVR-B", 0);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<List<String>> failed = new ArrayList<>();
        // Each failure report is copied, so the list keeps the ids as they were when that callback
        // ran.
        NvrUpdateHelper helper = new NvrUpdateHelper(activity, activity.getSupportFragmentManager(),
                ids -> failed.add(new ArrayList<>(ids)));
        helper.add2CheckList(nvr("NVR-A"));
        helper.add2CheckList(nvr("NVR-B"));
        helper.add2CheckList(nvr("NVR-C"));

        // two wait for the fix (the third has none): the prompt offers the upgrade
        helper.checkDeviceShouldUpdate(0);
        // The check runs asynchronously, so the prompt is awaited rather than expected at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog);
        CommonTipDialog prompt = (CommonTipDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.SRC_devicelist_nvr_firmware_update), prompt.mContentTv.getText().toString());
        // Confirming starts the upgrade. The server then marks NVR-A as 1, and a progress fragment
        // is added under "tag_update_status_dialog".
        prompt.mConfirmBtn.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tag_update_status_dialog") != null);
        assertEquals(1, upkeep.getNvrFixState("NVR-A"));
        NVRUpdateDialog progress = (NVRUpdateDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("tag_update_status_dialog");
        idle();
        // The collected texts serve as the failure message, so a mismatch shows what the dialog
        // actually held.
        assertTrue(texts(progress.getView()).toString(),
                texts(progress.getView()).contains("NVR NVR-A  " + activity.getString(R.string.main_nvr_update_updating)));

        // the devices report back: one fixed, one failed; the dialog follows and offers the help on failures
        upkeep.setNvrFixState("NVR-A", 2);
        upkeep.setNvrFixState("NVR-B", 3);
        String failedRow = "NVR NVR-B  " + activity.getString(R.string.main_nvr_update_failed);
        waitFor(() -> {
            idle();
            return texts(progress.getView()).contains(failedRow);
        });
        assertTrue(texts(progress.getView()).contains("NVR NVR-A  " + activity.getString(R.string.main_nvr_update_success)));
        // The most recent failure report holds only NVR-B, because NVR-A succeeded.
        assertEquals(Collections.singletonList("NVR-B"), failed.get(failed.size() - 1));
        // The help link on failures opens a tip dialog. Confirming it puts the help address on the
        // clipboard, and that address is read back here.
        progress.getView().findViewById(R.id.nvr_update_fail_help_tv).performClick();
        CommonTipDialog help = (CommonTipDialog) ShadowDialog.getLatestDialog();
        help.mConfirmBtn.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://help.example/intro/index.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TextView done = progress.getView().findViewById(R.id.nvr_update_cancel_btn);
        // Once every device has an outcome, the cancel button reads as the confirm string, and
        // pressing it removes the fragment.
        assertEquals(activity.getString(R.string.SRC_confirm), done.getText().toString());
        done.performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_update_status_dialog"));
        helper.release();
    }

    @Test
    public void anUpgradeDialogClosedWithBackTakesNoMoreStates() {
        DeviceUpkeepServerPart upkeep = server.getPart(DeviceUpkeepServerPart.class);
        upkeep.setNvrFixState("NVR-D", 0);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<List<String>> failed = new ArrayList<>();
        NvrUpdateHelper helper = new NvrUpdateHelper(activity, activity.getSupportFragmentManager(),
                ids -> failed.add(new ArrayList<>(ids)));
        helper.add2CheckList(nvr("NVR-D"));
        helper.checkDeviceShouldUpdate(0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog);
        ((CommonTipDialog) ShadowDialog.getLatestDialog()).mConfirmBtn.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tag_update_status_dialog") != null);
        idle();
        ((NVRUpdateDialog) activity.getSupportFragmentManager().findFragmentByTag("tag_update_status_dialog"))
                .getDialog().onBackPressed();
        idle();

        // NVR-D fails after the dialog has gone. The helper still reports the failure, but no
        // dialog fragment comes back.
        upkeep.setNvrFixState("NVR-D", 3);
        waitFor(() -> failed.contains(Collections.singletonList("NVR-D")));
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_update_status_dialog"));
        helper.release();
    }

    @Test
    public void eachDeviceModelIsUploadedOnceAndAgainAfterAFailure() throws Exception {
        DeviceUpkeepServerPart upkeep = server.getPart(DeviceUpkeepServerPart.class);
        MainTestSupport.signInWithDevice(server, 1);
        // Releasing first clears state that the app start or earlier tests left in the singleton.
        ModelUploadHelper.getInstance(AppRunner.app()).release();

        // the server can't be reached: the model is not kept as uploaded
        server.stop();
        try {
            ModelUploadHelper.getInstance(AppRunner.app()).uploadDeviceModel("V100", "IPC-7");
            // The condition never holds, so this is a fixed 500 ms wait for the failed attempt to
            // finish.
            AppRunner.waitFor(() -> false, 500);
        } finally {
            server.start(CloudServer.DEFAULT_PORT);
        }
        // The same model is sent again once the server is back, which shows the failure was not
        // recorded as an upload.
        ModelUploadHelper.getInstance(AppRunner.app()).uploadDeviceModel("V100", "IPC-7");
        waitFor(() -> upkeep.getModels().contains("V100/IPC-7"));
        assertTrue(upkeep.getModels().contains("V100/IPC-7"));

        // once uploaded, not again, also after the app's next start
        waitFor(() -> false);
        // A release followed by a fresh getInstance acts like the next app start. IPC-7 must
        // already be remembered, so the request that follows carries only the new IPC-9.
        ModelUploadHelper.getInstance(AppRunner.app()).release();
        server.clearRequests();
        ModelUploadHelper.getInstance(AppRunner.app()).uploadDeviceModel("V100", "IPC-7");
        ModelUploadHelper.getInstance(AppRunner.app()).uploadDeviceModel("V100", "IPC-9");
        awaitRequest("/device/manage", "upload_model");
        // Exactly one upload request arrives after clearRequests, and its models parameter names
        // IPC-9.
        assertEquals(1, server.getRequests("/device/manage", "upload_model").size());
        assertTrue(server.getRequests("/device/manage", "upload_model").get(0).getParam("models").contains("IPC-9"));
        ModelUploadHelper.getInstance(AppRunner.app()).release();
    }

    @Test
    public void customSwitchesReachTheHabitsAndAreAskedAtMostHourly() throws Exception {
        // the start asked once (MyApplication); an hour later the switches have changed
        awaitRequest("/cloud/custom", "custom_app");
        waitFor(() -> HabitCache.getCustomTime() != 0);
        server.setCustomSwitches(Arrays.asList("store"), Arrays.asList("wechat", "alipay"), 1);
        // 3600 × 1000 = 3,600,000 ms is one hour. One millisecond more puts the last fetch just
        // past the hour, so controlCustom must ask again.
        HabitCache.setCustomTime(System.currentTimeMillis() - 3600 * 1000 - 1);
        server.clearRequests();
        CustomSwitchManager.getInstance().controlCustom(0);
        waitFor(() -> HabitCache.getPayWay().contains("wechat"));

        assertFalse(HabitCache.enableCloudStore());
        assertEquals("[wechat, alipay]", HabitCache.getPayWay());
        assertEquals("127.0.0.1", HabitCache.getIpaddr());
        // A second call straight after falls within the hour. After a 300 ms pause, only the one
        // request since clearRequests has reached the server.
        CustomSwitchManager.getInstance().controlCustom(0);
        AppRunner.waitFor(() -> false, 300);
        assertEquals(1, server.getRequests("/cloud/custom", "custom_app").size());
        // Sets the server's switches to a cloud-only list with no pay ways for the tests that
        // follow.
        server.setCustomSwitches(Arrays.asList("cloud"), new ArrayList<>(), 0);
    }

    @Test
    public void statisticsLogsAreUploadedOnlyWhenTheyHoldSomething() {
        DeviceListLogger list = new DeviceListLogger();
        list.deviceCnt(2);
        list.id("12345678");
        list.model("IPC-7");
        list.startConnect();
        list.connectSuccess();
        // upload() returns whether it sent anything. The device list log holds a count, an id, a
        // model and one connect, so it returns true.
        assertTrue(list.upload());
        DisplayLogger display = new DisplayLogger(AppRunner.app());
        display.id("12345678");
        // A display log holding only an id returns false.
        assertFalse(display.upload());

        // a log made before the log credentials came waits in the local store and goes with the next one
        waitFor(() -> !server.getRequests("/secure/psts").isEmpty() || server.getLogs().toString().contains("12345678"));
        DeviceListLogger next = new DeviceListLogger();
        next.id("87654321");
        // Uploading the next log also sends the one kept in the local store, so both ids must
        // arrive.
        next.upload();
        waitFor(() -> server.getLogs().toString().contains("12345678") && server.getLogs().toString().contains("87654321"));
        CloudServer.LogRecord log = null;
        // Keeps the last DeviceList record whose first entry has the first id. If none matches,
        // log stays null and the next assertion fails.
        for (CloudServer.LogRecord record : server.getLogs()) {
            if ("DeviceList".equals(record.source) && "12345678".equals(record.logs.get(0).get("DeviceID"))) {
                log = record;
            }
        }
        assertEquals("APP", log.topic);
        assertEquals("2", log.logs.get(0).get("DeviceCnt"));
        assertEquals("IPC-7", log.logs.get(0).get("Model"));
        // One startConnect and connectSuccess pair gives a connect count of "1".
        assertEquals("1", log.logs.get(0).get("ConnectCnt"));
        // Nothing from a LivePlayback source has reached the server.
        assertFalse(server.getLogs().toString().contains("LivePlayback"));
    }

    @Test
    public void downloadUtilWritesTheFileWithItsProgress() throws Exception {
        // putAdvert serves an image and returns its URL.
        String url = server.putAdvert("download", null, 200, 300, 0x40a040);
        File target = new File(AppRunner.app().getFilesDir(), "advert.png");
        // The list is synchronized and done is a one-slot array because the anonymous listener
        // writes them while the test thread reads them. The array also gets round the rule that
        // captured locals must be effectively final.
        List<Integer> progress = Collections.synchronizedList(new ArrayList<>());
        boolean[] done = {false};
        DownloadUtil.getInstance().download(url, target.getPath(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                done[0] = true;
            }

            @Override
            public void onDownloading(int percent) {
                progress.add(percent);
            }

            @Override
            public void onDownloadFailed() {
            }
        });
        waitFor(() -> done[0]);

        assertTrue(done[0]);
        // The last progress value reported is 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // The saved file must match, byte for byte, a fresh fetch of the same URL.
        assertArrayEquals(MainTestSupport.fetch(url), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void odmDisplayConfigComesFromTheShippedConfiguration() {
        DeviceWrapper single = MainTestSupport.signInWithDevice(server, 1);
        // initialize comes before initPanorama, and both run before any getter is read.
        DisplayODMUtil.initialize(AppRunner.app());
        DisplayODMUtil.initPanorama();

        assertEquals(0xFFFFC617, DisplayODMUtil.getVideoBorderColor());
        assertEquals(AppRunner.app().getColor(R.color.src_c16), DisplayODMUtil.getTimingRecordColor());
        assertTrue(DisplayODMUtil.isShowPreviewEnabled());
        // The landscape display-mode list has exactly one more item than the portrait list.
        assertEquals(DisplayODMUtil.getPortDisplayModeItemsCeil().size() + 1, DisplayODMUtil.getLandDisplayModeItemsCeil().size());
        assertEquals("16:9", DisplayODMUtil.getODMDefaultDisplayAspect(single));
        assertTrue(DisplayODMUtil.isODMSupportAspectMode(single, DisplayODMUtil.ASPECT_ORIGIN));
        assertFalse(DisplayODMUtil.isODMSupportAspectMode(single, DisplayODMUtil.ASPECT_1_1));
        assertEquals("SD", DisplayODMUtil.getVideoClarity(single));
        // The aspect string "4:3" converts to the ASPECT_4_3 mode constant.
        assertEquals(DisplayODMUtil.ASPECT_4_3, DisplayODMUtil.convertAspectStringToAspectMode("4:3"));
    }

    /** A device list as the home screen builds on the base adapter: one row a text. */
    private static class Rows extends DeviceBaseRecyclerAdapter {
        /**
         * Holds the position of each row as it is bound, so the test can tell which rows a refresh
         * redrew.
         */
        final List<Integer> refreshed = new ArrayList<>();

        Rows(Context context) {
            super(context);
        }

        @Override
        public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Each row is a TextView 60 px high, so a few rows fit on screen, and getChildAt
            // indexes match adapter positions.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
            return new CommonViewHolder(row) {
                @Override
                protected void handleItem(ListItemInfo item, int index) {
                    // The base binding runs before the row's own text and click. The pinned
                    // background and attach report checked later depend on it.
                    super.handleItem(item, index);
                    refreshed.add(index);
                    ((TextView) itemView).setText(item.getClass().getSimpleName());
                    // A click is handed to the adapter's listener with sub-option 0.
                    itemView.setOnClickListener(v -> mOnItemChangedListener.onItemClicked(v, item, index, 0));
                }

                @Override
                protected View getBackgroundView() {
                    // The row itself serves as the background view, so the background the base
                    // binding sets lands on the TextView the test reads.
                    return itemView;
                }
            };
        }

        @Override
        public void onClick(View v) {
            // A click anywhere on the adapter redraws every row.
            notifyDataSetChanged();
        }
    }

    @Test
    public void deviceListShowsDevicesThenHintsEntriesAndAdsAndRefreshesOneRow() {
        DeviceWrapper device = MainTestSupport.signInWithDevice(server, 1);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        Rows rows = new Rows(activity);
        List<String> heard = new ArrayList<>();
        rows.setOnItemChangedListener(new DeviceBaseRecyclerAdapter.OnItemChangedListener() {
            @Override
            public void onItemAttach(ListItemInfo item, int pos) {
                heard.add("attach " + pos);
            }

            @Override
            public void onItemCheckChanged(View v, ListItemInfo item, int pos, boolean check, int subOption) {
            }

            @Override
            public void onItemClicked(View v, ListItemInfo item, int pos, int subOption, Object... values) {
                heard.add("click " + item.getClass().getSimpleName());
            }

            @Override
            public void onChannelItemClicked(View v, ListItemInfo item, int pos, int channel, int subOption) {
            }
        });
        list.setAdapter(rows);
        EntryInfo entry = new EntryInfo();
        ADInfo ad = new ADInfo();
        // Three non-device items go in first. The device list is then set, and the assertion below
        // fixes the final order as device, plain item, entry, ad.
        rows.mData.add(entry);
        rows.mData.add(ad);
        rows.mData.add(new ListItemInfo());
        // A top priority of 1 marks the device as pinned, which selects the pinned background
        // colour.
        device.setSettingTopPriority(1);
        rows.mData.set(Collections.singletonList(device));
        idle();

        assertEquals(Arrays.asList("DeviceWrapper", "ListItemInfo", "EntryInfo", "ADInfo"), texts(list));
        // The ad row, at position 3, was reported as attached.
        assertTrue(heard.contains("attach 3"));
        // a pinned device has the pinned background
        assertEquals(activity.getColor(R.color.src_c35),
                ((android.graphics.drawable.ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        // Position 2 holds the entry, so its click is reported by class name.
        list.getChildAt(2).performClick();
        assertEquals("click EntryInfo", heard.get(heard.size() - 1));

        // refreshing one item redraws its own row
        rows.refreshed.clear();
        rows.notifyItem(entry);
        rows.notifyItem(ad);
        idle();
        assertEquals(Arrays.asList(2, 3), rows.refreshed);
    }

    /**
     * String ids for items 1 to 4, read by index id − 1: message, playback, cloud video and
     * settings.
     */
    private static final int[] FUNCTIONS = {SrcStringManager.SRC_massage, SrcStringManager.SRC_playback_video_time_point,
            SrcStringManager.SRC_devicelist_cloud_video, SrcStringManager.SRC_setting};

    /** The menu of a device as its screen builds it: message, playback, cloud video, settings, and a switch row. */
    private static RecyclerView moreFunctions(AppCompatActivity activity, DeviceWrapper device, List<String> heard) {
        List<MoreFunctionInfo> items = new ArrayList<>();
        for (int id = 1; id <= 4; id++) {
            items.add(new MoreFunctionInfo(id, R.mipmap.icon_unfold, FUNCTIONS[id - 1]));
        }
        items.add(new MoreFunctionInfo(8, 0, SrcStringManager.SRC_preview_Screen_lock));
        MoreFunctionAdapterV2 adapter = new MoreFunctionAdapterV2(activity, items, device);
        adapter.setOnMoreFunctionItemClickListenerV2((wrapper, checked, id) ->
                heard.add(id + (checked ? " on" : "") + (wrapper == device ? "" : " other device")));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        idle();
        return list;
    }

    private static TextView badge(RecyclerView list, int position, int id) {
        // getChildAt counts visible children. It matches the adapter position here because all
        // five rows fit from the top.
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void moreFunctionsShowTheBadgesGreyAnOfflineDeviceAndHandOnTheTappedItem() {
        // The cloud store is switched on, so the cloud item can report the device's service.
        HabitCache.setEnableCloudStore(true);
        DeviceWrapper device = MainTestSupport.signInWithDevice(server, 1, "capabilities", Arrays.asList(5));
        // A cloud clip stored now and two unread alarms one second apart give the device a service
        // and an unread count of 2. The wait allows up to 5000 ms for both loads.
        server.getPart(CloudRecordServerPart.class).putClip(device.getUID(), 0, System.currentTimeMillis() / 1000,
                20, true, new byte[10]);
        AlarmServerPart alarms = server.getPart(AlarmServerPart.class);
        alarms.addAlarm(device.getUID(), System.currentTimeMillis() / 1000, "motion");
        alarms.addAlarm(device.getUID(), System.currentTimeMillis() / 1000 - 1, "motion");
        device.getCloud().loadServices(null);
        device.getAlarm().checkUnreadCount(null);
        AppRunner.waitFor(() -> device.getCloud().isServicesLoaded() && device.getAlarm().getUnreadCount() == 2, 5000);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        RecyclerView list = moreFunctions(activity, device, heard);

        // two unread alarms on the message item; the cloud item tells of the bought channel
        TextView unread = badge(list, 0, R.id.more_function_message_tv);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("2", unread.getText().toString());
        TextView cloud = badge(list, 2, R.id.more_function_cloud_tv);
        assertEquals(View.VISIBLE, cloud.getVisibility());
        assertEquals(activity.getString(SrcStringManager.SRC_tfCard_normal), cloud.getText().toString());
        // The playback row has no cloud badge shown.
        assertEquals(View.GONE, badge(list, 1, R.id.more_function_cloud_tv).getVisibility());

        // a tap hands the item on; the message item's badge goes; the switch row reports a flip by the user
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        // Tapping the message item hides its unread badge.
        assertEquals(View.GONE, unread.getVisibility());
        View lock = list.getChildAt(4).findViewById(R.id.more_function_cb);
        // A real touch down and up, rather than setChecked, makes the switch flip count as the
        // user's, so it is reported as "8 on".
        lock.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        lock.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        // Taps come through in order: message as 1, playback as 2, then the switch as "8 on".
        assertEquals(Arrays.asList("1", "2", "8 on"), heard);

        // offline, without a service: playback and settings are greyed and off, the cloud item says none is bought
        DeviceWrapper offline = MainTestSupport.signInWithDevice(server, 1, "capabilities", Arrays.asList(5), "status", 0);
        offline.getCloud().loadServices(null);
        AppRunner.waitFor(() -> offline.getCloud().isServicesLoaded(), 5000);
        list = moreFunctions(activity, offline, heard);
        // Playback (row 1) and settings (row 3) are disabled while the device is offline. The
        // cloud row stays enabled, so it can still tell the user that no service is bought.
        assertFalse(list.getChildAt(1).isEnabled());
        assertFalse(list.getChildAt(3).isEnabled());
        assertTrue(list.getChildAt(2).isEnabled());
        assertEquals(activity.getColor(R.color.src_gray_2), badge(list, 1, R.id.more_function_name_tv).getCurrentTextColor());
        assertEquals(activity.getString(SrcStringManager.SRC_CLOUD_NO_PURCHASE),
                badge(list, 2, R.id.more_function_cloud_tv).getText().toString());
        // The offline device has no alarms, so the message badge stays hidden.
        assertEquals(View.GONE, badge(list, 0, R.id.more_function_message_tv).getVisibility());
    }
}
