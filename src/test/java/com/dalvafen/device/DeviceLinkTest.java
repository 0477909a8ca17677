/*
 * Drives the device-setup tasks, either through DeviceTaskManager by tag or by running a task
 * directly, while Robolectric shadows play the phone's Bluetooth, Wi-Fi, connectivity and
 * location, and the test writes the device's replies itself. Each helper installs a fresh
 * TaskEvents callback, starts the task and idles the main looper, so any immediate callback has
 * already arrived when it returns; later ones are awaited. The Bluetooth test runs its steps in
 * order: scan, connect, send Wi-Fi, ask for nearby networks, then a refused request, each reusing
 * the link the connect step opened. Other tests cover joining the hotspot and home network, a
 * refused system Wi-Fi request, a location-gated scan, multicast discovery through LanDevices, and
 * settings read through the server.
 */
package com.dalvafen.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Base64;

import com.app.jagles.connect.LanDevices;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.BluetoothResponseInfo;
import com.dalvafen.device.pojo.CommonWifiInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.controller.BLEController;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.bluetooth.TaskGetNearAPByBT;
import com.dalvafen.device.task.wifi.TaskGetWifiFromDeviceViaMulticast;
import com.dalvafen.device.task.wifi.TaskGetWifiFromDeviceViaVcon;
import com.dalvafen.device.task.wifi.TaskScanAP;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.eseecloud30.ServerTestBase;
import com.dalvafen.onenet.OneNetTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.server.OneNetServerPart;

