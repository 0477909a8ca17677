/*
 * Starts push setup off the main thread. onStartCommand handles the Android O background-start
 * limits, then IntentService's worker thread calls onHandleIntent, which initialises PushManager,
 * restores push and binds to the server, in that order. On O and later the service briefly goes
 * foreground with a PushManager notification, removes it after 300 ms, and starts InnerService as
 * a foreground service, which repeats the same short foreground cycle.
 */
package com.dalvafen.eseecloud30.service;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dalvafen.eseecloud30.utils.PushManager;

public class PushIntentService extends IntentService {

    private static final String TAG = "PushIntentService" ;

    /**
     * Shared notification id for the short-lived foreground notification of both this service and
     * InnerService.
     */
    private static final int FORE_GROUND_ID = 0X0011;


    public PushIntentService() {
        super("PushIntentService");
    }


    /**
     * 开启前台Service
     * @param service
     */
    private static void startForeground(Service service) {
        // On O and later, a service started with startForegroundService must call startForeground
        // soon after starting, or the system stops the app.
        service.startForeground(FORE_GROUND_ID, PushManager.createNotificationBuilder(service.getApplicationContext(), -1).build());
    }

    /**
     * 使用Handler，使用主线程的Looper去post Runnable，延时300毫秒将notification移除
     * @param service
     */
    private static void delay2StopForeground(final Service service){
        // The Handler binds to the calling thread's looper; onStartCommand runs on the main
        // thread, so the removal runs there 300 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                service.stopForeground(true);
            }
        }, 300);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i(TAG, "onCreate: ------>");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(this);
            delay2StopForeground(this);
            // InnerService is launched with startForegroundService, so it too must call
            // startForeground quickly, which its own onStartCommand does.
            startForegroundService(new Intent(this, InnerService.class));
        } else {
            startService(new Intent(this, InnerService.class));
        }

        // The super call queues the intent for onHandleIntent on the worker thread; without it the
        // push setup would never run.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread one intent at a time, and the service stops
        // itself once its queue is empty.
        PushManager.getInstance().init(getApplication());
        PushManager.getInstance().restorePush();
        PushManager.getInstance().bindToServer(false);
    }

    public static class InnerService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            Log.i(TAG, "InnerService onCreate: ------>");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PushIntentService.startForeground(this);
                delay2StopForeground(this);
            }
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    public static class ForegroundEnablingService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            Log.i(TAG, "ForegroundEnablingService onCreate: ------>");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            //将前台Service的notification移除
            stopForeground(true);
            //将ForegroundEnablingService终止掉
            stopSelf();
            // START_NOT_STICKY keeps the system from recreating this service after it is killed.
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
