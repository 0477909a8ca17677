/*
 * Adds to BaseInfo a set of customization values: two string lists (custom_display and cloud_pay),
 * a list of AdvInfo entries, an int IOT4G and a realIp string. Each list is null until its setter
 * runs. The accessors for the all-caps IOT4G field keep its exact casing, as getIOT4G and
 * setIOT4G.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class CustomInfo extends BaseInfo {

    private List<String> custom_display;
    private List<String> cloud_pay;
    private List<AdvInfo> app_adv;
    private int IOT4G;
    private String realIp;

    public String getRealIp() {
        return realIp;
    }

    public void setRealIp(String realIp) {
        this.realIp = realIp;
    }

    public int getIOT4G() {
        return IOT4G;
    }

    public void setIOT4G(int IOT4G) {
        this.IOT4G = IOT4G;
    }

    public List<String> getCustom_display() {
        return custom_display;
    }

    public void setCustom_display(List<String> custom_display) {
        this.custom_display = custom_display;
    }

    public List<String> getCloud_pay() {
        return cloud_pay;
    }

    public void setCloud_pay(List<String> cloud_pay) {
        this.cloud_pay = cloud_pay;
    }

    public List<AdvInfo> getApp_adv() {
        return app_adv;
    }

    public void setApp_adv(List<AdvInfo> app_adv) {
        this.app_adv = app_adv;
    }
}
