/*
 * Routes JPush broadcasts by their action string. A registration broadcast hands the new
 * registration id to PushManager for server binding. A custom message is parsed into an
 * IOTPushInfo and shown as a local notification. An opened notification has its extra payload
 * reduced to alert_msg and passed on through ApplicationHelper's push-handle broadcast. Each
 * branch reads its data from the intent's extras bundle and does nothing when that bundle is null.
 */
package com.dalvafen.eseecloud30.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrilin.modulepush.pojo.IOTPushInfo;
import com.google.gson.JsonSyntaxException;
import com.dalvafen.eseecloud30.utils.PushManager;
import com.dalvafen.http.api.TutkOpenAPpi;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null){
            return;
        }
        // The registration id is tagged with OS_JIGUANG, so the server binding records which push
        // channel issued it.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtil.d("JPushMessageReceiver.onReceive() # regid-->" + regId);
                PushManager.getInstance().bindToServer(context, TutkOpenAPpi.OS_JIGUANG, regId);
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                String content = bundle.getString("cn.jpush.android.MESSAGE");
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                // content is the message text and extra is its JSON payload; either may be null,
                // and sendNotification decides whether anything is shown.
                sendNotification(context, content, extra);
            }
        } else if("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())){

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                // A length above 2 skips null, empty and two-character payloads such as "{}"
                // before any JSON parsing is tried.
                if (null != extra && extra.length() > 2) {//转换数据
                    JSONObject jsonObject = null;
                    try {

                        jsonObject = new JSONObject(extra);
                        // optString gives an empty string when alert_msg is missing, so the length
                        // check below then stops forwarding; if parsing throws, extra keeps its
                        // raw text and can still be forwarded.
                        extra = jsonObject.optString("alert_msg");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (null != extra && extra.length() > 2 && !TextUtils.isEmpty(extra) && context != null) {
                    ApplicationHelper.getInstance().sendPushHandleBroadcast(context, extra);
                }
            }
        }
    }

    /**
     * Builds the notification text from the custom message and the uid and channel in its JSON
     * extra. For uid "A1", content "motion" and channel "2", the ticker is "A1:motion:2" and the
     * body appends ":" plus event_time.
     */
    private void sendNotification(Context context, String content, String extra) {

        IOTPushInfo pushInfo = null;
        try {
            // A JSON syntax error is swallowed, which leaves pushInfo null so no notification is
            // shown.
            pushInfo = JAGson.getInstance().fromJson(extra, IOTPushInfo.class);
        } catch (JsonSyntaxException e) {
        }

        if (pushInfo != null) {
            String tickerText = String.format("%s:%s:%s", pushInfo.getUid(), content, pushInfo.getChannel());
            String contentStr = tickerText + ":" + pushInfo.getEvent_time();

            // The application context is used rather than the receiver's context, and the uid is
            // passed as the last argument.
            PushManager.getInstance().showNotification(context.getApplicationContext(), tickerText, contentStr, pushInfo.getUid());
        }
    }
}
