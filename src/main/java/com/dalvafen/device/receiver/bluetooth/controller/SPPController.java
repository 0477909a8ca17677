/*
 * Runs a classic serial link over an RFCOMM socket, with one worker thread per connect call.
 * connect() first tears down any earlier link, then the worker opens the socket, publishes it
 * under the object lock, reports the connection and reads until the stream ends or fails.
 * disconnect() and writeData() share that lock with the publishing step, so a write never sees a
 * half-set link. Discovery is started and stopped directly on the adapter.
 */
package com.dalvafen.device.receiver.bluetooth.controller;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Classic Bluetooth serial link (SPP): devices are found by discovery (the system's FOUND
 * broadcasts), the link is an RFCOMM socket, and what the device sends is read on a thread of its
 * own. The link is ready as soon as it is connected.
 */
public class SPPController extends BaseBluetoothController {

    /** The serial port profile. */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket mSocket;
    private OutputStream mOutput;
    private Thread mThread;

    public SPPController(Context context) {
        super(context);
    }

    @Override
    public boolean isBLE() {
        return false;
    }

    @Override
    public boolean hasServiceFound() {
        return mConnected;
    }

    @Override
    public void startScan() {
        if (mAdapter != null) {
            mAdapter.startDiscovery();
        }
    }

    @Override
    public void stopScan() {
        if (mAdapter != null) {
            mAdapter.cancelDiscovery();
        }
    }

    @Override
    public boolean connect(final String address) {
        if (mAdapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // Tearing down first clears mThread, so a worker from an earlier connect fails its
        // identity check and drops its socket.
        disconnect();
        final BluetoothDevice device = mAdapter.getRemoteDevice(address);
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    // A socket that connects late is kept only if this worker is still the one
                    // last started; otherwise a newer connect or a disconnect has replaced or
                    // cleared mThread, and the socket is closed.
                    synchronized (SPPController.this) {
                        if (mThread != Thread.currentThread()) {
                            closeQuietly(socket);
                            return;
                        }
                        mSocket = socket;
                        mOutput = socket.getOutputStream();
                    }
                    mAddress = address;
                    notifyConnectChanged(true, address);
                    // Blocks until the device closes the stream or the read throws; disconnect()
                    // closing the socket is what ends it.
                    read(socket.getInputStream());
                } catch (IOException e) {
                    closeQuietly(socket);
                }
                // Reports the loss only while this address is still marked connected; after
                // disconnect() mConnected is already false, so no second event is sent.
                if (mConnected && address.equals(mAddress)) {
                    notifyConnectChanged(false, address);
                }
            }
        }, "SPPController");
        mThread.start();
        return true;
    }

    private void read(InputStream input) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) != -1) {
            // Hands over just the bytes read, e.g. a 20-byte read gives a 20-byte array, because
            // the buffer is reused on the next read.
            notifyData(Arrays.copyOf(buffer, length));
        }
    }

    @Override
    public synchronized void disconnect() {
        // Closing the socket here ends the worker's blocking read, which makes the worker leave
        // its read loop.
        closeQuietly(mSocket);
        mSocket = null;
        mOutput = null;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        mConnected = false;
    }

    @Override
    public synchronized boolean writeData(byte[] data) {
        if (mOutput == null) {
            return false;
        }
        try {
            mOutput.write(data);
            mOutput.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void closeQuietly(BluetoothSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
    }
}
