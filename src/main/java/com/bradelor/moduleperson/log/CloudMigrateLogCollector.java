package com.bradelor.moduleperson.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * 云迁移
 */
public interface CloudMigrateLogCollector extends IStsLogCollector {

    /**
     * 设置设备id
     */
    void setDeviceId(String deviceId);

    /**
     * 设置设备通道数量
     */
    void setChannelCount(int cnt);

    /**
     * 迁移过的通道信息
     */
    void addMigrateChannel(int channel);

    /**
     * 迁移信息
     */
    void addMigrateInfo(CloudMigrateLogger.MigrateInfo info);

    /**
     * 迁移返回-失败数量
     */
    void addResultFailCount();

    /**
     * 迁移返回-描述信息
     */
    void setResultDesc(String desc);

}
