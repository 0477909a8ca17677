package com.dalvafen.modulelist.cache.helpcenter.entity;

/**
 * Row of the service table: the vendors of a user's devices, as the server's JSON, and when it
 * was stored.
 */
public class DevicesServiceEntity {
    private Long _id;
    private String userId;
    private String eseeId;
    private String json;
    private long updateTime;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEseeId() {
        return eseeId;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
