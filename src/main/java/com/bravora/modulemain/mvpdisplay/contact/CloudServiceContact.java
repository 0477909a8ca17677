/*
 * Defines the contracts between a cloud-service view and its presenter. The presenter takes a
 * Bundle through setArguments, checks cloud status and rebind state, binds or unbinds the service
 * for a selected channel, and builds Bundles for the order and store pages. The view reports
 * connection progress, cloud and device details, channel options, dialogs and bind outcomes, and
 * provides a CloudServicesLogCollector.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.modulemain.helper.log.CloudServicesLogCollector;

import java.util.List;

public class CloudServiceContact {

    public interface IView extends IBaseView {

        void showLoadDataFailed();

        void showDeviceConnecting();

        void showDeviceConnected();

        void showDeviceConnectFailed();

        /**
         * The username is shown together with the device's channel count and the index of one of
         * its channels.
         */
        void showDeviceInfo(String username, int channelCount, int channelIndex);

        void showCloudInfo(String title, int storeDays, int usedDays, int cloudState);

        void showCloudInterval(long startTime, long stopTime);

        void showGuidance();

        void showCloudUploadStatus(boolean isUploading);

        void showUnbindCloudResult(boolean result);

        void showBindCloudResult(boolean result, boolean isRebindCloud);

        /**
         * Receives the chosen option, the total channel count and a separate list of channels
         * marked as unsupported.
         */
        void showChannelConfig(int channelOption, int channelCount, List<Integer> unSupportChannels);

        void showNoCloudDialog(int channel);

        void showMigrationDialog(DeviceWrapper device, int currentChannel);

        void showDeviceAuthFailed();

        void dismissLoading();

        void showOpenMotionManually(boolean isOpenPIR);

        void showOpenChannelPIRManually(int channel, boolean isOpenPIR);

        CloudServicesLogCollector getLogger();
    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle arguments);

        void selectChannel(int channel);

        void configChannelOption();

        void checkCloudStatus();

        void checkCloudRebind();

        /**
         * Read side of the channel choice that selectChannel sets.
         */
        int getCurrentConfigChannel();

        /**
         * The outcomes of bindCloudService and unbindCloudService have matching view callbacks,
         * showBindCloudResult and showUnbindCloudResult.
         */
        void bindCloudService();

        void unbindCloudService();

        /**
         * Both getters return a Bundle rather than starting a page, so the caller decides where
         * the bundle goes.
         */
        Bundle getCloudOrderBundle();

        Bundle getCloudStoreBundle();

    }

}
