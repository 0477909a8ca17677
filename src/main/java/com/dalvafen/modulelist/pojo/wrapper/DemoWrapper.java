/*
 * Wraps a demo device as a list row. Every type check returns false except isDemo, and the serial
 * id and device info are null. Identity and media data come from the DemosInfo stored as each
 * camera's property extra. getUID takes the first non-null demo UID across channels, getMediaKey
 * reuses that UID for any channel, and the panorama checks read the demo's device type.
 */
package com.dalvafen.modulelist.pojo.wrapper;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;

public class DemoWrapper extends DeviceWrapper {

    public DemoWrapper(MonitorDevice dev) {
        super(dev);
    }

    @Override
    public DemosInfo getDemoInfo(int channel) {
        // Has no NullPointerException guard, unlike the base getCameraInfo, so a missing camera or
        // property on the channel throws instead of returning null.
        return (DemosInfo) mDevice.getCamera(channel).getProperty().getExtra();
    }

    @Override
    public DeviceInfo getInfo() {
        return null;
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
        // Scans channels in order. For example, if channel 0 has no demo info and channel 1 has
        // one, channel 1's UID is returned. With zero channels the result is null.
        for (int i = 0; i < mDevice.getChannelCount(); i++) {
            DemosInfo demo = getDemoInfo(i);
            if (demo != null) {
                return demo.getUID();
            }
        }
        return null;
    }

    @Override
    public boolean isSingleDev() {
        return false;
    }

    @Override
    public boolean isTemporaryDev() {
        return false;
    }

    @Override
    public boolean isMultiOnSingle() {
        return false;
    }

    @Override
    public boolean isStandaloneDev() {
        return false;
    }

    @Override
    public boolean isStandaloneDevMaybe() {
        return false;
    }

    @Override
    public boolean isIPDDNSDev() {
        return false;
    }

    @Override
    public boolean isTutkDev() {
        return false;
    }

    @Override
    public boolean isGateway() {
        return false;
    }

    @Override
    public boolean isNVR() {
        return false;
    }

    @Override
    public boolean isTouchNVR() {
        return false;
    }

    @Override
    public boolean isDemo() {
        return true;
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public boolean isFromShare() {
        return false;
    }

    @Override
    public boolean isBatteryDev() {
        return false;
    }

    @Override
    public boolean isLvDevice() {
        return false;
    }

    @Override
    public boolean isOneNetDevice() {
        return false;
    }

    @Override
    public String getMediaKey(int channel) {
        return getUID();
    }

    @Override
    public boolean isPanoramaDev() {
        // Only channel 0 decides the device-wide answer.
        return isPanoramaDev(0);
    }

    @Override
    public boolean isPanoramaDev(int channel) {
        DemosInfo demoInfo = getDemoInfo(channel);
        // True when DeviceTool classes the demo's device type as 180 or 360. Missing demo info
        // gives false.
        return demoInfo != null && (DeviceTool.is180Dev(demoInfo.getDevicetype())
                || DeviceTool.is360Dev(demoInfo.getDevicetype()));
    }
}
