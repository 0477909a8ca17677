/*
 * Result of a device lookup: a success flag plus the numeric dev_id and string eseeid, on top of
 * BaseInfo. Unset, success reads false and dev_id reads 0.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class DeviceQueryInfo extends BaseInfo {
    private boolean success;
    private long dev_id;
    private String eseeid;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getDev_id() {
        return dev_id;
    }

    public void setDev_id(long dev_id) {
        this.dev_id = dev_id;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }
}
