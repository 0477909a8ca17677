/*
 * Keeps the phone's push registration and the push notifications. restorePush picks the current
 * platform and token. bindToServer registers them with the push server and records the token once
 * the server accepts it. The notification methods show a message and open its device when it is
 * tapped. One shared instance holds the application context, the chosen platform and token, and a
 * notification counter. init should run first; without it bindToServer does nothing until
 * bindToServer(Context, String, String) sets the context.
 */
package com.dalvafen.eseecloud30.utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.chenenyu.router.Router;
import com.dalvafen.eseecloud30.R;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.TutkOpenAPpi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**
 * 推送管理：推送平台下发的手机标识注册到推送服务器，设备推送的绑定/解绑，通知栏消息的显示与点击处理
 */
public class PushManager {
    private static final String TAG = "PushManager";

    public static String MIPUSH_APP_ID = "";
    public static String MIPUSH_APP_KEY = "";
    public static String FLYME_PUSH_APP_ID = "";
    public static String FLYME_PUSH_APP_KEY = "";

    /** 推送平台名（TutkOpenAPpi 之外的两个） */
    public static final String OS_HUAWEI = "huawei";
    public static final String OS_MEIZU = "meizu";

    private static final String CHANNEL_ID = "push_message";
    private static final String SHARED_NAME = "push_manager";
    private static final String KEY_BOUND_TOKEN = "bound_token";
    private static final String KEY_OS = "os";
    private static final String KEY_TOKEN = "token";

    private Context mContext;
    private String mOs;
    private String mToken;
    private int mNotificationId;

    private PushManager() {
    }

    /**
     * The holder class is loaded, and the instance created, on the first call.
     */
    public static PushManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PushManager INSTANCE = new PushManager();
    }

    public void init(Application application) {
        mContext = application.getApplicationContext();
        TutkOpenAPpi.genUDID(mContext);
        // The channel is created here so that it exists before the first notification;
        // createNotificationBuilder also creates it when it is missing.
        createChannel(mContext);
    }

    /**
     * 取回推送平台上次下发的手机标识（FCM 优先，其次华为，再次极光或魅族）
     */
    public void restorePush() {
        // Sources are tried in a fixed order and the first with an ID wins. The pair saved by
        // bindToServer(Context, ...) is read only when both cached IDs are empty. When nothing
        // matches and mContext is null, mOs and mToken keep their earlier values.
        UserCache userCache = UserCache.getInstance();
        if (!TextUtils.isEmpty(userCache.getFCMPushRegisterID())) {
            mOs = TutkOpenAPpi.OS_GOOGLE;
            mToken = userCache.getFCMPushRegisterID();
        } else if (!TextUtils.isEmpty(userCache.getHWPushRegisterID())) {
            mOs = OS_HUAWEI;
            mToken = userCache.getHWPushRegisterID();
        } else if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
            mOs = sp.getString(KEY_OS, null);
            mToken = sp.getString(KEY_TOKEN, null);
        }
    }

    /**
     * 极光、魅族推送下发了手机标识：记下并注册到推送服务器
     */
    public void bindToServer(Context context, String os, String token) {
        // An empty token is ignored and leaves the saved pair unchanged.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        mContext = context.getApplicationContext();
        // apply() updates the in-memory preferences at once, so the restorePush in the next call
        // already sees the new pair.
        mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_OS, os).putString(KEY_TOKEN, token).apply();
        bindToServer(true);
    }

    public void bindToServer() {
        bindToServer(true);
    }

    /**
     * 把手机标识注册到推送服务器
     *
     * @param force false 时，同一个标识已注册过就不再注册
     */
    public void bindToServer(boolean force) {
        // The platform and token are read again on every call, so a newer ID from any source
        // replaces the one in memory.
        restorePush();
        if (mContext == null || TextUtils.isEmpty(mToken)) {
            Log.i(TAG, "bindToServer: no push token yet");
            return;
        }
        final SharedPreferences sp = mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        // Copied for the callback, which may run after mToken has changed; the token recorded is
        // the one that was sent.
        final String token = mToken;
        // Without force, a token the server has already accepted is not sent again; with force it
        // is always sent.
        if (!force && token.equals(sp.getString(KEY_BOUND_TOKEN, null))) {
            return;
        }
        OpenAPIManager.getInstance().getPushController().register(mOs, token, 0, BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer state, BaseInfo info, IOException e) {
                        // Only state 1 marks the token as bound. On a failure the old value stays,
                        // so the next non-forced call sends it again.
                        if (state != null && state == 1) {
                            sp.edit().putString(KEY_BOUND_TOKEN, token).apply();
                        } else {
                            Log.w(TAG, "bindToServer: failed", e);
                        }
                    }
                });
    }

    /**
     * 解除设备的推送绑定
     */
    public void unBindPush(String uid) {
        // No listener is passed, so the outcome is not reported.
        OpenAPIManager.getInstance().getPushController().unMapping(uid, BaseInfo.class, null);
    }

    /**
     * 显示一条推送通知，点击后经推送处理广播打开该设备
     */
    public void showNotification(Context context, String ticker, String content, String uid) {
        Intent intent = new Intent(ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(ApplicationHelper.BUNDLE_KEY_CONTENT, uid);
        intent.putExtra(ApplicationHelper.BUNDLE_KEY_IS_TYPE_NOTIFICATION, true);
        // Each notification gets a new number, used as both the PendingIntent request code and the
        // notification id. Earlier notifications therefore keep their own uid extra and are not
        // overwritten through FLAG_UPDATE_CURRENT.
        int id = ++mNotificationId;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = createNotificationBuilder(context, id)
                .setTicker(ticker)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }

    /**
     * 点击推送后打开该设备所在的主界面；应用未运行时从启动页进入
     */
    public void handleOpenNotification(Context context, String uid, boolean isPushClick) {
        // A current activity means the app is running, so the main screen is opened through the
        // Router with the uid. Otherwise the app starts from its launcher intent, carrying the
        // same extras.
        if (ApplicationHelper.getInstance().getCurrentActivity() != null) {
            Router.build("com.bravora.modulemain.activity.MainActivity")
                    .with(ApplicationHelper.BUNDLE_KEY_CONTENT, uid)
                    .with(ApplicationHelper.BUNDLE_KEY_IS_TYPE_NOTIFICATION, isPushClick)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .go(context);
        } else {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Without a launch intent nothing is opened.
            if (launch != null) {
                launch.putExtra(ApplicationHelper.BUNDLE_KEY_CONTENT, uid);
                launch.putExtra(ApplicationHelper.BUNDLE_KEY_IS_TYPE_NOTIFICATION, isPushClick);
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }
    }

    /**
     * @param id 通知编号，-1 为推送服务的前台通知
     */
    public static NotificationCompat.Builder createNotificationBuilder(Context context, int id) {
        // The builder only names the channel, so the channel is created first. An id of -1 gets
        // low priority and any other id gets high priority.
        createChannel(context);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(context.getString(R.string.app_name))
                .setPriority(id == -1 ? NotificationCompat.PRIORITY_LOW : NotificationCompat.PRIORITY_HIGH);
    }

    private static void createChannel(Context context) {
        // Channels exist only from Android 8. Because an existing channel is left alone, it keeps
        // the settings it was first created with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }
}
