/*
 * Declares the wider live configuration contracts. The presenter takes a Bundle, configures
 * functions, split options, play channel and render status from a RenderPipe, tracks the current
 * page and screen visibility, and answers capability queries. The view binds and unbinds many
 * controls, shows battery, LTE and play errors, changes split mode, aspect, install mode and
 * stream, and supplies a DisplayLogCollector.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.modulemain.helper.log.DisplayLogCollector;

import java.util.Map;

public class LiveConfigContact {

    public interface IView extends IBaseView {

        void showBatteryInfo(String batteryTxt, int level, boolean isCharging);

        void bindChangeChannelFunction();

        void bindCommunicationFunction();

        /**
         * Only the PTZ binding takes a flag, isLongNotSupportLan, which changes how that control
         * is bound.
         */
        void bindPTZFunction(boolean isLongNotSupportLan);

        void bindPanoramaFunction();

        void bindCallFunction();

        void bindLightFunction();

        void bindDefinitionFunction();

        void unbindDefinitionFunction();

        void setDisplayAspect(float aspect);

        void bindAspectFunction();

        void showPlayError(int errorType, int channel);

        void bindSplitFunction();

        void bindEmptyFunctionInMinor();

        void installModeChange(int installMode);

        void unbindInstallModeFunction();

        void showLTEInfo(float traffic);

        void updatePtzCruiseStatus(boolean isRunning);

        void bindCruiseFunction();

        void unbindCruiseFunction();
        void unbindPTZFunction();

        void unbindPanoramaFunction();

        void unbindLightFunction();

        void setDisplaySplitMode(int newSplitMode);

        /**
         * Takes Integer-to-Integer pairs for the split dialog, while setDisplaySplitMode takes a
         * single new mode.
         */
        void updateSplitDialog(Map<Integer, Integer> map);

        void hidePowerLowError();

        void initPlayChannel(int channel);

        /**
         * Unlike the void view methods around it, this one returns a boolean outcome that the
         * caller can check.
         */
        boolean changeStream(int streamType);

        void showLowPowerBatteryDialog(String batteryPromptTxt, int resId);

        DisplayLogCollector getLogger();

        void bindPlaybackFunction();

    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle arguments);

        boolean isSingleChannel();

        boolean isSupportTwoWayTalk();

        boolean isMultiChannelDevice();

        boolean supportDoubleLight();

        void selectChannel(int channel);

        boolean canSwitchDefinition();

        void configFunction();

        int getCurrentChannel();

        void configSplitOption();

        /**
         * Receives the RenderPipe together with two flags describing how playback was entered.
         */
        void configRenderStatus(RenderPipe presenter,boolean isPlayFromList,boolean isPlayOnPlayBack);

        void configPlayChannel();

        void pageChange(int currentPage);

        /**
         * showOrHide is a single int here, whereas LiveControlContact's changeScreenVisibility
         * takes arrays of ids.
         */
        void changeScreenVisibility(int showOrHide);

    }
}
