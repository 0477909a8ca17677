package com.bravora.commonutils.pojo;

import java.io.Serializable;

/**
 * The remote settings of a cached {@link DeviceInfo}.
 */
public class RemoteInfo implements Serializable {
}
