package com.dalvafen.http;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.eseecloud30.ServerTestBase;

/** The stand-in server, with a signed-in user as the login screen leaves one. */
public abstract class HttpTestBase extends ServerTestBase {

    /** Adds the account to the server and stores its login as the app does; returns the access token. */
    protected static String signIn(String account, String password) {
        String token = server.addAccount(account, password);
        UserCache cache = UserCache.getInstance();
        cache.setUserName(account);
        cache.setUserPassword(password);
        cache.setUserRememberPassword(true);
        cache.setAccessToken(token);
        cache.setExpireIn(System.currentTimeMillis() / 1000 + 3600);
        return token;
    }
}
