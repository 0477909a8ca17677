/*
 * Keeps each device's display options in one SharedPreferences file, with every key prefixed by
 * the device uid and a colon. Options that vary by channel add the channel number, so the scene of
 * channel 2 on uid X is stored under "X:scene:2". A getter returns a fixed default when nothing is
 * stored. A setter writes through apply, so the value can be read at once while the disk write
 * finishes later.
 */
package com.dalvafen.modulelist.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.absInterface.DisplayOption;

import java.util.Map;

/**
 * 设备显示选项的本地缓存：每台设备的选项按设备 ID 保存在 SharedPreferences 中，
 * 设备不在线时也能读到上次的值。未保存过的时区为 -1。
 */
public class DisplayCache implements DisplayOption {

    private static final String SP_NAME = "display_cache";

    private final SharedPreferences mSP;
    /**
     * uid plus ":", put in front of every key so devices in the same file stay apart.
     */
    private final String mPrefix;

    /**
     * Needs ModuleList's context to be set before the first instance is made.
     */
    private DisplayCache(String uid) {
        mSP = ModuleList.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mPrefix = uid + ":";
    }

    /**
     * Each call builds a new object; they all share one preferences file, so instances with the
     * same uid see the same values.
     */
    public static DisplayOption getNewInstance(String uid) {
        return new DisplayCache(uid);
    }

    private int getInt(String key, int defValue) {
        return mSP.getInt(mPrefix + key, defValue);
    }

    private void putInt(String key, int value) {
        // Every setter commits its own edit through apply, so writes go to disk later and write
        // errors are not reported.
        mSP.edit().putInt(mPrefix + key, value).apply();
    }

    private boolean getBoolean(String key, boolean defValue) {
        return mSP.getBoolean(mPrefix + key, defValue);
    }

    private void putBoolean(String key, boolean value) {
        mSP.edit().putBoolean(mPrefix + key, value).apply();
    }

    @Override
    public void clearAllOption() {
        SharedPreferences.Editor editor = mSP.edit();
        // Removes only this uid's keys, including every per-channel key, in one edit; other
        // devices keep their values.
        for (Map.Entry<String, ?> entry : mSP.getAll().entrySet()) {
            if (entry.getKey().startsWith(mPrefix)) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    @Override
    public int getTimezone() {
        return getInt("timezone", -1);
    }

    @Override
    public void setTimezone(int timezone) {
        putInt("timezone", timezone);
    }

    @Override
    public boolean isDormancy() {
        return getBoolean("dormancy", false);
    }

    @Override
    public void setDormancy(boolean dormancy) {
        putBoolean("dormancy", dormancy);
    }

    @Override
    public boolean isCruiseEnabled() {
        return getBoolean("cruise", false);
    }

    @Override
    public void setCruiseEnabled(boolean enabled) {
        putBoolean("cruise", enabled);
    }

    @Override
    public boolean isAudioEnabled() {
        return getBoolean("audio", false);
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        putBoolean("audio", enabled);
    }

    @Override
    public boolean isSupportPTZ() {
        return getBoolean("ptz", false);
    }

    @Override
    public void setSupportPTZ(boolean support) {
        putBoolean("ptz", support);
    }

    @Override
    public int getLastBackToTFTime() {
        // Zero when never saved; the same holds for back_cloud below.
        return getInt("back_tf", 0);
    }

    @Override
    public void setLastBackToTFTime(int time) {
        putInt("back_tf", time);
    }

    @Override
    public int getLastBackToCloudTime() {
        return getInt("back_cloud", 0);
    }

    @Override
    public void setLastBackToCloudTime(int time) {
        putInt("back_cloud", time);
    }

    /**
     * The key includes the channel, so each channel keeps its own scene; the default is zero.
     */
    @Override
    public int getScene(int channel) {
        return getInt("scene:" + channel, 0);
    }

    @Override
    public void setScene(int channel, int scene) {
        putInt("scene:" + channel, scene);
    }

    @Override
    public int getDisplayMode(int channel) {
        return getInt("display_mode:" + channel, 0);
    }

    @Override
    public void setDisplayMode(int channel, int mode) {
        putInt("display_mode:" + channel, mode);
    }

    /**
     * Read as a float under the same prefix that setAspect writes; zero when never saved.
     */
    @Override
    public float getAspectValue() {
        return mSP.getFloat(mPrefix + "aspect_value", 0f);
    }

    @Override
    public int getAspectMode() {
        return getInt("aspect_mode", 0);
    }

    @Override
    public void setAspect(int mode, float aspect) {
        // Mode and ratio are written in one edit, so they change together.
        mSP.edit().putInt(mPrefix + "aspect_mode", mode).putFloat(mPrefix + "aspect_value", aspect).apply();
    }

    @Override
    public int getInstallMode(int channel) {
        return getInt("install_mode:" + channel, 0);
    }

    @Override
    public void setInstallMode(int channel, int mode) {
        putInt("install_mode:" + channel, mode);
    }

    @Override
    public int getPlayType() {
        return getInt("play_type", 0);
    }

    @Override
    public void setPlayType(int playType) {
        putInt("play_type", playType);
    }

    /**
     * Defaults to true: until resetGetDeviceOption stores false, the device options may be
     * fetched.
     */
    @Override
    public boolean canGetDeviceOption() {
        return getBoolean("can_get_option", true);
    }

    @Override
    public void resetGetDeviceOption(boolean canGet) {
        putBoolean("can_get_option", canGet);
    }
}
