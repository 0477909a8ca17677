/*
 * Logs a Wi-Fi change as a "DeviceSettings" entry. Change puts the constant 1 under a key equal to
 * the module name, and verifySelf accepts the entry even when Change was never called.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.CommonStsLog;

public class ChangeWifiLogger extends CommonStsLog implements ChangeWifiLogCollector {
    public static final String LOG_MODULE_DEVICE_SETTINGS = "DeviceSettings";

    private int change = 1;

    @Override
    protected void beforeGenContent() {
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public void Change() {
        put(LOG_MODULE_DEVICE_SETTINGS, change);
    }

    @Override
    public String getSource() {
        return LOG_MODULE_DEVICE_SETTINGS;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }
}
