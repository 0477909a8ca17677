/*
 * Base class for ad-screen handlers. The hosting activity drives them by forwarding its lifecycle,
 * activity result, key and permission callbacks.
 */
package com.dalvafen.modulelogin.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public abstract class BaseAdLife {
    protected static AdListener sAdListener;

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public void onClick() {
    }

    /**
     * The listener is static, so setting it on any instance replaces it for every handler
     * subclass.
     */
    public final void setAdvertListener(AdListener adListener) {
        sAdListener = adListener;
    }

    public abstract void showSplash();
}
