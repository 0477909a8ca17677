/*
 * Serializable device group: its numeric id, display name, a camera count and the cameras
 * themselves, each field with a plain getter and setter.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;
import java.util.List;

/**
 * 设备组
 */
public class DeviceGroupInfo implements Serializable {
    private long group_id;
    private String name;
    /**
     * Set on its own, apart from cameralist; nothing in this class checks that it equals the
     * list's size.
     */
    private int camera_count;
    private List<CameraInfo> cameralist;

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCamera_count() {
        return camera_count;
    }

    public void setCamera_count(int camera_count) {
        this.camera_count = camera_count;
    }

    public List<CameraInfo> getCameralist() {
        return cameralist;
    }

    public void setCameralist(List<CameraInfo> cameralist) {
        this.cameralist = cameralist;
    }
}
