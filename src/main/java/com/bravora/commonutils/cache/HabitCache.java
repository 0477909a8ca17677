/*
 * Wraps the private "habit_key" preferences file with static getters and setters for user
 * settings, prompt flags, timestamps and JSON caches. initialize must run first, because every
 * other method uses the SharedPreferences and Editor it stores, and calling one of them earlier
 * throws NullPointerException. Every setter writes through the one shared Editor and calls apply,
 * so the call returns at once and the data reaches disk later. The device display methods keep a
 * JSON-encoded DeviceInfoCacheInfo under the device cache key. They decode it with JAGson, replace
 * entries by device and channel, and write the whole document back.
 */
package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravora.commonutils.pojo.DeviceInfoCacheInfo;
import com.bravora.commonutils.utils.JAGson;

import java.util.ArrayList;
import java.util.List;

public class HabitCache {
    /**
     * Set only by initialize and null before that call.
     */
    private static SharedPreferences mSP;
    /**
     * A single Editor is reused by every setter for the life of the class, and each apply commits
     * whatever that editor holds at the time.
     */
    private static SharedPreferences.Editor mEditor;
    private static final String TAG = HabitCache.class.getSimpleName();
    private static final String SAVE_KEY = "habit_key";
    private static final String def_string = "";
    private static final String KEY_FIRST_INSTALL = "first_install";
    private static final String KEY_IPADDR ="ipaddr";
    public static final String KEY_IOT4G ="oit4G";
    private static final String KEY_CUSTOM_TIME = "custom_time";
    public static final String KEY_PTZ_CRUISE_MODE = "ptz_cruiseMode";
    public static final String KEY_NOT_REMIND_FW_UPGRADE = "not_remind_fw_upgrade";

    public static final String KEY_HOME_SIDE = "home_side";
    public static final String KEY_HOME_SIDE_PROMPT = "home_side_prompt";
    public static final String KEY_ENABLE_CLOUD_STROE = "enable_cloud_store";
    public static final String KEY_CLOUD_SERVICE_FIRST_TIPS = "cloudservicefirsttips";
    private static final String KEY_SHOW_AD_TIME = "show_ad_time";
    private static final String KEY_SHOW_AD_NUMBER = "show_ad_number";
    private static final int def_int = -1;

    public static final String KEY_PAY_WAY = "pay_way";
    public static final String KEY_DEVICE_LIST = "device_list";
    public static final String KEY_DEVICE_ITEM_TYPE = "device_item_type";
    public static final String KEY_NOT_REMIND_PROMO = "not_remind_promo";
    public static final String KEY_NOT_REMIND_FOURG_DEVICEID = "not_remind_fourg_DEVICEID";
    public static final String KEY_NOT_REMIND_ALARM_DISABLE = "not_remind_alarm_disable";
    public static final String KEY_PRESET_DISPLAY_MODE = "preset_display_mode";
    public static final String KEY_DISPLAY_SIGNAL_STRENGTH_SPROMPT = "display_signal_strength_prompt";
    private static final String KEY_RATIO_TIME = "ratio_time";
    public static final String KEY_PRESET_CACHE = "preset_cache";
    public static final String KEY_DEVICE_CACHE = "device_cache";
    public static final String KEY_ADVERT_CACHE= "advert_cache";
    public static final String KEY_DISPLAY_ASPECT_SETTING_PROMPT= "display_aspect_setting_prompt";
    public static final String KEY_CHECK_FW_VERSION= "key_check_fw_version";
    public static final String KEY_BACKUP_ENTRY_MERGE_PROMPT= "backup_entry_merge_prompt";

    /**
     * Call once with any Context before using the class; calling it again replaces both the
     * preferences and the editor.
     */
    public static void initialize(Context ctx) {
        mSP = ctx.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
        mEditor = mSP.edit();
    }

    public static void setDeviceItemType(int type) {
        mEditor.putInt(KEY_DEVICE_ITEM_TYPE, type);
        mEditor.apply();
    }

    public static int deviceItemType() {
        // Returns def_int, which is -1, when no type has been stored.
        return mSP.getInt(KEY_DEVICE_ITEM_TYPE, def_int);
    }

    public static void setEnableCloudStore(boolean enable){
        mEditor.putBoolean(KEY_ENABLE_CLOUD_STROE, enable);
        mEditor.apply();
    }

    public static boolean enableCloudStore(){
        // Returns false until setEnableCloudStore stores a value.
        return mSP.getBoolean(KEY_ENABLE_CLOUD_STROE, false);
    }

    public static void setPayWay(String payWay) {
        mEditor.putString(KEY_PAY_WAY, payWay);
        mEditor.apply();
    }

