/*
 * Accumulates cloud playback statistics and writes them as key/value pairs in beforeGenContent for
 * the CommonStsLog base. Playback time needs startPlayback, then stopPlayback, then
 * addPlaybackDur, which adds the gap between the two. Traffic needs startRecordDataTraffic, then
 * stopRecordDataTraffic, which stores the difference between two NetworkUtil readings. verifySelf
 * accepts the log only with a device id and positive traffic.
 */
package com.bravora.modulemain.helper.log;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.http.log.CommonStsLog;
import com.bravora.commonutils.utils.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CloudRecordLogger extends CommonStsLog implements CloudRecordCollector {
    private String mDeviceId;
    private int mChannel;
    private String mRecordDate;

    private long mPlaybackStartTime;
    private long mPlaybackEndTime;

    private long mPlaybackDur;
    private long mDataTraffic;
    private int mNormalPlayCnt;
    private int mSpeedPlayCnt;

    /**
     * Starts at -1, so the first addSwitchNums call yields 0.
     */
    private int mSwitchNums = -1;
    private int mInvalidRecordNums;

    /**
     * -1 marks "no start reading", so stopRecordDataTraffic does nothing until a start reading
     * exists.
     */
    private long mStartDataTraffic = -1;

    @Override
    protected void beforeGenContent() {
        put("DeviceID", mDeviceId);
        put("Channel", mChannel);
        put("SwitchNum", mSwitchNums);
        put("RecordDate", mRecordDate);
        put("PlaybackDur", mPlaybackDur);
        // Traffic of 1024 bytes or less is left out. Integer division truncates, so 5000 bytes is
        // sent as 4.
        if (mDataTraffic > 1024) {
            // 上传单位为kb，如果格式不是得到的流量单位是byte
            put("DataTraffic", mDataTraffic / 1024);
        }
        put("InvalidRecordNum", mInvalidRecordNums);
        put("SpeedPlayCnt", mSpeedPlayCnt);
        put("NormalPlayCnt", mNormalPlayCnt);
    }

    @Override
    protected boolean verifySelf() {
        return !TextUtils.isEmpty(mDeviceId) && mDataTraffic > 0;
    }

    @Override
    public String getSource() {
        return "CloudRecord";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    @Override
    public void setChannel(int mChannel) {
        this.mChannel = mChannel;
    }

    @Override
    public void startPlayback() {
        mPlaybackStartTime = System.currentTimeMillis();
    }

    @Override
    public void stopPlayback() {
        mPlaybackEndTime = System.currentTimeMillis();
    }

    @Override
    public void addPlaybackDur() {
        if (mPlaybackStartTime > 0) {
            // Adds the gap since the last start. For example, a start at 1000 and a stop at 4000
            // add 3000 ms.
            mPlaybackDur += mPlaybackEndTime - mPlaybackStartTime;
        }
    }

    @Override
    public void setRecordDate(long timestamp) {
        // The timestamp is in milliseconds and formatted in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        mRecordDate = format.format(timestamp);
    }

    @Override
    public void addInvalidRecordNums() {
        ++mInvalidRecordNums;
    }

    @Override
    public void addSwitchNums() {
        ++mSwitchNums;
    }

    @Override
    public void startRecordDataTraffic(Context ctx) {
        if (ctx != null) {
            mStartDataTraffic = NetworkUtil.getDataTrafficValue(ctx);
        }
    }

    @Override
    public void stopRecordDataTraffic(Context ctx) {
        if (ctx != null && mStartDataTraffic != -1) {
            mDataTraffic = NetworkUtil.getDataTrafficValue(ctx) - mStartDataTraffic;
        }
    }

    @Override
    public void addSpeedPlayNums() {
        ++mSpeedPlayCnt;
    }

    @Override
    public void addResumeNormalPlayNums() {
        // A return to normal play is counted only after at least one speed play.
        if (mSpeedPlayCnt > 0) {
            ++mNormalPlayCnt;
        }
    }
}
