/*
 * Plain record for one device row, keyed by a nullable Long id. It holds connection key, serial,
 * type and firmware strings, a channel count, a push node string, a connected flag and a long
 * timestamp. It has no behaviour: the all-arguments constructor copies each value in, the setters
 * overwrite them one at a time, and nothing is checked or derived.
 */
package com.dalvafen.http.pojo.device.database;

public class GlobalDeviceInfo {
    /**
     * Boxed so it can be null, which marks an object with no id assigned yet; the primitive fields
     * instead default to 0 or false.
     */
    private Long _id;
    private String connectkey;
    private String serial_id;
    private String devicetype;
    private String fwversion;
    /**
     * No range check, so zero or negative counts are stored as given.
     */
    private int channelCount;
    private String pushNode;
    private boolean connectedFlag;
    private long pnTimestamp;

    public String getPushNode() {
        return pushNode;
    }

    public void setPushNode(String pushNode) {
        this.pushNode = pushNode;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public String getFwversion() {
        return fwversion;
    }

    public void setFwversion(String fwversion) {
        this.fwversion = fwversion;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getSerial_id() {
        return serial_id;
    }

    public void setSerial_id(String serial_id) {
        this.serial_id = serial_id;
    }

    public String getConnectkey() {
        return connectkey;
    }

    public void setConnectkey(String connectkey) {
        this.connectkey = connectkey;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public boolean getConnectedFlag() {
        return connectedFlag;
    }

    public void setConnectedFlag(boolean connectedFlag) {
        this.connectedFlag = connectedFlag;
    }

    public long getPnTimestamp() {
        return pnTimestamp;
    }

    public void setPnTimestamp(long pnTimestamp) {
        this.pnTimestamp = pnTimestamp;
    }

    /**
     * Arguments follow field declaration order. serial_id, devicetype and fwversion are adjacent
     * String parameters, so swapping any two of them compiles silently and stores each value in
     * the wrong field.
     */
    public GlobalDeviceInfo(Long _id, String connectkey, String serial_id,
                            String devicetype, String fwversion, int channelCount, String pushNode,
                            boolean connectedFlag, long pnTimestamp) {
        this._id = _id;
        this.connectkey = connectkey;
        this.serial_id = serial_id;
        this.devicetype = devicetype;
        this.fwversion = fwversion;
        this.channelCount = channelCount;
        this.pushNode = pushNode;
        this.connectedFlag = connectedFlag;
        this.pnTimestamp = pnTimestamp;
    }

    /**
     * Leaves every field at its default: _id and the strings null, channelCount 0, connectedFlag
     * false and pnTimestamp 0.
     */
    public GlobalDeviceInfo() {
    }
}
