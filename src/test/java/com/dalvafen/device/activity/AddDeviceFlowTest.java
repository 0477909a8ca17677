package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.common.AddDeviceExplainActivity;
import com.dalvafen.device.activity.common.AddDeviceFailedV2Activity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceFengKangActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceODMActivity;
import com.dalvafen.device.activity.connect.ConnectWiredDeviceV2Activity;
import com.dalvafen.device.activity.discover.AddIntegrationDeviceActivity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessFengKangActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.SetDeviceNameDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.widget.FlowLayout;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.http.api.OpenAPIManager;
import com.bravora.modulemain.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import standin.server.DeviceServerPart;
import standin.server.ThirdServiceServerPart;

/** Jobs 1 and 6-9: the kit explainer, the scanned-code confirmation, the connect pages and the add-success page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceFlowTest extends DeviceTestBase {

    private static DeviceSetupInfo scanned(String eseeId, int channels, DeviceSetupInfo.CodeExtra extra) {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId(eseeId);
        info.setChannelCount(channels);
        info.setDeviceUser("admin");
        info.setCodeExtra(extra);
        return info;
    }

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

        click(screen.findViewById(R.id.start_add_btn));
        assertEquals(AddIntegrationDeviceActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void scannedMultiChannelIdIsNamedAndGoesToTheSuccessPage() {
        signIn();
        loadDeviceList();
        ConfirmScanDeviceFengKangActivity screen = confirmById(scanned("200001", 4, null));
        assertTrue(AppRunner.visibleTexts(screen).contains("ID: 200001"));

        waitFor(() -> dialog() instanceof SetDeviceNameDialog && dialog().isShowing());
        Dialog names = dialog();
        ((EditText) names.findViewById(R.id.dialog_edit_text)).setText("Garage");
        click(names.findViewById(R.id.dialog_confirm_btn));

        Intent next = nextScreen();
        assertEquals(AddQrPairDeviceSuccessFengKangActivity.class.getName(), next.getComponent().getClassName());
        DeviceSetupInfo info = (DeviceSetupInfo) next.getSerializableExtra("bundle_device_setup_info");
        assertEquals("200001", info.getEseeId());
        assertEquals("Garage", info.getDeviceNick());
    }

    @Test
    public void scannedIdOfTheAccountIsAlreadyAdded() {
        signIn();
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
        confirmById(scanned("200003", 1, new DeviceSetupInfo.CodeExtra(49, DeviceSetupInfo.CodeExtra.ABILITY_QR_PAIRING)));

        waitFor(() -> dialog() instanceof CommonTipDialog && dialog().isShowing());
        assertEquals(text(SrcStringManager.SRC_adddevice_device_tied_to_another_acount),
                ((CommonTipDialog) dialog()).mTitleTv.getText().toString());
        assertEquals("200003", awaitRequestQuietly("/device/manage", "check_allow_add").get("eseeid"));
        assertNull(nextScreen());
    }

    @Test
    public void scannedUnreachableDeviceEndsOnTheFailurePage() {
        signIn();
        loadDeviceList();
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
        server.getPart(ThirdServiceServerPart.class).addThirdDevice("200006", "2", "pk1", "cam6", "bob@example.com");
        confirmById(scanned("200006", 1, null));

        assertToast(text(SrcStringManager.SRC_device_monopolized_other));
        assertEquals("bob@example.com", server.getPart(ThirdServiceServerPart.class).getOwner("200006"));
    }

    @Test
    public void unknownScannedCodeIsRefusedByTheServer() {
        signIn();
        loadDeviceList();
        Intent intent = new Intent(AppRunner.app(), ConfirmScanDeviceFengKangActivity.class)
                .putExtra(ConfirmScanDeviceFengKangActivity.BUNDLE_DEVICE_SETUP_INFO, scanned("12ab", 1, null));
        ConfirmScanDeviceFengKangActivity screen = open(intent);
        click(screen.findViewById(R.id.device_btn_add));

        awaitRequestQuietly("/device/manage", "info");
        assertToast(text(SrcStringManager.SRC_cloud_id_inexistence));
        assertNull(nextScreen());
    }

    @Test
    public void shareCodeGoesToTheServerAndARefusalIsShown() {
        signIn();
        Intent intent = new Intent(AppRunner.app(), ConfirmScanDeviceFengKangActivity.class)
                .putExtra(ConfirmScanDeviceFengKangActivity.BUNDLE_SHARE_DEVICE_TOKEN, "share-1");
        ConfirmScanDeviceFengKangActivity screen = open(intent);
        assertTrue(AppRunner.visibleTexts(screen).contains(text(SrcStringManager.SRC_adddevice_share_device)));
        click(screen.findViewById(R.id.device_btn_add));

        assertEquals("share-1", awaitRequestQuietly("/share/device", "new_use_qrcode").get("token"));
        assertToast(text(SrcStringManager.SRC_addDevice_add_failure));
    }

    @Test
    public void confirmWithoutAScannedCodeDoesNothingInLocalMode() {
        OpenAPIManager.getInstance().enableLocalAPI(true);
        ConfirmScanDeviceFengKangActivity screen = open(new Intent(AppRunner.app(), ConfirmScanDeviceFengKangActivity.class));
        click(screen.findViewById(R.id.device_btn_add));
        assertNull(AppRunner.nextStarted(500));
    }

    /** The add-success page for a device the cloud knows. */
    private static AddQrPairDeviceSuccessFengKangActivity successPage(String eseeId) {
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
        for (int i = 0; i < chips.getChildCount(); i++) {
            if ("Study".equals(((TextView) chips.getChildAt(i)).getText().toString())) {
                click(chips.getChildAt(i));
            }
        }
        assertEquals("Study", ((EditText) screen.findViewById(R.id.nick_edt)).getText().toString());
        click(screen.findViewById(R.id.add_tv));

        assertHomeOpens();
        Map<String, Object> device = server.getDevices(ACCOUNT).get(0);
        assertEquals("300001", device.get("eseeid"));
        assertEquals("Study", device.get("nickname"));
    }

    @Test
    public void successPageSetsATypedPasswordThroughTheDeviceBeforeAdding() {
        signIn();
        loadDeviceList();
        AddQrPairDeviceSuccessFengKangActivity screen = successPage("300002");
        ((EditText) screen.findViewById(R.id.nick_edt)).setText("Porch");
        ((EditText) screen.findViewById(R.id.pwd_edt)).setText("abc123");
        click(screen.findViewById(R.id.add_tv));

        // the device stand-in reaches no device, so the password cannot be changed and the device is added without it
        assertToast(text(SrcStringManager.SRC_password_change_failure));
        assertHomeOpens();
        Map<String, Object> device = server.getDevices(ACCOUNT).get(0);
        assertEquals("Porch", device.get("nickname"));
        assertEquals("", device.get("device_password"));
    }

    @Test
    public void successPageRefusesAPasswordWithChinese() {
        signIn();
        loadDeviceList();
        AddQrPairDeviceSuccessFengKangActivity screen = successPage("300003");
        ((EditText) screen.findViewById(R.id.pwd_edt)).setText("密码12");
        click(screen.findViewById(R.id.add_tv));

        assertToast(text(SrcStringManager.SRC_cannot_contain_chinese));
        assertTrue(server.getRequests("/device/manage", "add").isEmpty());
    }

    @Test
    public void qrPairProgressOffersToQuitAndQuitGoesHome() {
        DeviceSetupInfo info = scanned("600001", 1, null);
        info.setType(DeviceSetupType.QR);
        ConnectQrPairDeviceODMActivity screen = open(new Intent(AppRunner.app(), ConnectQrPairDeviceODMActivity.class)
                .putExtra("INTENT_SETUP_INFO", info));
        assertTrue(AppRunner.visibleTexts(screen).contains(text(SrcStringManager.SRC_adddevice_connecting_device)));
        assertTrue(AppRunner.visibleTexts(screen).contains("0%"));

        screen.onBackPressed();
        CommonTipDialog exit = (CommonTipDialog) dialog();
        assertEquals(text(SrcStringManager.SRC_adddevice_connect_quit_prompt), exit.mContentTv.getText().toString());
        click(exit.mConfirmBtn);
        Intent home = AppRunner.nextStarted(1000);
        while (home != null && !MainActivity.class.getName().equals(home.getComponent().getClassName())) {
            home = AppRunner.nextStarted(1000);
        }
        assertNotNull(home);
    }

    @Test
    public void wiredDeviceThatNeverAppearsFailsAfterItsTime() {
        signIn();
        DeviceSetupInfo info = scanned("700001", 1, null);
        info.setType(DeviceSetupType.WIRED);
        ConnectWiredDeviceV2Activity screen = open(new Intent(AppRunner.app(), ConnectWiredDeviceV2Activity.class)
                .putExtra("INTENT_SETUP_INFO", info));
        assertTrue(AppRunner.visibleTexts(screen).contains(text(SrcStringManager.SRC_adddevice_connecting_device)));
        awaitRequestQuietly("/device/third", "param");
        awaitRequestQuietly("/device/tutk", "single_bond");
        idleSeconds(60);
        assertNull(AppRunner.nextStarted(0));

        idleSeconds(61);
        Intent next = AppRunner.nextStarted(1000);
        assertEquals(AddDeviceFailedV2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("700001", ((DeviceSetupInfo) next.getSerializableExtra("INTENT_SETUP_INFO")).getEseeId());
        assertTrue(screen.isFinishing());
    }

    private static Map<String, String> awaitRequestQuietly(String path, String method) {
        try {
            return awaitRequest(path, method).getParams();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
