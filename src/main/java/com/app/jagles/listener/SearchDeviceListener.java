/*
 * Callback contract reporting a found device's description, protocol, identity id, channel index
 * and IP.
 */
package com.app.jagles.listener;

public interface SearchDeviceListener {
    void OnSearchDevice(String deviceDescription, String protocol, int identityID, int channelIndex,String ip);
}
