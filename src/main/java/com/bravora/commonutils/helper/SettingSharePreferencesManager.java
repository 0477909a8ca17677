/*
 * Stores app and per-user settings in one Android SharedPreferences file chosen at construction.
 * Each getter reads a key with a fixed default, and each setter writes it with apply(), so the new
 * value is visible in memory at once while the disk write happens in the background. The file name
 * gets the current user name appended, except for the test and traffic-statistics files, so most
 * settings are kept apart per account. Some settings are keyed per device by appending the device
 * id to a prefix, one keeps a comma-separated list of device ids, and a group of long counters
 * records traffic totals by session, day, month and overall.
 */
package com.bravora.commonutils.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravora.commonutils.cache.UserCache;

public class SettingSharePreferencesManager {
    public static final String SETTING = "setting";
    public static final String TEST = "test";
    private static final String KEY_SHOW_NEW_GUIDE = "show_new_guide";
    private static final String KEY_SHOW_CLOUD_NEW_GUIDE = "show_cloud_new_guide";
    private static final String KEY_SHOW_FULL_SCREEN_NEW_GUIDE = "show_full_screen_guide";
    private static final String KEY_LRU_USE_WIFI_LIST = "lru_use_wifi_list";
    private static final String KEY_UPLOAD_MODEL = "upload_model";
    private static final String KEY_CACHE_USE_WIFI_MAP = "cache_use_wifi_map";

    /**
     * Fixed at construction; every accessor below reads and writes through this one file.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * With name "setting" and user name "u1" the file opened is "settingu1"; with an empty user
     * name, a null name, or the TEST or DATA_STATISTICS name, the given name is used unchanged.
     * The user name is read only here, so an instance keeps using the file it opened even after
     * the cached user changes.
     */
    public SettingSharePreferencesManager(Context context, String sharedPreferenceName) {
        if (sharedPreferenceName != null && !sharedPreferenceName.equals(DATA_STATISTICS) && !sharedPreferenceName.equals(TEST)) {
            String userName = UserCache.getInstance().getUserName();
            if (!TextUtils.isEmpty(userName)) {
                sharedPreferenceName += userName;
            }
        }
        mSharedPreferences = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
    }

    // ---------------------------------获取/设置用户设定的设备播放模式--------------------------------
    private static final String displayMode = "enablePlayMode";

    /**
     * Returns 1 when the mode has never been stored.
     */
    public int getDisplayMode() {
        return mSharedPreferences.getInt(displayMode, 1);
    }

