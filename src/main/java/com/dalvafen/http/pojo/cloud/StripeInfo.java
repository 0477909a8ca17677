/*
 * Groups a public_key string, an int status and a list of CloudInfo on top of BaseInfo; status
 * reads 0 and cloud null until set, and getCloud returns the stored list reference, so changes
 * made through it show here.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class StripeInfo extends BaseInfo {
    private String public_key;
    private int status;
    private List<CloudInfo> cloud;

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<CloudInfo> getCloud() {
        return cloud;
    }

    public void setCloud(List<CloudInfo> cloud) {
        this.cloud = cloud;
    }
}
