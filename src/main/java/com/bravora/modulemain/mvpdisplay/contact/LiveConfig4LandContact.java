/*
 * Declares contracts for a set of function controls. The view binds or unbinds full-screen, talk,
 * PTZ, panorama, light, call and definition controls. The presenter, after setArguments, runs
 * configFunction and answers capability queries such as single channel, two-way talk, multi
 * channel, double light and definition switching.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

public class LiveConfig4LandContact {

    public interface IView extends IBaseView {

        void bindFullScreenFunction();

        void bindCommunicationFunction();

        void bindPTZFunction();

        void unbindPTZFunction();

        void bindPanoramaFunction();

        void unbindPanoramaFunction();

        void bindLightFunction();

        void unbindLightFunction();

        void bindCallFunction();

        void bindDefinitionFunction();

        void unbindDefinitionFunction();

    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle arguments);

        void configFunction();

        boolean isSingleChannel();

        boolean isSupportTwoWayTalk();

        boolean isMultiChannelDevice();

        boolean supportDoubleLight();

        /**
         * selectChannel sets the channel and getCurrentChannel reads it back.
         */
        void selectChannel(int channel);

        boolean canSwitchDefinition();

        int getCurrentChannel();

    }

}
