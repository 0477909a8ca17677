/*
 * Callback contract passing a result string, connect and channel indexes, a started flag and a
 * type.
 */
package com.app.jagles.networkCallback;

public interface OnOpenChannelSuccessLinstener {
    void OpenChannelSuccessListener(String result, int connectIndex, int channelIndex, int channelStarted, String type);
}
