package com.dalvafen.http.pojo.user;

/**
 * Holds two strings, lastUserName and user, with plain getters and setters.
 */
public class UserCache2XInfo {
    private String lastUserName;
    private String user;

    public String getLastUserName() {
        return lastUserName;
    }

    public void setLastUserName(String lastUserName) {
        this.lastUserName = lastUserName;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
