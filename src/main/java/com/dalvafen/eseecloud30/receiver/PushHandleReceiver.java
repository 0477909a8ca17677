/*
 * Handles the app's push-handle broadcast. It reads the uid carried in the content extra and
 * whether the event came from a notification click, then asks PushManager to open it.
 */
package com.dalvafen.eseecloud30.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvafen.eseecloud30.utils.PushManager;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.TutkOpenAPpi;
import com.bravora.commonutils.helper.ApplicationHelper;

public class PushHandleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if(ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION.equals(action)){
                String uid = intent.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT);

                // Defaults to false when the flag is absent from the intent.
                boolean isPushClick = intent.getBooleanExtra(ApplicationHelper.BUNDLE_KEY_IS_TYPE_NOTIFICATION, false);

                // In local mode the message is dropped unless the Tutk push flag is set; outside
                // local mode it always proceeds.
                if (OpenAPIManager.getInstance().isLocalMode() && !TutkOpenAPpi.isSupportTutkPush) {
                    return;
                }

                PushManager.getInstance().handleOpenNotification(context, uid, isPushClick);
            }
        }
    }
}
