package com.dalvafen.bussiness.device.option;

/**
 * Reads settings from a device.
 */
public interface GetOptionSession {

    /**
     * Sends the device's user and password with the request.
     */
    GetOptionSession usePassword();

    /**
     * Closes the device's setting channel when the session is over.
     */
    GetOptionSession closeAfterFinish();

    GetOptionSession appendWirelessStation();

    GetOptionSession appendCapabilitySet();

    /**
     * Asks for a check of the wireless signal between the recorder and its cameras.
     */
    GetOptionSession appendWirelessCheck();

    /**
     * Names the channel that the recorder's channel manager tests.
     */
    GetOptionSession testChannelManager(int channel);

    /**
     * @param timeout in milliseconds
     */
    GetOptionSession setTimeout(int timeout);

    GetOptionSession addListener(OptionSessionCallback callback);

    int commit();
}
