/*
 * Receives the camera and a status code as a talk session progresses.
 */
package com.dalvafen.bussiness.device.talk;

import com.dalvafen.bussiness.device.base.MonitorCamera;

public interface TalkSessionCallback {
    void onSessionListener(MonitorCamera camera, int code);
}
