/*
 * Static device details on top of BaseInfo: the sn string, the channel count and the device type
 * code. Both ints read 0 until set, and no value is checked.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class DeviceStaticInfo extends BaseInfo {
    private String sn;
    private int channel_count;
    private int devicetype;

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }
}
