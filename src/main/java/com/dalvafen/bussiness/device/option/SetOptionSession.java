package com.dalvafen.bussiness.device.option;

/**
 * Changes settings of a device.
 */
public interface SetOptionSession {

    /**
     * Sends the device's user and password with the request.
     */
    SetOptionSession usePassword();

    /**
     * Closes the device's setting channel when the session is over.
     */
    SetOptionSession closeAfterFinish();

    SetOptionSession ptzCtrlSpeed(int speed);

    SetOptionSession modifyPassword(String user, String password);

    /**
     * @param combine true to send the changes together with the settings already read
     */
    SetOptionSession enableCombine(boolean combine);

    /**
     * @param timeout in milliseconds
     */
    SetOptionSession setTimeout(int timeout);

    SetOptionSession addListener(OptionSessionCallback callback);

    int commit();
}
