package com.bravora.commonutils.odm;

/**
 * White-label switches of the device list and of adding devices.
 */
public class ListConstants {

    /** Device list in the ODM layout: advert and entry rows after the devices, ODM divider. */
    public static boolean ODM_STYLE = false;
    /** Device list with the ODM divider height only. */
    public static boolean ODM_DIFFERENT_STYLE = false;
    /** A four-camera gateway is listed like an NVR instead of as a gateway of its own kind. */
    public static boolean ODM_GW_USE_AS_NVR = false;
    /** A four-channel touch NVR is listed like a gateway. */
    public static boolean ODM_NVR_USE_AS_GW = false;
    /**
     * Devices are added the Android 10 way on Android 10 and later: the phone's Wi-Fi is not
     * switched by the app, and files go to the app's private storage.
     */
    public static boolean ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD = true;
}
