/*
 * Callback contract passing a playback time and a channel number.
 */
package com.app.jagles.networkCallback;

public interface OnPlaybackUpdateTimeListener {
    void OnPlaybackUpdateTime(int time, int ch);
}
