package com.dalvafen.device.listener;

import com.dalvafen.device.dev.DeviceSetupTag;

/**
 * What a step of the add-device flow reports. Calls arrive on the main thread.
 */
public interface OnTaskChangedListener {

    /**
     * The step timed out or failed in a way that may pass.
     *
     * @param costTime time since the step started, ms
     * @return true to give the step up, false to let it try again
     */
    boolean onTaskTimeout(DeviceSetupTag taskTag, Object object, long costTime);

    /**
     * The step has a result.
     *
     * @param isExecute true when the step is done, false when it goes on (e.g. one more device
     *                  found)
     */
    void onTaskChanged(DeviceSetupTag taskTag, Object object, boolean isExecute);

    /**
     * The step failed and stopped.
     */
    void onTaskError(DeviceSetupTag taskTag, Object object);
}
