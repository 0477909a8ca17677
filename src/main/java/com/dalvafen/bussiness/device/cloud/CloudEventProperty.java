package com.dalvafen.bussiness.device.cloud;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.device.event.EventProperty;

/**
 * A record stored in the cloud.
 */
public interface CloudEventProperty extends EventProperty {

    int getTokenPrefix();

    /**
     * @return the thumbnail, or null while it is being fetched
     */
    String getThumbnail();

    /**
     * @return the path of the record's m3u8 file in the cloud
     */
    String getPath();

    int getCloudType();

    /**
     * Hands the signed URL of the record to the callback.
     */
    void getUrl(BusCallback callback);

    /**
     * @return the day the record belongs to, as in its path
     */
    String getDate();
}
