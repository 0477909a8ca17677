package com.dalvafen.bussiness.device.option;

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
}
