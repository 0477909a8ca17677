/*
 * Exercises the list module's managers and per-device helpers against the test server held in the
 * inherited server field. Each test signs in its own account, adds devices or data on the server,
 * refreshes DeviceListManager, and then drives one helper: the 4G card, the group list, the
 * help-centre cache, alarms, share permissions, the saved hotspot, the time zone, the device
 * server or pinned devices. The helpers device, refreshed and command turn callback-based calls
 * into blocking ones. Each records into a one-element array and polls it with waitFor, then
 * asserts so that a missed callback fails with a message.
 */
package com.dalvafen.modulelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ODMUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.http.Answer;
import com.dalvafen.http.HttpTestBase;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.api.base.BaseUserController;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;
import com.dalvafen.http.pojo.device.DeviceSettingTopInfo;
import com.dalvafen.http.pojo.device.DeviceSettingTopListInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.http.pojo.share.ShareQRCodeInfo;
import com.dalvafen.modulelist.absInterface.AlarmMessageAPI;
import com.dalvafen.modulelist.absInterface.DisplayAPI;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterInfoCache;
import com.dalvafen.modulelist.cache.helpcenter.dao.DevicesServiceDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.LastServiceDao;
import com.dalvafen.modulelist.cache.helpcenter.entity.DevicesServiceEntity;
import com.dalvafen.modulelist.cache.helpcenter.entity.LastServiceEntity;
import com.dalvafen.modulelist.helper.ServerAPIHelper;
import com.dalvafen.modulelist.helper.SettingTopHelper;
import com.dalvafen.modulelist.helper.wrapper.AlarmHelper;
import com.dalvafen.modulelist.helper.wrapper.DeviceSharePermissionHelper;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.list.ApInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.function.Consumer;

import standin.server.AlarmServerPart;
import standin.server.IotServerPart;

