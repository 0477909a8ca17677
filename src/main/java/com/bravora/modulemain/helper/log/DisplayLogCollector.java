/*
 * Contract for live view and playback display statistics, on top of IStsLogCollector. It covers
 * device identity and install age, sound, battery, signal, storage card and codec state, and
 * counts of user actions such as capture, record, talk, split and PTZ control. Timing is reported
 * through paired calls: connect and connectFinish, startStream and streamSuccess, startLive and
 * stopLive, and startPlayback and stopPlayback.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface DisplayLogCollector extends IStsLogCollector {

    void id(String id);

    void model(String model);

    void install(int day);

    void soundOn(boolean isOn);

    void battery(int battery);

    void batteryWake();

    void batteryAWake();

    void batterySleep();

    void presetCtrlCnt();

    void lightCtrl();

    void capture();

    void record();

    void talk();

    void spilt(int type);

    void lteSignal(int signal);

    void ptzControl();

    void criuseOn(int second);

    void presetCnt(int cnt);

    void gestureOn(int seconds);

    void pTZRate(int level);

    void connect();

    void startLive();

    void stopLive();

    void oob(int duration);

    void connectFinish();

    void startPlayback();

    void stopPlayback();

    void streamSuccess();

    void startStream();

    void fromGroup(boolean is);

    void selfCheck();

    //TF卡状态
    void setTfCardStatus(String status);

    void setCodec(boolean isHEVC);

    void recordFound(boolean is);
}
