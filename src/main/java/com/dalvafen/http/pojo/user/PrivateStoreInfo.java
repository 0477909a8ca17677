package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Bundles a user's stored device data: a flag for ordering by device ID, an IP device list, an
 * order list, and per-device ConvenientStatusInfo entries.
 */
public class PrivateStoreInfo extends BaseInfo implements Serializable {
    protected static final long serialVersionUID = -6806299542075342586L;
    private boolean orderByDeviceID;
    /**
     * The getters return the stored list itself, so changes made through them change this object.
     * Each list is null until its setter is called.
     */
    private List<IPDeviceInfo> ipList;
    private List<Object> order;
    private List<ConvenientStatusInfo> convenient;

    public boolean isOrderByDeviceID() {
        return orderByDeviceID;
    }

    public void setOrderByDeviceID(boolean orderByDeviceID) {
        this.orderByDeviceID = orderByDeviceID;
    }

    public List<IPDeviceInfo> getIpList() {
        return ipList;
    }

    public void setIpList(List<IPDeviceInfo> ipList) {
        this.ipList = ipList;
    }

    public List<Object> getOrder() {
        return order;
    }

    public void setOrder(List<Object> order) {
        this.order = order;
    }

    public List<ConvenientStatusInfo> getConvenient() {
        return convenient;
    }

    public void setConvenient(List<ConvenientStatusInfo> convenient) {
        this.convenient = convenient;
    }
}
