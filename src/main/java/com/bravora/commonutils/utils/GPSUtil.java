package com.bravora.commonutils.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location service state. Android gives Wi-Fi scan results only while location is on.
 */
public class GPSUtil {

    /**
     * @return true if the GPS or the network location provider is on
     */
    public static boolean isEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
