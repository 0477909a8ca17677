package com.bravora.commonutils.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * An id for this installation of the app. It is made once, kept in the app's preferences, and
 * stays the same until the app data is cleared.
 */
public class DeviceIdUtils {

    private static final String SP_NAME = "device_id";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String sDeviceId;

    public static void initialize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        sDeviceId = id;
    }

    /**
     * @return the installation id, or null before {@link #initialize(Context)}
     */
    public static String getDeviceId() {
        return sDeviceId;
    }
}
