/*
 * Accumulates metrics for one device display session in public fields: timestamps for connection,
 * first frame, live view and cloud playback, plus counters for actions. The two spend-time getters
 * subtract start from end on each call. addLiveTime and addPlaybackTime fold one start/end span
 * into a running total, so callers set the matching start and end fields before each add call.
 */
package com.bradelor.moduleperson.pojo;

public class DisplayLogInfo {
    public String mDeviceId;
    /**
     * 是否存在录像空洞
     */
    public boolean mRecordFound;
    /**
     * 首页浏览步数，默认-1
     */
    public int mOOB = -1;
    /**
     * 网络类型
     */
    public int mNetType;
    /**
     * 设备声音播放开关，默认-1
     */
    public int mSoundOnState = -1;
    /**
     * 设备连接开始时间
     */
    public long mConnectStartTime;
    /**
     * 设备连接结束时间
     */
    public long mConnectEndTime;
    /**
     * 首帧显示完成时间
     */
    public long mFirstFrameEndTime;
    /**
     * 首帧显示点击时间
     */
    public long mFirstFrameStartTime;
    /**
     * 是否由组合设备进入
     */
    public boolean mFromGroup;
    /**
     * 直播结束时间
     */
    public long mLiveEndTime;
    /**
     * 直播开始时间
     */
    public long mLiveStartTime;
    /**
     * 云回看结束时间
     */
    public long mPlaybackEndTime;
    /**
     * 云回看开始时间
     */
    public long mPlaybackStartTime;
    /**
     * 录像列表条目数
     */
    public int mRecordNums;
    /**
     * 直播画面分屏数
     */
    public int mScreenSplit;
    /**
     * 抓图次数
     */
    public int mScreenShotNums;
    /**
     * 灯光控制次数
     */
    public int mLightCtrlNums;
    /**
     * 对讲次数
     */
    public int mTalkNums;
    /**
     * 云台控制次数
     */
    public int mPTZCtrlNums;
    /**
     * 直播总时长
     */
    public long mTotalLiveTime;
    /**
     * 进页面前总流量
     */
    public long mDataTrafficInit;
    /**
     * 云回看总时长
     */
    public long mTotalPlaybackTime;
    /**
     * 设备安装方式
     */
    public int mInstallMode = -1;
    /**
     * 首帧耗时
     */
    public long getFirstFrameSpendTime() {
        // There is no guard, so if the start is still 0 the result equals the end value; with end
        // 1500 and start 1200 it returns 300.
        return mFirstFrameEndTime - mFirstFrameStartTime;
    }

    public long getConnectSpendTime() {
        // The connection phase uses the same subtraction; start 1000 and end 1800 give 800.
        return mConnectEndTime - mConnectStartTime;
    }

    public void addPlaybackTime() {
        // A start of 0 or below means no playback span and leaves the total unchanged. Calling
        // again without changing the start and end adds the same span a second time.
        if (mPlaybackStartTime > 0) {
            mTotalPlaybackTime += (mPlaybackEndTime - mPlaybackStartTime);
        }
    }

    public void addLiveTime() {
        // Live time follows the same rule; start 5000 and end 9000 add 4000 to mTotalLiveTime.
        if (mLiveStartTime > 0) {
            mTotalLiveTime += (mLiveEndTime - mLiveStartTime);
        }
    }
}
