package com.dalvafen.bussiness.api;

import com.dalvafen.bussiness.listener.CommandResultListener;

/**
 * A device server's calls: the device's online status and its push mapping.
 */
public interface ServerAPI {

    void getDeviceServerOnlineStatus(String ip, String eseeId, CommandResultListener listener);

    void mapping(String uid, int payMode, CommandResultListener listener);

    void unMapping(String uid, CommandResultListener listener);

    void checkMappingStatus(String uid, CommandResultListener listener);
}
