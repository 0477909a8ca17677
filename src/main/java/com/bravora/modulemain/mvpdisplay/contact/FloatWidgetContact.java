/*
 * Declares contracts for a floating playback widget, plus a large set of Bundle key strings and
 * type codes. The presenter takes a Bundle, decides whether the page should show, selects a
 * channel, and checks cruise, LTE and setting permissions. The view shows or hides the page, play
 * button, record and talk status, battery, stream speed and weak-network state, and exposes its
 * GLSurfaceViewOrg.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

public class FloatWidgetContact {
    /**
     * Bundle keys whose string values all differ, so entries in one Bundle never overwrite each
     * other. Values do not always echo names; BUNDLE_RECONNECT_OPERATION is "play_prompt_conn".
     * Search by constant rather than by value.
     */
    public static final String BUNDLE_SHOW_PLAY_ERROR = "play_error";
    public static final String BUNDLE_SHOW_PLAY_ERROR_NEED_CONNECT = "play_need_connect";
    public static final String BUNDLE_SHOW_PLAY_PROMPT = "play_prompt";
    public static final String BUNDLE_SHOW_PLAY_PROMPT_IV = "play_prompt_iv";
    public static final String BUNDLE_SHOW_PLAY_BTN = "play_btn";
    public static final String BUNDLE_SHOW_PLAY_PROMPT_BTN = "play_prompt_btn";
    public static final String BUNDLE_RECONNECT_OPERATION = "play_prompt_conn";

    public static final String BUNDLE_FLOAT_DISPLAY_VISIBILITY = "float_display_visibility";
    public static final String BUNDLE_FLOAT_DISPLAY_ACTION = "float_display_action";
    public static final String BUNDLE_TOUCH_NVR_CHANNEL = "touch_nvr_channel";
    public static final String BUNDLE_CRUISE_SHOW = "cruise_show";
    public static final String BUNDLE_CRUISE_SHOW2 = "cruise_show2";
    public static final String BUNDLE_CRUISE_STATUS = "cruise_status";
    public static final String BUNDLE_CRUISE_STATUS_CHANGE = "cruise_status_change";

    /**
     * Battery keys use shortened values, so a search for "battery" will not find them.
     */
    public static final String BUNDLE_BATTERY_STATUS = "bat_status";
    public static final String BUNDLE_BATTERY_VALUE = "bat_val";
    public static final String BUNDLE_BATTERY_CHARGING = "bat_charging";

    public static final String BUNDLE_PLAY_STATE = "play_state";
    public static final String BUNDLE_PLAY_ACTION = "play_action";
    public static final String BUNDLE_CRUISE_OPERATION = "cruise_opt";
    public static final String BUNDLE_PLAY_BACK_TO_TIME = "play_back_to_time";
    public static final String BUNDLE_PLAY_BACK_TO_TIME_HIDE = "play_back_to_time_hide";
    public static final String BUNDLE_SHOW_TFCARD_OR_ClOUD_ERROR_TYPE = "bundle_show_tfcard_or_cloud_error_type";
    public static final String BUNDLE_SHOW_TFCARD_OR_ClOUD_ERROR_CLICK = "bundle_show_tfcard_or_cloud_error_click";

    public static final String BUNDLE_LTE_FLOW = "lte_flow";
    /**
     * BRIDGE_TAG carries no BUNDLE_ or TYPE_ prefix. Its "final static" order means the same as
     * "static final".
     */
    public final static String BRIDGE_TAG = "float";
    public static final String BUNDLE_PLAY_FAST = "play_fast";
    public static final String BUNDLE_SHOW_BATTERY_POWER_LOW_PROMPT = "bundle_show_battery_power_low_prompt";
    public static final String BUNDLE_TOUCH_NVR_BATTERY_POWER_LOW_PROMPT = "bundle_touch_nvr_battery_power_low_prompt";

    /**
     * Four sequential int codes, 0x1 to 0x4, not bit flags. 0x3 equals 0x1 | 0x2, so compare them
     * with equality, never with bit masks.
     */
    public static final int TYPE_TFCARD_EXCEPTION = 0x1;
    public static final int TYPE_CLOUD_MIGRATION = 0x2;
    public static final int TYPE_CLOUD_BUY = 0x3;
    public static final int TYPE_CLOUD_OPEN = 0x4;

    public interface IView extends IBaseView {

        /**
         * Visibility and isForbidden are both passed as int.
         */
        void showPage(int visibility, int isForbidden);

        void switchCruise(boolean showOrHide);

        void showLTEDataTraffic(float progress);

        void showCruise(boolean pageVisibility);

        GLSurfaceViewOrg getGLSurfaceView();

        void showPlayButton();

        boolean isPlayButtonShowing();

        void hidePlayButton();

        void showRecordStatus(int recordTime);

        void hideRecordStatus();

        void showBatteryInfo(String batteryTxt, int level, boolean isCharging);

        void showStreamSpeed(String streamRate);

        void showTalkStatus(int recordTime, int resId);

        void hideTalkStatus();

        void handleLastPlayBackTo(int backToType, String timeFormat);

        void showWeekNetworkUI(boolean lteWeekNetwork);
    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle arguments);

        boolean shouldShowPage();

        void selectChannel(int channel);

        boolean checkCanCruise();

        boolean cruiseStateEnable();

        /**
         * Takes the intended page visibility and returns a boolean, so the caller can act on the
         * outcome of the LTE check.
         */
        boolean checkAndManagementLte(boolean showPage);

        boolean hasSettingPermission();

        String getDeviceUid();

        boolean isSupportPtzCruise();
    }
}
