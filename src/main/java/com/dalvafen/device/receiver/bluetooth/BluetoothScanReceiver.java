/*
 * Translates Bluetooth broadcasts into calls on a JABluetoothReceiverAbs listener: a found device
 * goes to onScan, a pairing request to onPairing, and an ACL disconnect to onACLDisconnected.
 */
package com.dalvafen.device.receiver.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothScanReceiver extends BroadcastReceiver {
    private static final String TAG = BluetoothScanReceiver.class.getSimpleName();

    private JABluetoothReceiverAbs mListener;

    public void setListener(JABluetoothReceiverAbs listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener every broadcast is dropped, so setListener must run before broadcasts
        // arrive for any event to be seen.
        if (mListener == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(BluetoothDevice.ACTION_FOUND)) {
            // The device comes from the EXTRA_DEVICE parcelable extra and is passed on as is,
            // which is null if the extra is absent.
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            mListener.onScan(device);
        }else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)){
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            mListener.onPairing(device);
        }else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)){

        }else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)){
            mListener.onACLDisconnected();
        }
    }

}
