package com.dalvafen.device.pojo;

/**
 * The device's answer to a request sent over Bluetooth: the request's id, its result (0 done)
 * and, for the request of the networks it sees, the list.
 */
public class BluetoothResponseInfo {

    private int id;
    private int res;
    private DeviceWifiResult result;

    public int getId() {
        return id;
    }

    public int getRes() {
        return res;
    }

    public DeviceWifiResult getResult() {
        return result;
    }
}
