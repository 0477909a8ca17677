/*
 * Tracks one NVR's upgrade state by device ID and name, using the STATUS_ constants that run from
 * -1 to 3. Equality and hash code rest on the device ID alone, so entries can be found in lists,
 * sets or maps by ID whatever their status or name.
 */
package com.dalvafen.http.pojo.device;

/**
 * NVR升级类
 */
public class DeviceNvrUpdateInfo {

    /**
     * 未知
     */
    public static final int STATUS_NONE = -1;
    /**
     * 正常
     */
    public static final int STATUS_NORMAL = 0;
    /**
     * 升级ing
     */
    public static final int STATUS_UPDATING = 1;
    /**
     * 成功
     */
    public static final int STATUS_SUCCESS = 2;
    /**
     * 失败
     */
    public static final int STATUS_FAILED = 3;


    /**
     * 升级状态
     */
    private int mStatus;
    /**
     * 设备名称
     */
    private String mDeviceName;
    /**
     * 设备ID
     */
    private String mDeviceId;


    /**
     * A new object returns 0, which is STATUS_NORMAL rather than STATUS_NONE, because the int
     * field gets no initial value.
     */
    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @Override
    public String toString() {
        return "DeviceNvrUpdateInfo{" +
                "mStatus=" + mStatus +
                ", mDeviceName='" + mDeviceName + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                '}';
    }

    /**
     * Two entries with the same device ID, one at STATUS_UPDATING and one at STATUS_FAILED,
     * compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DeviceNvrUpdateInfo) {
            DeviceNvrUpdateInfo info = (DeviceNvrUpdateInfo) obj;
            return mDeviceId.equals(info.getDeviceId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mDeviceId != null ? mDeviceId.hashCode() : 0;
    }

}
