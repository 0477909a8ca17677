/*
 * Collects timing and usage counts for one display session. It pairs start and end times for
 * connecting, first frame, live view and playback, keeps running totals, and counts user actions.
 * Callers set the public fields directly; the methods only turn those pairs into spans.
 */
package com.bravora.modulemain.pojo;

public class DisplayLogInfo {
    public String mDeviceId;
    public long mFirstFrameStartTime;
    public long mFirstFrameEndTime;
    public long mConnectStartTime;
    public long mConnectEndTime;

    public long mLiveStartTime;
    public long mLiveEndTime;
    public long mPlaybackStartTime;
    public long mPlaybackEndTime;
    public long mTotalLiveTime;
    public long mTotalPlaybackTime;

    public int mOOB;
    public int mInstallMode;
    public int mScreenSplit;
    public int mLightCtrlNums;
    public int mPTZCtrlNums;
    public int mNetType;
    public boolean mFromGroup;
    public int mSoundOnState;
    public int mScreenShotNums;
    public int mRecordNums;
    public long mDataTrafficInit;

    /**
     * 调双向语音的次数
     */
    public int mTalkNums;

    /** public video record query event */
    public boolean mRecordFound;

    /**
     * -1 marks these three as not yet recorded, keeping a real 0 distinct from unset.
     */
    public DisplayLogInfo(){
        mOOB = -1;
        mInstallMode = -1;
        mSoundOnState = -1;
    }


    public long getFirstFrameSpendTime(){
        return mFirstFrameEndTime - mFirstFrameStartTime;
    }

    public long getConnectSpendTime(){
        return mConnectEndTime - mConnectStartTime;
    }

    /**
     * Adds a span only when a start time is set; for example, start 1000 and end 4000 adds 3000.
     * The pair is not reset, so calling twice counts the span twice. addLiveTime works the same
     * way for live view.
     */
    public void addPlaybackTime() {
        if (mPlaybackStartTime > 0) {
            mTotalPlaybackTime += (mPlaybackEndTime - mPlaybackStartTime);
        }
    }

    public void addLiveTime(){
        if (mLiveStartTime > 0) {
            mTotalLiveTime += (mLiveEndTime - mLiveStartTime);
        }
    }
}
