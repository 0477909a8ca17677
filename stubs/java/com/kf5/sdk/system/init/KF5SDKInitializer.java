package com.kf5.sdk.system.init;

import android.content.Context;

/**
 * Stand-in for the KF5 customer-service SDK's initializer (a vendor SDK that no registry serves).
 * Without the vendor's service there is nothing to set up, so init only lets the app's start run.
 */
public final class KF5SDKInitializer {

    private KF5SDKInitializer() {
    }

    public static void init(Context context) {
    }
}
