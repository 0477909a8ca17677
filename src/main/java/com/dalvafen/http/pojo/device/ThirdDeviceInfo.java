/*
 * Describes a device's link to a third-party platform: its ID there, an int bind flag, a channel
 * string matched against TYPE_LINKVISUAL or TYPE_ONENET, and a nested parameter object. cloneSelf
 * gives callers a copy with no checked exception by going through clone, which builds a new object
 * field by field and clones the nested object too.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

/**
 * 三方设备类
 */
public class ThirdDeviceInfo implements Serializable {
    /**
     * LinkVisual 绑定的OneNet
     */
    public static final String TYPE_LINKVISUAL = "2";
    /**
     * OneNet 绑定的LinkVisual
     */
    public static final String TYPE_ONENET = "3";


    /**
     * 三方设备ID
     */
    private String thirdDeviceId;
    /**
     * 是否绑定设备
     * 1、0 绑定、未绑定
     */
    private int bind;
    /**
     * 绑定设备类型
     * 2：LinkVisual 绑定的OneNet
     * 3：OneNet  绑定的LinkVisual
     */
    private String thirdChannel;


    /**
     * 保存LinkVisual绑定的OneNet设备信息
     */
    private ThirdParamLinkVisual thirdParam;

    public String getThirdDeviceId() {
        return thirdDeviceId;
    }

    public void setThirdDeviceId(String thirdDeviceId) {
        this.thirdDeviceId = thirdDeviceId;
    }

    public int getBind() {
        return bind;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public String getThirdChannel() {
        return thirdChannel;
    }

    public void setThirdChannel(String thirdChannel) {
        this.thirdChannel = thirdChannel;
    }

    public ThirdParamLinkVisual getThirdParam() {
        return thirdParam;
    }

    public void setThirdParam(ThirdParamLinkVisual thirdParam) {
        this.thirdParam = thirdParam;
    }


    @Override
    public String toString() {
        return "ThirdDeviceInfo{" +
                "thirdDeviceId='" + thirdDeviceId + '\'' +
                ", bind=" + bind +
                ", thirdChannel='" + thirdChannel + '\'' +
                ", thirdParam=" + thirdParam +
                '}';
    }

    /**
     * Builds the copy with new rather than super.clone, so the class does not need Cloneable; the
     * strings are shared, since String values cannot change, and thirdParam is cloned unless it is
     * null.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        ThirdDeviceInfo clone = new ThirdDeviceInfo();
        clone.thirdDeviceId = this.thirdDeviceId;
        clone.bind = this.bind;
        clone.thirdChannel = this.thirdChannel;
        clone.thirdParam = this.thirdParam == null ? null : (ThirdParamLinkVisual) this.thirdParam.clone();
        return clone;
    }

    /**
     * Returns null only when cloning the nested thirdParam throws CloneNotSupportedException,
     * after printing the stack trace; otherwise it returns the new copy.
     */
    public ThirdDeviceInfo cloneSelf() {
        try {
            return (ThirdDeviceInfo) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
