/*
 * Keeps one device's settings as a single JSON object that get replies and accepted set values are
 * merged into, and that the getters read. All reads and writes lock on that object, while the got
 * flag is volatile and read outside the lock. The typed getters look a key up and return null or
 * false when it is absent. The display, time and 4G-card getters go through value(), which also
 * honours mustBeGot. A device has to be bound before sessions are asked for.
 */
package com.dalvafen.bussiness.device.option.base;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The settings of one device, as last read or written by its sessions. The settings are one JSON
 * object of named values (e.g. {"PTZSpeed":6,"SupportPTZ":true,"AudioSample":8000}); each kind of
 * device creates its own getting and setting sessions.
 */
public abstract class CommonOption implements Options {

    /** The timed shut-down hours of each day, e.g. [0,255,0,0,0,0,0]. */
    static final String KEY_SHUT_DOWN_SCHEDULE = "ShutDownSchedule";
    /** The wireless signal of each channel's camera, e.g. [80]. */
    static final String KEY_CHANNEL_SIGNAL = "ChannelSignal";
    /**
     * These names are sent to the device and read back from its replies as they stand, so renaming
     * one changes what is exchanged.
     */
    static final String KEY_SUPPORT_WIRELESS_CHECK = "SupportWirelessCheck";
    static final String KEY_PTZ_SPEED = "PTZSpeed";
    static final String KEY_SUPPORT_PTZ = "SupportPTZ";
    static final String KEY_AUDIO_SAMPLE = "AudioSample";
    /**
     * Only setting sessions write this key; it is never stored.
     */
    static final String KEY_MODIFY_PASSWORD = "ModifyPassword";
    static final String KEY_SUPPORT_SET_WIFI = "SupportSetWifi";
    static final String KEY_WIRELESS_APS = "WirelessAPs";
    static final String KEY_MODEL = "Model";
    static final String KEY_LED_PWM = "LedPwm";
    static final String KEY_LIVE_FEATURE = "LiveFeatureEnabled";
    static final String KEY_PLAYBACK_FEATURE = "PlaybackFeatureEnabled";
    static final String KEY_TIMEZONE = "TimeZone";
    static final String KEY_DST_ENABLED = "DaylightSavingTimeEnabled";
    static final String KEY_DST = "DaylightSavingTime";
    static final String KEY_LTE_ICCID = "LTEICCID";
    static final String KEY_LTE_PHONE = "LTEPhone";
    static final String KEY_LTE_OPERATOR = "LTEOperator";
    static final String KEY_LTE_SIGNAL = "LTESignal";

    /**
     * Each session copies this in its constructor, so binding another device later does not move
     * sessions already made.
     */
    protected MonitorDevice mDevice;

    /**
     * Also the lock for every read and write of the settings.
     */
    private final JSONObject mSettings = new JSONObject();
    /**
     * Volatile because isGot and value() read it without the lock. Only a get reply sets it, and
     * nothing here clears it.
     */
    private volatile boolean mIsGot;

    public void bindDevice(MonitorDevice device) {
        mDevice = device;
    }

    /**
     * Checks that a device is bound; subclasses return their own session.
     */
    @Override
    public GetOptionSession newGetSession() {
        // checkDevice throws IllegalStateException while no device is bound.
        checkDevice();
        return null;
    }

    /**
     * Checks that a device is bound; subclasses return their own session.
     */
    @Override
    public SetOptionSession newSetSession() throws IllegalStateException {
        checkDevice();
        return null;
    }

    private void checkDevice() {
        if (mDevice == null) {
            throw new IllegalStateException("device not bind!");
        }
    }

    @Override
    public boolean isGot() {
        return mIsGot;
    }

    @Override
    public List<Integer> getShutDownSchedule(boolean orEmptyWeek) {
        synchronized (mSettings) {
            JSONArray days = mSettings.optJSONArray(KEY_SHUT_DOWN_SCHEDULE);
            if (days == null) {
                // nCopies is immutable; the ArrayList wrapper gives the caller a fresh, changeable
                // [0,0,0,0,0,0,0].
                return orEmptyWeek ? new ArrayList<>(Collections.nCopies(7, 0)) : null;
            }
            List<Integer> schedule = new ArrayList<>(days.length());
            for (int i = 0; i < days.length(); i++) {
                // The length follows the device's array rather than being forced to seven; optInt
                // turns a non-number entry into 0.
                schedule.add(days.optInt(i));
            }
            return schedule;
        }
    }

