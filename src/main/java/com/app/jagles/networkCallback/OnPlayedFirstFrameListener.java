/*
 * Callback contract passing the connect and channel indexes when the first frame has played.
 */
package com.app.jagles.networkCallback;

public interface OnPlayedFirstFrameListener {
    void OnPlayedFirstFrame(int connectIndex, int channelIndex);
}
