/*
 * Collects the outcome of a device setup task: a DeviceSetupTag as the error code, a timeout flag,
 * and separate result codes for Wi-Fi scanning, AP reachability, connection, request and Bluetooth
 * stages. The stage codes are typed as raw Enum, so each stage can store a value from its own enum
 * type. Unset fields stay null and the timeout stays false, and toString prints every field on one
 * line.
 */
package com.dalvafen.device.pojo.task;

import com.dalvafen.device.dev.DeviceSetupTag;

public class TaskErrorInfo {
    //错误码
    private DeviceSetupTag errCode;
    //是否超时
    private boolean isTimeout;
    //错误信息
    //扫描wifi
    private Enum wifiCode;
    //ap可达性
   private Enum searchCode;
    //控制配置连接
    private Enum connectCode;
    //控制配置请求
    private Enum vconCode;
    //蓝牙失败
    private Enum bluetoothCode;

    public DeviceSetupTag getErrCode() {
        return errCode;
    }

    public void setErrCode(DeviceSetupTag errCode) {
        this.errCode = errCode;
    }

    public boolean isTimeout() {
        return isTimeout;
    }

    public void setTimeout(boolean timeout) {
        isTimeout = timeout;
    }

    public Enum getWifiCode() {
        return wifiCode;
    }

    public void setWifiCode(Enum wifiCode) {
        this.wifiCode = wifiCode;
    }

    public Enum getSearchCode() {
        return searchCode;
    }

    public void setSearchCode(Enum searchCode) {
        this.searchCode = searchCode;
    }

    public Enum getConnectCode() {
        return connectCode;
    }

    public void setConnectCode(Enum connectCode) {
        this.connectCode = connectCode;
    }

    public Enum getVconCode() {
        return vconCode;
    }

    public void setVconCode(Enum vconCode) {
        this.vconCode = vconCode;
    }

    public Enum getBluetoothCode() {
        return bluetoothCode;
    }

    public void setBluetoothCode(Enum bluetoothCode) {
        this.bluetoothCode = bluetoothCode;
    }

    /**
     * Concatenating a null enum yields the text null, so unset stages show as null rather than
     * throwing.
     */
    @Override
    public String toString() {
        return "TaskErrorInfo{" +
                "errCode=" + errCode +
                ", isTimeout=" + isTimeout +
                ", wifiCode=" + wifiCode +
                ", searchCode=" + searchCode +
                ", connectCode=" + connectCode +
                ", vconCode=" + vconCode +
                ", bluetoothCode=" + bluetoothCode +
                '}';
    }
}
