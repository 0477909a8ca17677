/*
 * Public counters for cloud record playback on one device channel; callers write the fields
 * directly, and addPlaybackDur adds one start-to-end span to the running duration.
 */
package com.bradelor.moduleperson.pojo;

public class CloudRecordLogInfo {

    public String mDeviceId;

    public int mChannel;

    public String mRecordDate;

    public int mSwitchNums;

    public long mDataTraffic;

    public long mPlaybackStartTime;

    public long mPlaybackEndTime;

    public long mPlaybackDur;

    public int invalidRecordNums;

    public void addPlaybackDur() {
        // A start of 0 or below counts as no span and adds nothing; with start 1000 and end 4000,
        // 3000 is added.
        if (mPlaybackStartTime > 0) {
            mPlaybackDur += (mPlaybackEndTime - mPlaybackStartTime);
        }
    }
}
