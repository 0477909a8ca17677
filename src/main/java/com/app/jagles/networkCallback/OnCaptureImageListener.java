/*
 * Callback contract passing a channel id, a result code and a wait time for a capture.
 */
package com.app.jagles.networkCallback;

public interface OnCaptureImageListener {
    void OnCaptureImage(int channelId, int result, int waitTime);
}
