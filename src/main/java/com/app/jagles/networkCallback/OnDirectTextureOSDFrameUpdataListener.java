/*
 * Callback contract passing width, height, user id and channel index for OSD frame updates.
 */
package com.app.jagles.networkCallback;

public interface OnDirectTextureOSDFrameUpdataListener {
    void OnDirectTextureOSDFrameUpdata(int width, int height, long userID, int channelIndex);
}
