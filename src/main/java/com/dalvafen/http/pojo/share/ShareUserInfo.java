/*
 * Serializable record of a user a device is shared with: the share id, the user name and the
 * permission granted.
 */
package com.dalvafen.http.pojo.share;

import java.io.Serializable;

/**
 * 设备分享的目标用户
 */
public class ShareUserInfo implements Serializable {

    /**
     * Id of the share itself, distinct from the user name.
     */
    private String share_id;
    private String username;
    /**
     * Permission level as an int; its values come from the server and are not checked here.
     */
    private int share_permission;

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getShare_permission() {
        return share_permission;
    }

    public void setShare_permission(int share_permission) {
        this.share_permission = share_permission;
    }
}
