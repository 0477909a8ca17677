/*
 * Gathers cloud migration statistics for one device and hands them to the CommonStsLog base as
 * key-value entries under source CloudMigrate. Callers set the device id and channel count, add
 * migrated channels and MigrateInfo entries, count failures and set a description.
 * beforeGenContent then writes the collected state through put. isUploaded always returns false
 * and verifySelf always returns true.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.CommonStsLog;
import com.bravora.commonutils.utils.JAGson;

import java.util.ArrayList;
import java.util.List;

public class CloudMigrateLogger extends CommonStsLog implements CloudMigrateLogCollector {

    private String mDeviceId;// 标记ID
    private int mChannelCount;// 通道数量
    private List<Integer> mMigrateChannelList;// 通道信息
    private List<MigrateInfo> mMigrateInfoList;// 迁移信息
    /**
     * Raised by one on each addResultFailCount call and written only when above zero.
     */
    private int mResultFailCount;
    private String mResultDesc;

    /**
     * DeviceID and ChannelCnt are always put, even as null or 0, while the other keys are skipped
     * when empty, zero or null. Each list is serialized with JAGson into one string value; for
     * example, after addMigrateChannel(1) and addMigrateChannel(3) the list [1, 3] becomes the
     * single MigrateChannel entry.
     */
    @Override
    protected void beforeGenContent() {
        put("DeviceID", mDeviceId);
        put("ChannelCnt", mChannelCount);
        if (null != mMigrateChannelList && mMigrateChannelList.size() > 0) {
            put("MigrateChannel", JAGson.getInstance().toJson(mMigrateChannelList));
        }
        if (null != mMigrateInfoList && mMigrateInfoList.size() > 0) {
            put("MigrateInfo", JAGson.getInstance().toJson(mMigrateInfoList));
        }
        if (mResultFailCount > 0) {
            put("ResultFailCnt", mResultFailCount);
        }
        if (null != mResultDesc) {
            put("ResultDesc", mResultDesc);
        }
    }

    @Override
    public String getSource() {
        return "CloudMigrate";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @Override
    public void setChannelCount(int cnt) {
        this.mChannelCount = cnt;
    }

    @Override
    public void addMigrateChannel(int channel) {
        // The list is created on the first add; duplicate channels are kept in call order.
        if (null == mMigrateChannelList) {
            mMigrateChannelList = new ArrayList<>();
        }
        mMigrateChannelList.add(channel);
    }

    @Override
    public void addMigrateInfo(MigrateInfo info) {
        if (null == mMigrateInfoList) {
            mMigrateInfoList = new ArrayList<>();
        }
        mMigrateInfoList.add(info);
    }

    @Override
    public void addResultFailCount() {
        mResultFailCount++;
    }

    @Override
    public void setResultDesc(String desc) {
        this.mResultDesc = desc;
    }

    /**
     * Plain bean whose instances are serialized together as the MigrateInfo list.
     */
    public static class MigrateInfo {

        private String eseeid;// 迁移设备
        private int channel;// 迁移通道

        public String getEseeid() {
            return eseeid;
        }

        public void setEseeid(String eseeid) {
            this.eseeid = eseeid;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }
    }
}
