/*
 * Declares the contracts for event playback configuration. The presenter takes a Bundle, runs
 * configFunction and selectChannel, keeps two alert flags, and builds Bundles for the cloud
 * service and download pages. The view binds or unbinds function controls and updates the aspect,
 * record-type title, play-mode switch and event block colour.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

public class EventConfigContact {
    /**
     * Two distinct int codes, 0 and 1. Any comparison against a record type depends on these
     * values staying fixed and different.
     */
    public static final int TYPE_RECORD_CLOUD = 0;//云录像
    public static final int TYPE_RECORD_TF_CARD = 1;//本地录像


    public interface IView extends IBaseView {
        void bindDownloadVideoFunction();

        void unbindDownloadVideoFunction();

        void bindCloudServiceFunction();

        void unbindCloudServiceFunction();

        void bindCruiseFunction();

        void bindPanoramaFunction();

        void unbindPanoramaFunction();

        void bindChangeChannelFunction();

        void bindAspectFunction();

        void updateAspect(float aspect);

        void changeRecordTypeTitle(int recordType);

        void updatePlayModeSwitch(boolean isRecordDay, int playMode, int realPanormaPlayMode);

        void setEventBlockColor(int realPanormaPlayMode, int blockColor);

        void unbindCruiseFunction();

        void unbindInstallModeFunction();

    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle arguments);

        void configFunction();

        void selectChannel(int channel);

        String getDeviceName();

        void gotoCloudStoreIfCan();

        void gotoCloudMigrateIfCan();

        Bundle getCloudServiceBundle();

        /**
         * isAlertCloudClose pairs with setAlertCloudClose, and isAlertNvrTimeSync pairs with
         * setAlertNvrTimeSync. Each is a read and write of one boolean flag.
         */
        boolean isAlertCloudClose();

        boolean isAlertNvrTimeSync();

        void setAlertNvrTimeSync(boolean isAlertNvrAlarmTime);

        void setAlertCloudClose(boolean isAlertCloudClose);

        /**
         * Takes whether to show cloud records and a long time value, and returns the Bundle for
         * the download page.
         */
        Bundle configDownloadPage(boolean showCloudRecord, long currentTime);

        void configDownloadFunction(boolean isShowDownload);

        boolean isLTEDevDisableOtherCard();
    }

}
