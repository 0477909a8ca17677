/*
 * Callbacks for Bluetooth events: scan results, pairing requests, connection changes, received
 * data, service discovery and ACL disconnects.
 */
package com.dalvafen.device.receiver.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface OnBluetoothChangedListener {
    /**
     * 扫描返回设备
     */
    void onScan(BluetoothDevice device);

    /**
     * Invoked by BluetoothScanReceiver when a pairing request broadcast arrives.
     */
    void onPairing(BluetoothDevice device);

    /**
     * 连接改变
     *
     * @param isConnect true连接，false断开连接
     */
    void onConnectChanged(boolean isConnect,String address);

    /**
     * 数据返回
     *
     * @param buffer
     * @param length
     */
    void onDataReceived(byte[] buffer, int length);

    /**
     * 服务就绪
     */
    void onServicesDiscovered();

    void onACLDisconnected();
}
