/*
 * Drives each LAN discovery screen under Robolectric for a signed-in account. Each test opens a
 * LanDevices block so the search finds the listed devices, opens the screen by route or explicit
 * intent, and finds rows in the screen's RecyclerView by the id text each row shows. Devices
 * already on the account are told apart by faded text, so tests that check this add the device on
 * the server and call loadDeviceList before the screen opens. Each test then clicks rows or
 * buttons and checks the next started intent and its extras, the latest toast, or the latest
 * dialog. Password tests register the device's password with JAConnectorV2 before the search.
 */
package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.connect.LanDevices;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.discover.AddLanDeviceActivity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivityV2;
import com.dalvafen.device.activity.discover.AddLanDeviceFengKangActivity;
import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.activity.discover.AddTableNVRDeviceActivity;
import com.dalvafen.device.activity.server.AddLanDevicesActivity;
import com.dalvafen.device.activity.server.AddLanDevicesActivityV2;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessFengKangActivity;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.device.dialog.InputAlertDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.eseecloud30.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 2-5: the LAN discovery screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanAddScreensTest extends DeviceTestBase {

    /**
     * Every screen here lists devices in recycler_view, and the helpers below rely on that id.
     */
    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    /** The list row of a device, or null. */
    private static View row(Activity screen, String eseeId) {
        // Polling callers wait on this returning non-null, because search results arrive after the
        // screen opens.
        RecyclerView list = list(screen);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only rows with a bound holder are checked; this call gives null for a position not
            // laid out, so an unbound device reads the same as a missing one.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // An exact match on the shown id text, so "100001" never matches the row of "1000010".
            if (holder != null && eseeId.equals(((TextView) holder.itemView.findViewById(R.id.device_id_tv)).getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Whether the device's row shows it as added already (its texts faded). */
    private static boolean dimmed(Activity screen, String eseeId) {
        View row = row(screen, eseeId);
        // A missing row counts as not dimmed. Any alpha below 1 counts as faded, so 0.5 is dimmed
        // and 1.0 is not.
        return row != null && row.findViewById(R.id.device_id_tv).getAlpha() < 1f;
    }

    @Test
    public void lanSearchListsTheDevicesAndAddsTheTickedOnes() throws Exception {
        signIn();
        // The device goes on the account before the list loads, so the screen can fade its row as
        // already added.
        server.addDevice(ACCOUNT, "100001", "Door", 1);
        loadDeviceList();
        try (LanDevices lan = new LanDevices(LanDevices.device("100001", null, 1), LanDevices.device("100002", null, 1))) {
            AddLanDeviceActivity screen = open(route("com.dalvafen.device.activity.discover.AddLanDeviceActivity"));
            // Both conditions are awaited because rows and their added state may show at different
            // times.
            waitFor(() -> row(screen, "100002") != null && dimmed(screen, "100001"));
            assertTrue(dimmed(screen, "100001"));
            assertFalse(dimmed(screen, "100002"));
            // Both rows are ticked, yet only 100002 is expected to be passed on, so a ticked
            // device already on the account is left out.
            click(row(screen, "100001").findViewById(R.id.check_iv));
            click(row(screen, "100002").findViewById(R.id.check_iv));
            // The title bar's right text confirms the selection.
            click(screen.findViewById(R.id.common_title_right_tv));

            Intent next = nextScreen();
            assertEquals(AddLanDevicesActivity.class.getName(), next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            List<DeviceSetupInfo> picked = (List<DeviceSetupInfo>) next.getSerializableExtra("intent_devices_info");
            assertEquals(1, picked.size());
            assertEquals("100002", picked.get(0).getEseeId());
        }
    }

    @Test
    public void lanSearchV2CountsDownShowsNothingFoundAndRetries() throws Exception {
        signIn();
        server.addDevice(ACCOUNT, "100003", "Yard", 1);
        loadDeviceList();
        AddLanDeviceActivityV2 screen = open(route("com.dalvafen.device.activity.discover.AddLanDeviceActivityV2"));
        TextView countdown = screen.findViewById(R.id.searching_tips_countdown_tv);
        // The countdown starts at 60s. The pattern accepts 60 down to 50 because a few seconds may
        // pass before the check.
        assertTrue(countdown.isShown() && countdown.getText().toString().matches("(60|5\\d)s"));

        // With no LanDevices open, moving the clock 61 seconds runs the countdown past zero, so
        // the search ends having found nothing.
        idleSeconds(61);
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.contains(text(SrcStringManager.SRC_addevice_no_device_found)));
        assertTrue(texts.contains(text(SrcStringManager.SRC_addevice_Search_ends)));

        try (LanDevices lan = new LanDevices(LanDevices.device("100003", null, 1), LanDevices.device("100004", null, 1))) {
            // The retry runs while both devices are visible. The searching tips panel must be
            // hidden once rows appear.
            click(screen.findViewById(R.id.retry_btn));
            waitFor(() -> row(screen, "100004") != null && row(screen, "100003") != null);
            assertFalse(screen.findViewById(R.id.searching_tips_cl).isShown());

            // On this screen, tapping a device already on the account only shows a toast, while
            // tapping a new one opens the next screen.
            click(row(screen, "100003"));
            assertToast(text(SrcStringManager.SRC_addDevice_already_exists));
            click(row(screen, "100004"));
            Intent next = nextScreen();
            assertEquals(AddLanDevicesActivityV2.class.getName(), next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            List<DeviceSetupInfo> picked = (List<DeviceSetupInfo>) next.getSerializableExtra("intent_devices_info");
            assertEquals("100004", picked.get(0).getEseeId());
            // The serial id is expected to be the esee id with JAD in front.
            assertEquals("JAD100004", picked.get(0).getSerialId());
        }
    }

    @Test
    public void fengKangSearchConnectsToTheTappedDevice() throws Exception {
        signIn();
        loadDeviceList();
        try (LanDevices lan = new LanDevices(LanDevices.device("100005", null, 1))) {
            AddLanDeviceFengKangActivity screen = open(new Intent(AppRunner.app(), AddLanDeviceFengKangActivity.class));
            waitFor(() -> row(screen, "100005") != null);
            click(row(screen, "100005"));

            // the device stand-in reaches no device: the connect ends, the screen stays and asks for no password
            waitFor(() -> !dialog().isShowing());
            // The latest dialog is the loading one, and it is the only dialog shown, so no
            // password was asked. No screen starts within 500 ms.
            assertTrue(dialog() instanceof LoadingDialog);
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            assertNull(AppRunner.nextStarted(500));
        }
    }

    @Test
    public void tableNvrSearchListsOnlyTableRecorders() throws Exception {
        signIn();
        try (LanDevices lan = new LanDevices(LanDevices.device("100006", null, 1),
                LanDevices.device("100007", "TABLENVR", 8), LanDevices.device("100008", "NVR", 4))) {
            AddTableNVRDeviceActivity screen = open(new Intent(AppRunner.app(), AddTableNVRDeviceActivity.class));
            // Moves the clock one second before waiting for rows; the table NVR password test does
            // the same.
            idleSeconds(1);
            waitFor(() -> row(screen, "100007") != null);
            // Waits the full second on purpose, so any further rows have time to appear before the
            // count. One row then shows that 100006 (no type) and 100008 (type NVR) are filtered
            // out.
            AppRunner.waitFor(() -> false, 1000);
            assertEquals(1, list(screen).getAdapter().getItemCount());
            // The name shown in the row is the device's type string.
            assertEquals("TABLENVR", ((TextView) row(screen, "100007").findViewById(R.id.device_name_tv)).getText().toString());

            click(row(screen, "100007"));
            waitFor(() -> !dialog().isShowing());
            assertTrue(dialog() instanceof LoadingDialog);
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            assertNull(AppRunner.nextStarted(500));
        }
    }

    /** Waits for the dialog of the type to show; the device is asked twice, a second apart, before it counts as refused. */
    private static <T> T awaitDialog(Class<T> type) {
        // Both type and visibility must hold, so a dialog of another type or one already dismissed
        // keeps the wait going. The clock keeps moving meanwhile, so the second asking a second
        // later can happen.
        waitWhileTimePasses(() -> type.isInstance(dialog()) && dialog().isShowing());
        return type.cast(dialog());
    }

    @Test
    public void fengKangAsksForThePasswordOfADeviceThatHasOneAndAddsItWithTheRightOne() throws Exception {
        signIn();
        loadDeviceList();
        // Registering a password for 100009 before the search makes connecting to it ask for one.
        JAConnectorV2.getInstance().putDevice("100009", "pw9");
        try (LanDevices lan = new LanDevices(LanDevices.device("100009", null, 1))) {
            AddLanDeviceFengKangActivity screen = open(new Intent(AppRunner.app(), AddLanDeviceFengKangActivity.class));
            waitFor(() -> row(screen, "100009") != null);
            click(row(screen, "100009"));

            DevicePwdDialog password = awaitDialog(DevicePwdDialog.class);
            assertEquals(text(SrcStringManager.SRC_adddevice_has_set_password), password.mSubTitleTv.getText().toString());
            password.mPwdEt.setText("wrong");
            click(password.mCommitBtn);
            CommonTipDialog retry = awaitDialog(CommonTipDialog.class);
            // A wrong password brings a tip dialog asking to re-enter, and no screen starts.
            assertEquals(text(SrcStringManager.SRC_adddevice_re_enter_password), retry.mContentTv.getText().toString());
            assertNull(AppRunner.nextStarted(0));

            click(retry.mConfirmBtn);
            // Confirming the tip returns to the same password dialog, which is still showing, so
            // its field is reused.
            assertTrue(password.isShowing());
            password.mPwdEt.setText("pw9");
            click(password.mCommitBtn);
            Intent next = nextScreen();
            assertEquals(AddQrPairDeviceSuccessFengKangActivity.class.getName(), next.getComponent().getClassName());
            // The setup info extra key differs by screen: bundle_device_setup_info here,
            // INTENT_SETUP_INFO for table recorders, and the intent_devices_info list for the
            // search screens.
            DeviceSetupInfo info = (DeviceSetupInfo) next.getSerializableExtra("bundle_device_setup_info");
            assertEquals("100009", info.getEseeId());
            assertEquals("pw9", info.getDevicePassword());
        }
    }

    @Test
    public void tableNvrAsksForItsPasswordAndConnectsWithIt() throws Exception {
        signIn();
        JAConnectorV2.getInstance().putDevice("100010", "pw10");
        try (LanDevices lan = new LanDevices(LanDevices.device("100010", "TABLENVR", 8))) {
            AddTableNVRDeviceActivity screen = open(new Intent(AppRunner.app(), AddTableNVRDeviceActivity.class));
            idleSeconds(1);
            waitFor(() -> row(screen, "100010") != null);
            click(row(screen, "100010"));

            InputAlertDialog password = awaitDialog(InputAlertDialog.class);
            assertEquals(text(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password),
                    ((TextView) password.findViewById(R.id.title_tv)).getText().toString());
            ((EditText) password.findViewById(R.id.input_et)).setText("wrong");
            click(password.findViewById(R.id.dialog_confirm_btn));
            // The failure toast shows only after time passes on the clock; assertToast then checks
            // it is the latest toast.
            waitWhileTimePasses(() -> text(SrcStringManager.SRC_addDevice_connectionFail_passwordError).equals(toastText()));
            assertToast(text(SrcStringManager.SRC_addDevice_connectionFail_passwordError));

            // Unlike the FengKang flow, a wrong password here ends the attempt, so the row is
            // tapped again for a new dialog.
            click(row(screen, "100010"));
            password = awaitDialog(InputAlertDialog.class);
            ((EditText) password.findViewById(R.id.input_et)).setText("pw10");
            click(password.findViewById(R.id.dialog_confirm_btn));
            Intent next = nextScreen();
            assertEquals(ConnectDeviceActivity.class.getName(), next.getComponent().getClassName());
            DeviceSetupInfo info = (DeviceSetupInfo) next.getSerializableExtra("INTENT_SETUP_INFO");
            assertEquals("100010", info.getEseeId());
            assertEquals("pw10", info.getDevicePassword());
        }
    }
}
