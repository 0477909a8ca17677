package com.dalvafen.http.pojo.user;

import java.io.Serializable;

/**
 * An account that logged in on this phone before, as the login screen's drop-down of recent accounts
 * lists it.
 */
public class UsualLoginUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String account;

    public UsualLoginUserInfo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
