/*
 * Stores two connection ID strings in the private "device_info" preferences file, each with a
 * static getter and setter. Both getters return an empty string when nothing has been saved.
 */
package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceCache {

    private static final String DEVICE_INFO = "device_info";
    private static final String KEY_CONNECT_ID = "connect_id";
    private static final String KEY_IP_CONNECT_ID = "ip_connect_id";


    /** 获取上次保存的 NewConn 配置*/
    public static String getNewConnectId(Context cxt) {
        SharedPreferences sp = cxt.getSharedPreferences(DEVICE_INFO, Context.MODE_PRIVATE);
        return sp.getString(KEY_CONNECT_ID, "");
    }

    /** 保存 NewConn 配置 ID*/
    public static void setNewConnectId(Context cxt, String connectId) {
        SharedPreferences sp = cxt.getSharedPreferences(DEVICE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_CONNECT_ID, connectId);
        // commit writes synchronously on the calling thread, so the value has been written when
        // this method returns.
        editor.commit();
    }

    /** 获取上次保存的 Pre Conn 配置 ID*/
    public static String getPreConnectID(Context cxt) {
        SharedPreferences sp = cxt.getSharedPreferences(DEVICE_INFO, Context.MODE_PRIVATE);
        return sp.getString(KEY_IP_CONNECT_ID, "");
    }

    /** 缓存 Pre Conn 配置 ID*/
    public static void cachePreConnectID(Context cxt, String connectId) {
        SharedPreferences sp = cxt.getSharedPreferences(DEVICE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_IP_CONNECT_ID, connectId);
        // Unlike setNewConnectId, apply returns at once and writes to disk in the background.
        editor.apply();
    }
}
