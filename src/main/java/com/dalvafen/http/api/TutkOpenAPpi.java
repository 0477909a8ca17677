/*
 * Holds static settings for a push service and builds a device identifier, udid, for it. genUDID
 * runs once per process while udid is null. It reuses an identifier saved in private
 * SharedPreferences; otherwise it builds one from the hardware serial, or a random 8-digit number,
 * and the MAC address, or the current time, then saves the result.
 */
package com.dalvafen.http.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.bravora.commonutils.utils.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * TUTK Push 推送服务
 */

public class TutkOpenAPpi {

    //Android 平台
    public static final String OS_GOOGLE = "android";
    //极光推送平台
    public static final String OS_JIGUANG = "jiguang";

    //分配给予应用的ID
    public static final String APPID = "com.dalvafen.eseecloud30";
    //与存放UDID的文件名
    private static final String SHARED_NAME = "TUTK_PUSH";
    //存放UDID的键值
    private static final String KEY_UDID = "udid";

    //TPNS服务器路径
    public static final String TPNS = "/tpns";
    //推送服务器地址
    public static final String PUSH_SERVER_HOST = "https://push.iotcplatform.com:7380";

    public static boolean isSupportTutkPush = false;

    public static String udid;
    public static String appid = "com.dalvafen.eseecloud30";
    public static String os;

    public static void genUDID(Context context) {

        // Once udid is set, later calls do nothing, even with a different context.
        if (udid == null){
            udid = getCacheUDID(context);
            if (!TextUtils.isEmpty(udid)) return;
            String serialID = null;
            if (android.os.Build.VERSION.SDK_INT >= 9) {
                serialID = Build.SERIAL;
            }
            if (serialID == null || serialID.equals("")) {
                // head is always 1, and each other term lies between 1 and its multiplier, so the
                // sum is between 8 and 11,111,111. Adding 10,000,000 to any sum below that always
                // gives an 8-digit string.
                int head = (int) (Math.random() * 1 + 1);
                int four = (int) (Math.random() * 10 + 1);
                int five = (int) (Math.random() * 100 + 1);
                int s = (int) (Math.random() * 1000 + 1);
                int sv = (int) (Math.random() * 10000 + 1);
                int sv1 = (int) (Math.random() * 100000 + 1);
                int sv2 = (int) (Math.random() * 1000000 + 1);
                int sv3 = (int) (Math.random() * 10000000 + 1);

                int vid = head + four + five + s + sv + sv1 + sv2 + sv3;

                if (vid < 10000000) {
                    vid = vid + 10000000;
                }
                serialID = String.valueOf(vid);
            }

            String macID = NetworkUtil.getAddressMAC(context);
            // The fallback is the current time, which gives 14 digits once the colons are
            // stripped.
            if (macID == null || macID.equals("")){
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
                macID = dateFormat.format(new Date(System.currentTimeMillis()));
            }

            // Example: serial 12345678 and MAC AA:BB:CC:DD:EE:FF give head 1234/5678 and end
            // AABBCC/DDEEFF, so udid is ANAABBCC5678DDEEFF1234. The split needs at least 4 serial
            // characters and at least 6 MAC characters.
            String[] head = {serialID.substring(0, 4), serialID.substring(4)};
            macID = macID.replace(":", "");
            String[] end = {macID.substring(0, 6), macID.substring(6)};
            udid = "AN" + end[0] + head[1] + end[1] + head[0];
            updateUDID(context, udid);
        }

    }

    private static void updateUDID(Context context, String udid){
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_UDID, udid);
        editor.apply();
    }

    private static String getCacheUDID(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_UDID, null);
    }

}
