/*
 * Receives Firebase Cloud Messaging events and turns incoming messages into local notifications
 * through PushManager; a new token is cached in UserCache and then bound to the server. A data
 * payload with a "link" key takes the URL-decoded path, and handling ends there. Other data
 * payloads are mapped field by field into an IOTPushInfo. Their alert_msg value is kept, so a
 * notification payload in the same message can also be shown from its body.
 */
package com.dalvafen.eseecloud30.service.fcm;

import android.text.TextUtils;
import android.util.Log;

import com.calrilin.modulepush.pojo.IOTPushInfo;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalvafen.eseecloud30.utils.PushManager;
import com.bravora.commonutils.cache.UserCache;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate: ------>");
        super.onCreate();
    }

    @Override
    public void onNewToken(String token) {
        UserCache.getInstance().setFCMPushRegisterID(token);
        PushManager.getInstance().bindToServer();
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        String alertMsg = null;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            Log.d(TAG, "Message data payload: " + data);

            // A link message is handled only by sendTuyaNotification; returning skips both the
            // field mapping and the notification-payload branch.
            if(data.containsKey("link")) {
                sendTuyaNotification(data.get("link"));
                return ;
            }

            // alertMsg stays null when there is no data payload, so a notification-only message
            // shows nothing below.
            alertMsg = data.get("alert_msg");

            sendTutkNotification(data);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String tickerText = remoteMessage.getNotification().getBody();
            // Needs alert_msg to be non-empty here, and sendNotification also returns early when
            // the body is empty.
            if (!TextUtils.isEmpty(alertMsg))
                sendNotification(tickerText, alertMsg);
        }
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        // Builds a job for MyJobService tagged "my-job-tag" and schedules it through the Google
        // Play driver.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }
    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param title FCM message body received.
     */
    private void sendNotification(String title, String alertMsg) {
        if (TextUtils.isEmpty(title))
            return;

        String tickerText = title;
        // Splits alert_msg on ":". For example, "CAM01:motion:1" gives id "CAM01", type "motion"
        // and channel "1", while fewer than three parts shows nothing. The whole alertMsg becomes
        // the notification body.
        String[] split = alertMsg.split(":");
        if(split.length >= 3){
            String id = split[0].trim();
            Log.i(TAG, "sendNotification: ------> id = " + id + "-----> pushType = " + split[1].trim() + "----> channel = " + split[2].trim());
            PushManager.getInstance().showNotification(getApplicationContext(), tickerText, alertMsg, id);
        }
    }

    private void sendTutkNotification(Map<String, String> data) {
        IOTPushInfo iotPushInfo = new IOTPushInfo();
        // Only the five listed keys are copied; any other key, such as alert_msg, is ignored.
        for (Map.Entry<String, String> stringEntry : data.entrySet()){
            String key = stringEntry.getKey();
            switch (key){
                case "uid":
                    iotPushInfo.setUid(stringEntry.getValue());
                    break;
                case "alert":
                    iotPushInfo.setAlert(stringEntry.getValue());
                    break;
                case "event_time":
                    iotPushInfo.setEvent_time(stringEntry.getValue());
                    break;
                case "event_type":
                    iotPushInfo.setEvent_type(stringEntry.getValue());
                    break;
                case "MSG":
                    iotPushInfo.setMSG(stringEntry.getValue());
                    break;
            }
        }

        // Nothing is shown without a uid. Otherwise the ticker is uid, alert and channel joined by
        // ":", and the body appends ":" plus event_time; channel is never set from the data in
        // this method.
        if (iotPushInfo.getUid() != null) {
            String tickerText = String.format("%s:%s:%s", iotPushInfo.getUid(), iotPushInfo.getAlert(), iotPushInfo.getChannel());
            String contentStr = tickerText + ":" + iotPushInfo.getEvent_time();

            PushManager.getInstance().showNotification(getApplicationContext(), tickerText, contentStr, iotPushInfo.getUid());
        }
    }

    private void sendTuyaNotification(String link) {
        if (!TextUtils.isEmpty(link)) {
            try{
                // The link is URL-decoded first, and the full decoded text becomes the
                // notification body.
                String decode = URLDecoder.decode(link, "UTF-8");
                String tickerText = decode;
                // For example, decoded "x?cc=Door&t=1" has "cc=" at index 2 and the next "&" at 9,
                // so the ticker becomes substring(5, 9), which is "Door". With no "&" after it,
                // indexOf returns -1 and the whole decoded link stays the ticker.
                if(decode.contains("cc=")){
                    int cc = decode.indexOf("cc=");
                    int end = decode.indexOf("&", cc);
                    if(end > 0){
                        tickerText = decode.substring(cc + 3, end);
                    }
                }

                // The fixed string "fcm" is passed where the other paths pass a device uid.
                PushManager.getInstance().showNotification(getApplicationContext(), tickerText, decode, "fcm");

            } catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }
    }
}