    public static String getPayWay() {
        return mSP.getString(KEY_PAY_WAY, "");
    }

    public static void setIOT4G(int size) {
        mEditor.putInt(KEY_IOT4G, size);
        mEditor.apply();
    }

    public static int getIOT4G() {
        // Returns 0 when nothing has been stored.
        return mSP.getInt(KEY_IOT4G, 0);
    }

    public static String getDeviceListCache() {
        // Returns the stored string unchanged, or an empty string when none is set.
        return mSP.getString(KEY_DEVICE_LIST,"");
    }

    public static void setDeviceListCache(String cache) {
        mEditor.putString(KEY_DEVICE_LIST, cache);
        mEditor.apply();
    }

    public static int getHomeSide() {
        // Returns 2 when no side has been saved.
        return mSP.getInt(KEY_HOME_SIDE, 2);
    }

    public static void setHomeSide(int side) {
        mEditor.putInt(KEY_HOME_SIDE, side);
        mEditor.apply();
    }

    public static boolean getNotRemindPromo() {
        return mSP.getBoolean(KEY_NOT_REMIND_PROMO, false);
    }

    public static void setNotRemindPromo(boolean remind) {
        mEditor.putBoolean(KEY_NOT_REMIND_PROMO, remind);
        mEditor.apply();
    }

    public static void setNotRemindFourG(boolean remind, String deviceId) {
        // The device ID is used as the key with no prefix, so each device keeps its own flag.
        mEditor.putBoolean(deviceId, remind);
        mEditor.apply();
    }

    public static boolean getNotRemindFourG(String deviceID) {
        // Reads the flag that setNotRemindFourG stored under the plain device ID.
        return mSP.getBoolean(deviceID, false);
    }

    public static void setOtherFourGTips(boolean tipsHint, String deviceId) {
        // The "Other" prefix keeps this flag under a separate key from the setNotRemindFourG flag
        // for the same device; getOtherFourGTips reads the same prefixed key.
        mEditor.putBoolean("Other" + deviceId, tipsHint);
        mEditor.apply();
    }


    public static boolean getNotRemindAlarm() {
        return mSP.getBoolean(KEY_NOT_REMIND_ALARM_DISABLE, false);
    }

    public static void setNotRemindAlarm(boolean remind) {
        mEditor.putBoolean(KEY_NOT_REMIND_ALARM_DISABLE, remind);
        mEditor.apply();
    }

    public static void setKeyCloudServiceFirstTips(boolean firstTips) {
        mEditor.putBoolean(KEY_CLOUD_SERVICE_FIRST_TIPS, firstTips);
        mEditor.apply();
    }

    public static boolean getCloudServiceFirstTips() {
        // Returns true until a value has been stored.
        return mSP.getBoolean(KEY_CLOUD_SERVICE_FIRST_TIPS, true);
    }

    public static boolean getOtherFourGTips(String deviceId) {
        return mSP.getBoolean("Other" + deviceId, false);
    }

    public static boolean getHomeSidePrompt() {
        // Returns true until setHomeSidePrompt stores a value.
        return mSP.getBoolean(KEY_HOME_SIDE_PROMPT, true);
    }

    public static void setHomeSidePrompt(boolean prompt) {
        mEditor.putBoolean(KEY_HOME_SIDE_PROMPT, prompt);
        mEditor.apply();
    }

    public static String getDeviceCache() {
        return mSP.getString(KEY_DEVICE_CACHE, "");
    }

    public static void setDeviceCache(String deviceCache) {
        mEditor.putString(KEY_DEVICE_CACHE, deviceCache);
        mEditor.apply();
    }

    public static String getAdvertCache() {
        return mSP.getString(KEY_ADVERT_CACHE, "");
    }

    public static void setAdvertCache(String deviceCache) {
        mEditor.putString(KEY_ADVERT_CACHE, deviceCache);
        mEditor.apply();
    }
    /**
     * The caller supplies the fallback that is returned when no mode has been saved.
     */
    public static int getPresetDisplayMode(int defDisplayMode) {
        return mSP.getInt(KEY_PRESET_DISPLAY_MODE, defDisplayMode);
    }

    public static void setPresetDisplayMode(int displayMode) {
        mEditor.putInt(KEY_PRESET_DISPLAY_MODE, displayMode);
        mEditor.apply();
    }

    public static String getPTZCruiseMode() {
        // Returns "none" when the key is absent, which is also how setPTZCruiseMode stores "none".
        return mSP.getString(KEY_PTZ_CRUISE_MODE, "none");
    }

