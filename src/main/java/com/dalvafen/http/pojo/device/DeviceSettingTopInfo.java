/*
 * One pinning entry: the connectKey of a device connection and the int priority that orders it.
 * The priority reads 0 until set, and nothing here sorts by it.
 */
package com.dalvafen.http.pojo.device;

public class DeviceSettingTopInfo {
    /**
     * 连接IP
     */
    private String connectKey;
    /**
     * 置顶权重
     */
    private int settingTopPriority;

    public String getConnectKey() {
        return connectKey;
    }

    public void setConnectKey(String connectKey) {
        this.connectKey = connectKey;
    }

    public int getSettingTopPriority() {
        return settingTopPriority;
    }

    public void setSettingTopPriority(int settingTopPriority) {
        this.settingTopPriority = settingTopPriority;
    }

}
