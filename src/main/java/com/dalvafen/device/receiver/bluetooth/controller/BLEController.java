/*
 * Talks to a device over Bluetooth Low Energy in a fixed order. startScan records the devices it
 * finds, and connect opens a GATT link. The connection callback then asks for a larger MTU, after
 * which service discovery enables notifications on the data characteristic and reports
 * onServicesDiscovered. Only after that does writeData accept a message, one message at a time,
 * with each confirmed piece sending the next. Device answers arrive as notifications and go to
 * notifyData unchanged.
 */
package com.dalvafen.device.receiver.bluetooth.controller;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.dalvafen.device.receiver.bluetooth.OnBluetoothChangedListener;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bluetooth Low Energy: the device offers a serial service whose one characteristic takes the
 * app's messages (write) and brings the device's answers (notify). Messages longer than the link
 * takes at once are written in pieces, one after the other.
 */
public class BLEController extends BaseBluetoothController {

    /** The device's serial service and its data characteristic. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it asks the device to send notifications.
     */
    private static final UUID NOTIFY_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Asked for on connect; the granted MTU minus its 3 header bytes becomes the piece size, e.g.
     * 512 gives 509-byte pieces.
     */
    private static final int MTU = 512;

    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mData;
    /**
     * Bytes per written piece: 20 fits the default MTU of 23, and the value is kept when the MTU
     * request fails.
     */
    private int mPacketSize = 20;
    /**
     * The message being written; while it is non-null a write is in progress and writeData refuses
     * another.
     */
    private byte[] mPending;
    private int mPendingOffset;
    /** The devices the scan found, by address. */
    private final Map<String, BluetoothDevice> mFound = new ConcurrentHashMap<>();

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Kept by address, a later result replacing an earlier one, so connect can reuse the
            // scanned device.
            BluetoothDevice device = result.getDevice();
            OnBluetoothChangedListener listener = mListener;
            if (device != null) {
                mFound.put(device.getAddress(), device);
                if (listener != null) {
                    listener.onScan(device);
                }
            }
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mAddress = address;
                notifyConnectChanged(true, address);
                // When requestMtu returns false no onMtuChanged follows, so discovery starts here;
                // otherwise onMtuChanged starts it.
                if (!gatt.requestMtu(MTU)) {
                    gatt.discoverServices();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Makes hasServiceFound false, so writeData refuses until services are found on a
                // new connection.
                mData = null;
                notifyConnectChanged(false, address);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mPacketSize = mtu - 3;
            }
            // Runs whatever the status, so a refused MTU still leads to discovery, with the
            // earlier piece size.
            gatt.discoverServices();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic data = service == null ? null : service.getCharacteristic(DATA_UUID);
            // On failure, or without the characteristic, mData stays null and the listener is not
            // told.
            if (status != BluetoothGatt.GATT_SUCCESS || data == null) {
                return;
            }
            // Both steps are needed: the local flag lets Android deliver notifications, and the
            // descriptor write tells the device to send them.
            gatt.setCharacteristicNotification(data, true);
            BluetoothGattDescriptor descriptor = data.getDescriptor(NOTIFY_DESCRIPTOR_UUID);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            mData = data;
            OnBluetoothChangedListener listener = mListener;
            if (listener != null) {
                listener.onServicesDiscovered();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Each confirmed piece sends the next; after the last one, writeNext finds nothing
            // left and clears mPending. E.g. 1200 bytes at 509 per piece go as 509, 509 and 182. A
            // failed piece drops the rest of the message without retry.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeNext();
            } else {
                mPending = null;
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each notification is passed on as it comes; the pieces of a longer answer are not
            // joined here.
            notifyData(characteristic.getValue());
        }
    };

    public BLEController(Context context) {
        super(context);
    }

    @Override
    public boolean isBLE() {
        return true;
    }

    @Override
    public boolean hasServiceFound() {
        return mData != null;
    }

    @Override
    public void startScan() {
        BluetoothLeScanner scanner = mAdapter == null ? null : mAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(mScanCallback);
        }
    }

    @Override
    public void stopScan() {
        BluetoothLeScanner scanner = mAdapter == null ? null : mAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }

    @Override
    public boolean connect(String address) {
        // Fails without touching the current link when there is no adapter or the address is
        // malformed.
        if (mAdapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        disconnect();
        BluetoothDevice device = mFound.get(address);
        if (device == null) {
            device = mAdapter.getRemoteDevice(address);
        }
        // A true result only means the attempt began; autoConnect false asks for a direct link,
        // and TRANSPORT_LE forces LE on dual-mode devices.
        mGatt = device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        return mGatt != null;
    }

    @Override
    public synchronized void disconnect() {
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
        mData = null;
        mPending = null;
        mConnected = false;
    }

    @Override
    public synchronized boolean writeData(byte[] data) {
        // Refuses while not connected, before services are found, or while an earlier message is
        // still being written.
        if (mGatt == null || mData == null || mPending != null) {
            return false;
        }
        mPending = data;
        mPendingOffset = 0;
        return writeNext();
    }

    private synchronized boolean writeNext() {
        byte[] pending = mPending;
        if (pending == null) {
            return false;
        }
        // All bytes are sent, so the controller is free for the next message. An empty message
        // ends here at once, with nothing written.
        if (mPendingOffset >= pending.length) {
            mPending = null;
            return true;
        }
        int end = Math.min(pending.length, mPendingOffset + mPacketSize);
        byte[] packet = Arrays.copyOfRange(pending, mPendingOffset, end);
        mPendingOffset = end;
        mData.setValue(packet);
        mData.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // If the stack refuses the write, the message is dropped and no callback will send more.
        if (!mGatt.writeCharacteristic(mData)) {
            mPending = null;
            return false;
        }
        return true;
    }
}
