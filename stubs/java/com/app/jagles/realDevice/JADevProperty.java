package com.app.jagles.realDevice;

import android.text.TextUtils;

import com.dalvafen.bussiness.device.common.DevProperty;

/**
 * Stand-in for the device SDK's P2P device property (com.app.jagles.realDevice.JADevProperty): the
 * cloud ID of the device (or of a group), its TUTK id, system and port, and its DDNS address if it
 * has one.
 */
public class JADevProperty extends DevProperty {

    public String eseeId;
    public String tutkId;
    public String system;
    public int port = -1;
    public String ddns;

    public String getDDNS() {
        return ddns;
    }

    @Override
    public DevProperty clone() {
        JADevProperty property = new JADevProperty();
        property.thirdProperty = thirdProperty;
        property.eseeId = eseeId;
        property.tutkId = tutkId;
        property.system = system;
        property.port = port;
        property.ddns = ddns;
        property.user = user;
        property.password = password;
        property.verify = verify;
        property.setExtra(getExtra());
        return property;
    }

    @Override
    public String getUID() {
        return eseeId;
    }

    @Override
    public String getConnectKey() {
        return eseeId;
    }

    @Override
    public String getVerify(boolean checkUid) {
        if (!TextUtils.isEmpty(verify)) {
            return verify;
        }
        if (!checkUid) {
            return user + ":" + password;
        }
        return null;
    }

    @Override
    public int getPort() {
        return port;
    }
}
