/*
 * Shows short toasts from any calling thread: each show call starts a ToastHolder thread whose run
 * only posts the work to a Handler on the main looper, so the Toast is built and shown on the UI
 * thread. One static Toast, guarded by synObj, is replaced on every call, and the one still on
 * screen is cancelled first so only the latest message stays visible.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class JAToast {
    private static Handler handler = new Handler(Looper.getMainLooper());

    private static Toast toast = null;
    private static Object synObj = new Object();

    public static void show(Context mContext, String msg) {
        new ToastHolder(mContext, msg, Toast.LENGTH_SHORT, -1).start();
    }

    /**
     * The string is resolved on the calling thread, before the holder thread starts.
     */
    public static void show(Context mContext, int resId) {
        new ToastHolder(mContext, mContext.getString(resId), Toast.LENGTH_SHORT, -1).start();
    }

    public static void show(Context mContext, String msg, int gravity) {
        new ToastHolder(mContext, msg, Toast.LENGTH_SHORT, gravity).start();
    }

    private static class ToastHolder extends Thread {
        private Context mContext;
        private String msg;
        private int len;
        private int gravity = -1;

        public ToastHolder(Context mContext, String msg, int len, int gravity) {
            this.mContext = mContext;
            this.msg = msg;
            this.len = len;
            this.gravity = gravity;
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (synObj) {
                        if (toast != null) {
                            toast.cancel();
                            toast = Toast.makeText(mContext, msg, len);
                        } else {
                            toast = Toast.makeText(mContext, msg, len);
                        }
                        // -1 keeps the toast at its default position; any other value is applied
                        // as gravity with zero offsets.
                        if (gravity != -1) {
                            toast.setGravity(gravity, 0, 0);
                        }
                        toast.show();
                    }
                }
            });
        }
    }
}
