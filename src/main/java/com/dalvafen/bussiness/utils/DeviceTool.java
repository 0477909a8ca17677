package com.dalvafen.bussiness.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bravora.commonutils.helper.CommonConstant;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.regex.Pattern;

/**
 * Helpers about devices: their IDs, their hotspots and their passwords.
 */
public class DeviceTool {

    private static final Pattern ESEE_ID = Pattern.compile("^\\d+$");
    private static final String PASSWORD_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static final int RANDOM_PASSWORD_LENGTH = 8;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @return true if the name (Wi-Fi SSID or Bluetooth name) is that of a device's own hotspot
     */
    public static boolean isEseeDevice(String name) {
        return name != null && name.startsWith(CommonConstant.LOCAL_WIFI_PREFIX);
    }

    /**
     * @return true if the phone's Wi-Fi is connected to a device's hotspot
     */
    public static boolean isConnectOnIPC(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return false;
        }
        return isEseeDevice(info.getSSID().replace("\"", ""));
    }

    /**
     * @return true if the text is a cloud ID: digits only
     */
    public static boolean isConformToAnEseeId(String id) {
        return !TextUtils.isEmpty(id) && ESEE_ID.matcher(id).matches();
    }

    /**
     * A new password for the device, for when the device must not keep an empty one.
     */
    public static String getRandomPassword(String eseeId) {
        StringBuilder sb = new StringBuilder(RANDOM_PASSWORD_LENGTH);
        for (int i = 0; i < RANDOM_PASSWORD_LENGTH; i++) {
            sb.append(PASSWORD_CHARS.charAt(RANDOM.nextInt(PASSWORD_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The password of a device held by one account only (monopoly): derived from the device's UID
     * and the key the server or the device hands out, the first {@value #RANDOM_PASSWORD_LENGTH}
     * hex digits of MD5(uid + ":" + key).
     *
     * @return the password, or null without a UID or key
     */
    public static String calcDevicePassword(String uid, String key) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(key)) {
            return null;
        }
        return EncryptionUtil.encode((uid + ":" + key).getBytes(StandardCharsets.UTF_8))
                .substring(0, RANDOM_PASSWORD_LENGTH);
    }
}
