/*
 * Holds one camera channel's identity, naming, cloud status and connection fields as a
 * Serializable object that does not extend BaseInfo. Every field has a getter and a setter with no
 * validation, and the primitives read 0 until set.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

public class CameraInfo implements Serializable {
    private long camera_id;
    private int channel;

    private String name;
    private String remark;

    private String verify;

    private int cloud_status;
    /**
     * endtime is a long while cloud_id and cloud_status are ints; no unit for endtime is fixed
     * here.
     */
    private long endtime;
    private int cloud_id;

    private String eseeid;
    private String tutkid;
    /**
     * port is kept as a String, not a number, so any parsing is left to callers.
     */
    private String port;

    private int type_video;

    public long getCamera_id() {
        return camera_id;
    }

    /**
     * Takes an int that widens to the long field, so values above Integer.MAX_VALUE cannot be
     * passed in through this setter even though the field can hold them.
     */
    public void setCamera_id(int camera_id) {
        this.camera_id = camera_id;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public int getCloud_status() {
        return cloud_status;
    }

    public void setCloud_status(int cloud_status) {
        this.cloud_status = cloud_status;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getCloud_id() {
        return cloud_id;
    }

    public void setCloud_id(int cloud_id) {
        this.cloud_id = cloud_id;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getTutkid() {
        return tutkid;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getType_video() {
        return type_video;
    }

    public void setType_video(int type_video) {
        this.type_video = type_video;
    }
}
