/*
 * Holds a title and a description string for registration content; the constructor sets both
 * together, and each can later be changed on its own through its setter.
 */
package com.dalvafen.http.pojo.networkmap;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;

public class ProviderRegContentInfo extends BaseInfo implements Serializable {
    private String RegContentTitle;
    private String RegContentDesp;

    /**
     * There is no no-argument constructor, so creating an instance requires both values, and
     * neither is checked for null.
     */
    public ProviderRegContentInfo(String regContentTitle, String regContentDesp) {
        RegContentTitle = regContentTitle;
        RegContentDesp = regContentDesp;
    }

    public String getRegContentTitle() {
        return RegContentTitle;
    }

    public void setRegContentTitle(String regContentTitle) {
        RegContentTitle = regContentTitle;
    }

    public String getRegContentDesp() {
        return RegContentDesp;
    }

    public void setRegContentDesp(String regContentDesp) {
        RegContentDesp = regContentDesp;
    }
}
