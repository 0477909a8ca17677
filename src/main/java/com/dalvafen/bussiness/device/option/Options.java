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
}
