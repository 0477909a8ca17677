/*
 * Describes a camera's set of recorded segments. It offers lookups by time point, by range and by
 * search mode, and reports whether a span holds video. It also creates or returns the search
 * session that fills it, and loads the record schedule.
 */
package com.dalvafen.bussiness.device.event;

import com.dalvafen.bussiness.device.base.MonitorCamera;

import java.util.List;

public interface Events {

    /**
     * Record types are bit flags: continuous is 1 and motion is 1 << 1 = 2, which
     * BaseSearchSession tests as bit 1 of a record type.
     */
    int RECORD_CONTINUOUS = 1;//连续录像
    int RECORD_MOTION = RECORD_CONTINUOUS << 1;//移动侦测录像

    /**
     * Search modes taken by the mode argument of findWithMode.
     */
    int MODE_CONTAIN = 0;
    int MODE_START = 1;
    int MODE_END = 2;

    int getSecondDuration();

    /**
     * 获取最大的结束时间，也就是列表中最后一条记录的结束时间
     *
     * @return 结束时间戳，单位秒
     */
    int getRecordMaxEndTime();

    /**
     * 绑定的摄像机设备
     */
    void bindCamera(MonitorCamera camera);

    /**
     * 查找录像记录首段
     *
     * @param startTimeInSec 查找录像记录的时间点(时间戳)，单位秒
     */
    EventProperty find(int startTimeInSec);

    /**
     * 在制定时间范围内查找录像记录首段
     *
     * @param startTime 录像记录开始时间(时间戳)，单位秒
     * @param endTime 录像记录结束时间(时间戳)，单位秒
     */
    List<EventProperty> find(int startTime, int endTime);

    /**
     * 查询给定时间的下一段
     */
    EventProperty findNext(int startTimeInSec);

    /**
     * 根据搜索模式查找间点所在的首段
     */
    EventProperty findWithMode(int startTimeInSec, int mode);

    /**
     * 所有的录像记录
     */
    List<EventProperty> getAllRecords();

    SearchSession newSession();

    SearchSession getExistSession();

    boolean isEmpty();

    /**
     * 获取录像指定时间(时间戳，单位秒)之后xSecond秒内是否包含录像
     *
     * @param timeStampSecond 指定的时间点
     * @param xSecond 从指定时间开始，后续的xSecond秒
     *
     * @return 指定时间范围内存在录像，则返回True
     */
    boolean hasRecordFoundInXSecond(int timeStampSecond, int xSecond);

    void loadRecordSchedule(SearchSessionCallback callback);

    boolean isRecordScheduleLoaded();

    List<EventProperty> getRecordSchedule();

    void clear();

}
