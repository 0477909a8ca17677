package com.bravora.commonutils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.TrafficStats;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * State of the phone's network: connection type, addresses, operator and the app's data use.
 */
public class NetworkUtil {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_MOBILE = 5;

    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * @return {@link #NETWORK_NONE}, {@link #NETWORK_WIFI}, {@link #NETWORK_2G}, {@link #NETWORK_3G},
     * {@link #NETWORK_4G}, or {@link #NETWORK_MOBILE} for a mobile network of another generation
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_MOBILE;
        }
    }

    /**
     * @return the Wi-Fi MAC address, read from the wlan0 interface; systems that hide it give
     * 02:00:00:00:00:00
     */
    public static String getAddressMAC(Context context) {
        try {
            for (NetworkInterface nif : getInterfaces()) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return DEFAULT_MAC;
    }

    /**
     * @return the name of the mobile operator, or "" when there is none
     */
    public static String getNetWorkOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getNetworkOperatorName() == null) {
            return "";
        }
        return tm.getNetworkOperatorName();
    }

    /**
     * @return the phone's IPv4 address on the Wi-Fi or, otherwise, on any other interface, or ""
     */
    public static String getIPAddress(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm == null ? null : wm.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                int ip = wifiInfo.getIpAddress();
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        }
        try {
            for (NetworkInterface nif : getInterfaces()) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static List<NetworkInterface> getInterfaces() throws SocketException {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        if (interfaces == null) {
            return Collections.emptyList();
        }
        return Collections.list(interfaces);
    }

    /**
     * @return the bytes this app has received and sent since the phone started, or 0 where the
     * system does not count them
     */
    public static long getDataTrafficValue(Context context) {
        int uid = context.getApplicationInfo().uid;
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        return rx + tx;
    }

    // ------------------------- joining a Wi-Fi network (adding a device) -------------------------

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static ConnectivityManager connectivityManager(Context context) {
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The Wi-Fi network the phone is on: {SSID (no quotes), BSSID}, or null when it is on none.
     */
    public static Object[] getCurrentConnectWifi(Context context) {
        WifiManager manager = wifiManager(context);
        WifiInfo info = manager == null || !manager.isWifiEnabled() ? null : manager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return new Object[]{ssid, info.getBSSID()};
    }

    /**
     * @return 0 not on Wi-Fi, 1 on the given network, 2 on a network whose name can't be read
     * (possibly the given one), 3 on another network
     */
    public static int isWifiConnected(Context context, String ssid) {
        Object[] current = getCurrentConnectWifi(context);
        if (current == null) {
            return 0;
        }
        String name = (String) current[0];
        if (name == null || name.isEmpty() || WifiManager.UNKNOWN_SSID.equals(name)) {
            return 2;
        }
        return name.equals(ssid) ? 1 : 3;
    }

    /**
     * Asks the system to join a Wi-Fi network (the way before Android 10).
     *
     * @param capabilities the security the network's scan result names ("[WPA2-PSK-CCMP]"...)
     * @param save         keep the network among the phone's saved ones
     * @return 0 when asked, 2 when the network could not be added or chosen (the phone stays on
     * the other network)
     */
    public static int connectWifi(Context context, String ssid, String bssid, String capabilities, String password,
                                  boolean save, WifiManager manager) {
        if (manager == null) {
            return 2;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        String security = capabilities == null ? "" : capabilities.toUpperCase(Locale.US);
        boolean hasPassword = password != null && !password.isEmpty();
        if (security.contains("WEP")) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
        } else if (security.contains("WPA") || security.contains("SAE") || (security.isEmpty() && hasPassword)) {
            config.preSharedKey = "\"" + password + "\"";
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = manager.addNetwork(config);
        if (networkId == -1 || !manager.enableNetwork(networkId, true)) {
            return 2;
        }
        if (save) {
            manager.saveConfiguration();
        }
        return 0;
    }

    /**
     * Asks the system to join a Wi-Fi network from Android 10 on; the user agrees in a system
     * dialog and the callback hears of the network.
     *
     * @param timeout  ms the system waits for the network
     * @param deviceAP the network is a device's hotspot, which has no internet
     * @return 0 when asked, -1 when the request could not be made
     */
    public static int connectWifiQ(Context context, String ssid, String password,
                                   ConnectivityManager.NetworkCallback callback, int timeout, boolean deviceAP) {
        ConnectivityManager manager = connectivityManager(context);
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return -1;
        }
        WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        if (password != null && !password.isEmpty()) {
            specifier.setWpa2Passphrase(password);
        }
        NetworkRequest.Builder request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(specifier.build());
        if (deviceAP) {
            request.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        try {
            manager.requestNetwork(request.build(), callback, timeout);
        } catch (RuntimeException e) {
            return -1;
        }
        return 0;
    }

    /**
     * Withdraws a request of {@link #connectWifiQ}; the system leaves that network.
     */
    public static void disconnectWifiQ(Context context, ConnectivityManager.NetworkCallback callback) {
        ConnectivityManager manager = connectivityManager(context);
        if (manager == null || callback == null) {
            return;
        }
        try {
            manager.unregisterNetworkCallback(callback);
        } catch (IllegalArgumentException ignore) {
            // not registered
        }
    }

    /**
     * Sends the app's traffic over Wi-Fi even when that network has no internet (a device's
     * hotspot), where the system would use mobile data.
     *
     * @return true when the app is now bound to a Wi-Fi network
     */
    public static boolean forceWifiConnection(Context context) {
        ConnectivityManager manager = connectivityManager(context);
        if (manager == null) {
            return false;
        }
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return manager.bindProcessToNetwork(network);
            }
        }
        return false;
    }

    /**
     * Undoes {@link #forceWifiConnection}.
     */
    public static void cancelForceWifiConnection(Context context) {
        ConnectivityManager manager = connectivityManager(context);
        if (manager != null) {
            manager.bindProcessToNetwork(null);
        }
    }
}
