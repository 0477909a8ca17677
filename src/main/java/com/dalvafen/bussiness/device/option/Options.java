package com.dalvafen.bussiness.device.option;

import java.util.List;

/**
 * The settings of a device. A getting session reads them from the device, a setting session
 * changes them; the getters give the values last read, or null while they are unknown.
 */
public interface Options {

    GetOptionSession newGetSession();

    SetOptionSession newSetSession() throws IllegalStateException;

    /**
     * @return true once the settings were read from the device
     */
    boolean isGot();

    /**
     * @param orEmptyWeek true to get seven days with no hour set when the device gave no schedule
     * @return the timed shut-down hours of each day, Sunday first: bit n of a day is hour n; null
     * while unknown
     */
    List<Integer> getShutDownSchedule(boolean orEmptyWeek);

    /**
     * @return the wireless signal (0 to 100) of the channel's camera found by the last wireless
     * check, or null while unknown
     */
    Integer getChannelSignal(int channel);

    boolean isSupportWirelessCheck();

    Integer getPTZSpeed();

    Boolean supportPTZ();

    Integer getAudioSample();

    /**
     * @return true if the device can be given a Wi-Fi network (read with its capabilities)
     */
    boolean isSupportSetWifi();

    /**
     * @return the Wi-Fi networks the device sees, a JSON list (read with its wireless station),
     * or null
     */
    String getWirelessAPs();

    /**
     * @return the device's model, or null while unknown
     */
    String getModel();

    /**
     * @return the brightness of the device's lights as JSON ({"ChannelCount":n,"ChannelInfo":[...]}), or null
     */
    String getLedPwm();
    // The display, time and 4G-card values below: with mustBeGot true, null until the settings
    // were read from the device (isGot()); else the value last read or set.

    Boolean isLiveFeatureEnabled(boolean mustBeGot);

    Boolean isPlaybackFeatureEnabled(boolean mustBeGot);

    /**
     * @return the device's time zone as hours * 100 + minutes, e.g. 800 or -330
     */
    Integer getTimezone(boolean mustBeGot);

    Boolean isDaylightSavingTimeEnabled(boolean mustBeGot);

    /**
     * @return the daylight saving time rule as JSON (country, offset in minutes, start and end week)
     */
    String getDaylightSavingTime(boolean mustBeGot);

    String getLTEICCID();

    String getLTEPhone();

    String getLTEOperator();

    Integer getLTESignal();
}
