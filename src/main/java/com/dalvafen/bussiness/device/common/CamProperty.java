package com.dalvafen.bussiness.device.common;

/**
 * Properties of one camera (channel) of a device.
 */
public class CamProperty {

    public int channel;

    private Object mExtra;

    public void setExtra(Object extra) {
        mExtra = extra;
    }

    public Object getExtra() {
        return mExtra;
    }
}