/** The jobs of the list module, through the device and group lists as the app keeps them and their helpers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListJobsTest extends HttpTestBase {

    /** Refreshes the signed-in user's device list from the server and gives one of its devices. */
    private static DeviceWrapper device(String eseeId) {
        // Every call refreshes first, so a second call for the same id sees the server's list as
        // it is now. For example, after a share code is used, the borrower gets the borrowed
        // device.
        refreshed(listener -> DeviceListManager.getDefault().refresh(listener));
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(eseeId);
        assertNotNull("no device " + eseeId, wrapper);
        return wrapper;
    }

    private static void refreshed(Consumer<ListChangedCallback> refresh) {
        // An array is used because the anonymous callback can only capture effectively final
        // locals. The array reference stays fixed while its element changes.
        boolean[] done = new boolean[1];
        refresh.accept(new ListChangedCallback() {
            @Override
            public void onRefreshCompleted(int resultCode, boolean isCache) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        // If the wait ends without the callback having run, this assertion fails with a readable
        // message.
        assertTrue("the list did not refresh", done[0]);
    }

    /** Runs a command and gives the result code its listener hears. */
    private static int command(Consumer<CommandResultListener> command) {
        // An Integer rather than an int, so null means no answer yet and a command that answers 0
        // still ends the wait.
        Integer[] code = new Integer[1];
        // Only the listener's second argument is kept as the result code. The device id and result
        // payload are ignored.
        command.accept((devId, opCmd, result) -> code[0] = opCmd);
        waitFor(() -> code[0] != null);
        assertNotNull("no command result", code[0]);
        return code[0];
    }

    // ------------------------------ J6: the 4G card ------------------------------

    @Test
    public void aCardsTrafficPackagesAndTheOtherCardAnswerReachTheDevicesLteState() throws Exception {
        signIn("lte@example.com", "pw-lte");
        server.addDevice("lte@example.com", "7500001", "Farm", 1);
        server.addDevice("lte@example.com", "7500002", "Barn", 1);
        IotServerPart iot = server.getPart(IotServerPart.class);
        long now = System.currentTimeMillis() / 1000;
        // Binds this ICCID and phone number to 7500001 only. 7500002 gets no card, which the last
        // check relies on.
        IotServerPart.SimCard card = iot.putSimCard("7500001", "89860000000000000002", "13900000002");
        card.totalFlow = 1024;
        // 1024 total less 100 used gives the 924 the left-flow check expects.
        card.usedFlow = 100;
        card.startTime = now - 24 * 3600;
        // The card runs from a day ago to thirty days ahead, so it is not expired.
        card.stopTime = now + 30 * 24 * 3600;
        card.canRecharge = 0;
        // With other cards disallowed on the server and DisableOtherLTECard set in the ODM config,
        // the device should report that it is limited by using another card.
        iot.setOtherCardAllowed("7500001", 0);
        iot.addPackage("89860000000000000002", "1 GB", 1024, LTEAPI.LTE_PACK_LIST_USING);
        iot.addPackage("89860000000000000002", "500 MB", 500, LTEAPI.LTE_PACK_LIST_UNUSED);
        // One package in each of the using, unused and used states, so each pack list holds
        // exactly one.
        iot.addPackage("89860000000000000002", "2 GB", 2048, LTEAPI.LTE_PACK_LIST_USED);
        // a white-label build that only lets a device run on the card bought with it
        InputStream in = AppRunner.app().getAssets().open(ODMUtil.ODM_CONFIG_ASSET);
        // The "\\A" delimiter makes the Scanner return the whole asset as one token. The flag is
        // then flipped by plain text replacement, which only works if the asset spells the entry
        // exactly this way, spacing included. The parsed result replaces
        // JAODMManager.mJAODMManager for the rest of the run.
        JAODMManager.mJAODMManager = JAGson.getInstance().fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next()
                .replace("\"DisableOtherLTECard\": false", "\"DisableOtherLTECard\": true"), JAODMManager.class);
        LTEAPI lte = device("7500001").getLTE();

        assertEquals(LTEAPI.REQUEST_TRAFFIC_SUCCESS, command(listener -> lte.checkMobileTraffic(listener, true)));
        assertEquals(924f, lte.getLeftFlow(), 0.01f);
        assertFalse(lte.isExpired());
        assertEquals("89860000000000000002", lte.getICCID());
        // The other-card query must name the device whose traffic was checked.
        assertEquals("7500001", server.getRequests("/IotCardManage/getSelfcardAllow").get(0).getParam("eseeid"));
        assertTrue(lte.isLimitByUsingOtherCard());

        ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // a phone that has been up a while
        assertEquals(LTEAPI.REQUEST_GET_PACK_LIST_SUCCESS, command(lte::refreshPackList));
        assertEquals(1, lte.getPackList(LTEAPI.LTE_PACK_LIST_USING).size());
        assertEquals(1, lte.getPackList(LTEAPI.LTE_PACK_LIST_UNUSED).size());
        assertEquals(1, lte.getPackList(LTEAPI.LTE_PACK_LIST_USED).size());
        // a list asked for with the server out of reach is told as failed, not left waiting
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // Points the API host at a loopback port where the request is expected to fail. The
        // finally block clears it so later requests go to the normal host again.
        System.setProperty(VRCamOpenApi.KEY_HOST, "http://127.0.0.1:9");
        try {
            assertEquals(LTEAPI.REQUEST_GET_PACK_LIST_FAIL, command(lte::refreshPackList));
        } finally {
            System.clearProperty(VRCamOpenApi.KEY_HOST);
        }

        // a device without a card hears "unknown"
        LTEAPI none = DeviceListManager.getDefault().findDevice("7500002").getLTE();
        // No refresh is needed here, because the refresh made for 7500001 already listed 7500002.
        assertEquals(LTEAPI.REQUEST_TRAFFIC_UNKNOWN, command(listener -> none.checkMobileTraffic(listener, true)));
    }

    // ------------------------------ the device list ------------------------------

    @Test
    public void aDeviceListAnsweredAfterSignOutDoesNotFillTheListAgain() {
        signIn("moved@example.com", "pw-moved");
        server.addDevice("moved@example.com", "7500003", "Old home", 1);
        DeviceListManager list = DeviceListManager.getDefault();
        synchronized (server) { // the server holds its answer until the user has signed out
            // The listener is null. The true return shows a refresh was started.
            assertTrue(list.refresh(null));
            // The clear must come after the list request has reached the server, or the test would
            // not cover a late answer.
            awaitRequest("/device/manage", "list");
            // This runs while the server is still blocked on its lock. The answer is only sent
            // after the block exits, that is, after the list was cleared.
            list.clear();
        }
        // The wait is expected to time out. It gives the late answer time to be applied if the
        // manager were to accept it.
        AppRunner.waitFor(() -> list.findDevice("7500003") != null, 1000);
        assertNull(list.findDevice("7500003"));
        assertTrue(list.getList().isEmpty());
    }

    // ------------------------------ J19, J22: the group list and its items ------------------------------

    @Test
    public void theGroupListIsRefreshedFromTheServerMergedAndAGroupDeleted() throws Exception {
        String token = signIn("group@example.com", "pw-group");
        long hall = server.addDevice("group@example.com", "7600001", "Hall", 1);
        long recorder = server.addDevice("group@example.com", "7600002", "Recorder", 4);
        DeviceWrapper recorderDevice = device("7600002");
        BaseDeviceController devices = OpenAPIManager.getInstance().getDeviceController();
        Answer<BaseInfo> front = new Answer<>();
        // Each entry is a device id times 100 plus a channel index. So hall*100 takes channel 0 of
        // Hall and recorder*100+2 takes channel 2 of Recorder, which the camera check below
        // matches.
        devices.addGroup(token, "Front", "Front", "[" + hall * 100 + "," + (recorder * 100 + 2) + "]", BaseInfo.class, front);
        // The new group's id is read from the raw result JSON, to compare with findGroup later.
        String groupId = new JSONObject(front.await().result.toString()).getString("group_id");
        Answer<BaseInfo> empty = new Answer<>();
        // A group with no channels, expected to be left out of the app's list and deleted on the
        // server.
        devices.addGroup(token, "Empty", "Empty", "[]", BaseInfo.class, empty);
        empty.await();
        GroupListManager groups = GroupListManager.getDefault();

        refreshed(groups::refresh);
        List<DeviceWrapper> list = groups.getList();
        // Only Front is listed; the empty group is not.
        assertEquals(1, list.size());
        DeviceWrapper group = list.get(0);
        assertSame(group, groups.findGroup(groupId));
        assertEquals(2, group.getChannelCount());
        // The group's camera 1 is the very Recorder camera 2 object, not a copy, so the group and
        // the device share camera state.
        assertSame(recorderDevice.getDevice().getCamera(2), group.getDevice().getCamera(1));
        assertEquals(ListItemInfo.ITEM_CARD_NVR_4, group.getViewType());
        // The default thumbnail id must resolve to a drawable in the app's resources.
        assertNotNull(AppRunner.app().getDrawable(group.getDefaultThumbId()));
        // a group left without cameras is deleted on the server
        waitFor(() -> server.getRequests("/device/group", "delete").size() == 1);

        // Starts at 1 so that a success code of 0 can be told from no answer.
        int[] deleted = {1};
        groups.delete(group, new ListChangedCallback() {
            @Override
            public void onCommandResult(int commandResultCode) {
                deleted[0] = commandResultCode;
            }
        });
        waitFor(() -> deleted[0] == 0);
        Answer<DeviceGroupListInfo> left = new Answer<>();
        devices.getGroupList(token, true, false, DeviceGroupListInfo.class, left);
        // With Front deleted by the app and Empty deleted after its refresh, the server holds no
        // groups for this user.
        assertTrue(left.await().result.getList().isEmpty());
    }

    // ------------------------------ J21: the help-centre cache ------------------------------

    @Test
    public void theHelpCentreCacheKeepsTheVendorsOfAUsersDevicesAndTheServiceLastUsed() {
        // The cache entries are expected under user id u21 once this access token is set.
        UserCache.getInstance().setAccessToken("jat-u21-7f3a");
        SupportCenterInfo.DataBean vendors = JAGson.getInstance().fromJson(
                "{\"deviceBelongList\":[{\"eseeid\":\"7700001\",\"company_id\":12}]}", SupportCenterInfo.DataBean.class);
        // The first argument is null. The vendor list is then stored as one JSON entry for the
        // user.
        HelpCenterInfoCache.getInstance().cache(AppRunner.app()).setDeviceCompanyInfo(null, vendors);
        DevicesServiceDao services = DevicesServiceDao.getInstance(AppRunner.app());
        assertTrue(services.queryByUserId("u21").getJson().contains("7700001"));

        DevicesServiceEntity single = new DevicesServiceEntity();
        single.setUserId("u22");
        single.setEseeId("7700002");
        single.setJson("{\"deviceBelongList\":[]}");
        services.put(single);
        // Single-device entries are looked up by user and device id.
        assertEquals("{\"deviceBelongList\":[]}", services.queryByEseeId("u22", "7700002").getJson());
        // An id with no entry gives null, not an empty entry.
        assertNull(services.queryByEseeId("u22", "7700003"));

        LastServiceEntity used = new LastServiceEntity();
        used.setUserId("u21");
        used.setSupportSdk(LastServiceDao.SUPPORT_SDK_KF5);
        used.setServiceId("12");
        used.setServiceName("Vendor desk");
        used.setJson("{}");
        // The last-used service is keyed by user and support SDK, and is read back through a fresh
        // getInstance call.
        LastServiceDao.getInstance(AppRunner.app()).put(used);
        assertEquals("Vendor desk", LastServiceDao.getInstance(AppRunner.app())
                .query("u21", LastServiceDao.SUPPORT_SDK_KF5).getServiceName());
    }

    // ------------------------------ J23: the helpers of a device ------------------------------

    @Test
    public void theUnreadAlarmCountIsTheDaysAlarmsLessThoseReadAskedOfTheAccountOrThePushNode() {
        signIn("alarm@example.com", "pw-alarm");
        server.addDevice("alarm@example.com", "7800001", "Gate", 1);
        AlarmServerPart alarms = server.getPart(AlarmServerPart.class);
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 3; i++) {
            // Three motion alarms in the last three seconds count as today's.
            alarms.addAlarm("7800001", now - i, "motion");
        }
        // This alarm is three days old, so it falls outside the day and is not counted.
        alarms.addAlarm("7800001", now - 3 * 24 * 3600, "motion");
        DeviceWrapper gate = device("7800001");
        AlarmMessageAPI alarm = gate.getAlarm();

        assertEquals(3, command(alarm::checkUnreadCount));
        assertEquals("3", alarm.getUnreadCountString());
        // Tells the server that the three alarms have been read, which the wait below confirms.
        alarm.updateUnreadCount();
        waitFor(() -> !server.getRequests("/device/message", "update_read_count").isEmpty());

        alarms.setPushNode("7800001", "node-7");
        // One new alarm after the read count was sent. It is the only one expected as unread.
        alarms.addAlarm("7800001", now, "sound");
        // A new helper on the same device starts without a push node. updatePMNodeIfNeed fetches
        // it from the server.
        AlarmHelper next = new AlarmHelper(gate);
        next.updatePMNodeIfNeed();
        waitFor(() -> "node-7".equals(next.getPMNode()));
        assertEquals(1, command(next::checkUnreadCount));
        // With a push node known, the count is asked through list_by_node, carrying that node.
        assertEquals("node-7", server.getRequests("/device/alarm", "list_by_node").get(0).getParam("push_node"));
    }

    @Test
    public void aSharedDeviceAllowsWhatItsOwnerGave() {
        String ownerToken = signIn("lender@example.com", "pw-lender");
        server.addDevice("lender@example.com", "7800003", "Garden", 1);
        Answer<ShareQRCodeInfo> code = new Answer<>();
        // The code grants preview and playback only, and not alarms.
        OpenAPIManager.getInstance().getShareController().getQRCode(ownerToken, "7800003",
                DeviceSharePermissionHelper.SHARE_PREVIEW | DeviceSharePermissionHelper.SHARE_PLAYBACK, 600L, 0L,
                ShareQRCodeInfo.class, code);
        String shareToken = code.await().result.getToken();
        DeviceWrapper own = device("7800003");
        // The owner's own device allows alarms even though the share code leaves them out.
        assertTrue(own.getShare().isAllow(DeviceSharePermissionHelper.SHARE_ALARM));

        // Signing in the borrower replaces the cached user, so the next device call refreshes the
        // borrower's list.
        String borrowerToken = signIn("borrower@example.com", "pw-borrower");
        Answer<BaseInfo> used = new Answer<>();
        OpenAPIManager.getInstance().getShareController().useQRCodeNew(shareToken, borrowerToken, BaseInfo.class, used);
        used.await();
        DeviceWrapper shared = device("7800003");
        assertTrue(shared.isFromShare());
        assertTrue(shared.getShare().isAllow(DeviceSharePermissionHelper.SHARE_PLAYBACK));
        // A permission the owner did not give is refused, and with it the alarm helper is
        // unsupported.
        assertFalse(shared.getShare().isAllow(DeviceSharePermissionHelper.SHARE_ALARM));
        assertFalse(shared.getAlarm().isSupport());
    }

    @Test
    public void theSavedHotspotOfADeviceIsReadAndCleared() throws Exception {
        signIn("ap@example.com", "pw-ap");
        server.addDevice("ap@example.com", "7800002", "Attic", 1);
        DeviceWrapper attic = device("7800002");
        ApInfo saved = new ApInfo();
        saved.setEseeid("7800002");
        saved.setSsid("IPC-7800002");
        saved.setPwd("12345678");
        // The hotspot file's name is "tmp/" plus the encoded string of "AP", the account and the
        // device id. The file is placed under the cache directory where the hotspot helper is
        // expected to find it.
        String name = "tmp/" + EncryptionUtil.encode(("AP" + "ap@example.com" + "7800002").getBytes());
        File file = new File(FileUtil.getCacheDir(name));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), JAGson.getInstance().toJson(saved).getBytes(StandardCharsets.UTF_8));

        // refresh reads the file written above. Before this call the helper has not seen it.
        attic.getAp().refresh();
        assertEquals("IPC-7800002", attic.getAp().getSsid());
        assertEquals("12345678", attic.getAp().getPwd());
        // clear deletes the file and empties the helper's fields.
        attic.getAp().clear();
        assertFalse(file.exists());
        assertNull(attic.getAp().getSsid());
    }

    @Test
    public void theTimeZoneComesFromTheDisplayCacheUntilTheDeviceIsRead() {
        String token = signIn("zone@example.com", "pw-zone");
        server.addDevice("zone@example.com", "7800004", "Porch", 1);
        Answer<BaseInfo> recorder = new Answer<>();
        OpenAPIManager.getInstance().getDeviceController().addDevice(token, "7800005", "1", "admin", "", "Recorder",
                2, 8, "", "JAN7800005", BaseInfo.class, recorder);
        recorder.await();
        DisplayAPI porch = device("7800004").getDisplay();

        // Before anything is read from the device or cached, the time zone is null and DST is 0.
        assertNull(porch.getTimezone());
        assertEquals(0, porch.getDST());
        porch.getCache().setTimezone(530);
        // A cached 530 read as 5 h 30 min is 5.5 h, which is reported as 550.
        assertEquals(Integer.valueOf(550), porch.getTimezone());
        // 5.5 h is 19,800,000 ms.
        assertEquals(19800000, porch.getTimezoneOffset());
        assertTrue(porch.isLiveEnabled());

        DisplayAPI nvr = DeviceListManager.getDefault().findDevice("7800005").getDisplay();
        nvr.getCache().setTimezone(800);
        // For this second device, added with different arguments, the same kind of cached value
        // gives an offset of 0.
        assertEquals(0, nvr.getTimezoneOffset());
    }

    // ------------------------------ J24: the device server ------------------------------

    @Test
    public void theDeviceServerGivesTheOnlineStatusAndPushMappingIsSwitched() {
        signIn("status@example.com", "pw-status");
        server.addDevice("status@example.com", "7900001", "Shop", 1);
        AlarmServerPart part = server.getPart(AlarmServerPart.class);
        // The status request must name this server, which the first check confirms.
        part.setDeviceServer("7900001", "svr-3");
        part.setDeviceStatus("7900001", 0, 1);
        ServerAPIHelper helper = new ServerAPIHelper();

        // asleep counts as online
        assertEquals(1, command(listener -> helper.getDeviceServerOnlineStatus(null, "7900001", listener)));
        assertEquals("svr-3", server.getRequests("/device/server", "list_status").get(0).getParam("server"));
        // A device the server knows nothing about gives -1.
        assertEquals(-1, command(listener -> helper.getDeviceServerOnlineStatus(null, "7900009", listener)));

        assertEquals(1, command(listener -> helper.mapping("7900001", 0, listener)));
        assertEquals(1, command(listener -> helper.checkMappingStatus("7900001", listener)));
        assertEquals(1, command(listener -> helper.unMapping("7900001", listener)));
        // After unmapping, the mapping check answers 0 again.
        assertEquals(0, command(listener -> helper.checkMappingStatus("7900001", listener)));
    }

    // ------------------------------ J25: pinned devices ------------------------------

    @Test
    public void aDeviceIsPinnedToTheTopOfTheListAndUnpinned() {
        signIn("top@example.com", "pw-top");
        BaseUserController users = OpenAPIManager.getInstance().getUserController();
        // The pin is set directly on the server, bypassing the helper, so the helper first sees it
        // through getSettingTopList.
        users.setSettingTop(false, "top@example.com", "8000000", 5);
        waitFor(() -> !server.getRequests("/user/setting_top", "set").isEmpty());
        SettingTopHelper top = SettingTopHelper.getInstance();

        top.getSettingTopList(false, "top@example.com");
        // After the list is fetched, the helper's local priority for 8000000 is expected to read
        // 0.
        waitFor(() -> top.getSettingTopPriority("8000000") == 0);
        top.settingTop(false, "top@example.com", "8000001");
        // The local priority is read right after settingTop, without waiting for the server.
        int priority = top.getSettingTopPriority("8000001");
        assertTrue(priority > top.getSettingTopPriority("8000000"));
        top.cancelSettingTop(false, "top@example.com", "8000000");
        // Cancelling clears the local priority at once. The server request follows later, which
        // the wait below confirms.
        assertEquals(SettingTopHelper.INVALID_PRIORITY, top.getSettingTopPriority("8000000"));
        waitFor(() -> !server.getRequests("/user/setting_top", "cancel").isEmpty());

        Answer<DeviceSettingTopListInfo> pinned = new Answer<>();
        users.getSettingTopList(false, "top@example.com", DeviceSettingTopListInfo.class, pinned);
        List<DeviceSettingTopInfo> list = pinned.await().result.getSettingTopInfoList();
        assertEquals(1, list.size());
        assertEquals("8000001", list.get(0).getConnectKey());
        // The server keeps the same priority that the helper gave the device locally.
        assertEquals(priority, list.get(0).getSettingTopPriority());
    }
}
