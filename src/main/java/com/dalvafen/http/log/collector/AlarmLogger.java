/*
 * Collects an "AlarmList" entry over a session. Device fields and the playback status go straight
 * to put, while message, view, filter and play counts build up in fields and are written in
 * beforeGenContent. Each new instance registers itself in the static mLastCollector for restore.
 * afterUpload clears that slot only if it still holds this instance, and clean clears it outright.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.CommonStsLog;

public class AlarmLogger extends CommonStsLog implements AlarmLogCollector {
    /**
     * Shared by all instances, so constructing another AlarmLogger replaces the one held here.
     */
    protected static AlarmLogger mLastCollector;

    private static final String LOG_MODULE_ALARM = "AlarmList";     // 模块名称
    private static final String ALARM_DEVICE_ID = "DeviceID";       // 设备id
    private static final String ALARM_DEVICE_MODULE = "DeviceModule"; // 设备模式
    private static final String ALARM_CHANNEL_CNT = "ChannelCnt";   // 通道数量
    private static final String ALARM_NODE = "Node";                // 警报节点
    private static final String ALARM_MSG_CNT = "MsgCnt";           // 消息数量
    private static final String ALARM_VIEW_CNT = "ViewCnt";         // 查看数量
    private static final String ALARM_DATE_FILTER_CNT = "DateFilterCnt"; // 日期筛选数量
    private static final String ALARM_TIME_FILTER_CNT = "TimeFilterCnt"; // 时间筛选数量
    private static final String ALARM_TYPE_FILTER_CNT = "TypeFilterCnt"; // 类型筛选数量
    private static final String ALARM_PLAY_CNT = "PlayCnt"; // 播放视频数量
    private static final String ALARM_COMP_PLAY = "CompPlay"; // 播放是否完成

    /**
     * The three filter counters and mPlayCnt grow by one per call, while mMsgCnt and mViewCnt keep
     * the last value passed.
     */
    private int mMsgCnt, mViewCnt, mDateFilter, mTimeFilter, mTypeFilter, mPlayCnt;

    /**
     * Returns null before any instance is built, after clean, or after the registered instance's
     * afterUpload has run.
     */
    public static AlarmLogger restore() {
        return mLastCollector;
    }

    public static void clean() {
        mLastCollector = null;
    }

    public AlarmLogger() {
        mLastCollector = this;
    }

    @Override
    protected void beforeGenContent() {
        // Counts of zero or below are left out instead of being written as 0. For example, two
        // dateFilterCnt calls and nothing else add only DateFilterCnt 2.
        if (mMsgCnt > 0) {
            put(ALARM_MSG_CNT, mMsgCnt);
        }
        if (mViewCnt > 0) {
            put(ALARM_VIEW_CNT, mViewCnt);
        }
        if (mDateFilter > 0) {
            put(ALARM_DATE_FILTER_CNT, mDateFilter);
        }
        if (mTimeFilter > 0) {
            put(ALARM_TIME_FILTER_CNT, mTimeFilter);
        }
        if (mTypeFilter > 0) {
            put(ALARM_TYPE_FILTER_CNT, mTypeFilter);
        }
        if (mPlayCnt > 0) {
            put(ALARM_PLAY_CNT, mPlayCnt);
        }
    }

    @Override
    public void deviceId(String deviceId) {
        put(ALARM_DEVICE_ID, deviceId);
    }

    @Override
    public void deviceModule(String deviceModule) {
        put(ALARM_DEVICE_MODULE, deviceModule);
    }

    @Override
    public void channelCount(int count) {
        put(ALARM_CHANNEL_CNT, count);
    }

    @Override
    public void alarmNode(int node) {
        put(ALARM_NODE, node);
    }

    @Override
    public void msgCnt(int count) {
        mMsgCnt = count;
    }

    @Override
    public void ViewCnt(int count) {
        mViewCnt = count;
    }

    @Override
    public void dateFilterCnt() {
        mDateFilter ++;
    }

    @Override
    public void timeFilterCnt() {
        mTimeFilter ++;
    }

    @Override
    public void typeFilterCnt() {
        mTypeFilter ++;
    }

    @Override
    public void playCnt() {
        mPlayCnt ++;
    }

    @Override
    public void compPlay(int status) {
        put(ALARM_COMP_PLAY, status);
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    protected void afterUpload() {
        // The equals check keeps a newer logger registered when an older one uploads later.
        if (this.equals(mLastCollector)) {
            mLastCollector = null;
        }
    }

    @Override
    public String getSource() {
        return LOG_MODULE_ALARM;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }
}
