package com.firebase.jobdispatcher;

import android.content.Context;

/**
 * Stand-in for Firebase JobDispatcher's driver for Google Play services' scheduler (a library that no
 * registry serves). Google Play services are not here, so the driver is never available.
 */
public class GooglePlayDriver {

    public GooglePlayDriver(Context context) {
    }

    public boolean isAvailable() {
        return false;
    }
}
