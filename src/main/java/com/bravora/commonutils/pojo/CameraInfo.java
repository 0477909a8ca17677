package com.bravora.commonutils.pojo;

import java.io.Serializable;

/**
 * A channel (camera) of a cached {@link DeviceInfo}.
 */
public class CameraInfo implements Serializable {
}
