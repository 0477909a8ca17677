/*
 * Callback contract delivering a frame's size, data bytes, HWHandle, frame count, timestamp,
 * indexes and id.
 */
package com.app.jagles.networkCallback;

public interface OnTextureAvaibleListener {
    void OnTextureAvaible(int width, int height, byte[] data, long HWHandle, int frameCount, int TimeStamp, int connectIndex, int channelIndex, long id);
}
