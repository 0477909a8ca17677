/*
 * Holds one settings entry identified by userName and connectKey, with an isLocal flag and an int
 * priority. All values are stored as given, and no ordering or checking happens in this class.
 */
package com.dalvafen.http.pojo.device.database;

public class SettingTopInfo {
    private Long _id;
    private boolean isLocal;
    private String userName;
    private String connectKey;
    /**
     * Plain int that this class never sorts or compares by; an unset value reads as 0.
     */
    private int settingTopPriority;

    public int getSettingTopPriority() {
        return settingTopPriority;
    }

    public void setSettingTopPriority(int settingTopPriority) {
        this.settingTopPriority = settingTopPriority;
    }

    public String getConnectKey() {
        return connectKey;
    }

    public void setConnectKey(String connectKey) {
        this.connectKey = connectKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * userName and connectKey are adjacent String parameters, so swapping them compiles and stores
     * each in the other field.
     */
    public SettingTopInfo(Long _id, boolean isLocal, String userName,
            String connectKey, int settingTopPriority) {
        this._id = _id;
        this.isLocal = isLocal;
        this.userName = userName;
        this.connectKey = connectKey;
        this.settingTopPriority = settingTopPriority;
    }

    /**
     * Leaves _id and both strings null, isLocal false and settingTopPriority 0.
     */
    public SettingTopInfo() {
    }
}
