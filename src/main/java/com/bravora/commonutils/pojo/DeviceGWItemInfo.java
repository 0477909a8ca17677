package com.bravora.commonutils.pojo;

import java.io.Serializable;

/**
 * A sub-device of a gateway in a cached {@link DeviceInfo}.
 */
public class DeviceGWItemInfo implements Serializable {
}
