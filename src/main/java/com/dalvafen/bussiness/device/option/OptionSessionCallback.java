package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * Result of an option session.
 */
public interface OptionSessionCallback {

    int STATE_OK = 0;
    int STATE_TIMEOUT = 1;
    int STATE_AUTH_FAILED = 2;
    int STATE_FAILED = 3;

    /**
     * @param device    the device of the session
     * @param state     {@link #STATE_OK}, {@link #STATE_TIMEOUT}, {@link #STATE_AUTH_FAILED} or
     *                  {@link #STATE_FAILED}
     * @param sessionId the id of the session
     * @param error     the error code of the device SDK, 0 if none
     */
    void onSessionListener(MonitorDevice device, int state, int sessionId, int error);
}
