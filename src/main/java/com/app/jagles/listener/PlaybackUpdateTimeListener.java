/*
 * Callback contract passing a playback offset and a millis value.
 */
package com.app.jagles.listener;

public interface PlaybackUpdateTimeListener {
    void OnPlaybackUpdateTimeListener(int offset, int millis);
}
