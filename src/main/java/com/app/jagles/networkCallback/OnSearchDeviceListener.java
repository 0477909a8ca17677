/*
 * Callback contract reporting a found device's description, protocol, identity id, channel index
 * and IP.
 */
package com.app.jagles.networkCallback;

public interface OnSearchDeviceListener {
    void OnSearchDevice(String deviceDescription, String protocol, int identityID, int channelIndex, String ip);
}
