/*
 * Builds a "User" entry that holds only the login mode. mode both keeps the value and puts it
 * under UserLoginMode.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.CommonStsLog;

public class UserLogger extends CommonStsLog implements UserLogCollector {

    private static final String LOG_MODULE_USER = "User"; // 模块名称

    public static final String LOG_KEY_USER_LOGIN_MODE = "UserLoginMode"; // 登录模式

    private int mode = -1;

    @Override
    protected void beforeGenContent() {
    }

    @Override
    protected boolean verifySelf() {
        // Passing -1 to mode still puts the key, but the entry stays rejected.
        return mode != -1;
    }

    @Override
    public void mode(int mode) {
        this.mode = mode;
        put(LOG_KEY_USER_LOGIN_MODE, mode);
    }

    @Override
    public String getSource() {
        return LOG_MODULE_USER;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }
}
