/*
 * Posts a high-importance notification with the given title and text that opens the supplied
 * intent when tapped. mNotifyToken serves as both the PendingIntent request code and the
 * notification id, and it grows after each post, so successive notifications do not replace one
 * another. The listener callback and onCreate add nothing beyond the platform defaults.
 */
package com.calrilin.modulepush.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.calrilin.modulepush.R;
import com.calrilin.modulepush.event.PushInitEvent;

public class PushActivity extends Activity implements PushInitEvent.OnPushInitListener {

    private Context mContext;
    public int mNotifyToken;

    public PushActivity(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    public void showNotification(Intent intent, Context mainContext, String title, String content) {
        // A distinct request code for each post keeps each PendingIntent's extras separate;
        // FLAG_ONE_SHOT lets each one be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(mainContext, mNotifyToken, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) mainContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; the builder below must use this same
        // "push_message" id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("push_message", mainContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mainContext, "push_message");
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.logo);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        // Posts with the current token and then increments it: the first call uses id 0, the next
        // uses id 1.
        notificationManager.notify(mNotifyToken++, builder.build());
    }


    @Override
    public void onPushCallback() {

    }
}
