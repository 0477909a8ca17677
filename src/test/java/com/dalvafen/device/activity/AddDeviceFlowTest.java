/*
 * Opens the add-device screens under Robolectric with the helpers of DeviceTestBase and follows
 * where each path leads. The tests check which screen opens next, what the server or device
 * received, and which toast or dialog appears. The confirm-screen tests build a scanned
 * DeviceSetupInfo, press add and follow the result: naming dialog, success page, failure page,
 * search guide or refusal. The success-page tests fill in nick and password and check the stored
 * device. The QR-pair and wired tests let time pass so that polling and time limits run. Each test
 * seeds its own server state through the server's parts, and DeviceAnswers, JAConnectorV2 and
 * LanDevices supply what devices answer.
 */
package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.jagles.connect.DeviceAnswers;
import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.connect.LanDevices;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.SearchGuidedActivity;
import com.dalvafen.device.activity.common.AddDeviceExplainActivity;
import com.dalvafen.device.activity.common.AddDeviceFailedV2Activity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceFengKangActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceODMActivity;
import com.dalvafen.device.activity.connect.ConnectWiredDeviceV2Activity;
import com.dalvafen.device.activity.discover.AddIntegrationDeviceActivity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessFengKangActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.SetDeviceNameDialog;
import com.dalvafen.device.pojo.CommonWifiInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.device.widget.FlowLayout;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.share.ShareQRCodeInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.modulemain.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import standin.server.DeviceServerPart;
import standin.server.OneNetServerPart;
import standin.server.ThirdServiceServerPart;

