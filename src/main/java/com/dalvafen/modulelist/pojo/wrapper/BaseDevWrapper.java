/*
 * Adapts a MonitorDevice into a list row. The constructor links the device back to this wrapper
 * through setExtra. The default lookups for demo info, group info, device info and pre-connect
 * state return null, and subclasses override them. getCameraInfo reads a channel camera's property
 * extra as CameraInfo.
 */
package com.dalvafen.modulelist.pojo.wrapper;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;

public abstract class BaseDevWrapper extends ListItemInfo {

    protected final MonitorDevice mDevice;

    private int mIndex;

    public BaseDevWrapper(MonitorDevice device) {
        // Runs before the field assignment, so a null device fails here with a
        // NullPointerException.
        device.setExtra(this);
        mDevice = device;
    }

    public final MonitorDevice getDevice() {
        return mDevice;
    }

    public DemosInfo getDemoInfo(int channel) {
        return null;
    }

    public CameraInfo getCameraInfo(int channel) {
        // Any null along the camera and property chain yields null instead of an exception. An
        // extra of another type still throws ClassCastException.
        try {
            return (CameraInfo) mDevice.getCamera(channel).getProperty().getExtra();
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * 当前登陆用户与该设备的共享信息，包括权限等
     */
    public DeviceGroupInfo getGroupInfo() {
        return null;
    }

    public DeviceInfo getInfo() {
        return null;
    }

    /**
     * Each concrete wrapper defines how many channels it reports.
     */
    public abstract int getChannelCount();

    public final int getIndex() {
        return mIndex;
    }

    public final void setIndex(int index) {
        mIndex = index;
    }

    public Boolean isPreConnect() {
        return null;
    }
}
