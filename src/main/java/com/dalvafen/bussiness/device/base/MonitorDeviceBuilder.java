/*
 * Accumulates a property and cameras in call order for the MonitorDevice constructor, which reads
 * them through the package-private getters and copies the camera list.
 */
package com.dalvafen.bussiness.device.base;

import com.dalvafen.bussiness.device.common.DevProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the property and the cameras of a device before the device is created from it.
 */
public class MonitorDeviceBuilder {

    private DevProperty mProperty;
    /**
     * The order of the add calls becomes each camera's index in the device.
     */
    private final List<MonitorCamera> mCameras = new ArrayList<>();

    public MonitorDeviceBuilder setProperty(DevProperty property) {
        mProperty = property;
        return this;
    }

    public MonitorDeviceBuilder add(MonitorCamera camera) {
        mCameras.add(camera);
        return this;
    }

    public MonitorDeviceBuilder add(List<MonitorCamera> cameras) {
        // Appends in the list's own order; a null list throws NullPointerException.
        mCameras.addAll(cameras);
        return this;
    }

    DevProperty getProperty() {
        return mProperty;
    }

    List<MonitorCamera> getCameras() {
        return mCameras;
    }
}
