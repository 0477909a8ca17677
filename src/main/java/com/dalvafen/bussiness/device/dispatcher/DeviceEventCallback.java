package com.dalvafen.bussiness.device.dispatcher;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * Receives the events of a device. {@link #onRegisterParamGet()} says which kinds of events the
 * callback wants: a mask of {@link #EVENT_CONNECT} and {@link #EVENT_MEDIA}.
 */
public class DeviceEventCallback {

    /** Connect status changes. */
    public static final int EVENT_CONNECT = 1;
    /** Capture and record results. */
    public static final int EVENT_MEDIA = 1 << 1;

    /**
     * @param device the device whose connection changed
     * @param status the new connect status (6: connected, 2: failed, 8: disconnected)
     * @param index  the channel index the status is for
     */
    public void onConnectChanged(MonitorDevice device, int status, int index) {
    }

    public void onCaptureResult(int result, int width, int height) {
    }

    public void onRecordDuration(long duration, int channel) {
    }

    public int onRegisterParamGet() {
        return EVENT_CONNECT;
    }
}
