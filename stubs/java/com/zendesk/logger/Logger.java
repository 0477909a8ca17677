package com.zendesk.logger;

import android.util.Log;

/**
 * Stand-in for the Zendesk SDKs' logger (the SDKs are not served by a registry): writes to the
 * Android log.
 */
public final class Logger {

    private Logger() {
    }

    public static void e(String tag, String message, Throwable... throwables) {
        Log.e(tag, message, throwables.length > 0 ? throwables[0] : null);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
