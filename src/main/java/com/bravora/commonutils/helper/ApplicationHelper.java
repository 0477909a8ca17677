package com.bravora.commonutils.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Application-wide helper: the stack of open activities, the push service hooks the application
 * registers, the broadcast that hands a tapped push message to the app, and the ids the
 * application copies from its ODM configuration at start.
 */
public class ApplicationHelper {

    /** Intent / bundle key of a push message's content (the device uid). */
    public static final String BUNDLE_KEY_CONTENT = "bundle_key_content";
    /** Intent key: true when the push message comes from a tap on its notification. */
    public static final String BUNDLE_KEY_IS_TYPE_NOTIFICATION = "bundle_key_is_type_notification";
    /** Bundle key of the link of a tapped splash advert. */
    public static final String BUNDLE_KEY_SKURL = "bundle_key_skurl";

    /** Set at start from the ODM configuration. */
    public static String WECHAT_APP_ID = "";
    public static String LINE_CHANNELID = "";
    /** Action of the push-handle broadcast: {@code <application id>.push.MESSAGE_HANDLE}. */
    public static String HANDLE_PUSH_MESSAGE_ACTION = "";
    /** Permission a receiver of the push-handle broadcast must hold. */
    public static String HANDLE_PUSH_PERMISSION = "";

    /**
     * Implemented by the application, which owns the push service.
     */
    public interface PushIntentServiceListener {
        void startPushIntentService();

        void unBindPush(String s);
    }

    private static final ApplicationHelper sInstance = new ApplicationHelper();
    private static PushIntentServiceListener sPushIntentServiceListener;

    private Application mApplication;
    private final List<Activity> mActivities = new ArrayList<>();

    private ApplicationHelper() {
    }

    public static void initialize(Application application) {
        sInstance.mApplication = application;
    }

    public static ApplicationHelper getInstance() {
        return sInstance;
    }

    public static void setPushIntentServiceListener(PushIntentServiceListener listener) {
        sPushIntentServiceListener = listener;
    }

    /**
     * Starts the push service through the application's listener.
     */
    public void startPushIntentService() {
        if (sPushIntentServiceListener != null) {
            sPushIntentServiceListener.startPushIntentService();
        }
    }

    /**
     * Unbinds this phone from push through the application's listener.
     */
    public void unBindPush(String s) {
        if (sPushIntentServiceListener != null) {
            sPushIntentServiceListener.unBindPush(s);
        }
    }

    /**
     * Puts the activity on top of the stack. An activity already on the stack is not added again.
     */
    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * @return the activity on top of the stack, or null when none is open
     */
    public synchronized Activity getCurrentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * @return the open activities, oldest first (a copy)
     */
    public synchronized List<Activity> getCurrentTask() {
        return new ArrayList<>(mActivities);
    }

    public synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }

    /**
     * Hands the content of a tapped push notification to the app's push-handle receiver.
     */
    public void sendPushHandleBroadcast(Context context, String content) {
        Intent intent = new Intent(HANDLE_PUSH_MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(BUNDLE_KEY_CONTENT, content);
        intent.putExtra(BUNDLE_KEY_IS_TYPE_NOTIFICATION, true);
        if (TextUtils.isEmpty(HANDLE_PUSH_PERMISSION)) {
            context.sendBroadcast(intent);
        } else {
            context.sendBroadcast(intent, HANDLE_PUSH_PERMISSION);
        }
    }
}
