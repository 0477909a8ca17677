/*
 * Passes three kinds of system Wi-Fi broadcasts to the listener and ignores all others, along with
 * any that lack the needed extra.
 */
package com.dalvafen.device.receiver.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Hands the system's Wi-Fi broadcasts to a {@link WifiConnectReceive}: a change of the Wi-Fi
 * connection, a wrong password, and new scan results.
 */
public class WifiEventReceiver extends BroadcastReceiver {

    private WifiConnectReceive mListener;

    public void setListener(WifiConnectReceive listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A local copy keeps one listener for the whole dispatch even if setListener runs at the
        // same time.
        WifiConnectReceive listener = mListener;
        String action = intent.getAction();
        if (listener == null || action == null) {
            return;
        }
        switch (action) {
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Broadcasts without network info are dropped, so the listener is never given a
                // null.
                if (info != null) {
                    listener.onWifiConnected(intent, info);
                }
                break;
            case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                // A missing error extra reads as 0, which is not the authentication error, so only
                // an explicit wrong-password report reaches the listener.
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                    listener.onErrorAuthenticating();
                }
                break;
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                listener.onWifiScan(intent);
                break;
            default:
                break;
        }
    }
}
