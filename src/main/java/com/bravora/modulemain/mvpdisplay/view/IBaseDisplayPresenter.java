/*
 * Declares the presenter contract for a video display screen, generic over the view it drives. It
 * covers channel choice, snapshots, cruise, enabling, full screen and orientation, sound, and
 * recording per channel or device. Only signatures are declared here, so call order and side
 * effects are set by whichever class implements it.
 */
package com.bravora.modulemain.mvpdisplay.view;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

public interface IBaseDisplayPresenter<V extends IBaseView> extends IBasePresenter<V> {

    void setArguments(Bundle bundle);

    void selectChannel(int channel);

    void capture();

    boolean startCruise();

    boolean isEnabled();

    void setEnabled(boolean enable, boolean fromUser);

    boolean isVideoFullScreen();

    void screenOrientationChange(int orientation);

    boolean switchFullScreen();

    void enableSound(boolean enable, boolean needChangeState);

    void stopCruise();

    void startRecord();

    boolean isRecording(int channel);

    boolean checkRecording(String deviceId);

    void stopRecord(boolean needUpdateState);

    void stopAllRecord();

    void captureThumb(int captureType);

    int getCurrentChannel();

    boolean isOnToday(long time);
}
