package com.bravora.commonutils.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A channel (camera) of a cached {@link DeviceInfo}: its channel number and, when the channel has
 * a cloud-storage service, the service's id (0 without one).
 */
public class CameraInfo implements Serializable {
    private int channel;
    @SerializedName("cloud_id")
    private int cloudId;

    public int getChannel() {
        return channel;
    }

    public int getCloudId() {
        return cloudId;
    }
}
