/*
 * Contract for collecting cloud record playback statistics, on top of IStsLogCollector: device and
 * channel, record date, playback time, data traffic, and counts of switches, invalid records and
 * speed or normal play.
 */
package com.bravora.modulemain.helper.log;

import android.content.Context;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface CloudRecordCollector extends IStsLogCollector {

    void setDeviceId(String id);

    void setChannel(int channel);

    void startPlayback();

    void stopPlayback();

    void addPlaybackDur();

    void setRecordDate(long timestamp);

    void addInvalidRecordNums();

    void addSwitchNums();

    void startRecordDataTraffic(Context ctx);

    void stopRecordDataTraffic(Context ctx);

    void addSpeedPlayNums();

    void addResumeNormalPlayNums();
}
