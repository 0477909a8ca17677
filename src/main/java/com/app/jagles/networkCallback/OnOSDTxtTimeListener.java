/*
 * Callback contract passing a channel index and an OSD text time value.
 */
package com.app.jagles.networkCallback;

public interface OnOSDTxtTimeListener {
    void OnOSDTxtTime(int channelIndex, int time);
}
