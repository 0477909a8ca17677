/*
 * Declares contracts for light control. The presenter switches the light on, off, intelligent or
 * auto, adjusts a progress value, selects a channel and toggles whether it is enabled. The view
 * initialises and updates either a lamp list or a double-light display. The Bundle keys name
 * panel, enable, mode, progress and double-light state.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

public class LightControlContact {

    public static final String BUNDLE_LIGHT_PANEL_OPEN = "light_panel_open";
    public static final String BUNDLE_LIGHT_ADJUST_ENABLE = "light_adjust_enable";
    public static final String BUNDLE_LIGHT_SWITCH_ENABLE = "light_switch_enable";
    public static final String BUNDLE_LIGHT_MODE = "light_mode";
    public static final String BUNDLE_LIGHT_PROGRESS = "light_progress";
    public static final String BUNDLE_DOUBLE_LIGHT = "double_light";

    public interface IView extends IBaseView {

        void showLampLight(String listName, boolean panelOpen, boolean isUpdate);

        /**
         * maxProgressVal is passed beside progress and names the top of the range that progress
         * belongs to.
         */
        void initLampLight(int itemIndex, int maxProgressVal, String listName, boolean isAdjustEnable, int progress);

        void showDoubleLight(String currentName);

        void initDoubleLight(String currentName, boolean isAdjustEnable);

    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle arguments);

        void turnOn();

        void turnOff();

        void intelligent();

        void auto();

        /**
         * Receives a progress value as an int from the same control range the view was initialised
         * with.
         */
        void adjust(int currentProgressVal);

        void selectChannel(int channel);

        void setEnabled(boolean open);

        /**
         * Matches the two view paths: showDoubleLight and initDoubleLight versus showLampLight and
         * initLampLight.
         */
        boolean isDoubleLight();

    }
}
