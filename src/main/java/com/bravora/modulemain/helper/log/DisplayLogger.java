/*
 * Accumulates usage statistics for one live-view and playback session of a device and writes them
 * out as key/value pairs in beforeGenContent. Callers report events through the
 * DisplayLogCollector methods as they happen: counters are bumped, settings are stored, and paired
 * calls such as connect/connectFinish, startStream/streamSuccess and startLive/stopLive turn
 * wall-clock timestamps into durations. The battery counters only move once battery() has stored a
 * value of 0 or more. Network type and a traffic baseline are sampled in the constructor, and
 * traffic is read again at output time so that the difference can be reported.
 */
package com.bravora.modulemain.helper.log;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.http.log.CommonStsLog;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulemain.helper.display.DisplayConstants;

public class DisplayLogger extends CommonStsLog implements DisplayLogCollector {

    private static final int NET_TYPE_NONE = 0;
    private static final int NET_TYPE_MOBILE = 1;
    private static final int NET_TYPE_WIFI = 2;

    private String mId;
    private String mModel;
    private int mTalkCount;
    private int mRecordCount;
    private int mScreenshotCount;
    private int mLightCtrlCount;
    private int mPTZCtrCount;
    /**
     * Defaults to 3 and is written out unconditionally, so 3 is reported unless oob() is called;
     * mInstallMode behaves the same way through install().
     */
    private int mOOB = 3;
    private int mInstallMode = 3;
    private boolean mSoundOnState;
    private int mScreenSplitMode;
    private int mNetworkType;
    /**
     * -1 marks a device with no battery reading; while it stays negative the Battery, SleepCnt,
     * WakeCnt, AWakeCnt and AliveDur keys are left out, and batterySleep and batteryWake count
     * nothing.
     */
    private int mBattery = -1;
    /**
     * 电池休眠避免短时间多次频繁上报进行优化
     * */
    private long mSleepTime = -1;
    private boolean mFromGroup;
    private int mSignal;
    private int mSleepCnt;
    private int mAwakeCnt;
    private int mWakeCnt;
    private int mCodec;
    private String mTfCardStatus;
    private boolean mRecordFound;
    private int mCriuseOn;
    private int mSelfCheck;
    private int mPTZRate;
    private int mPresetCnt;
    private int mPresetCtrlCnt;
    private int mGestureOn;

    public long mConnectStartTime;
    public long mConnectSpendTime;
    public long mStreamStartTime;
    public long mFirstFrameTime;
    public long mFirstFrameSpendTime;
    public long mLiveStartTime;
    public long mTotalLiveTime;
    public long mPlaybackStartTime;
    public long mTotalPlaybackTime;
    /**
     * Set by batteryWake and cleared by the next batteryAWake, so one or more wake requests before
     * a finished connection yield at most one AWakeCnt increment.
     */
    private boolean mClickWake;

    /**
     * Traffic counter at construction time; beforeGenContent subtracts it from a fresh reading to
     * get this session's usage.
     */
    private long mDataTraffic;
    private Context context;

    public DisplayLogger(Context context) {
        super();
        this.context = context;
        // Sampled only once here, so NetType reflects the network at the time the logger was
        // created, not when it is written out.
        this.mNetworkType = NetworkUtil.getNetWorkType(context);
        this.mDataTraffic = NetworkUtil.getDataTrafficValue(context);
    }

    @Override
    protected boolean verifySelf() {
        // A session counts as valid only with some accumulated live or playback time; an interval
        // that was started but never stopped adds nothing, so it does not count.
        return mTotalLiveTime > 0 || mTotalPlaybackTime > 0;
    }

