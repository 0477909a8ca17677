package com.dalvafen.device.receiver.bluetooth.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.dalvafen.device.receiver.bluetooth.OnBluetoothChangedListener;

/**
 * The phone's Bluetooth as the add-device steps use it, the same for BLE ({@link BLEController})
 * and classic serial links ({@link SPPController}): scan, connect one device, write to it, and
 * tell the listener what happens (devices found, connection, services, data from the device).
 */
public abstract class BaseBluetoothController {

    protected final Context mContext;
    protected final BluetoothAdapter mAdapter;
    protected volatile OnBluetoothChangedListener mListener;
    protected volatile boolean mConnected;
    protected volatile String mAddress;

    protected BaseBluetoothController(Context context) {
        mContext = context.getApplicationContext();
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * @return true if the phone has Bluetooth
     */
    public boolean isInit() {
        return mAdapter != null;
    }

    public abstract boolean isBLE();

    public boolean isEnabled() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isConnected(String address) {
        return mConnected && address != null && address.equals(mAddress);
    }

    /**
     * @return true once the device's services are ready for data
     */
    public abstract boolean hasServiceFound();

    /**
     * Asks the user to switch Bluetooth on when it is off.
     *
     * @return true if Bluetooth was off (and the request was made), false if it is on
     */
    public boolean openBluetooth(Context context) {
        if (mAdapter == null || mAdapter.isEnabled()) {
            return false;
        }
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public abstract void startScan();

    public abstract void stopScan();

    /**
     * Connects the device with the given address; the listener hears when it is connected.
     *
     * @return false if the connection could not be started
     */
    public abstract boolean connect(String address);

    public abstract void disconnect();

    /**
     * @return false if the data could not be sent
     */
    public abstract boolean writeData(byte[] data);

    public OnBluetoothChangedListener getOnBluetoothChangedListener() {
        return mListener;
    }

    public void setOnBluetoothChangedListener(OnBluetoothChangedListener listener) {
        mListener = listener;
    }

    protected void notifyConnectChanged(boolean connected, String address) {
        mConnected = connected;
        OnBluetoothChangedListener listener = mListener;
        if (listener != null) {
            listener.onConnectChanged(connected, address);
        }
    }

    protected void notifyData(byte[] data) {
        OnBluetoothChangedListener listener = mListener;
        if (listener != null && data != null) {
            listener.onDataReceived(data, data.length);
        }
    }
}
