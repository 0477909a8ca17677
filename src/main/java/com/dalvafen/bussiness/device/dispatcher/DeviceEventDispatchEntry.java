package com.dalvafen.bussiness.device.dispatcher;

import com.dalvafen.bussiness.device.base.MonitorDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The entry a device registers with its connector: the connector hands it the events of the
 * connect key, and it passes them on to the callbacks registered on the device.
 */
public class DeviceEventDispatchEntry {

    private final MonitorDevice mDevice;
    private final List<DeviceEventCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private volatile boolean mIsActive = true;

    public DeviceEventDispatchEntry(MonitorDevice device) {
        mDevice = device;
    }

    public void addCallback(DeviceEventCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(DeviceEventCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * @return false once the device is released
     */
    public boolean isActive() {
        return mIsActive;
    }

    public void deactivate() {
        mIsActive = false;
        mCallbacks.clear();
    }

    public void dispatchConnectEvent(String connectKey, int status, int index) {
        for (DeviceEventCallback callback : mCallbacks) {
            if ((callback.onRegisterParamGet() & DeviceEventCallback.EVENT_CONNECT) != 0) {
                callback.onConnectChanged(mDevice, status, index);
            }
        }
    }
}