    @Override
    public String getSource() {
        return "LivePlayback";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected void beforeGenContent() {
        put("DeviceID", mId);
        if (mModel != null) {
            put("Model", mModel);
        }
        put("InstallMode", mInstallMode);
        put("OOB", mOOB);
        if (mScreenshotCount > 0) {
            put("ScreenShotNum", mScreenshotCount);
        }
        if (mRecordCount > 0) {
            put("RecordNum", mRecordCount);
        }
        put("ScreenSplit", getScreenSplitNum(mScreenSplitMode));
        if (mLightCtrlCount > 0) {
            put("LightCtrlNum", mLightCtrlCount);
        }

        if (mPTZCtrCount > 0) {
            put("PTZCtrlNum", mPTZCtrCount);
        }
        if (mTalkCount > 0) {
            put("TalkbackNum", mTalkCount);
        }
        put("LiveDur", mTotalLiveTime);
        put("PlaybackDur", mTotalPlaybackTime);
        put("FirstFrameDur", mFirstFrameSpendTime);
        put("ConnectDur", mConnectSpendTime);
        put("NetType", getNetType(mNetworkType));
        // Booleans are sent as 1 or 0.
        put("SoundOn", mSoundOnState ? 1 : 0);
        put("FromGroup", mFromGroup ? 1 : 0);
        put("RecordFound", mRecordFound ? 1 : 0);
        if (mBattery >= 0) {
            put("Battery", mBattery);
            if (mSleepCnt > 0) {
                put("SleepCnt", mSleepCnt);
            }
            if (mWakeCnt > 0) {
                put("WakeCnt", mWakeCnt);
            }
            if (mAwakeCnt > 0) {
                put("AWakeCnt", mAwakeCnt);
            }
            if (mSleepTime > 0) {
                // The last debounced sleep time minus the latest first-frame time, in whole
                // seconds, with negatives clamped to 0; for example, a first frame at 10,000 ms
                // and a sleep at 45,500 ms give 35.
                int aliveDur = (int)((mSleepTime - mFirstFrameTime) / 1000);
                put("AliveDur", aliveDur < 0 ? 0 : aliveDur);
            }
        }
        if (mSignal > 0) {
            put("Signal", mSignal);
        }
        put("Codec", mCodec);
        //sd卡状态
        if (!TextUtils.isEmpty(mTfCardStatus))
        {
            put("tfCardStatus", mTfCardStatus);
        }
        // Traffic used since construction is sent only when it exceeds 1024, and then it is
        // divided by 1024 with integer division, so a difference of 5,000 reports 4.
        long endDataTrafficValue = NetworkUtil.getDataTrafficValue(context) - mDataTraffic;
        if (endDataTrafficValue > 1024) {
            put("DataTraffic", endDataTrafficValue / 1024);
        }
        // 巡航开启
        put("CriuseOn", mCriuseOn);
        // 自检次数
        if (mSelfCheck > 0) {
            put("SelfCheck", mSelfCheck);
        }
        // PTZRate, PresetCnt, CriuseOn and GestureOn are always sent, as 0 when never set.
        put("PTZRate", mPTZRate);
        put("PresetCnt", mPresetCnt);
        // 预置点控制次数
        if (mPresetCtrlCnt > 0) {
            put("PresetCtrlCnt", mPresetCtrlCnt);
        }
        put("GestureOn", mGestureOn);
    }

    @Override
    public void id(String id) {
        mId = id;
    }

    @Override
    public void model(String model) {
        mModel = model;
    }

    @Override
    public void talk() {
        mTalkCount++;
    }

    @Override
    public void capture() {
        mScreenshotCount++;
    }

    @Override
    public void record() {
        mRecordCount++;
    }

    @Override
    public void lightCtrl() {
        mLightCtrlCount++;
    }

    @Override
    public void ptzControl() {
        mPTZCtrCount++;
    }

    @Override
    public void oob(int type) {
        mOOB = type;
    }

    @Override
    public void spilt(int type) {
        mScreenSplitMode = type;
    }

    @Override
    public void install(int type) {
        mInstallMode = type;
    }

    @Override
    public void soundOn(boolean on) {
        mSoundOnState = on;
    }

    @Override
    public void connect() {
        // Only the first connect() of the session starts the timer; later calls keep the original
        // start.
        if (mConnectStartTime == 0) {
            mConnectStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void connectFinish() {
        // ConnectDur is fixed by the first connectFinish after a connect; later calls leave it
        // unchanged.
        if (mConnectStartTime > 0 && mConnectSpendTime == 0) {
            mConnectSpendTime = System.currentTimeMillis() - mConnectStartTime;
        }
        // A finished connection is what turns a pending wake request from batteryWake into an
        // AWakeCnt count.
        batteryAWake();
    }

    @Override
    public void startLive() {
        // Overwrites any running start, so calling startLive twice before stopLive drops the
        // earlier interval.
        mLiveStartTime = System.currentTimeMillis();
    }

    @Override
    public void stopLive() {
        // The zero check makes a stop without a matching start, or a second stop, do nothing;
        // resetting to 0 closes the interval, so the next startLive opens a new one that adds to
        // the same total.
        if (mLiveStartTime > 0) {
            long stopTime = System.currentTimeMillis();
            mTotalLiveTime += stopTime - mLiveStartTime;
            mLiveStartTime = 0;
        }
    }

    @Override
    public void startStream() {
        if (mStreamStartTime == 0) {
            mStreamStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void streamSuccess() {
        // FirstFrameDur is measured once, from the first startStream to the first streamSuccess.
        if(mStreamStartTime > 0 && mFirstFrameSpendTime == 0) {
            mFirstFrameSpendTime = System.currentTimeMillis() - mStreamStartTime;
        }
        // Updated on every success, so AliveDur is measured from the most recent first frame.
        mFirstFrameTime = System.currentTimeMillis();
    }

    @Override
    public void startPlayback() {
        // Uses the same interval bookkeeping as startLive/stopLive, summed into PlaybackDur.
        mPlaybackStartTime = System.currentTimeMillis();
    }

    @Override
    public void stopPlayback() {
        if (mPlaybackStartTime > 0) {
            long stopTime = System.currentTimeMillis();
            mTotalPlaybackTime += stopTime - mPlaybackStartTime;
            mPlaybackStartTime = 0;
        }
    }

    @Override
    public void fromGroup(boolean fromGroup) {
        mFromGroup = fromGroup;
    }

    @Override
    public void battery(int battery) {
        mBattery = battery;
    }

    @Override
    public void lteSignal(int signal) {
        mSignal = signal;
    }

    @Override
    public void batterySleep() {
        if (mBattery >= 0) {
            // Sleep reports are debounced, and one within 500 ms of the last counted sleep is
            // ignored: sleeps at 0, 300 and 600 ms give SleepCnt 2, leaving mSleepTime at the 600
            // ms one.
            if (mSleepTime == -1) {
                mSleepTime = System.currentTimeMillis();
                mSleepCnt++;
            } else if (System.currentTimeMillis() - mSleepTime >= 500) {
                mSleepTime = System.currentTimeMillis();
                mSleepCnt++;
            }
        }
    }

    @Override
    public void batteryWake() {
        // The flag is set even without a battery reading, but WakeCnt only grows when mBattery is
        // 0 or more.
        mClickWake = true;
        if (mBattery >= 0) {
            mWakeCnt++;
        }
    }

    @Override
    public void batteryAWake() {
        // With no pending wake request nothing is counted, so connections that were not preceded
        // by batteryWake leave AWakeCnt alone.
        if (!mClickWake) {
            return;
        }
        if (mBattery >= 0 && mWakeCnt > 0) {
            mAwakeCnt ++;
        }
        mClickWake = false;
    }

    @Override
    public void setCodec(boolean supported) {
        mCodec = supported ? 1 : 0;
    }

    @Override
    public void setTfCardStatus(String status) {
        mTfCardStatus = status;
    }

    @Override
    public void recordFound(boolean recordFound)
    {
        mRecordFound = recordFound;
    }

    @Override
    public void criuseOn(int cruiseOn) {
        this.mCriuseOn = cruiseOn;
    }

    @Override
    public void selfCheck() {
        this.mSelfCheck++;
    }

    @Override
    public void pTZRate(int rate) {
        this.mPTZRate = rate;
    }

    @Override
    public void presetCnt(int presetCnt) {
        this.mPresetCnt = presetCnt;
    }

    @Override
    public void presetCtrlCnt() {
        this.mPresetCtrlCnt++;
    }

    @Override
    public void gestureOn(int gestureOn) {
        this.mGestureOn = gestureOn;
    }

    // Maps NetworkUtil's network type to the reported type: 1 -> wifi, 2..4 -> mobile, else none
    private static int getNetType(int type) {
        // The reported codes are 2 for WiFi, 1 for 2G, 3G or 4G, and 0 for every other value.
        if (type == NetworkUtil.NETWORK_WIFI) {
            return NET_TYPE_WIFI;
        }
        if (type == NetworkUtil.NETWORK_2G || type == NetworkUtil.NETWORK_3G || type == NetworkUtil.NETWORK_4G) {
            return NET_TYPE_MOBILE;
        }
        return NET_TYPE_NONE;
    }

    private static int getScreenSplitNum(int splitMode){
        // Clamps the mode into the bounds of DisplayConstants.SPLIT_MODE before indexing: with a
        // 4-entry array, -1 maps to index 0 and 7 maps to index 3.
        if (splitMode <=0){
            splitMode = 0;
        }else if (splitMode >= DisplayConstants.SPLIT_MODE.length - 1) {
            splitMode = DisplayConstants.SPLIT_MODE.length -1;
        }
        return DisplayConstants.SPLIT_MODE[splitMode];
    }
}
