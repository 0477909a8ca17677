/*
 * Callback contract passing frame width, height, user id and channel index for texture updates.
 */
package com.app.jagles.networkCallback;

public interface OnDirectTextureFrameUpdataListener {
    void OnDirectTextureFrameUpdata(int width, int height, long userID, int channelIndex);
}