/** Jobs 1 and 6-9: the kit explainer, the scanned-code confirmation, the connect pages and the add-success page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceFlowTest extends DeviceTestBase {

    /**
     * Setup info as a scan would give it: id, channel count, user admin and the optional extra
     * from the code.
     */
    private static DeviceSetupInfo scanned(String eseeId, int channels, DeviceSetupInfo.CodeExtra extra) {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId(eseeId);
        info.setChannelCount(channels);
        info.setDeviceUser("admin");
        info.setCodeExtra(extra);
        return info;
    }

    /**
     * Opens the confirm screen in id mode with the scanned info and presses add; the caller then
     * waits for whatever that starts.
     */
    private static ConfirmScanDeviceFengKangActivity confirmById(DeviceSetupInfo info) {
        Intent intent = new Intent(AppRunner.app(), ConfirmScanDeviceFengKangActivity.class)
                .putExtra(ConfirmScanDeviceFengKangActivity.BUNDLE_DEVICE_SETUP_INFO, info)
                .putExtra(ConfirmScanDeviceFengKangActivity.BUNDLE_ID_DEVICE_MODE, true);
        ConfirmScanDeviceFengKangActivity screen = open(intent);
        click(screen.findViewById(R.id.device_btn_add));
        return screen;
    }

    @Test
    public void explainerShowsTheThreeStepsAndStartsTheAdd() {
        AddDeviceExplainActivity screen = open(new Intent(AppRunner.app(), AddDeviceExplainActivity.class));
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.contains(text(SrcStringManager.SRC_adddevice_turn_on_power)));
        assertTrue(texts.contains(text(SrcStringManager.SRC_adddevice_suit_connect_the_device_to_network)));
        assertTrue(texts.contains(text(SrcStringManager.SRC_adddevice_suit_step_3)));

        // Start leads to the integration-device screen and finishes the explainer.
        click(screen.findViewById(R.id.start_add_btn));
        assertEquals(AddIntegrationDeviceActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void scannedMultiChannelIdIsNamedAndGoesToTheSuccessPage() {
        // Signing in and loading the device list come first, so the confirm step has the account's
        // own devices to check the id against.
        signIn();
        loadDeviceList();
        // A 4-channel id with no code extra; the screen shows it as ID: 200001 and, once the
        // checks pass, asks for a name.
        ConfirmScanDeviceFengKangActivity screen = confirmById(scanned("200001", 4, null));
        assertTrue(AppRunner.visibleTexts(screen).contains("ID: 200001"));

        waitFor(() -> dialog() instanceof SetDeviceNameDialog && dialog().isShowing());
        Dialog names = dialog();
        ((EditText) names.findViewById(R.id.dialog_edit_text)).setText("Garage");
        click(names.findViewById(R.id.dialog_confirm_btn));

        // The success page gets the setup info under bundle_device_setup_info, now carrying the
        // typed name.
        Intent next = nextScreen();
        assertEquals(AddQrPairDeviceSuccessFengKangActivity.class.getName(), next.getComponent().getClassName());
        DeviceSetupInfo info = (DeviceSetupInfo) next.getSerializableExtra("bundle_device_setup_info");
        assertEquals("200001", info.getEseeId());
        assertEquals("Garage", info.getDeviceNick());
    }

    @Test
    public void scannedIdOfTheAccountIsAlreadyAdded() {
        signIn();
        // The device is added to this account before the list is loaded, so the confirm step finds
        // it, shows a toast and opens nothing.
        server.addDevice(ACCOUNT, "200002", "Hall", 1);
        loadDeviceList();
        confirmById(scanned("200002", 1, null));
        assertToast(text(SrcStringManager.SRC_addDevice_already_exists));
        assertNull(nextScreen());
    }

    @Test
    public void scannedDeviceOfAnotherAccountShowsTheMonopolyDialog() {
        signIn();
        server.addAccount("bob@example.com", "secret2");
        server.addDevice("bob@example.com", "200003", "Bob's", 1);
        loadDeviceList();
        // The device belongs to another account; the check_allow_add request carries the scanned
        // id, and the tied-to-another-account dialog follows.
        confirmById(scanned("200003", 1, new DeviceSetupInfo.CodeExtra(49, DeviceSetupInfo.CodeExtra.ABILITY_QR_PAIRING)));

        waitFor(() -> dialog() instanceof CommonTipDialog && dialog().isShowing());
        assertEquals(text(SrcStringManager.SRC_adddevice_device_tied_to_another_acount),
                ((CommonTipDialog) dialog()).mTitleTv.getText().toString());
        assertEquals("200003", awaitRequest("/device/manage", "check_allow_add").getParams().get("eseeid"));
        assertNull(nextScreen());
    }

    @Test
    public void scannedUnreachableDeviceEndsOnTheFailurePage() {
        signIn();
        loadDeviceList();
        // Nothing is seeded for 200004, so the flow ends on the failure page with the setup info
        // and, as the first extra text, the auth-fail reason.
        confirmById(scanned("200004", 1, null));

        Intent next = nextScreen();
        assertEquals(AddDeviceFailedV2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("200004", ((DeviceSetupInfo) next.getSerializableExtra("INTENT_SETUP_INFO")).getEseeId());
        assertEquals(text(SrcStringManager.SRC_myDevice_deviceStatus_authFail),
                next.getStringArrayListExtra("bundle_extra_data").get(0));
    }

    @Test
    public void scannedLinkVisualDeviceIsBoundToTheUserThenNamed() {
        signIn();
        loadDeviceList();
        // The third-service part knows 200005 with no owner; the flow binds it to this account
        // before the naming dialog shows.
        server.getPart(ThirdServiceServerPart.class).addThirdDevice("200005", "2", "pk1", "cam5", null);
        confirmById(scanned("200005", 1, null));

        waitFor(() -> dialog() instanceof SetDeviceNameDialog && dialog().isShowing());
        assertEquals(ACCOUNT, server.getPart(ThirdServiceServerPart.class).getOwner("200005"));
        click(dialog().findViewById(R.id.dialog_confirm_btn));
        assertEquals(AddQrPairDeviceSuccessFengKangActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void linkVisualDeviceBoundElsewhereIsRefused() {
        signIn();
        loadDeviceList();
        // This device already has an owner, so the flow shows a toast and the owner stays
        // unchanged.
        server.getPart(ThirdServiceServerPart.class).addThirdDevice("200006", "2", "pk1", "cam6", "bob@example.com");
        confirmById(scanned("200006", 1, null));

        assertToast(text(SrcStringManager.SRC_device_monopolized_other));
        assertEquals("bob@example.com", server.getPart(ThirdServiceServerPart.class).getOwner("200006"));
    }

    @Test
    public void scannedOneNetDeviceIsNamedWhenOnlineAndSentToTheGuideWhenNot() {
        signIn();
        loadDeviceList();
        // A third-party device whose camera is online; the status query goes out with the camera
        // id third-200008 before naming.
        server.getPart(ThirdServiceServerPart.class).addThirdDevice("200008", "3", "master-8", "cam8", null);
        server.getPart(OneNetServerPart.class).addCamera("third-200008", "master-8");
        confirmById(scanned("200008", 1, null));

        waitFor(() -> dialog() instanceof SetDeviceNameDialog && dialog().isShowing());
        assertEquals("third-200008", server.getRequests("/ipc/video/device/QryDevStatus").get(0).getParam("devIds"));

        server.getPart(ThirdServiceServerPart.class).addThirdDevice("200009", "3", "master-9", "cam9", null);
        server.getPart(OneNetServerPart.class).addCamera("third-200009", "master-9");
        // The second device's camera is offline, so the flow opens the search guide with its setup
        // info instead of naming.
        server.getPart(OneNetServerPart.class).setOnline("third-200009", false);
        confirmById(scanned("200009", 1, null));
        Intent next = nextScreen();
        assertEquals(SearchGuidedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("200009", ((DeviceSetupInfo) next.getSerializableExtra("bundle_device_setup_info")).getEseeId());
    }

    @Test
    public void unknownScannedCodeIsRefusedByTheServer() {
        signIn();
        loadDeviceList();
        // This intent leaves out the id-mode extra; pressing add leads to an info request and, for
        // an unknown code, a toast with no next screen.
        Intent intent = new Intent(AppRunner.app(), ConfirmScanDeviceFengKangActivity.class)
                .putExtra(ConfirmScanDeviceFengKangActivity.BUNDLE_DEVICE_SETUP_INFO, scanned("12ab", 1, null));
        ConfirmScanDeviceFengKangActivity screen = open(intent);
        click(screen.findViewById(R.id.device_btn_add));

        awaitRequest("/device/manage", "info");
        assertToast(text(SrcStringManager.SRC_cloud_id_inexistence));
        assertNull(nextScreen());
    }

    /**
     * Opens the confirm screen with a share token; the share-device label must show before add is
     * pressed.
     */
    private static ConfirmScanDeviceFengKangActivity confirmShare(String token) {
        Intent intent = new Intent(AppRunner.app(), ConfirmScanDeviceFengKangActivity.class)
                .putExtra(ConfirmScanDeviceFengKangActivity.BUNDLE_SHARE_DEVICE_TOKEN, token);
        ConfirmScanDeviceFengKangActivity screen = open(intent);
        assertTrue(AppRunner.visibleTexts(screen).contains(text(SrcStringManager.SRC_adddevice_share_device)));
        click(screen.findViewById(R.id.device_btn_add));
        return screen;
    }

    @Test
    public void shareCodeAddsTheSharedDeviceAndTellsTheList() {
        signIn();
        String owner = server.addAccount("bob@example.com", "secret2");
        server.addDevice("bob@example.com", "200010", "Bob's", 1);
        ShareQRCodeInfo[] code = new ShareQRCodeInfo[1];
        // The owner's account asks the share API for a code for 200010; the listener puts it into
        // the one-element array that waitFor polls.
        OpenAPIManager.getInstance().getShareController().getQRCode(owner, "200010", 3, 600L, 0L, ShareQRCodeInfo.class,
                new JAResultListener<Integer, ShareQRCodeInfo>() {
                    @Override
                    public void onResultBack(Integer status, ShareQRCodeInfo info, IOException e) {
                        code[0] = info;
                    }
                });
        waitFor(() -> code[0] != null);
        // Records action_update_list broadcasts so the test can check that the list is told
        // exactly once.
        List<Intent> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(AppRunner.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("action_update_list"));

        confirmShare(code[0].getToken());
        assertEquals(code[0].getToken(), awaitRequest("/share/device", "new_use_qrcode").getParams().get("token"));
        // Time is let pass until the broadcast arrives; after that home opens and the shared
        // device is on this account.
        waitWhileTimePasses(() -> !told.isEmpty());
        assertHomeOpens();
        assertEquals(1, told.size());
        assertEquals("200010", server.getDevices(ACCOUNT).get(0).get("eseeid"));
    }

    @Test
    public void unknownShareCodeIsRefused() {
        signIn();
        // A token the server never issued still produces a new_use_qrcode request, but a toast
        // says the code is invalid and nothing is added.
        confirmShare("share-1");
        assertEquals("share-1", awaitRequest("/share/device", "new_use_qrcode").getParams().get("token"));
        assertToast(text(SrcStringManager.SRC_addDevice_fails_qrcodeInvalid));
        assertTrue(server.getDevices(ACCOUNT).isEmpty());
    }

    @Test
    public void confirmWithoutAScannedCodeDoesNothingInLocalMode() {
        // In local mode, with no code and no id, pressing add starts no screen within 500 ms.
        OpenAPIManager.getInstance().enableLocalAPI(true);
        ConfirmScanDeviceFengKangActivity screen = open(new Intent(AppRunner.app(), ConfirmScanDeviceFengKangActivity.class));
        click(screen.findViewById(R.id.device_btn_add));
        assertNull(AppRunner.nextStarted(500));
    }

    /** The add-success page for a device the cloud knows. */
    private static AddQrPairDeviceSuccessFengKangActivity successPage(String eseeId) {
        // A record so the success page has a cloud device to add: serial JA plus the id, 1
        // channel, type 0 and no bond id.
        server.getPart(DeviceServerPart.class).putDeviceRecord(eseeId, "JA" + eseeId, 1, 0, null);
        Intent intent = new Intent(AppRunner.app(), AddQrPairDeviceSuccessFengKangActivity.class)
                .putExtra("bundle_device_setup_info", scanned(eseeId, 1, null))
                .putExtra("bundle_local_mode", false);
        return open(intent);
    }

    private static void assertHomeOpens() {
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void successPageAddsTheDeviceWithAPickedNameToTheAccount() {
        signIn();
        loadDeviceList();
        AddQrPairDeviceSuccessFengKangActivity screen = successPage("300001");
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.contains(text(SrcStringManager.SRC_adddevice_add_success)));
        assertTrue(texts.contains(text(SrcStringManager.SRC_adddevice_add_to_device_list)));

        FlowLayout chips = screen.findViewById(R.id.usual_nick_fl);
        // Picks the Study chip among the suggested nicks; clicking it fills the nick field.
        for (int i = 0; i < chips.getChildCount(); i++) {
            if ("Study".equals(((TextView) chips.getChildAt(i)).getText().toString())) {
                click(chips.getChildAt(i));
            }
        }
        assertEquals("Study", ((EditText) screen.findViewById(R.id.nick_edt)).getText().toString());
        assertTrue(screen.findViewById(R.id.pwd_edt).isShown()); // the password is offered, and may be left empty
        // Adding with an empty password still works: home opens and the server stores the id with
        // the chip's nick.
        click(screen.findViewById(R.id.add_tv));

        assertHomeOpens();
        Map<String, Object> device = server.getDevices(ACCOUNT).get(0);
        assertEquals("300001", device.get("eseeid"));
        assertEquals("Study", device.get("nickname"));
    }

    @Test
    public void successPageSetsATypedPasswordThroughTheDeviceBeforeAdding() throws Exception {
        signIn();
        loadDeviceList();
        // Device 300002 is given an empty answer, and what it receives is read back after the add.
        DeviceAnswers.put("300002", new JSONObject());
        AddQrPairDeviceSuccessFengKangActivity screen = successPage("300002");
        assertTrue(screen.findViewById(R.id.pwd_edt).isShown());
        ((EditText) screen.findViewById(R.id.nick_edt)).setText("Porch");
        ((EditText) screen.findViewById(R.id.pwd_edt)).setText("abc123");
        click(screen.findViewById(R.id.add_tv));

        assertHomeOpens();
        // The first message the device got carries the new password under Values.ModifyPassword,
        // and the server stores the same password as device_password.
        JSONObject account = DeviceAnswers.getReceived("300002").get(0).getJSONObject("Values").getJSONObject("ModifyPassword");
        assertEquals("abc123", account.getString("Password"));
        Map<String, Object> device = server.getDevices(ACCOUNT).get(0);
        assertEquals("Porch", device.get("nickname"));
        assertEquals("abc123", device.get("device_password"));
        DeviceAnswers.clear();
    }

    @Test
    public void successPageInLocalModeAddsTheDeviceToTheLocalList() {
        // In local mode the add goes to the local device list, which loadDeviceList then reads
        // back.
        OpenAPIManager.getInstance().enableLocalAPI(true);
        Intent intent = new Intent(AppRunner.app(), AddQrPairDeviceSuccessFengKangActivity.class)
                .putExtra("bundle_device_setup_info", scanned("300003", 1, null))
                .putExtra("bundle_local_mode", true);
        AddQrPairDeviceSuccessFengKangActivity screen = open(intent);
        ((EditText) screen.findViewById(R.id.nick_edt)).setText("Garage");
        click(screen.findViewById(R.id.add_tv));

        assertHomeOpens();
        loadDeviceList();
        assertEquals("Garage", DeviceListManager.getDefault().findDevice("300003").getInfo().getNickname());
    }

    @Test
    public void successPageRefusesAPasswordWithChinese() {
        signIn();
        loadDeviceList();
        AddQrPairDeviceSuccessFengKangActivity screen = successPage("300003");
        ((EditText) screen.findViewById(R.id.pwd_edt)).setText("密码12");
        // A password with Chinese characters is refused with a toast before any add request
        // reaches the server.
        click(screen.findViewById(R.id.add_tv));

        assertToast(text(SrcStringManager.SRC_cannot_contain_chinese));
        assertTrue(server.getRequests("/device/manage", "add").isEmpty());
    }

    /**
     * Signs in and opens the QR-pair connect screen with home wifi credentials, so a successful
     * pair can cache them.
     */
    private static ConnectQrPairDeviceODMActivity qrPair(String eseeId) {
        signIn();
        DeviceSetupInfo info = scanned(eseeId, 1, null);
        info.setType(DeviceSetupType.QR);
        info.setUserWifi(new CommonWifiInfo("Home", null, null, "wifi-pass"));
        return open(new Intent(AppRunner.app(), ConnectQrPairDeviceODMActivity.class).putExtra("INTENT_SETUP_INFO", info));
    }

    private static String shownProgress(ConnectQrPairDeviceODMActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_connect_time)).getText().toString();
    }

    @Test
    public void qrPairPollsTheServerUntilTheDeviceReportsThenOpensTheSuccessRoute() {
        // The server has a record for 600002 but no pairing report yet, so the screen keeps
        // polling query_qrcode with the id as its code.
        server.getPart(DeviceServerPart.class).putDeviceRecord("600002", "JA600002", 4, 0, null);
        ConnectQrPairDeviceODMActivity screen = qrPair("600002");
        assertTrue(AppRunner.visibleTexts(screen).contains(text(SrcStringManager.SRC_adddevice_connecting_device)));
        assertEquals("600002", awaitRequest("/device/manage", "query_qrcode").getParams().get("code"));
        // After 12 s the progress shows between 10% and 12%, and no screen has opened.
        idleSeconds(12);
        assertTrue(shownProgress(screen).matches("1[0-2]%"));
        assertNull(AppRunner.nextStarted(0));

        // Once the device is reported, up to three rounds of 5 s wait for the next screen. That
        // screen carries the record's 4 channels and serial, and the wifi name and password end up
        // cached in the setting preferences.
        server.getPart(DeviceServerPart.class).reportPairedDevice("600002");
        Intent next = null;
        for (int poll = 0; poll < 3 && next == null; poll++) {
            idleSeconds(5);
            next = AppRunner.nextStarted(2000);
        }
        assertEquals(AddQrPairDeviceSuccessActivity.class.getName(), next.getComponent().getClassName());
        DeviceSetupInfo info = (DeviceSetupInfo) next.getSerializableExtra("bundle_device_setup_info");
        assertEquals(4, info.getChannelCount());
        assertEquals("JA600002", info.getSerialId());
        assertTrue(new SettingSharePreferencesManager(AppRunner.app(), "setting").getCacheUseWifiMap()
                .contains("\"Home\":\"wifi-pass\""));
    }

    @Test
    public void qrPairDeviceThatNeverReportsFailsWhenTheProgressRunsOut() {
        // The device is never reported; polling repeats, and after 80 more seconds still nothing
        // has opened.
        ConnectQrPairDeviceODMActivity screen = qrPair("600003");
        awaitRequest("/device/manage", "query_qrcode");
        waitWhileTimePasses(() -> server.getRequests("/device/manage", "query_qrcode").size() > 1);
        idleSeconds(80);
        assertNull(AppRunner.nextStarted(0));

        // The progress stops at 90%, and the failure page opens with the id.
        Intent next = nextScreenWhileTimePasses();
        assertEquals("90%", shownProgress(screen));
        assertEquals(AddDeviceFailedV2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("600003", ((DeviceSetupInfo) next.getSerializableExtra("INTENT_SETUP_INFO")).getEseeId());
    }

    @Test
    public void qrPairDeviceOfAnotherAccountShowsTheMonopolyDialogThatLeadsHome() {
        server.addAccount("bob@example.com", "secret2");
        server.addDevice("bob@example.com", "600004", "Bob's", 1);
        qrPair("600004");

        waitFor(() -> dialog() instanceof CommonTipDialog && dialog().isShowing());
        CommonTipDialog monopoly = (CommonTipDialog) dialog();
        assertEquals(text(SrcStringManager.SRC_adddevice_device_tied_to_another_acount), monopoly.mTitleTv.getText().toString());
        // Confirming the monopoly dialog leads home.
        click(monopoly.mConfirmBtn);
        assertHomeOpens();
    }

    @Test
    public void qrPairProgressOffersToQuitAndQuitGoesHome() {
        ConnectQrPairDeviceODMActivity screen = qrPair("600001");
        assertTrue(AppRunner.visibleTexts(screen).contains("0%"));

        // Back during the connect shows the quit prompt, and confirming it goes home.
        screen.onBackPressed();
        CommonTipDialog exit = (CommonTipDialog) dialog();
        assertEquals(text(SrcStringManager.SRC_adddevice_connect_quit_prompt), exit.mContentTv.getText().toString());
        click(exit.mConfirmBtn);
        assertHomeOpens();
    }

    private static String base64(String text) {
        // Base64 of the UTF-8 bytes, the form in which the sent wifi name and password are
        // checked.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A wired device on the network that answers the search, takes its password and holds its settings. */
    private static DeviceSetupInfo wiredDevice(String eseeId, CommonWifiInfo wifi) throws Exception {
        signIn();
        // The connector takes password pw for this id, and the device answers with model C1, zone
        // -300, daylight saving offset 60 and one LED channel at 40.
        JAConnectorV2.getInstance().putDevice(eseeId, "pw");
        DeviceAnswers.put(eseeId, new JSONObject("{\"Model\":\"C1\",\"TimeZone\":-300,\"DaylightSavingTimeEnabled\":true,"
                + "\"DaylightSavingTime\":{\"offset\":60},\"LedPwm\":{\"ChannelCount\":1,\"ChannelInfo\":[40]}}"));
        DeviceSetupInfo info = scanned(eseeId, 1, null);
        info.setDevicePassword("pw");
        info.setType(DeviceSetupType.WIRED);
        info.setUserWifi(wifi);
        return info;
    }

    /** Runs the wired add of the device to its end: the screen it opens. */
    private static Intent wiredAdd(DeviceSetupInfo info) {
        open(new Intent(AppRunner.app(), ConnectWiredDeviceV2Activity.class).putExtra("INTENT_SETUP_INFO", info));
        // Lets time pass until the wired flow starts its next screen, success or failure.
        return nextScreenWhileTimePasses();
    }

    @Test
    public void wiredDeviceThatIsThereIsAddedWithWhatItAnsweredAndThePhonesTimeZone() throws Exception {
        TimeZone phone = TimeZone.getDefault();
        // The phone is set to GMT+05:30 and restored in finally, so later tests see the real
        // default again.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        // LanDevices puts 700002 on the local network for the search; try-with-resources closes it
        // afterwards.
        try (LanDevices lan = new LanDevices(LanDevices.device("700002", null, 1))) {
            DeviceSetupInfo info = wiredDevice("700002", null);
            Intent next = wiredAdd(info);

            assertEquals("com.dalvafen.device.activity.server.AddDeviceSuccessV2Activity", next.getComponent().getClassName());
            JSONObject detail = new JSONObject(((DeviceSetupInfo) next.getSerializableExtra("bundle_device_setup_info")).getDetail());
            assertEquals("C1", detail.getJSONObject("deviceInfo").getString("model"));
            // The detail keeps the zone the device answered, -300, not the phone's.
            assertEquals(-300, detail.getJSONObject("timeInfo").getInt("timeZone"));
            assertEquals(60, detail.getJSONObject("timeInfo").getJSONObject("daylightSavingTime").getInt("Offset"));
            assertEquals("[40]", detail.getJSONObject("speciality").getJSONObject("ledPwm").getJSONArray("ChannelInfo").toString());
            // With no wifi given, nothing is sent to the device over the LAN.
            assertTrue(lan.getReceived().isEmpty());

            // A temporary device built from the same setup info reads its options; after a get
            // session the time zone comes out as 530 for the GMT+05:30 phone.
            Options options = DeviceListManager.getDefault().createTemporaryDevice(TaskConnectDevice.genDeviceInfo(info))
                    .getDevice().getOptions(0);
            options.newGetSession().commit();
            waitFor(options::isGot);
            assertEquals(Integer.valueOf(530), options.getTimezone(true));
        } finally {
            TimeZone.setDefault(phone);
            DeviceAnswers.clear();
        }
    }

    @Test
    public void wiredDeviceGivenAWifiIsSentItAndFoundAgain() throws Exception {
        try (LanDevices lan = new LanDevices(LanDevices.device("700003", null, 1))) {
            // Given home wifi, the flow sends one LAN message with cmd 114 and the name and
            // password base64-encoded, then finds the device again and opens the success page.
            Intent next = wiredAdd(wiredDevice("700003", new CommonWifiInfo("Home", null, null, "wifi-pass")));

            assertEquals("com.dalvafen.device.activity.server.AddDeviceSuccessV2Activity", next.getComponent().getClassName());
            JSONObject sent = lan.getReceived().get(0);
            assertEquals(114, sent.getInt("cmd"));
            assertEquals(base64("Home"), sent.getString("ssid"));
            assertEquals(base64("wifi-pass"), sent.getString("password"));
        } finally {
            DeviceAnswers.clear();
        }
    }

    @Test
    public void wiredDeviceThatNeverAppearsFailsAfterItsTime() {
        signIn();
        // No device is put on the network, yet the flow still makes the server's third param and
        // single_bond requests.
        DeviceSetupInfo info = scanned("700001", 1, null);
        info.setType(DeviceSetupType.WIRED);
        ConnectWiredDeviceV2Activity screen = open(new Intent(AppRunner.app(), ConnectWiredDeviceV2Activity.class)
                .putExtra("INTENT_SETUP_INFO", info));
        assertTrue(AppRunner.visibleTexts(screen).contains(text(SrcStringManager.SRC_adddevice_connecting_device)));
        awaitRequest("/device/third", "param");
        awaitRequest("/device/tutk", "single_bond");
        // 60 s are not enough to fail. After another 60 s the failure page opens with the id, and
        // the connect screen finishes.
        idleSeconds(60);
        assertNull(AppRunner.nextStarted(0));

        idleSeconds(60);
        Intent next = nextScreenWhileTimePasses();
        assertEquals(AddDeviceFailedV2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("700001", ((DeviceSetupInfo) next.getSerializableExtra("INTENT_SETUP_INFO")).getEseeId());
        assertTrue(screen.isFinishing());
    }
}
