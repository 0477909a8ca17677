/*
 * Meizu push SDK receiver. Registration results are bound to the server through PushManager. A
 * clicked notification forwards its self-defined content string through ApplicationHelper's
 * push-handle broadcast, and the remaining status callbacks are left empty.
 */
package com.dalvafen.eseecloud30.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.eseecloud30.utils.PushManager;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.bravora.commonutils.helper.ApplicationHelper;

public class MEIZUPushReceiver extends MzPushMessageReceiver {

    @Override
    public void onRegister(Context context, String pushId) {
        // The push id is tagged with OS_MEIZU, so the binding records which vendor channel issued
        // it.
        PushManager.getInstance().bindToServer(context, PushManager.OS_MEIZU, pushId);
    }

    @Override
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // Unlike onRegister, this calls the no-argument bind, and the registerStatus object itself
        // is not read here.
        PushManager.getInstance().bindToServer();
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // The superclass handling runs first, before the payload is inspected.
        super.onNotificationClicked(context, mzPushMessage);
        if (mzPushMessage != null) {
            String extra = mzPushMessage.getSelfDefineContentString();
            // A click without self-defined content has nothing to forward, so handling stops here.
            if(TextUtils.isEmpty(extra)){
                return;
            }

            if (!TextUtils.isEmpty(extra) && context != null) {
                ApplicationHelper.getInstance().sendPushHandleBroadcast(context, extra);
            }
        }
    }
}
