/*
 * Holds one device's binding details as plain mutable properties: an identifier string, a display
 * name, a channel number, credential strings and several integer status codes. Each getter and
 * setter reads or writes its field unchanged, with no checks. Because the class implements
 * Serializable, it can be written with standard Java serialization, including when nested inside
 * CloudServiceInfo.
 */
package com.dalvafen.http.pojo.cloud;

import java.io.Serializable;

public class BindStatusInfo implements Serializable {

    private String eseeid;
    private String dev_name;
    private int channel;
    private int monopoly;
    private String device_user;
    private String device_password;
    private String tutk;
    private String verify;
    /**
     * The field and its accessors share the name cloud_status here, whereas CloudResultStatusInfo
     * uses the same accessor names for a field called status.
     */
    private int cloud_status;

    /**
     * Starts at -1 rather than Java's default 0, so -1 shows that setState has not yet stored
     * another value; every other int field here starts at 0.
     */
    private int state = -1;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getMonopoly() {
        return monopoly;
    }

    public void setMonopoly(int monopoly) {
        this.monopoly = monopoly;
    }

    public String getDevice_user() {
        return device_user;
    }

    public void setDevice_user(String device_user) {
        this.device_user = device_user;
    }

    public String getDevice_password() {
        return device_password;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public String getTutk() {
        return tutk;
    }

    public void setTutk(String tutk) {
        this.tutk = tutk;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public int getCloud_status() {
        return cloud_status;
    }

    public void setCloud_status(int cloud_status) {
        this.cloud_status = cloud_status;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
