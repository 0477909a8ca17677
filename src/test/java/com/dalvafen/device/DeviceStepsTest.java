/*
 * Drives the add flow's local steps through a DeviceTaskManager that is given a Robolectric
 * activity as its context. One test walks every DeviceSetupType's step table with nextTask and
 * checks its length, first and last step, and final progress. Other tests run the input checks,
 * the detail builder and the prompts through doTask, then read what a TaskEvents listener
 * collected. The prompt tests advance the main looper by hand, so timers and network callbacks
 * fire only when the test lets them. The last test calls the nick, length and log helpers
 * directly.
 */
package com.dalvafen.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.CommonWifiInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.device.utils.NickHandleTool;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 10, 12-15 and 21: the step tables, the input checks, the detail, the prompts and the helpers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceStepsTest {

    /**
     * A started activity serves as the manager's context; the prompt tests read the connectivity
     * service and the shown dialogs through it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final DeviceTaskManager manager = new DeviceTaskManager(activity);

    /**
     * Each step gets a fresh listener, doTask must accept the step, and the call returns once the
     * step reports an outcome.
     */
    private TaskEvents run(DeviceSetupTag tag, Object... args) {
        TaskEvents events = new TaskEvents();
        manager.setCallback(events);
        assertTrue(manager.doTask(tag, 0, args));
        return events.await();
    }

    @Test
    public void eachWayOfAddingWalksItsStepsInOrder() {
        // Each row holds the type name, the number of steps, the first step and the last step,
        // separated by single spaces.
        String[] tables = {
                "COMMON 14 GET_DEVICE_LIST GENERATE_DEVICE_DETAIL_INFO",
                "BLUETOOTH 10 SCAN_BT_DEVICE GENERATE_DEVICE_DETAIL_INFO",
                "MONOPOLY 14 GET_DEVICE_LIST GENERATE_DEVICE_DETAIL_INFO",
                "GATEWAY 6 THIRD_DEVICE_PARAMS GENERATE_DEVICE_DETAIL_INFO",
                "TABLENVR 6 THIRD_DEVICE_PARAMS GENERATE_DEVICE_DETAIL_INFO",
                "WIRED 11 SEND_WIFI_INFO_TO_DEVICE GENERATE_DEVICE_DETAIL_INFO",
                "GEN_NICK 3 GET_DEVICE_LIST CHECK_NICK_EXIST",
                "SERVER 7 GET_DEVICE_LIST DEVICE_CLOUD_PROMOTION",
                "ID 10 CHECK_ID_FORMAT DEVICE_CLOUD_PROMOTION",
                "LAN 10 CHECK_ID_FORMAT DEVICE_CLOUD_PROMOTION",
                "IP 6 CHECK_IP_FORMAT SET_PRIVATE_INFO",
                "SHAKE 6 CONNECT_DEVICE_AP GENERATE_DEVICE_DETAIL_INFO",
                "GROUP 4 GET_GROUP_LIST MODIFY_GP_ON_SERVER",
                "SYNC_TEMP 3 GET_TEMP_DEVICE_LIST DELETE_TEMP_DEVICE",
                "QR 2 SEARCH_DEVICE_ON_SERVER_2 GENERATE_DEVICE_DETAIL_INFO"};
        // There is one row per type, so a type added without a row fails here.
        assertEquals(DeviceSetupType.values().length, tables.length);
        for (String table : tables) {
            String[] expected = table.split(" ");
            manager.setType(DeviceSetupType.valueOf(expected[0]));
            List<DeviceSetupTag> steps = new ArrayList<>();
            // nextTask hands out the table's steps one by one and null after the last, so a row of
            // 14 steps loops 14 times.
            for (DeviceSetupTag tag = manager.nextTask(); tag != null; tag = manager.nextTask()) {
                steps.add(tag);
            }
            // The row itself is the assertion message, so a failure names the table that broke.
            assertEquals(table, Integer.parseInt(expected[1]), steps.size());
            assertEquals(table, expected[2], steps.get(0).name());
            assertEquals(table, expected[3], steps.get(steps.size() - 1).name());
            // After the last step has been handed out, progress reads 100.
            assertEquals(100, manager.getProgress());
        }

        // setType restarts the walk, and the first three bluetooth steps come back in table order.
        manager.setType(DeviceSetupType.BLUETOOTH);
        List<DeviceSetupTag> firstSteps = Arrays.asList(manager.nextTask(), manager.nextTask(), manager.nextTask());
        assertEquals(Arrays.asList(DeviceSetupTag.SCAN_BT_DEVICE, DeviceSetupTag.CONNECT_BLUETOOTH,
                DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE_BY_BT), firstSteps);
        // After three steps have been handed out and one is skipped, progress reads 18.
        manager.skipTask();
        assertEquals(18, manager.getProgress());
    }

    @Test
    public void theIdAndAddressChecksTakeGoodInputAndNameWhatIsWrong() {
        DeviceSetupInfo id = new DeviceSetupInfo();
        // Surrounding spaces are trimmed, and the trimmed id is written back into the info.
        id.setEseeId(" 123456789 ");
        assertEquals(Collections.singletonList(id), run(DeviceSetupTag.CHECK_ID_FORMAT, id).done);
        assertEquals("123456789", id.getEseeId());
        id.setEseeId("12ab");
        // An id with letters gives error -5 and an empty id gives -4; the reported error object is
        // the bare code.
        assertEquals(Collections.singletonList(-5), run(DeviceSetupTag.CHECK_ID_FORMAT, id).errors);
        id.setEseeId("");
        assertEquals(Collections.singletonList(-4), run(DeviceSetupTag.CHECK_ID_FORMAT, id).errors);

        IPSetupInfo ip = new IPSetupInfo();
        ip.setIpAddr("192.168.1.20");
        // An empty port passes and is filled in as 10000 by the check.
        ip.setPort("");
        assertEquals(1, run(DeviceSetupTag.CHECK_IP_FORMAT, ip).done.size());
        assertEquals("10000", ip.getPort());
        // A host name passes as well as a dotted address, but an octet over 255 gives -11.
        ip.setIpAddr("cam.example.com");
        assertEquals(1, run(DeviceSetupTag.CHECK_IP_FORMAT, ip).done.size());
        ip.setIpAddr("300.1.1.1");
        assertEquals(Collections.singletonList(-11), run(DeviceSetupTag.CHECK_IP_FORMAT, ip).errors);
        ip.setIpAddr("192.168.1.20");
        // Port 70000 is out of range and gives -12; after that, a user name with a space gives -9.
        ip.setPort("70000");
        assertEquals(Collections.singletonList(-12), run(DeviceSetupTag.CHECK_IP_FORMAT, ip).errors);
        ip.setPort("10000");
        ip.setDeviceUser("ad min");
        assertEquals(Collections.singletonList(-9), run(DeviceSetupTag.CHECK_IP_FORMAT, ip).errors);

        // A stored entry with the same address and port as ip, under device id 7.
        IPDeviceInfo stored = new IPDeviceInfo();
        stored.setDevice_id("7");
        stored.setEseeid("192.168.1.20");
        stored.setPort("10000");
        PrivateStoreInfo store = new PrivateStoreInfo();
        store.setIpList(new ArrayList<>(Collections.singletonList(stored)));
        ip.setPrivateInfo(store);
        // With false the same address and port count as a duplicate, -13. With true and the same
        // device id 7 the entry is the one being edited and passes. A different port is no
        // duplicate.
        assertEquals(Collections.singletonList(-13), run(DeviceSetupTag.CHECK_IP_EXIST, ip, false).errors);
        ip.setDeviceId("7");
        assertEquals("editing the stored device itself", 1, run(DeviceSetupTag.CHECK_IP_EXIST, ip, true).done.size());
        ip.setPort("10001");
        assertEquals(1, run(DeviceSetupTag.CHECK_IP_EXIST, ip, false).done.size());
    }

    @Test
    public void theNameChecksSuggestAFreeNameWhenOneIsTaken() {
        DeviceInfo door = new DeviceInfo();
        door.setEseeid("1000");
        door.setNickname("Door");
        DeviceTempListInfo list = new DeviceTempListInfo();
        list.setList(new ArrayList<>(Collections.singletonList(door)));
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("2000");
        info.setDeviceList(list);
        info.setDeviceNick("Door");
        // Door is taken by device 1000, so the check reports the suggestion Door(2) as its error
        // instead of a code.
        assertEquals(Collections.singletonList("Door(2)"), run(DeviceSetupTag.CHECK_NICK_EXIST, info).errors);
        info.setDeviceNick("Porch");
        assertEquals(1, run(DeviceSetupTag.CHECK_NICK_EXIST, info).done.size());
        info.setDeviceNick("Porch\uD83D\uDE00");
        // An emoji in the nick is refused with -14.
        assertEquals(Collections.singletonList(-14), run(DeviceSetupTag.CHECK_NICK_EXIST, info).errors);

        DeviceGroupInfo garden = new DeviceGroupInfo();
        garden.setGroup_id(1);
        garden.setName("Garden");
        DeviceGroupListInfo groups = new DeviceGroupListInfo();
        groups.setList(new ArrayList<>(Collections.singletonList(garden)));
        GroupSetupInfo group = new GroupSetupInfo();
        group.setGroupListInfo(groups);
        group.setGroupName("Garden");
        // Group names work the same way. Once the group id equals the stored group's id 1, the
        // name counts as the group's own and passes.
        assertEquals(Collections.singletonList("Garden(2)"), run(DeviceSetupTag.CHECK_GP_NAME_EXIST, group).errors);
        group.setGroupId(1);
        assertEquals("renaming the group itself", 1, run(DeviceSetupTag.CHECK_GP_NAME_EXIST, group).done.size());
        group.setGroupName("   ");
        // A blank name gives -17, and the 43-character name below gives -18.
        assertEquals(Collections.singletonList(-17), run(DeviceSetupTag.CHECK_GP_NAME_EXIST, group).errors);
        group.setGroupName("A group name that is far longer than thirty");
        assertEquals(Collections.singletonList(-18), run(DeviceSetupTag.CHECK_GP_NAME_EXIST, group).errors);
    }

    @Test
    public void theDetailIsMadeFromTheDeviceConfiguration() {
        DeviceSetupInfo info = new DeviceSetupInfo();
        // The first field of the device AP info, IPC-123456, becomes the detail's serial.
        info.setDeviceAP(new CommonWifiInfo("IPC-123456", null, null, null));
        // Configuration as VConInfo JSON: model, time zone 480, daylight saving with offset 60,
        // and one LED channel at 50.
        info.setVconInfo(JAGson.getInstance().fromJson("{\"IPCam\":{\"DeviceInfo\":{\"Model\":\"P2-360\"},"
                + "\"SystemOperation\":{\"TimeSync\":{\"TimeZone\":480},\"DaylightSavingTime\":{\"Enable\":true,\"Offset\":60}},"
                + "\"LedPwm\":{\"ChannelCount\":1,\"ChannelInfo\":[50]}}}", VConInfo.class));

        // The step reports the same info object and writes the detail JSON into it.
        assertEquals(Collections.singletonList(info), run(DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, info).done);

        JsonObject detail = JsonParser.parseString(info.getDetail()).getAsJsonObject();
        JsonObject device = detail.getAsJsonObject("deviceInfo");
        assertEquals("P2-360", device.get("model").getAsString());
        assertEquals("IPC-123456", device.get("serial").getAsString());
        // Scene and device type are not fields of the input; the step derives them, giving 360
        // here and 46 below.
        assertEquals(360, device.get("scene").getAsInt());
        assertEquals(480, detail.getAsJsonObject("timeInfo").get("timeZone").getAsInt());
        // The LED block is copied into speciality with its own key casing kept, hence ChannelInfo.
        assertEquals(50, detail.getAsJsonObject("speciality").getAsJsonObject("ledPwm")
                .getAsJsonArray("ChannelInfo").get(0).getAsInt());
        assertEquals(46, info.getDeviceType());
    }

    @Test
    public void theReconnectPromptWaitsForANetworkWithInternet() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With every network removed the step finds no connection with internet, so it shows its
        // prompt instead of finishing.
        shadowOf(cm).clearAllNetworks();
        TaskEvents events = new TaskEvents();
        manager.setCallback(events);
        // This step is started with null arguments; it needs no setup info.
        manager.doTask(DeviceSetupTag.SHOW_CONNECT_WIFI, 0, null);
        // Runs the work posted to the main looper so the dialog gets created and shown.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(events.done.isEmpty());

        // A wifi network with the internet capability is fed to every callback the step
        // registered; the step then reports done and dismisses the prompt.
        Network wifi = ShadowNetwork.newInstance(5);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(wifi, internet);
        }
        events.await();
        assertEquals(1, events.done.size());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void thePasswordPromptCountsDownAndSkipsItselfAfterTenSeconds() {
        DeviceSetupInfo info = new DeviceSetupInfo();
        TaskEvents events = new TaskEvents();
        manager.setCallback(events);
        // false lets the password be skipped; the confirm button starts counting down from 10
        // seconds.
        manager.doTask(DeviceSetupTag.SHOW_PASSWORD_INPUT, 0, new Object[]{info, false});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        TextView button = prompt.findViewById(R.id.dialog_confirm_btn);
        assertEquals("Skip in 10 seconds", button.getText().toString());

        // After 9.1 s the label reads 1 second and nothing has been reported yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9100));
        assertEquals("Skip in 1 second", button.getText().toString());
        assertTrue(events.done.isEmpty());

        // Two more seconds pass the 10 s mark, so the step skips itself with an empty password and
        // closes the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Collections.singletonList(info), events.done);
        assertEquals("", info.getPasswordNeedToSet());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void aForcedPasswordIsCheckedBeforeItIsTaken() {
        DeviceSetupInfo info = new DeviceSetupInfo();
        TaskEvents events = new TaskEvents();
        manager.setCallback(events);
        // true forces a password: clicks with bad input are reported as progress codes, and only a
        // good one ends the step.
        manager.doTask(DeviceSetupTag.SHOW_PASSWORD_INPUT, 0, new Object[]{info, true});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        TextView button = prompt.findViewById(R.id.dialog_confirm_btn);
        EditText input = prompt.findViewById(R.id.input_et);

        // Three clicks in turn: empty input reports -23, a password with a space reports -7, and
        // Secret12 is taken and ends the step.
        button.performClick();
        input.setText("two words");
        button.performClick();
        input.setText("Secret12");
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(-23, -7), events.progress);
        assertEquals("Secret12", info.getPasswordNeedToSet());
        assertEquals(1, events.done.size());
    }

    @Test
    public void theNameHelpersAndTheFileLogDoTheirPart() throws Exception {
        // genNewNick takes the next free bracket number, so with Cam and Cam(2) taken it returns
        // Cam(3). A name ending in a digit is counted up instead, so Cam7 becomes Cam8.
        assertEquals("Cam(3)", NickHandleTool.genNewNick("Cam", Arrays.asList("Cam", "Cam(2)")));
        assertEquals("Cam8", NickHandleTool.genNewNick("Cam7", Collections.singletonList("Cam7")));
        // The emoji is a surrogate pair, which isContainEmoji detects.
        assertTrue(NickHandleTool.isContainEmoji("a\uD83D\uDE00"));
        // Each Chinese character counts 2, so two of them plus ab make 6, over 5, while two plus a
        // make exactly 5, which is not over.
        assertTrue(LimitStringTool.isMoreThanLimitCount("\u4e2d\u6587ab", 5));
        assertFalse(LimitStringTool.isMoreThanLimitCount("\u4e2d\u6587a", 5));
        // typed at once: cut to 4 counts (a Chinese character and an emoji count 2 each)
        String typed = "\u4e2da\uD83D\uDE00b";
        // Whole characters are kept up to 4 counts: the Chinese character and a make 3, and the
        // emoji would make 5, so it and the b after it are dropped.
        assertEquals("\u4e2da", LimitStringTool.limitByteCount(typed, 0, 0, typed.length(), 4).toString());

        File log = File.createTempFile("add", ".log");
        // Only calls made between enable and close with true as their third argument are written,
        // so of the three calls just one line reaches the file.
        LogcatUtil.enableFileOutput(log.getPath());
        LogcatUtil.d("MyTask", "step done", true);
        LogcatUtil.d("MyTask", "quiet");
        LogcatUtil.closeFileOutput();
        LogcatUtil.d("MyTask", "after close", true);
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(1, lines.size());
        // A line holds month-day and the time to milliseconds, then /D/, the tag and the message.
        assertTrue(lines.get(0), lines.get(0).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}/D/MyTask: step done"));
    }
}
