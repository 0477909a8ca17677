package com.dalvafen.bussiness.device.cloud;

import com.dalvafen.bussiness.bus.BusCallback;

/**
 * Fetches what cloud records need from the cloud they lie in.
 */
public interface CloudOperator {

    /**
     * Hands the thumbnail at the given cloud path to the callback.
     */
    void getThumbnail(int cloudType, int tokenPrefix, String path, BusCallback callback);

    /**
     * Hands a signed URL of the given cloud content to the callback.
     */
    void signContent(int cloudType, int tokenPrefix, String content, BusCallback callback);
}