    public void setDisplayMode(int displayModeValue) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(displayMode, displayModeValue);
        editor.apply();
    }

    // ---------------------------------是否启用硬解码--------------------------------
    private static final String enableHWDecoder = "enableHWDecoder";

    public boolean isEnableHWDecoder() {
        return mSharedPreferences.getBoolean(enableHWDecoder, false);
    }

    public void setEnableHWDecoder(boolean enable) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(enableHWDecoder, enable);
        editor.apply();
    }

    // ---------------------------------画质控制--------------------------------
    private static final String imagehigh = "enableImageHigh";

    /**
     * Defaults to true, so high quality is on until it is set false.
     */
    public boolean isImageHight() {
        return mSharedPreferences.getBoolean(imagehigh, true);
    }

    public void setImageHight(boolean enable) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(imagehigh, enable);
        editor.apply();
    }

    // --------------------------------- 接收移动网络下，报警提醒--------------------------------
    private static final String alarmForMobileNetwork = "alarmForMobileNetwork";

    /**
     * Defaults to true, so alarms on mobile networks are received until turned off.
     */
    public boolean isAlarmForMobileNetwork() {
        return mSharedPreferences.getBoolean(alarmForMobileNetwork, true);
    }

    public void setAlarmForMobileNetwork(boolean enable) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(alarmForMobileNetwork, enable);
        editor.apply();
    }

    // ---------------------------------新机连接NVR弹窗提示与时间同步--------------------------------
    private static final String KEY_ALERT_NVR_TIME_SYNC = "nvr_time_sync_";

    /**
     * Each device gets its own key, prefix plus id, e.g. "nvr_time_sync_D1"; an id with nothing
     * stored defaults to true. A null id becomes the text "null" in the key.
     */
    public boolean isAlertNvrTimeSync(String devId) {
        return mSharedPreferences.getBoolean(KEY_ALERT_NVR_TIME_SYNC + devId, true);
    }

    public void setAlertNvrTimeSync(String devId, boolean enable) {
        mSharedPreferences.edit().putBoolean(KEY_ALERT_NVR_TIME_SYNC + devId, enable).apply();
    }

    // ---------------------------------开启手势操作的提示--------------------------------
    private static final String KEY_ALERT_PTZ_GESTURE_TIPS = "ptz_gesture_tips_";

    /**
     * Keyed per device like the NVR alert above, and also true until set false for that id.
     */
    public boolean isAlertPtzGestureTips(String devId) {
        return mSharedPreferences.getBoolean(KEY_ALERT_PTZ_GESTURE_TIPS + devId, true);
    }

    public void setAlertPtzGestureTips(String devId, boolean enable) {
        mSharedPreferences.edit().putBoolean(KEY_ALERT_PTZ_GESTURE_TIPS + devId, enable).apply();
    }

    // ---------------------------------云存储取消订阅开关提示--------------------------------
    private static final String KEY_TIP_CLOUD_CLOSE = "tip_cloud_close_";

    /**
     * Keyed per device; true until set false for that id.
     */
    public boolean isTipCloudClose(String devId) {
        return mSharedPreferences.getBoolean(KEY_TIP_CLOUD_CLOSE + devId, true);
    }

    public void setTipCloudClose(String devId, boolean enable) {
        mSharedPreferences.edit().putBoolean(KEY_TIP_CLOUD_CLOSE + devId, enable).apply();
    }

    // ---------------------------------查看设备是否开启手势操作--------------------------------
    private static final String KEY_DISABLE_PTZ_GESTURE_DEVICES = "disable_ptz_gesture_devices";

    /**
     * The stored list names devices with gestures turned off, so a device is enabled unless its id
     * is one whole comma-separated entry; an empty list means every device is enabled. Matching is
     * exact, so "D1" does not match "D12".
     */
    public boolean isDeviceEnablePtzGesture(String devId) {
        String string = mSharedPreferences.getString(KEY_DISABLE_PTZ_GESTURE_DEVICES, "");
        if (string.isEmpty()) {
            return true;
        }
        String[] strings = string.split(",");
        for (String s : strings) {
            if (TextUtils.equals(s, devId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the list without any copy of devId, then adds it once when disabling. Example:
     * stored "a,b,a", disabling "a" builds "b," then "b,a"; enabling "a" builds "b," and trims it
     * to "b". Enabling an id that was never stored writes the same list back.
     */
    public void setDeviceEnablePtzGesture(String devId, boolean enable) {
        String oldSaveStr = mSharedPreferences.getString(KEY_DISABLE_PTZ_GESTURE_DEVICES, "");

        // Empty text is handled apart because splitting "" yields one empty entry, which the loop
        // would write back as a lone comma.
        String[] strings = oldSaveStr.isEmpty() ? new String[0] : oldSaveStr.split(",");
        StringBuilder sb = new StringBuilder();
        int idx = -1;
        for (int i = 0; i < strings.length; i++) {
            // 记录相同的设备id位置
            if (TextUtils.equals(strings[i], devId)) {
                if (idx == -1) {
                    idx = i;
                }
                continue;
            }
            // Each kept entry is followed by a comma, so a non-empty builder always ends with one;
            // the branches below either trim it or use it as the separator before devId.
            sb.append(strings[i]);
            sb.append(",");
        }
        if (enable) {
            // 不重复添加设备id
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
        } else {
            // 重复添加设备id
            sb.append(devId);
        }

        mSharedPreferences.edit().putString(KEY_DISABLE_PTZ_GESTURE_DEVICES, sb.toString()).apply();
    }

    // ---------------------------------发现附近设备---------------------------------
    public static boolean findNewDevice_default_value = false;
    private static final String discoverDeviceNearby = "discoverDeviceNearby";

    /**
     * The default comes from a mutable public static, so changing findNewDevice_default_value
     * changes what is returned wherever this option was never stored.
     */
    public boolean isDiscoverDeviceNearbyEnabled() {
        return mSharedPreferences.getBoolean(discoverDeviceNearby, findNewDevice_default_value);
    }

    public void setDiscoverDeviceNearbyEnable(boolean enable) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(discoverDeviceNearby, enable);
        editor.apply();
    }

    // --------------------------------摇一摇功能开关---------------------------------
    public static boolean shake_default_value = false;
    private static final String tryToShake = "tryToShake";

    /**
     * Same pattern as above: the unset default follows shake_default_value at call time.
     */
    public boolean isShakeEnabled() {
        return mSharedPreferences.getBoolean(tryToShake, shake_default_value);
    }

    public void setShakeEnable(boolean enable) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(tryToShake, enable);
        editor.apply();
    }

    // ---------------------------------测试开关---------------------------------
    public static final String DATA_STATISTICS = "dataStatistics";//流量统计偏好文件的名字
    private static final String test_switch = "test_switch";

    public boolean isTestEnabled() {
        return mSharedPreferences.getBoolean(test_switch, false);
    }

    public void setTestEnable(boolean enable) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(test_switch, enable);
        editor.apply();
    }

    // ---------------------------------绑定设备测试开关---------------------------------
    private static final String KEY_DEV_SETUP_TEST = "dev_setup_test";

    public boolean isDeviceSetupTestEnabled() {
        return mSharedPreferences.getBoolean(KEY_DEV_SETUP_TEST, false);
    }

    public void setDeviceSetupTestEnable(boolean enable) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_DEV_SETUP_TEST, enable);
        editor.apply();
    }

    // ----------------------------流量统计响应变量--------------------------------
    private static final String thisTime = "thisTime";
    private static final String day = "day";
    private static final String month = "month";
    private static final String total = "total";
    private static final String initValue = "initValue";
    private static final String noteDay = "noteDay";
    private static final String noteMonth = "noteMonth";

    /**
     * Resets only the session counter; day, month, total and the initial value keep their stored
     * values.
     */
    public void initThisTimeData() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(thisTime, 0);
        editor.apply();
    }

    /**
     * Sets the value getInitValue returns; it reads 0 until this, noteOnceStatisticsData or
     * clearStatisticsData has stored one.
     */
    public void noteInitValue(long value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(initValue, value);
        editor.apply();
    }

    public long getInitValue() {
        return mSharedPreferences.getLong(initValue, 0);
    }

    public long getThisTimeData() {
        return mSharedPreferences.getLong(thisTime, 0);
    }

    public long getDayData() {
        return mSharedPreferences.getLong(day, 0);
    }

    public long getMonthData() {
        return mSharedPreferences.getLong(month, 0);
    }

    public long getTotalData() {
        return mSharedPreferences.getLong(total, 0);
    }

    /**
     * The recorded day and month read 0 until clearStatisticsData or one of the per-period clears
     * stores them.
     */
    public int getNoteDay() {
        return mSharedPreferences.getInt(noteDay, 0);
    }

    public int getNoteMonth() {
        return mSharedPreferences.getInt(noteMonth, 0);
    }

    /**
     * Writes all five values through one editor so they are applied together; noteDay and
     * noteMonth are left untouched.
     */
    public void noteOnceStatisticsData(long thisTt, long dayt, long montht, long totalt, long initValueData) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(thisTime, thisTt);
        editor.putLong(day, dayt);
        editor.putLong(month, montht);
        editor.putLong(total, totalt);
        editor.putLong(initValue, initValueData);
        editor.apply();
    }

    /**
     * The int parameters day and month hide the key constants of the same names, which is why the
     * keys are written with the class name here; the bare names would pass ints where a key string
     * is needed and not compile.
     */
    public void clearStatisticsData(long initValueData, int day, int month) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(initValue, initValueData);
        editor.putLong(thisTime, 0);
        editor.putLong(SettingSharePreferencesManager.day, 0);
        editor.putLong(SettingSharePreferencesManager.month, 0);
        editor.putLong(SettingSharePreferencesManager.total, 0);
        editor.putInt(noteDay, day);
        editor.putInt(noteMonth, month);
        editor.apply();
    }

    /**
     * Zeroes only the day counter and records the new day, leaving the month and total counters
     * running.
     */
    public void clearStatisticsDataOfDay(int day) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(SettingSharePreferencesManager.day, 0);
        editor.putInt(noteDay, day);
        editor.apply();
    }

    /**
     * A new month also starts a new day, so both counters are zeroed and both markers updated; the
     * total is kept.
     */
    public void clearStatisticsDataOfMonth(int day, int month) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(SettingSharePreferencesManager.day, 0);
        editor.putInt(noteDay, day);
        editor.putLong(SettingSharePreferencesManager.month, 0);
        editor.putInt(noteMonth, month);
        editor.apply();
    }

    // ---------------------------------使用测试服务器---------------------------------
    private static final String KEY_DEV_BETA_SERVER = "dev_beta_server";

    public boolean useBetaServer() {
        return mSharedPreferences.getBoolean(KEY_DEV_BETA_SERVER, false);
    }

    public void setUseBetaServer(boolean enable) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_DEV_BETA_SERVER, enable);
        editor.apply();
    }

    // ---------------------------------使用测试服务器Ip模式---------------------------------
    private static final String KEY_DEV_BETA_SERVER_IP_MODE = "dev_beta_server_ip_mode";

    public boolean getUseBetaServerIpMode() {
        return mSharedPreferences.getBoolean(KEY_DEV_BETA_SERVER_IP_MODE, false);
    }

    public void setUseBetaServerIpMode(boolean enable) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_DEV_BETA_SERVER_IP_MODE, enable);
        editor.apply();
    }

    /**
     * The guide flags all default to true, so each guide shows until it is set false.
     */
    public boolean shouldShowGuide() {
        return mSharedPreferences.getBoolean(KEY_SHOW_NEW_GUIDE, true);
    }

    public void setShowGuide(boolean enable) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_SHOW_NEW_GUIDE, enable);
        editor.apply();
    }

    public boolean shouldCloudShowGuide() {
        return mSharedPreferences.getBoolean(KEY_SHOW_CLOUD_NEW_GUIDE, true);
    }

    public void setShowCloudGuide(boolean enable) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_SHOW_CLOUD_NEW_GUIDE, enable);
        editor.apply();
    }

    /**
     * These string caches return "" when nothing is stored and keep whatever text the caller
     * wrote, with no parsing here.
     */
    public String getLruUseWifiList() {
        return mSharedPreferences.getString(KEY_LRU_USE_WIFI_LIST, "");
    }

    public void cacheLruUseWifiList(String string) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_LRU_USE_WIFI_LIST, string);
        editor.apply();
    }

    public String getUploadModel() {
        return mSharedPreferences.getString(KEY_UPLOAD_MODEL, "");
    }

    public void cacheUploadModel(String devInfo) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_UPLOAD_MODEL, devInfo);
        editor.apply();
    }

    public String getCacheUseWifiMap() {
        return mSharedPreferences.getString(KEY_CACHE_USE_WIFI_MAP, "");
    }

    public void setCacheUseWifiMap(String s) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_CACHE_USE_WIFI_MAP, s);
        editor.apply();
    }

    public boolean shouldShowFullScreenGuide() {
        return mSharedPreferences.getBoolean(KEY_SHOW_FULL_SCREEN_NEW_GUIDE, true);
    }

    public void setShowFullScreenGuide(boolean enable) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_SHOW_FULL_SCREEN_NEW_GUIDE, enable);
        editor.apply();
    }

    //该方法不仅仅是删除缓存键值的作用 -- 由于临时键值的key都设置为key-key，所以当判断完之后，可以清除临时键值对以控制设为key-key的临时缓存的条件判断只执行一次
    public void clearTempKey(String key) {
        // Checks first so an absent key causes no write. containTempKey reads the key as a string,
        // so a temp key must not share a name with a boolean, int or long setting, or the read
        // throws ClassCastException.
        if (!containTempKey(key)) {
            return;
        }

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * A key counts as present when any string is stored under it, not only one equal to the key.
     */
    public boolean containTempKey(String key) {
        return mSharedPreferences.getString(key, null) != null;
    }

    /**
     * Stores the key as its own value, e.g. "k" maps to "k"; a second call for the same key writes
     * nothing.
     */
    public void addTempKey(String key) {
        if (containTempKey(key)) {
            return;
        }

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, key);
        editor.apply();
    }

    // ---------------------------------开屏广告开关---------------------------------
    private static final String KEY_SPLASH_SWITCH = "splash_switch";

    /**
     * Defaults to false, so the splash ad stays off until enabled.
     */
    public boolean isSplashAdEnabled() {
        return mSharedPreferences.getBoolean(KEY_SPLASH_SWITCH, false);
    }

    public void setSplashAdEnable(boolean enable) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_SPLASH_SWITCH, enable);
        editor.apply();
    }

}
