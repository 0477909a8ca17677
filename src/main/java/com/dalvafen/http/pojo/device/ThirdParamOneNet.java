/*
 * Serializable holder for three strings, masterKey, productKey and thirdDeviceId, with no checks
 * and no derived values. Its toString prints all three in quotes, and a null field prints as the
 * word null.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

/**
 * OneNet绑定的LinkVisual设备信息
 */
public class ThirdParamOneNet implements Serializable {
    private String masterKey;
    private String productKey;
    private String thirdDeviceId;

    public String getMasterKey() {
        return masterKey;
    }

    public void setMasterKey(String masterKey) {
        this.masterKey = masterKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getThirdDeviceId() {
        return thirdDeviceId;
    }

    public void setThirdDeviceId(String thirdDeviceId) {
        this.thirdDeviceId = thirdDeviceId;
    }

    @Override
    public String toString() {
        return "ThirdParamOneNet{" +
                "masterKey='" + masterKey + '\'' +
                ", productKey='" + productKey + '\'' +
                ", thirdDeviceId='" + thirdDeviceId + '\'' +
                '}';
    }
}
