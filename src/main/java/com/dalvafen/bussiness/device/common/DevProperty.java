package com.dalvafen.bussiness.device.common;

import java.util.Map;

/**
 * Properties of a device: its identity, login and the parameters of third-party platforms.
 * Each kind of device has its own subclass.
 */
public abstract class DevProperty {

    public Map<String, String> thirdProperty;
    public String user;
    public String password;
    public String verify;

    private Object mExtra;

    /**
     * @return a new property holding the same data
     */
    @Override
    public abstract DevProperty clone();

    /**
     * @return the UID of the device
     */
    public abstract String getUID();

    /**
     * @return the key the connector knows the device by
     */
    public abstract String getConnectKey();

    /**
     * @param checkUid true if no user/password pair may stand in for a missing verify string
     * @return the verify string for connecting
     */
    public abstract String getVerify(boolean checkUid);

    public abstract int getPort();

    public Map<String, String> getThirdProperty() {
        return thirdProperty;
    }

    public void setExtra(Object extra) {
        mExtra = extra;
    }

    public Object getExtra() {
        return mExtra;
    }
}