    public static void setPTZCruiseMode(String cruiseMode) {
        // Storing "none" removes the key instead of writing it, so the getter's default returns
        // it. A null cruiseMode throws NullPointerException here.
        if (cruiseMode.equals("none")) {
            mEditor.remove(KEY_PTZ_CRUISE_MODE);
            mEditor.apply();
            return;
        }
        mEditor.putString(KEY_PTZ_CRUISE_MODE, cruiseMode);
        mEditor.apply();
    }

    public static String getPresetCache() {
        return mSP.getString(KEY_PRESET_CACHE, "");
    }

    public static void setPresetCache(String deviceCache) {
        mEditor.putString(KEY_PRESET_CACHE, deviceCache);
        mEditor.apply();
    }

    // -2 means the entry applies to the whole device, regardless of channel
    public static boolean saveDeviceDisplayCache(DeviceInfoCacheInfo.DeviceDisplayBean deviceDisplayBean) {
        // Delegates with -2, so an existing entry with the same connect key is replaced whatever
        // its channel.
        return saveDeviceDisplayCache(deviceDisplayBean, -2);
    }
    /**
     * Returns true when the cache was written. If the stored string is empty, it creates a cache
     * holding only this bean. Otherwise it decodes the JSON, removes the first entry whose connect
     * key matches the bean's (any channel for -2, or only one whose channel equals displayMode)
     * and appends the bean, so a replaced entry moves to the end. Example: stored [A ch0, A ch1]
     * with save(A', 1) gives [A ch0, A'], and with save(A', -2) gives [A ch1, A']. Returns false
     * for a null bean or JSON that decodes to null.
     */
    public static boolean saveDeviceDisplayCache(DeviceInfoCacheInfo.DeviceDisplayBean deviceDisplayBean, int displayMode) {
        if(deviceDisplayBean == null){
            return false;
        }
        //存储显示模式
        String cacheInfoStr = getDeviceCache();

        if (!TextUtils.isEmpty(cacheInfoStr)) {
            DeviceInfoCacheInfo cacheInfo = JAGson.getInstance().fromJson(cacheInfoStr, DeviceInfoCacheInfo.class);
            if (cacheInfo != null) {
                List<DeviceInfoCacheInfo.DeviceDisplayBean> devVec = cacheInfo.getDeviceDisplay();
                // A decoded cache with no list is written back unchanged and the method still
                // returns true, without storing the bean.
                if (devVec != null) {
                    DeviceInfoCacheInfo.DeviceDisplayBean existBeanTemp = null;
                    for (int index = 0; index < devVec.size(); ++index) {
                        existBeanTemp = devVec.get(index);
                        // A bean with an empty connect key matches no entry, so it is only
                        // appended and never replaces one.
                        if (existBeanTemp == null || TextUtils.isEmpty(deviceDisplayBean.getDeviceConnectKey())) {
                            continue;
                        }
                        if (deviceDisplayBean.getDeviceConnectKey().equals(existBeanTemp.getDeviceConnectKey())) {
                            if (displayMode == -2) {
                                devVec.remove(existBeanTemp);
                                // Only the first match is removed, and breaking at once stops the
                                // loop from running on over the list it has just shortened.
                                break;
                            }
                            if (existBeanTemp.getChannel() == displayMode) {
                                devVec.remove(existBeanTemp);
                                break;
                            }
                        }
                    }

                    devVec.add(deviceDisplayBean);
                }
                setDeviceCache(JAGson.getInstance().toJson(cacheInfo));
                return true;
            }
        } else {
            DeviceInfoCacheInfo cacheInfo = new DeviceInfoCacheInfo();
            List<DeviceInfoCacheInfo.DeviceDisplayBean> vec = new ArrayList<>();
            vec.add(deviceDisplayBean);
            cacheInfo.setDeviceDisplay(vec);
            setDeviceCache(JAGson.getInstance().toJson(cacheInfo));
            return true;
        }
        return false;
    }

