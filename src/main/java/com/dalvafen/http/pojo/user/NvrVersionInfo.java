package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * Describes an NVR's channel count and firmware version strings, keyed by eseeid.
 */
public class NvrVersionInfo extends BaseInfo {
    private int ch_count;
    private String eseeid;
    private String fwversion;
    private String version;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getFwversion() {
        return fwversion;
    }

    public void setFwversion(String fwversion) {
        this.fwversion = fwversion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCh_count() {
        return ch_count;
    }

    public void setCh_count(int ch_count) {
        this.ch_count = ch_count;
    }

    /**
     * Only eseeid is compared. A DeviceVersionInfo with the same eseeid is still unequal, because
     * the instanceof check fails.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NvrVersionInfo) {
            String other = ((NvrVersionInfo) obj).getEseeid();
            return eseeid == null ? other == null : eseeid.equals(other);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return eseeid == null ? 0 : eseeid.hashCode();
    }
}
