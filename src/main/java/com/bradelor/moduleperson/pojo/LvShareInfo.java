/*
 * Holds one share entry as an identity id and its alias, both plain strings read and written
 * through accessors.
 */
package com.bradelor.moduleperson.pojo;

/**
 * 分享详细信息模型
 **/
public class LvShareInfo {

    private String identityAlias;

    private String identityId;

    public String getIdentityAlias() {
        return identityAlias;
    }

    public void setIdentityAlias(String identityAlias) {
        this.identityAlias = identityAlias;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }
}
