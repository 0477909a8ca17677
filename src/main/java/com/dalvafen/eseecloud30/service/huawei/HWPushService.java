/*
 * Handles callbacks from the HMS push service, but only a new token is acted on: a non-empty token
 * is stored in the user cache and the push manager is asked to bind to the server.
 */
package com.dalvafen.eseecloud30.service.huawei;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.dalvafen.eseecloud30.utils.PushManager;
import com.bravora.commonutils.cache.UserCache;

public class HWPushService extends HmsMessageService {

    private static final String TAG = "HWPushService";

    public HWPushService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public void onNewToken(String s) {
        // Used to send tokens to the cloud server.
        if (!TextUtils.isEmpty(s)) {
            // A null or empty token is ignored, so the previously cached registration ID stays in
            // place.
            refreshedTokenToServer(s);
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        // Sending failure callback
    }

    private void refreshedTokenToServer(String token) {
        UserCache.getInstance().setHWPushRegisterID(token);
        PushManager.getInstance().bindToServer();
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
    }
}
