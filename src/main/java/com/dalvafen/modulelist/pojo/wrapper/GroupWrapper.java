package com.dalvafen.modulelist.pojo.wrapper;

import com.app.jagles.realDevice.GroupDevice;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;

/**
 * A group of the device list: cameras of several devices shown together. Its server record
 * ({@link DeviceGroupInfo}) is the extra of the group device's property.
 */
public class GroupWrapper extends DeviceWrapper {

    public GroupWrapper(GroupDevice device) {
        super(device);
    }

    @Override
    public DeviceGroupInfo getGroupInfo() {
        if (mDevice.getProperty() == null) {
            return null;
        }
        Object extra = mDevice.getProperty().getExtra();
        return extra instanceof DeviceGroupInfo ? (DeviceGroupInfo) extra : null;
    }

    @Override
    public int getChannelCount() {
        return mDevice.getChannelCount();
    }

    @Override
    public String getSerialID() {
        return null;
    }

    @Override
    public String getUID() {
        DeviceGroupInfo info = getGroupInfo();
        return info == null ? null : String.valueOf(info.getGroup_id());
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public boolean isTemporaryDev() {
        return false;
    }

    @Override
    public boolean isFromShare() {
        return false;
    }
}
