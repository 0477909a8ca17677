/*
 * Feeds push events into the app the way each push service delivers them: JPush broadcasts sent on
 * the application, direct calls on the Meizu receiver, and FCM and HMS services built by
 * Robolectric. Outcomes are read from notifications posted through NotificationManager, from
 * requests recorded by the cloud server, and from the push-handle broadcasts or activity starts
 * the app makes. Before each test, the push service queued by the app's start is run once. After
 * each test, the static Tutk push flag is put back, while ServerTestBase turns local mode off.
 */
package com.dalvafen.eseecloud30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.modulemain.activity.MainActivity;
import com.dalvafen.eseecloud30.receiver.MEIZUPushReceiver;
import com.dalvafen.eseecloud30.service.PushIntentService;
import com.dalvafen.eseecloud30.service.fcm.MyFirebaseMessagingService;
import com.dalvafen.eseecloud30.service.huawei.HWPushService;
import com.dalvafen.eseecloud30.utils.PushManager;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.TutkOpenAPpi;
import com.dalvafen.modulelogin.activity.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.server.RecordedRequest;

/**
 * Jobs 7 to 11: push messages as each push service hands them to the app (JPush's broadcasts, the
 * Meizu and HMS callbacks, an FCM message), the notifications they post, the registration ids bound at
 * the push server, and the push-handle broadcast that opens the alarm's device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest extends ServerTestBase {

    /**
     * Extra key that carries the JSON payload in the JPush broadcasts built below.
     */
    private static final String JPUSH_EXTRA = "cn.jpush.android.EXTRA";

    /** The app's start has started the push service; it runs as Android would run it. */
    @Before
    public void runThePushServiceOfTheStart() {
        ApplicationHelper.getInstance().finishAllActivity(); // no screen of an earlier test is open
        // getNextStartedService takes the service intent the start queued. Building the service
        // and handling that intent runs its work on the test thread, because Robolectric does not
        // run started services by itself.
        Intent start = shadowOf(AppRunner.app()).getNextStartedService();
        Robolectric.buildIntentService(PushIntentService.class, start).create().handleIntent();
    }

    @After
    public void cloudMode() {
        // isSupportTutkPush is static and one test turns it on, so resetting it keeps later tests
        // in cloud mode.
        TutkOpenAPpi.isSupportTutkPush = false;
    }

    private static Context app() {
        return AppRunner.app();
    }

    /**
     * The action picks the event kind, and the package category aims the broadcast at this app.
     * key2 may be null for events with a single extra. Idling afterwards delivers the broadcast
     * before the caller checks results.
     */
    private static void jpush(String action, String key, String value, String key2, String value2) {
        Intent intent = new Intent(action).addCategory(app().getPackageName());
        intent.putExtra(key, value);
        if (key2 != null) {
            intent.putExtra(key2, value2);
        }
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every notification the app has posted so far, read from Robolectric's shadow of the
     * NotificationManager.
     */
    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The push-handle broadcasts the app sent, each one's content. */
    private static String pushHandleContents() {
        // Each matching content is followed by a semicolon: broadcasts for CAM001 and CAM002 give
        // CAM001;CAM002;, and no broadcast gives an empty string. Comparing the whole string
        // therefore also proves that an ignored message sent nothing.
        StringBuilder contents = new StringBuilder();
        for (Intent intent : shadowOf(AppRunner.app()).getBroadcastIntents()) {
            if (ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION.equals(intent.getAction())) {
                contents.append(intent.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT)).append(';');
            }
        }
        return contents.toString();
    }

    @Test
    public void jpushRegistrationIdIsBoundAtThePushServer() throws Exception {
        // The REGISTRATION broadcast carries the JPush id, which the app must forward to the push
        // server's client method.
        jpush("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "1a0018970a0b", null, null);

        RecordedRequest client = awaitRequest("/tpns", "client");
        assertEquals("1a0018970a0b", client.getParam("token"));
        assertEquals(TutkOpenAPpi.OS_JIGUANG, client.getParam("os"));
        // The server also keeps bound clients by udid, so the token is checked in the server's
        // stored state and not only in the request.
        assertEquals("1a0018970a0b", server.getPushClients().get(client.getParam("udid")).get("token"));
    }

    @Test
    public void jpushCustomMessageBecomesANotificationThatOpensTheDevice() {
        // The first message's JSON extra names the device, the message kind and the event time;
        // the second's extra is not JSON. Exactly one notification must result, so an unparsable
        // payload posts nothing.
        jpush("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "motion",
                JPUSH_EXTRA, "{\"uid\":\"CAM001\",\"MSG\":\"02_AW_pre_motion\",\"event_time\":\"2024-03-01 08:00:00\"}");
        jpush("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "motion",
                JPUSH_EXTRA, "not json");

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        // The text joins uid, message, a number the app derives from MSG, and the event time with
        // colons. The ticker is the same without the time.
        assertEquals("CAM001:motion:3:2024-03-01 08:00:00", text(notification));
        assertEquals("CAM001:motion:3", notification.tickerText.toString());

        // A tap would send this saved intent: the push-handle action with the device uid as its
        // content.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION, tap.getAction());
        assertEquals("CAM001", tap.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT));
    }

    @Test
    public void jpushOpenedNotificationSendsThePushHandleBroadcast() {
        // The first event carries alert_msg and must send one push-handle broadcast with it as
        // content. The second has no alert_msg and must add nothing.
        jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", JPUSH_EXTRA, "{\"alert_msg\":\"CAM001:motion:1\"}", null, null);
        jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", JPUSH_EXTRA, "{\"other\":1}", null, null);

        assertEquals("CAM001:motion:1;", pushHandleContents());
    }

    @Test
    public void meizuRegistrationIsBoundAndANotificationClickSendsThePushHandleBroadcast() throws Exception {
        MEIZUPushReceiver receiver = new MEIZUPushReceiver();
        // A Meizu registration must be bound at the push server in the same way as a JPush one.
        receiver.onRegister(app(), "mz-push-id-7");
        RecordedRequest client = awaitRequest("/tpns", "client");
        assertEquals("mz-push-id-7", client.getParam("token"));

        MzPushMessage message = new MzPushMessage();
        message.setSelfDefineContentString("CAM002:motion:1");
        receiver.onNotificationClicked(app(), message);
        // A click on a message without self-defined content must send no broadcast.
        receiver.onNotificationClicked(app(), new MzPushMessage());
        assertEquals("CAM002:motion:1;", pushHandleContents());
    }

    /**
     * keyValues holds pairs, a key followed by its value, so its length must be even; a sender is
     * always set.
     */
    private static RemoteMessage fcm(String... keyValues) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender-1");
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void fcmMessagesOfEachKindBecomeTheirNotifications() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        // The four messages are a URL-encoded link, a data message, and two notification messages
        // with a body. The fourth message's alert_msg is only a uid, and the expected count of
        // three shows that such a message posts nothing.
        service.onMessageReceived(fcm("link", "https%3A%2F%2Fcloud.example%2Falarm%3Fcc%3DFrontDoor%26t%3D1"));
        service.onMessageReceived(fcm("uid", "CAM003", "alert", "sound", "MSG", "00_sound", "event_time", "08:05"));
        service.onMessageReceived(fcm("alert_msg", "CAM004:pir:2", "gcm.n.e", "1", "gcm.n.body", "Someone at the gate"));
        service.onMessageReceived(fcm("alert_msg", "CAM005", "gcm.n.e", "1", "gcm.n.body", "too short"));

        List<Notification> posted = notifications();
        assertEquals(3, posted.size());
        // For a link message, the ticker is the cc query value and the text is the decoded link.
        assertEquals("FrontDoor", posted.get(0).tickerText.toString());
        assertEquals("https://cloud.example/alarm?cc=FrontDoor&t=1", text(posted.get(0)));
        // For a data message, the text joins uid, alert, a number derived from MSG, and
        // event_time.
        assertEquals("CAM003:sound:1:08:05", text(posted.get(1)));
        // For a notification message, the body becomes the ticker and alert_msg the text, and the
        // uid before the first colon becomes the tap's content.
        assertEquals("Someone at the gate", posted.get(2).tickerText.toString());
        assertEquals("CAM004:pir:2", text(posted.get(2)));
        assertEquals("CAM004", shadowOf(posted.get(2).contentIntent).getSavedIntent()
                .getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT));
    }

    @Test
    public void newFcmAndHmsTokensAreSavedAndBound() throws Exception {
        // The HMS token must be cached and then bound with the Huawei os value.
        Robolectric.buildService(HWPushService.class).create().get().onNewToken("hms-token-1");
        assertEquals("hms-token-1", UserCache.getInstance().getHWPushRegisterID());
        RecordedRequest hms = awaitRequest("/tpns", "client");
        assertEquals("hms-token-1", hms.getParam("token"));
        assertEquals(PushManager.OS_HUAWEI, hms.getParam("os"));

        // Clearing the requests means awaitRequest cannot return the HMS binding a second time.
        server.clearRequests();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-2");
        assertEquals("fcm-token-2", UserCache.getInstance().getFCMPushRegisterID());
        RecordedRequest client = awaitRequest("/tpns", "client");
        assertEquals("fcm-token-2", client.getParam("token"));
        assertEquals(TutkOpenAPpi.OS_GOOGLE, client.getParam("os"));
    }

    /**
     * Sends the push-handle broadcast as a notification tap would, then idles the looper so the
     * app's receiver handles it before started activities are read.
     */
    private static void sendPushHandle(String uid) {
        ApplicationHelper.getInstance().sendPushHandleBroadcast(app(), uid);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushHandleOpensTheDeviceOnTheOpenAppOrThroughTheLauncher() {
        // With no screen open, since the set-up finished them all, the handle goes through
        // SplashActivity, which carries the uid.
        sendPushHandle("CAM006");
        Intent launch = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("CAM006", launch.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT));

        // Once a screen is open, the same broadcast starts the main screen directly with the uid
        // and the notification flag. The screen is finished at the end so no screen stays open.
        Activity open = Robolectric.buildActivity(com.dalvafen.eseecloud30.MainActivity.class).setup().get();
        sendPushHandle("CAM007");
        Intent main = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("CAM007", main.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT));
        assertTrue(main.getBooleanExtra(ApplicationHelper.BUNDLE_KEY_IS_TYPE_NOTIFICATION, false));
        open.finish();
    }

    @Test
    public void inLocalModeOnlyTutkPushOpensTheDevice() {
        // In local mode, a handle must start nothing until Tutk push is supported; the second send
        // then opens the device.
        OpenAPIManager.getInstance().enableLocalAPI(true);
        sendPushHandle("CAM008");
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());

        TutkOpenAPpi.isSupportTutkPush = true;
        sendPushHandle("CAM008");
        assertEquals("CAM008", shadowOf(AppRunner.app()).getNextStartedActivity()
                .getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT));
    }
}
