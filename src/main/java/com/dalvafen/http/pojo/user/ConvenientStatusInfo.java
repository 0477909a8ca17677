package com.dalvafen.http.pojo.user;

import java.io.Serializable;

/**
 * Pairs a device_id with an int atHomeStatus.
 */
public class ConvenientStatusInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized identity stable when the class is edited.
     */
    protected static final long serialVersionUID = 3607978332965208801L;
    /**
     * Typed as Object, so it keeps whatever value is assigned to it.
     */
    private Object device_id;
    private int atHomeStatus;

    public int getAtHomeStatus() {
        return atHomeStatus;
    }

    public void setAtHomeStatus(int atHomeStatus) {
        this.atHomeStatus = atHomeStatus;
    }

    public Object getDevice_id() {
        return device_id;
    }

    public void setDevice_id(Object device_id) {
        this.device_id = device_id;
    }
}
