/*
 * Serializable pair of productKey and deviceName that identifies a device on LinkVisual, with a
 * clone and a readable toString.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

/**
 * LinkVisual绑定的OneNet设备信息
 */
public class ThirdParamLinkVisual implements Serializable, Cloneable {
    private String productKey;
    private String deviceName;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Shallow copy through Object.clone; both fields are immutable Strings, so the copy and the
     * original can share them, and Cloneable on the class keeps this from throwing.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Prints both fields in quotes, for example ThirdParamLinkVisual{productKey='a',
     * deviceName='b'}; a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "ThirdParamLinkVisual{" +
                "productKey='" + productKey + '\'' +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }
}
