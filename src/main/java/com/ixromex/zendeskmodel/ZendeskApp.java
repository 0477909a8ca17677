package com.ixromex.zendeskmodel;

import android.app.Activity;
import android.content.Context;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.ixromex.zendeskmodel.listener.QueryDatabaseCallback;
import com.ixromex.zendeskmodel.model.JwtAuth;
import com.ixromex.zendeskmodel.util.Utils;

import java.util.Locale;

import zendesk.chat.Chat;
import zendesk.chat.Providers;
import zendesk.core.JwtIdentity;
import zendesk.core.Zendesk;
import zendesk.support.Guide;
import zendesk.support.Support;

/**
 * The help desk's SDKs set up for the app: the help desk's address and ids, the user's identity,
 * push registration, the help-centre language and the store of read tickets.
 * <p>
 * The help desk's address comes from the system property {@value #KEY_HOST} when it is set, else
 * from the customer-service configuration given to {@link #init}.
 */
public class ZendeskApp {

    public static final String KEY_HOST = "zendesk.host";

    private static ZendeskApp sInstance;
    private static Context sAppContext;
    private static String sZendeskUrl;
    private static QueryDatabaseCallback sQueryDatabaseCallback;

    public static void init(Context context, String reqUrl, String appId, String oauthClientId,
                            String chatAccountKey, String chatAppId) {
        sAppContext = context.getApplicationContext();
        sZendeskUrl = reqUrl;
        Zendesk.INSTANCE.init(sAppContext, getZendeskUrl(), appId, oauthClientId);
        Support.INSTANCE.init(Zendesk.INSTANCE);
        Guide.INSTANCE.init(Zendesk.INSTANCE);
        Chat.INSTANCE.init(sAppContext, chatAccountKey, chatAppId);
        if (sInstance == null) {
            sInstance = new ZendeskApp();
        }
        sInstance.localeOverride();
    }

    public static ZendeskApp getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static String getZendeskUrl() {
        return System.getProperty(KEY_HOST, sZendeskUrl);
    }

    public static void initQueryDatabaseCallback(QueryDatabaseCallback callback) {
        sQueryDatabaseCallback = callback;
    }

    public static QueryDatabaseCallback getQueryDatabaseCallback() {
        return sQueryDatabaseCallback;
    }

    /** Asks the help centre in this language; null: in the help centre's default language. */
    public void localeOverride(Locale locale) {
        Support.INSTANCE.setHelpCenterLocaleOverride(locale);
    }

    /** Asks the help centre in the app's current language. */
    public void localeOverride() {
        localeOverride(Utils.getLocal(sAppContext));
    }

    /** The user, known to the help desk and to the chat by the app's access token. */
    public void setJwtIdentity(String token, String chatSecret) {
        Zendesk.INSTANCE.setIdentity(new JwtIdentity(token));
        Chat.INSTANCE.setIdentity(new JwtAuth(token, chatSecret, null));
    }

    public void registerZendeskPlush(String identifier) {
        Zendesk.INSTANCE.provider().pushRegistrationProvider().registerWithDeviceIdentifier(identifier, null);
    }

    public void registerChatPush(String token) {
        Chat.INSTANCE.providers().pushNotificationsProvider().registerPushToken(token);
    }

    public void endChatAndUnregisterPush() {
        Providers providers = Chat.INSTANCE.providers();
        providers.chatProvider().endChat(null);
        providers.pushNotificationsProvider().unregisterPushToken();
        Zendesk.INSTANCE.provider().pushRegistrationProvider().unregisterDevice(null);
    }

    /** Closes the open help screens (this package's and the SDKs'). */
    public void finishAllActivity() {
        for (Activity activity : ApplicationHelper.getInstance().getCurrentTask()) {
            String name = activity.getClass().getName();
            if (name.startsWith("com.ixromex.zendeskmodel.") || name.startsWith("zendesk.")) {
                activity.finish();
            }
        }
    }
}
