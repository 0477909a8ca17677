package com.bravora.commonutils.utils;

import android.os.Build;

/**
 * Phone model, brand and system version, as reported in the statistics logs.
 */
public class PhoneUtil {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }
}