    @Override
    public Integer getChannelSignal(int channel) {
        synchronized (mSettings) {
            JSONArray signals = mSettings.optJSONArray(KEY_CHANNEL_SIGNAL);
            // E.g. signals [80]: channel 0 gives 80, while channel 1 or -1 gives null.
            return signals == null || channel < 0 || channel >= signals.length() ? null : signals.optInt(channel);
        }
    }

    @Override
    public boolean isSupportWirelessCheck() {
        synchronized (mSettings) {
            // Absent reads as false, unlike supportPTZ, which gives null.
            return mSettings.optBoolean(KEY_SUPPORT_WIRELESS_CHECK);
        }
    }

    @Override
    public Integer getPTZSpeed() {
        synchronized (mSettings) {
            // has() tells an unknown speed (null) apart from a stored 0.
            return mSettings.has(KEY_PTZ_SPEED) ? mSettings.optInt(KEY_PTZ_SPEED) : null;
        }
    }

    @Override
    public Boolean supportPTZ() {
        synchronized (mSettings) {
            return mSettings.has(KEY_SUPPORT_PTZ) ? mSettings.optBoolean(KEY_SUPPORT_PTZ) : null;
        }
    }

    @Override
    public Integer getAudioSample() {
        synchronized (mSettings) {
            return mSettings.has(KEY_AUDIO_SAMPLE) ? mSettings.optInt(KEY_AUDIO_SAMPLE) : null;
        }
    }

    @Override
    public boolean isSupportSetWifi() {
        synchronized (mSettings) {
            return mSettings.optBoolean(KEY_SUPPORT_SET_WIFI);
        }
    }

    @Override
    public String getWirelessAPs() {
        return text(KEY_WIRELESS_APS, false);
    }

    @Override
    public String getModel() {
        return text(KEY_MODEL, false);
    }

    @Override
    public String getLedPwm() {
        return text(KEY_LED_PWM, false);
    }

    @Override
    public Boolean isLiveFeatureEnabled(boolean mustBeGot) {
        return bool(KEY_LIVE_FEATURE, mustBeGot);
    }

    @Override
    public Boolean isPlaybackFeatureEnabled(boolean mustBeGot) {
        return bool(KEY_PLAYBACK_FEATURE, mustBeGot);
    }

    @Override
    public Integer getTimezone(boolean mustBeGot) {
        return number(KEY_TIMEZONE, mustBeGot);
    }

    @Override
    public Boolean isDaylightSavingTimeEnabled(boolean mustBeGot) {
        return bool(KEY_DST_ENABLED, mustBeGot);
    }

    @Override
    public String getDaylightSavingTime(boolean mustBeGot) {
        return text(KEY_DST, mustBeGot);
    }

    @Override
    public String getLTEICCID() {
        return text(KEY_LTE_ICCID, false);
    }

    @Override
    public String getLTEPhone() {
        return text(KEY_LTE_PHONE, false);
    }

    @Override
    public String getLTEOperator() {
        return text(KEY_LTE_OPERATOR, false);
    }

    @Override
    public Integer getLTESignal() {
        return number(KEY_LTE_SIGNAL, false);
    }

    private Integer number(String key, boolean mustBeGot) {
        Object value = value(key, mustBeGot);
        // Only numbers count: a stored "800" gives null, and a double is cut to its whole part.
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    private Boolean bool(String key, boolean mustBeGot) {
        Object value = value(key, mustBeGot);
        // Parses the text, so "true" in any case gives true, and anything else, the number 1
        // included, gives false.
        return value == null ? null : Boolean.valueOf(value.toString());
    }

    private String text(String key, boolean mustBeGot) {
        Object value = value(key, mustBeGot);
        // Arrays and objects come back as their JSON text, as for LedPwm.
        return value == null ? null : value.toString();
    }

    private Object value(String key, boolean mustBeGot) {
        // Checked before the lock: until a get reply arrives, this gives null even for a value a
        // setting session already stored.
        if (mustBeGot && !mIsGot) {
            return null;
        }
        synchronized (mSettings) {
            return mSettings.opt(key);
        }
    }

    /**
     * Stores values from the device.
     *
     * @param got true if the values are the device's whole settings
     */
    void updateSettings(JSONObject values, boolean got) {
        synchronized (mSettings) {
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keeps the account out of the stored settings, and so out of copySettings, so a
                // combined set never sends it again.
                if (KEY_MODIFY_PASSWORD.equals(key)) {
                    continue;
                }
                try {
                    mSettings.put(key, values.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (got) {
            mIsGot = true;
        }
    }

    JSONObject copySettings() {
        synchronized (mSettings) {
            try {
                // Going through text gives the caller a copy that shares nothing with the
                // settings. On a parse failure the copy is empty, and a combined set then sends
                // only its own values.
                return new JSONObject(mSettings.toString());
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }
}
