package com.bravora.commonutils.utils;

import com.google.gson.Gson;

/**
 * The one Gson instance the app shares for its caches and server replies.
 */
public class JAGson {

    private static final Gson sGson = new Gson();

    private JAGson() {
    }

    public static Gson getInstance() {
        return sGson;
    }
}