/**
 * Jobs 11, 19 and 20: the add flow's links with the device and the phone's Wi-Fi. The phone's
 * hardware answers through Robolectric's shadows; the device's side comes from the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceLinkTest extends ServerTestBase {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, with the
     * manager and the Wi-Fi service bound to it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final DeviceTaskManager manager = new DeviceTaskManager(activity);
    private final WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    @Before
    public void phoneOn() {
        // Location and the Bluetooth scan and connect permissions are granted before every test,
        // for the scans and connections the tasks make.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        wifi.setWifiEnabled(true);
    }

    /**
     * The manager picks the task by tag; doTask must accept the call, or the test fails here.
     */
    private TaskEvents run(DeviceSetupTag tag, Object... args) {
        TaskEvents events = new TaskEvents();
        manager.setCallback(events);
        assertTrue(manager.doTask(tag, 0, args));
        // Delivers callbacks that were posted straight away; later ones need await.
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    /**
     * Same as run, but for a task built by hand, bypassing the manager.
     */
    private static TaskEvents exec(BaseTask task, Object... args) {
        TaskEvents events = new TaskEvents();
        task.setCallback(events);
        assertTrue(task.exec(0, args));
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    /**
     * The device side sends and expects SSIDs and passwords as Base64 of UTF-8 without line
     * breaks, so expected values are built the same way.
     */
    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The phone joined a Wi-Fi network, as the system tells it. */
    private void joined(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The connection info is updated before the broadcast, so a task reading it on the
        // broadcast sees the new SSID.
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(3);
        shadowOf(wifi).setConnectionInfo(info);
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi NETWORK_STATE_CHANGED broadcast is what the join tasks wait for.
        activity.sendBroadcast(intent);
    }

    @Test
    public void bluetoothFindsTheDeviceConnectsSendsTheWifiAndReadsItsNetworks() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice camera = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");
        shadowOf(camera).setName("IPC-BT1234");
        shadowOf(camera).setType(BluetoothDevice.DEVICE_TYPE_LE);
        BluetoothDevice phone = ShadowBluetoothDevice.newInstance("11:22:33:44:55:77");
        shadowOf(phone).setName("Phone");
        shadowOf(phone).setType(BluetoothDevice.DEVICE_TYPE_LE);

        // Two LE results; only the camera reaches progress, so the phone's result is filtered out.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new android.bluetooth.le.ScanResult(phone, null, -50, 0));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new android.bluetooth.le.ScanResult(camera, null, -40, 0));
        // The cast passes one null argument rather than a null varargs array.
        TaskEvents scan = run(DeviceSetupTag.SCAN_BT_DEVICE, (Object) null);
        AppRunner.waitFor(() -> !scan.progress.isEmpty(), 5000);
        assertEquals(Collections.singletonList(camera), scan.progress);
        // stopTask ends the scan before the connect step begins.
        manager.stopTask();

        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setDeviceAddress(camera.getAddress());
        info.setUserWifi(new CommonWifiInfo("Home", null, "[WPA2-PSK-CCMP]", "pass word"));
        TaskEvents connect = run(DeviceSetupTag.CONNECT_BLUETOOTH, info);
        // The connect step opened a GATT to the camera's address; the test reads it back from the
        // shadow.
        BluetoothGatt gatt = shadowOf(camera).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(BLEController.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(BLEController.DATA_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(data);
        // The app looks for this service and data characteristic, which must support write and
        // notify, before reporting success; the test adds them, then reports the connection.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(camera.getAddress());
        // One second of looper time lets discovery and the connect callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, connect.done.size());

        TaskEvents send = run(DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE_BY_BT, "token-1", info);
        JsonObject sent = JsonParser.parseString(new String(shadowOf(gatt).getLatestWrittenBytes(),
                StandardCharsets.UTF_8).trim()).getAsJsonObject();
        // The command is written as JSON to the GATT; the test reads back command 114, the Base64
        // ssid and password, and the token.
        assertEquals(114, sent.get("cmd").getAsInt());
        assertEquals(base64("Home"), sent.get("ssid").getAsString());
        assertEquals(base64("pass word"), sent.get("password").getAsString());
        assertEquals("token-1", sent.get("token").getAsString());
        // the device answers in two notifications
        deviceSays(gatt, data, "{\"id\":" + sent.get("id").getAsInt() + ",");
        // The reply echoes the command's id and completes the JSON across two notifications; done
        // fires only after this second half.
        deviceSays(gatt, data, "\"res\":0}");
        send.await();
        assertEquals(1, send.done.size());

        TaskEvents near = exec(new TaskGetNearAPByBT(activity, DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE_BY_BT, 10000));
        JsonObject asked = JsonParser.parseString(new String(shadowOf(gatt).getLatestWrittenBytes(),
                StandardCharsets.UTF_8).trim()).getAsJsonObject();
        assertEquals(115, asked.get("cmd").getAsInt());
        // A reply with id 1 comes first; the answer kept is the one whose result carries the AP
        // list.
        deviceSays(gatt, data, "{\"id\":1,\"res\":0}");
        deviceSays(gatt, data, "{\"id\":" + asked.get("id").getAsInt() + ",\"res\":0,\"result\":{\"APs\":[{\"ssid\":\""
                + base64("Home") + "\",\"encrypt\":true,\"rssi\":-40}]}}");
        near.await();
        BluetoothResponseInfo answer = (BluetoothResponseInfo) near.done.get(0);
        // The ssid is still Base64 in the answer, exactly as the device sent it.
        assertEquals(base64("Home"), answer.getResult().getAPs().get(0).getSsid());

        TaskEvents refused = exec(new TaskGetNearAPByBT(activity, DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE_BY_BT, 10000));
        // A nonzero res under the earlier request's id ends this request with a single error.
        deviceSays(gatt, data, "{\"id\":" + asked.get("id").getAsInt() + ",\"res\":3}");
        refused.await();
        assertEquals(1, refused.errors.size());
    }

    /**
     * Plays a notification from the device: it sets the characteristic's value, calls the app's
     * GATT callback directly, and idles the looper so the handling runs.
     */
    private static void deviceSays(BluetoothGatt gatt, BluetoothGattCharacteristic data, String text) {
        data.setValue(text.getBytes(StandardCharsets.UTF_8));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePhoneJoinsTheDeviceHotspotAndTheHomeWifi() {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setDeviceAP(new CommonWifiInfo("IPC-123456", null, "", null));
        info.setUserWifi(new CommonWifiInfo("Home", null, "[WPA2-PSK-CCMP]", "secret12"));

        // The task adds a configuration for the hotspot and enables it, but finishes only after
        // the joined broadcast.
        TaskEvents hotspot = run(DeviceSetupTag.CONNECT_DEVICE_AP, info, true);
        List<WifiConfiguration> configured = wifi.getConfiguredNetworks();
        // The SSID is stored in quotes, as WifiConfiguration requires; the newest entry is the
        // hotspot.
        assertEquals("\"IPC-123456\"", configured.get(configured.size() - 1).SSID);
        // True shows enableNetwork was asked to connect to the hotspot.
        assertTrue(shadowOf(wifi).getLastEnabledNetwork().second);
        joined("IPC-123456");
        hotspot.await();
        assertEquals(1, hotspot.done.size());

        // with the Android 10 way, the older join of the home Wi-Fi passes and CONNECT_WIFI_Q joins it
        assertEquals(1, run(DeviceSetupTag.CONNECT_USER_WIFI, info, false).await().done.size());
        TaskEvents home = run(DeviceSetupTag.CONNECT_WIFI_Q, info, true);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered network callback is told the network is available; a copy is iterated
        // in case a callback unregisters itself.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            callback.onAvailable(ShadowNetwork.newInstance(8));
        }
        joined("Home");
        home.await();
        // done carries the setup info that was passed in.
        assertEquals(Collections.singletonList(info), home.done);
    }

    @Test
    public void refusingTheSystemsWifiRequestThreeTimesEndsTheStep() {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setUserWifi(new CommonWifiInfo("Home", null, "[WPA2-PSK-CCMP]", "secret12"));
        TaskEvents events = run(DeviceSetupTag.CONNECT_WIFI_Q, info, true);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each round reports every callback unavailable, as a declined system prompt would; a
        // second of looper time lets any new request be made.
        for (int i = 0; i < 3; i++) {
            for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
                callback.onUnavailable();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Only one error follows three refusals, and it is -31.
        assertEquals(Collections.singletonList(-31), events.errors);
    }

    @Test
    public void thePhoneScansTheNetworksAroundOnlyWithLocationOn() {
        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS on counts as location being on.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ScanResult home = new ScanResult();
        home.SSID = "Home";
        shadowOf(wifi).setScanResults(Collections.singletonList(home));

        TaskEvents scan = exec(new TaskScanAP(activity, DeviceSetupTag.CONNECT_USER_WIFI, 0), false, true);
        // Results are delivered only after the scan-results broadcast.
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        scan.await();
        assertEquals("Home", ((List<ScanResult>) scan.done.get(0)).get(0).SSID);

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both providers off, the task fails with -3 instead of scanning.
        assertEquals(Collections.singletonList(-3),
                exec(new TaskScanAP(activity, DeviceSetupTag.CONNECT_USER_WIFI, 0), false, true).await().errors);
    }

    @Test
    public void theDeviceTellsTheNetworksItSeesByMulticast() throws Exception {
        // LanDevices answers multicast as a device with this id that sees two networks;
        // try-with-resources closes it afterwards.
        try (LanDevices lan = new LanDevices(LanDevices.device("123456789", null, 1)).seeing("IPC-123456789", "Home")) {
            TaskEvents events = exec(new TaskGetWifiFromDeviceViaMulticast(activity, DeviceSetupTag.SEARCH_DEVICE_2, 0),
                    "123456789", false, 500).await();
            List<APHotShotInfo> aps = (List<APHotShotInfo>) events.done.get(0);
            // Only Home comes back, so the device's own hotspot, IPC-123456789, is left out.
            assertEquals(1, aps.size());
            assertEquals("Home", aps.get(0).getSsid());
            // The multicast request carried the searched id as eseeid.
            assertEquals("123456789", lan.getReceived().get(0).getString("eseeid"));
        }
    }

    @Test
    public void theDeviceTellsTheNetworksItSeesThroughItsSettings() {
        OneNetServerPart oneNet = server.getPart(OneNetServerPart.class);
        oneNet.addCamera("on-8000", "master-8000");
        oneNet.putSetting("on-8000", "SupportSetWifi", true);
        // The server-side camera supports setting Wi-Fi and lists two Base64 SSIDs: the home
        // network and its own hotspot.
        oneNet.putSetting("on-8000", "WirelessAPs", Arrays.asList(
                Collections.singletonMap("SSID", base64("Home")), Collections.singletonMap("SSID", base64("IPC-8000"))));
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("8000");
        info.setThirdDeviceInfo(OneNetTest.oneNetCamera("on-8000", "master-8000"));

        TaskEvents events = exec(new TaskGetWifiFromDeviceViaVcon(activity, DeviceSetupTag.GET_DEVICE_SETUP_INFO, 0), info).await();

        List<APHotShotInfo> aps = (List<APHotShotInfo>) events.done.get(0);
        // The device's own IPC-8000 is dropped and the remaining SSID arrives decoded.
        assertEquals(1, aps.size());
        assertEquals("Home", aps.get(0).getSsid());
        // The settings were read through a request to the video commands endpoint, and that
        // request had a body.
        assertNotNull(server.getRequests("/ipc/video/cmds").get(0).getBody());
    }
}
