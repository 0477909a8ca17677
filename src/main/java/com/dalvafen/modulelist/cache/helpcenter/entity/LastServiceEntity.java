/*
 * Holds one last_service row as boxed fields, so every value, including _id before the row exists,
 * can be null. equals and hashCode compare all seven fields, _id and updateTime included. As a
 * result, an entity passed to put is not equal to the row read back later, which carries the
 * SQLite _id and the time of the write. toString renders the fields as JSON-style text.
 */
package com.dalvafen.modulelist.cache.helpcenter.entity;

import java.util.Objects;

public class LastServiceEntity {
    private Long _id;
    private String userId;
    private String serviceId;
    private String serviceName;
    /**
     * Boxed, but LastServiceDao.put unboxes it, so it needs a value before the entity is stored.
     */
    private Integer supportSdk;
    /**
     * Milliseconds from System.currentTimeMillis, written by LastServiceDao.put rather than taken
     * from callers.
     */
    private Long updateTime;
    private String json;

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

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Integer getSupportSdk() {
        return supportSdk;
    }

    public void setSupportSdk(Integer supportSdk) {
        this.supportSdk = supportSdk;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LastServiceEntity that = (LastServiceEntity) obj;
        return Objects.equals(_id, that._id) &&
                Objects.equals(userId, that.userId) &&
                Objects.equals(serviceId, that.serviceId) &&
                Objects.equals(serviceName, that.serviceName) &&
                Objects.equals(supportSdk, that.supportSdk) &&
                Objects.equals(json, that.json) &&
                Objects.equals(updateTime, that.updateTime);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, which keeps equal entities at equal
        // hash codes.
        return Objects.hash(_id, userId, serviceId, serviceName, supportSdk, json, updateTime);
    }

    /**
     * Text fields are quoted as they are and numbers are not, so a null userId prints
     * "userId":"null" while a null _id prints "_id":null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"_id\":");
        sb.append(_id);
        sb.append(",");
        sb.append("\"userId\":");
        sb.append("\"");
        sb.append(userId);
        sb.append("\"");
        sb.append(",");
        sb.append("\"serviceId\":");
        sb.append("\"");
        sb.append(serviceId);
        sb.append("\"");
        sb.append(",");
        sb.append("\"serviceName\":");
        sb.append("\"");
        sb.append(serviceName);
        sb.append("\"");
        sb.append(",");
        sb.append("\"supportSdk\":");
        sb.append(supportSdk);
        sb.append(",");
        sb.append("\"json\":");
        sb.append("\"");
        sb.append(json);
        sb.append("\"");
        sb.append(",");
        sb.append("\"updateTime\":");
        sb.append(updateTime);
        sb.append("}");
        return sb.toString();
    }
}
