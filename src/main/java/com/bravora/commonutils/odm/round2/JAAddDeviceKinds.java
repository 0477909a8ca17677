package com.bravora.commonutils.odm.round2;

/**
 * White-label settings of adding devices.
 */
public class JAAddDeviceKinds {

    /** How the device password is set after adding: an index into the app's setup types. */
    private int PasswordConfigWay;

    public int getPasswordConfigWay() {
        return PasswordConfigWay;
    }
}
