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
}
