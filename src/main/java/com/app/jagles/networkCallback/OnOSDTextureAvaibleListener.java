/*
 * Callback contract for OSD texture availability that returns an int result to its caller.
 */
package com.app.jagles.networkCallback;

public interface OnOSDTextureAvaibleListener {
    int OnOSDTextureAvaible(int width, int height, long userID, int channelIndex, long GPSTime);
}
