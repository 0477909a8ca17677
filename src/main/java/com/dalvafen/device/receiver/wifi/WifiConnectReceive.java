package com.dalvafen.device.receiver.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.PermissionUtil;

/**
 * The phone's Wi-Fi as the add-device steps use it: switching it on, scanning, and hearing (through
 * a {@link WifiEventReceiver}) of connections, wrong passwords and scan results. A step overrides
 * the callbacks it needs.
 */
public class WifiConnectReceive {

    /** Scan error: the app may not read Wi-Fi. */
    public static final int ERR_NO_WIFI_PERMISSION = -1;
    /** Scan error: the app may not read the location, without which Android gives no results. */
    public static final int ERR_NO_LOCATION_PERMISSION = -2;
    /** Scan error: location is off. */
    public static final int ERR_GPS_DISABLED = -3;
    /** Scan error: Wi-Fi is off. */
    public static final int ERR_WIFI_DISABLED = -22;

    protected final Context mContext;
    private WifiManager mWifiManager;

    public WifiConnectReceive(Context context) {
        mContext = context.getApplicationContext();
    }

    public void init() {
        getWifiManager();
    }

    public void release() {
        mWifiManager = null;
    }

    public WifiManager getWifiManager() {
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        }
        return mWifiManager;
    }

    public boolean isWifiEnabled() {
        WifiManager manager = getWifiManager();
        return manager != null && manager.isWifiEnabled();
    }

    /**
     * @return true if Wi-Fi is being switched on
     */
    public boolean enableWifi() {
        WifiManager manager = getWifiManager();
        return manager != null && manager.setWifiEnabled(true);
    }

    /**
     * Starts a scan; the results come to {@link #onWifiScan}.
     *
     * @return 0, or {@link #ERR_WIFI_DISABLED}, {@link #ERR_NO_LOCATION_PERMISSION},
     * {@link #ERR_GPS_DISABLED}, {@link #ERR_NO_WIFI_PERMISSION}
     */
    public int startScan() {
        if (!isWifiEnabled()) {
            return ERR_WIFI_DISABLED;
        }
        return tryScan();
    }

    /**
     * Starts a scan also while Wi-Fi is off (phones that scan all the time still answer).
     */
    public int tryScan() {
        WifiManager manager = getWifiManager();
        if (manager == null) {
            return ERR_NO_WIFI_PERMISSION;
        }
        if (!PermissionUtil.isHasLocationPermission(mContext)) {
            return ERR_NO_LOCATION_PERMISSION;
        }
        if (!GPSUtil.isEnabled(mContext)) {
            return ERR_GPS_DISABLED;
        }
        try {
            manager.startScan();
        } catch (SecurityException e) {
            return ERR_NO_WIFI_PERMISSION;
        }
        return 0;
    }

    /**
     * The Wi-Fi connection changed.
     */
    public void onWifiConnected(Intent intent, NetworkInfo info) {
    }

    /**
     * The network refused the password.
     */
    public void onErrorAuthenticating() {
    }

    /**
     * New scan results are there.
     */
    public void onWifiScan(Intent intent) {
    }
}
