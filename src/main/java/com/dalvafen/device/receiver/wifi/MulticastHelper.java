package com.dalvafen.device.receiver.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.dalvafen.device.utils.LogcatUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * 组播工具: talks to devices on the local network by UDP. A message is sent to the devices'
 * multicast group (and, when asked, also as a broadcast) on the given port; the devices answer
 * to the sender's address and port, where the helper listens and hands each answer (text) to
 * its listener on its own thread.
 * <p>
 * While it listens the helper holds a Wi-Fi multicast lock, since many phones drop multicast
 * traffic without one.
 */
public class MulticastHelper {

    private static final String TAG = "MulticastHelper";

    /** The multicast group the devices listen on. */
    public static final String MULTICAST_GROUP = "239.255.255.251";
    private static final String BROADCAST_ADDRESS = "255.255.255.255";

    /** System property naming another address for the messages (a device stand-in on this host). */
    public static final String KEY_TARGET_ADDRESS = "device.lan.address";

    /** Where messages go; the multicast group unless pointed elsewhere. */
    private static volatile String sTargetAddress = System.getProperty(KEY_TARGET_ADDRESS, MULTICAST_GROUP);
    private static final int RECEIVE_BUFFER = 64 * 1024;
    private static final int RECEIVE_TIMEOUT = 1000;

    private final WifiManager mWifiManager;
    private WifiManager.MulticastLock mMulticastLock;
    private MulticastSocket mSocket;
    private Thread mReceiveThread;
    private volatile boolean mReceiving;
    private volatile boolean mBroadcast;
    private volatile OnMultiCastCallbackListener mListener;

    public interface OnMultiCastCallbackListener {
        /**
         * An answer arrived.
         *
         * @return true when the listener has what it waited for and listening may stop
         */
        boolean onMultiCastCallback(String data);
    }

    /**
     * Points the messages at another address (for instance a device stand-in on this host); the
     * broadcast copy is then not sent. Null goes back to the setting {@link #KEY_TARGET_ADDRESS}
     * or the multicast group.
     */
    public static void setTargetAddress(String address) {
        sTargetAddress = address == null ? System.getProperty(KEY_TARGET_ADDRESS, MULTICAST_GROUP) : address;
    }

    public MulticastHelper(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public synchronized boolean isReceiverRegistered() {
        return mReceiving;
    }

    /**
     * Starts listening for answers.
     *
     * @param broadcast also send each message as a broadcast
     * @param keep      keep listening after the listener said it has what it waited for
     */
    public synchronized void registerReceiveListener(OnMultiCastCallbackListener listener, boolean broadcast,
                                                     final boolean keep) {
        mListener = listener;
        mBroadcast = broadcast;
        if (mReceiving) {
            return;
        }
        closeSocket();
        if (mMulticastLock != null && mMulticastLock.isHeld()) {
            mMulticastLock.release();
        }
        try {
            mSocket = new MulticastSocket();
            mSocket.setSoTimeout(RECEIVE_TIMEOUT);
            mSocket.setBroadcast(true);
            mSocket.setTimeToLive(4);
        } catch (IOException e) {
            LogcatUtil.d(TAG, "registerReceiveListener: " + e);
            closeSocket();
            return;
        }
        acquireLock();
        mReceiving = true;
        final MulticastSocket socket = mSocket;
        mReceiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[RECEIVE_BUFFER];
                while (mReceiving) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        continue;
                    } catch (IOException e) {
                        break;
                    }
                    String data = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
                    OnMultiCastCallbackListener current = mListener;
                    if (current != null && current.onMultiCastCallback(data) && !keep) {
                        break;
                    }
                }
                synchronized (MulticastHelper.this) {
                    if (mSocket == socket) {
                        mReceiving = false;
                    }
                }
            }
        }, TAG);
        mReceiveThread.start();
    }

    /**
     * Sends a message to the devices; answers reach the listener.
     */
    public void postData(String data, int port) {
        MulticastSocket socket;
        synchronized (this) {
            socket = mSocket;
        }
        if (socket == null || data == null) {
            return;
        }
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        String target = sTargetAddress;
        try {
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(target), port));
            if (mBroadcast && MULTICAST_GROUP.equals(target)) {
                socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(BROADCAST_ADDRESS), port));
            }
        } catch (SocketException e) {
            LogcatUtil.d(TAG, "postData: " + e);
        } catch (IOException e) {
            LogcatUtil.d(TAG, "postData: " + e);
        }
    }

    /**
     * Sends a message to the devices every interval (ms) while the helper listens.
     */
    public void postRepeatedly(final String data, final int port, final long interval) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isReceiverRegistered()) {
                    postData(data, port);
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }, TAG).start();
    }

    /**
     * Stops listening and lets go of the socket and the lock.
     */
    public synchronized void release() {
        mReceiving = false;
        mListener = null;
        closeSocket();
        if (mReceiveThread != null) {
            mReceiveThread.interrupt();
            mReceiveThread = null;
        }
        if (mMulticastLock != null && mMulticastLock.isHeld()) {
            mMulticastLock.release();
        }
        mMulticastLock = null;
    }

    private void acquireLock() {
        if (mWifiManager == null) {
            return;
        }
        try {
            mMulticastLock = mWifiManager.createMulticastLock(TAG);
            mMulticastLock.setReferenceCounted(false);
            mMulticastLock.acquire();
        } catch (RuntimeException e) {
            mMulticastLock = null;
        }
    }

    private void closeSocket() {
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }
}
