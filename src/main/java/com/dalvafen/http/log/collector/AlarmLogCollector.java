/*
 * Declares the alarm list log operations: device and channel details, alarm node, message and view
 * counts, and whether playback completed. It also has counters bumped once per date, time or type
 * filter and once per played video.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface AlarmLogCollector extends IStsLogCollector {
    // 设备id
    void deviceId(String deviceId);

    // 设备模式
    void deviceModule(String deviceModule);

    // 通道数量
    void channelCount(int count);

    // 警报节点
    void alarmNode(int node);

    // 消息数量
    void msgCnt(int count);

    // 查看数量
    void ViewCnt(int count);

    // 日期筛选数量
    void dateFilterCnt();

    // 时间筛选数量
    void timeFilterCnt();

    // 类型筛选数量
    void typeFilterCnt();

    // 播放视频数量
    void playCnt();

    // 播放是否完成
    void compPlay(int status);
}
