package com.dalvafen.device.dev;

/**
 * Kinds of device told apart by the model name a device gives in its LAN reply.
 */
public enum DeviceType {
    TABLENVR("TABLENVR"),
    GATEWAY("GATEWAY"),
    NVR("NVR");

    private final String mName;

    DeviceType(String name) {
        mName = name;
    }

    /**
     * The model name the device reports for this kind.
     */
    public String getName() {
        return mName;
    }
}
