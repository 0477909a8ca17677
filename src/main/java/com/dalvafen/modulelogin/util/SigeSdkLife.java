/*
 * Registers a listener with ADH that passes show, failure and loading events on to sAdListener,
 * then calls ADH.start with the context's class loader. This happens at most once while the class
 * is loaded, guarded by the static sHooked, and only on API levels 23 to 28. Every lifecycle
 * method here does nothing except onDestroy, which clears sAdListener so that later events are
 * dropped.
 */
package com.dalvafen.modulelogin.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

public class SigeSdkLife extends BaseAdLife {

    /**
     * Static, so every later instance skips the registration once one instance has done it.
     */
    private static boolean sHooked;
    private Handler mHandler = new Handler();
    private Context mContext;

    private boolean mAlreadyResult = false;
    private boolean canJump = false;

    public SigeSdkLife(Context context) {
        mContext = context;
        // SDK_INT above 22 and below 29 means levels 23 to 28 inclusive. On any other level
        // nothing is registered and this class reports no events.
        if (!sHooked && Build.VERSION.SDK_INT > 22 && Build.VERSION.SDK_INT < 29) {
            sHooked = true;
            // Only show, failure and loading events are passed on; ready, dismissed, reward and
            // click events are ignored. sAdListener is read when each event arrives, so the
            // listener current at that moment gets it.
            ADH.setListener(new AdListener() {
                @Override
                public void onAdShow(boolean fromLocal, Object... args) {
                    if (sAdListener != null) {
                        sAdListener.onAdShow(fromLocal);
                    }
                }

                @Override
                public void onAdReady() {

                }

                @Override
                public void onAdFailed(boolean fromLocal, String message) {
                    if (sAdListener != null) {
                        sAdListener.onAdFailed(fromLocal, message);
                    }
                }

                @Override
                public void onAdDismissed() {

                }

                @Override
                public void onAdReward() {

                }

                @Override
                public void onAdClick(String skipUrl) {

                }

                @Override
                public void onAdLoading(String imgUrl, String skipUrl) {
                    if (sAdListener != null) {
                        sAdListener.onAdLoading(imgUrl, skipUrl);
                    }
                }
            });

            ADH.start(context.getClassLoader());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }


    @Override
    public void onDestroy() {
        // The registered listener checks sAdListener for null on every event, so clearing it makes
        // later ADH events do nothing.
        sAdListener = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key to the activity's normal handling.
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Does nothing, so this class reports events only through the listener registered in the
     * constructor.
     */
    @Override
    public void showSplash() {
    }
}
