package com.dalvafen.modulelist.cache.helpcenter.entity;

/**
 * Row of the app_services_info table: the service platforms of one vendor for one area, as the
 * server's JSON, and when it was stored.
 */
public class AppServicesInfoDataEntity {
    private Long _id;
    private String userId;
    private String companyId;
    private String area;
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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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
