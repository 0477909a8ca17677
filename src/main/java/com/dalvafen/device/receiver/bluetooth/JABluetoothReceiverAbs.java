/*
 * Implements every OnBluetoothChangedListener callback as a no-op, so subclasses override only the
 * events they need; BluetoothScanReceiver accepts this type as its listener.
 */
package com.dalvafen.device.receiver.bluetooth;

import android.bluetooth.BluetoothDevice;

public class JABluetoothReceiverAbs implements OnBluetoothChangedListener {
    @Override
    public void onScan(BluetoothDevice device) {

    }

    @Override
    public void onPairing(BluetoothDevice device) {

    }

    @Override
    public void onConnectChanged(boolean isConnect, String address) {

    }

    @Override
    public void onDataReceived(byte[] buffer, int length) {

    }

    @Override
    public void onServicesDiscovered() {

    }

    @Override
    public void onACLDisconnected() {

    }
}
