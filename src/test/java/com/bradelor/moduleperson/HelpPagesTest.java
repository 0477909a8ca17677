package com.bradelor.moduleperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.activity.cloud.QrCodeInputActivity;
import com.bradelor.moduleperson.activity.help.QuestHelpV2Activity;
import com.bravora.commonutils.odm.JAHelp;
import com.bravora.commonutils.utils.JAGson;
import com.chenenyu.router.Router;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.eseecloud30.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The help pages of the personal centre (jobs J1-J8, J10, J11), each opened through its route. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpPagesTest extends ServerTestBase {

    static final String HELP = "com.bradelor.moduleperson.activity.help.";

    /** Opens a route with the extras its caller passes and returns the screen it opened. */
    static Activity open(String key, Bundle extras) {
        Router.build(key).with(extras).go(AppRunner.app());
        Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertNotNull("no screen for " + key, intent);
        return new AppRunner().open(intent, 0).opened.get(0);
    }

    /** Taps a view and lets the main looper run (ButterKnife takes the next tap only after that). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(int id) {
        return AppRunner.app().getString(id);
    }

    private static JAHelp.HelpsBean entry(int separatorStyle) {
        return JAGson.getInstance().fromJson("{\"SeparatorStyle\":" + separatorStyle + ",\"Name\":\"SRC_help_normal_problem\","
                + "\"Rows\":[[{\"Type\":0,\"Value\":\"SRC_help_normal_problem_text_1\",\"Language\":\"\",\"Blod\":true}],"
                + "[{\"Type\":0,\"Value\":\"SRC_help_normal_problem_text_2\",\"Language\":\"\"},"
                + "{\"Type\":1,\"Value\":\"help_add_1\",\"Language\":\"\"}]]}", JAHelp.HelpsBean.class);
    }

    private static Bundle helpInfo(Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof String) {
            bundle.putString("INTENT_HELP_INFO", (String) value);
        } else {
            bundle.putSerializable("INTENT_HELP_INFO", (JAHelp.HelpsBean) value);
        }
        return bundle;
    }

    private static RecyclerView helpList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.help_recyclerview);
        AppRunner.waitFor(() -> list.getChildCount() == 2, 2000);
        return list;
    }

    @Test
    public void aHelpTopicShowsTheRowsOfItsEntryWithDividersWhenTheEntrySaysSo() {
        Activity page = open(HELP + "HelpPageActivity", helpInfo(entry(1)));
        RecyclerView list = helpList(page);

        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains(text(R.string.SRC_help_normal_problem)));
        assertTrue(texts.contains(text(R.string.SRC_help_normal_problem_text_1)));
        assertTrue(texts.contains(text(R.string.SRC_help_normal_problem_text_2)));
        assertEquals(2, list.getChildCount());
        assertTrue(((android.view.ViewGroup) list.getChildAt(1)).getChildAt(1) instanceof ImageView);
        assertEquals(1, list.getItemDecorationCount());

        assertEquals(0, helpList(open(HELP + "HelpPageActivity", helpInfo(entry(0)))).getItemDecorationCount());
    }

    @Test
    public void theSecondHelpTopicPageShowsTheRowsWithoutDividers() {
        Activity page = open(HELP + "ReasonsHelpV2Activity", helpInfo(entry(1)));
        RecyclerView list = helpList(page);

        assertTrue(AppRunner.visibleTexts(page).contains(text(R.string.SRC_help_normal_problem_text_2)));
        assertEquals(2, list.getChildCount());
        assertEquals(0, list.getItemDecorationCount());
    }

    /** Opens a guide page and checks its title, its first and last text and that its pictures show. */
    private static void assertGuide(String key, int title, int firstText, int lastText, int... pictures) {
        Activity page = open(HELP + key, new Bundle());
        for (int id : pictures) {
            ImageView picture = page.findViewById(id);
            AppRunner.waitFor(() -> picture.getDrawable() != null, 3000);
            assertNotNull(key + " picture", picture.getDrawable());
        }
        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(key + " " + texts, texts.contains(text(title)));
        assertTrue(key + " " + texts, texts.contains(text(firstText)));
        assertTrue(key + " " + texts, texts.contains(text(lastText)));
    }

    @Test
    public void theAddDeviceGuideShowsItsTextsAndPictures() {
        assertGuide("AddDeviceHelpActivity", R.string.SRC_help_addDevice, R.string.SRC_help_addDevice_textTips_1,
                R.string.SRC_help_addDevice_textTips_25, R.id.add_iv1, R.id.add_iv18);
    }

    @Test
    public void theNetworkTipsShowTheirThreeLines() {
        assertGuide("AddHelpActivity", R.string.SRC_addDevice_add_help, R.string.SRC_addDevice_openThePhone_setting,
                R.string.SRC_addDevice_waittingAndBack_APP);
    }

    @Test
    public void theCloudGuideShowsItsTextsAndPictures() {
        assertGuide("CloudFunctionHelp", R.string.SRC_help_cloud_storage_function,
                R.string.SRC_help_cloud_storage_textTips_2, R.string.SRC_help_cloud_storage_textTips_9,
                R.id.cloud_iv1, R.id.cloud_iv8);
    }

    @Test
    public void thePreviewGuideShowsItsTextsAndPictures() {
        assertGuide("CommonPreviewActivity", R.string.SRC_help_generalDevice_preview,
                R.string.SRC_help_preview_ttextTips_1, R.string.SRC_help_preview_ttextTips_17, R.id.common_func_iv1,
                R.id.common_func_iv16);
    }

    @Test
    public void theFaqShowsItsAnswers() {
        assertGuide("CommonProblemActivity", R.string.SRC_help_normal_problem, R.string.SRC_help_normal_problem_text_1,
                R.string.SRC_help_normal_problem_text_13);
    }

    @Test
    public void theMoreHelpPageShowsItsFiveLines() {
        assertGuide("MoreHelpActivity", R.string.SRC_person_more_help_title, R.string.SRC_person_more_help_text_1,
                R.string.SRC_person_more_help_text_5);
    }

    @Test
    public void theStartPromptShowsItsStepsAndStartAsksForTheCameraThenOpensTheScanner() {
        Activity page = open(HELP + "QuestHelpV2Activity", helpInfo("adddevice_start_configuration_prompt"));
        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(texts.contains(text(R.string.SRC_adddevice_start_configuration_prompt)));
        assertTrue(texts.contains(text(R.string.SRC_adddevice_turn_on_power)));
        assertTrue(texts.contains(text(R.string.SRC_adddevice_check_device_light)));

        click(page.findViewById(R.id.start_mode_btn));
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(103, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // the system's permission prompt opens, not the scanner
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(AppRunner.app()).getNextStartedActivity().getAction());

        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA);
        page.onRequestPermissionsResult(103, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scanner = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals("com.dalvafen.device.activity.scan.CodeScanV2Activity", scanner.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theResetPromptShowsTheResetStepsAndWithTheCameraAllowedStartOpensTheScanner() {
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA);
        QuestHelpV2Activity page = (QuestHelpV2Activity) open(HELP + "QuestHelpV2Activity",
                helpInfo("adddevice_reset_configuration_prompt"));
        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(texts.contains(text(R.string.SRC_adddevice_reset_configuration_prompt)));
        assertTrue(texts.contains(text(R.string.SRC_adddevice_press_reset_until_light_flash)));

        click(page.findViewById(R.id.start_mode_btn));
        assertNull(shadowOf(page).getLastRequestedPermission());
        assertEquals("com.dalvafen.device.activity.scan.CodeScanV2Activity",
                shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTypedCodeComesBackAndAnEmptyOneIsRefused() {
        Activity page = Robolectric.buildActivity(QrCodeInputActivity.class).setup().get();
        EditText input = page.findViewById(R.id.input_edt);
        View confirm = page.findViewById(R.id.confirm_btn);
        assertEquals(text(R.string.SRC_cloud_enter_code), input.getHint().toString());

        click(confirm);
        assertFalse(page.isFinishing());

        input.setText("A1B2C3");
        click(confirm);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("A1B2C3", shadowOf(page).getResultIntent().getStringExtra("InputData"));
        assertEquals(text(R.string.SRC_addDevice_enter_manually), ((TextView) page.findViewById(R.id.common_title_tv)).getText());
    }
}