    public static DeviceInfoCacheInfo.DeviceDisplayBean getDeviceDisplayCache(String devKey) {
        // Delegates with -2, which returns the first entry for this key whatever its channel.
        return getDeviceDisplayCache(devKey, -2);
    }
    /**
     * Scans entries in list order and returns the first whose connect key equals devKey; with -2
     * any channel matches, otherwise only an entry whose channel equals displayMode. Example:
     * stored [A ch0, A ch1] gives A ch0 for (A, -2) and A ch1 for (A, 1). Returns null for an
     * empty cache string, an empty devKey, JSON that decodes to null, or no match.
     */
    public static DeviceInfoCacheInfo.DeviceDisplayBean getDeviceDisplayCache(String devKey, int displayMode) {
        DeviceInfoCacheInfo.DeviceDisplayBean entity;
        //存储显示模式
        String cacheInfoStr = getDeviceCache();
        if (!TextUtils.isEmpty(cacheInfoStr) && !TextUtils.isEmpty(devKey)) {
            DeviceInfoCacheInfo cacheInfo = JAGson.getInstance().fromJson(cacheInfoStr, DeviceInfoCacheInfo.class);
            if (cacheInfo != null) {
                for (int i = 0; i < cacheInfo.getDeviceDisplay().size(); i++) {
                    entity = cacheInfo.getDeviceDisplay().get(i);
                    // Null entries in the stored list are skipped.
                    if (entity == null) {
                        continue;
                    }
                    if (devKey.equals(entity.getDeviceConnectKey())) {
                        if (displayMode == -2) {
                            return entity;
                        }
                        if (displayMode == entity.getChannel()) {
                            return entity;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static boolean getBackupEntryMergePrompt() {
        return mSP.getBoolean(KEY_BACKUP_ENTRY_MERGE_PROMPT, false);
    }

    public static void setBackupEntryMergePrompt(boolean prompt) {
        mEditor.putBoolean(KEY_BACKUP_ENTRY_MERGE_PROMPT, prompt);
        mEditor.apply();
    }

    public static boolean getDisplayAspectSettingPrompt() {
        return mSP.getBoolean(KEY_DISPLAY_ASPECT_SETTING_PROMPT, false);
    }

    public static void setDisplayAspectSettingPrompt(boolean prompt) {
        mEditor.putBoolean(KEY_DISPLAY_ASPECT_SETTING_PROMPT, prompt);
        mEditor.apply();
    }

    public static boolean getDisplaySignalStrengthPrompt() {
        return mSP.getBoolean(KEY_DISPLAY_SIGNAL_STRENGTH_SPROMPT, false);
    }

    public static void setDisplaySignalStrengthPrompt(boolean prompt) {
        mEditor.putBoolean(KEY_DISPLAY_SIGNAL_STRENGTH_SPROMPT, prompt);
        mEditor.apply();
    }

    public static boolean shouldCheckFWVersion() {
        // Returns true until setCheckFWVersion stores a value.
        return mSP.getBoolean(KEY_CHECK_FW_VERSION, true);
    }

    public static void setCheckFWVersion(boolean shouldCheck) {
        mEditor.putBoolean(KEY_CHECK_FW_VERSION, shouldCheck);
        mEditor.apply();
    }

    public static void setNoRemindFWUpgrade(String toNoRemindJson) {
        mEditor.putString(KEY_NOT_REMIND_FW_UPGRADE, toNoRemindJson);
        mEditor.apply();
    }

    public static String getNoRemindFWUpgrade() {
        // Defaults to "[]", the text of an empty JSON array, when nothing has been stored.
        return mSP.getString(KEY_NOT_REMIND_FW_UPGRADE, "[]");
    }

    public static long getCustomTime() {
        // Returns 0 when unset; the ad time, ad count and ratio time getters use the same 0
        // default.
        return mSP.getLong(KEY_CUSTOM_TIME, 0);
    }

    public static void setCustomTime(long customTime) {
        mEditor.putLong(KEY_CUSTOM_TIME, customTime);
        mEditor.apply();
    }

    public static long getShowAdTime() {
        return mSP.getLong(KEY_SHOW_AD_TIME, 0l);
    }

    public static void setShowAdTime(long time) {
        mEditor.putLong(KEY_SHOW_AD_TIME, time);
        mEditor.apply();
    }

    public static long getShowAdNumbers() {
        return mSP.getLong(KEY_SHOW_AD_NUMBER, 0l);
    }

    public static void setShowAdNumbers(long time) {
        // The value is stored under the ad number key and read back by getShowAdNumbers.
        mEditor.putLong(KEY_SHOW_AD_NUMBER, time);
        mEditor.apply();
    }

    public static boolean isFirstInstall() {
        // Returns true until setFirstInstall stores a value.
        return mSP.getBoolean(KEY_FIRST_INSTALL, true);
    }

    public static void setFirstInstall(boolean first) {
        mEditor.putBoolean(KEY_FIRST_INSTALL, first);
        mEditor.apply();
    }

    public static void setIpaddr(String ipaddr) {
        mEditor.putString(KEY_IPADDR, ipaddr);
        mEditor.apply();
    }

    public static String getIpaddr() {
        return mSP.getString(KEY_IPADDR, def_string);
    }

    public static long getRatioTime() {
        return mSP.getLong(KEY_RATIO_TIME, 0);
    }

    public static void setRatioTime(long customTime) {
        mEditor.putLong(KEY_RATIO_TIME, customTime);
        mEditor.apply();
    }
}
