package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravora.commonutils.R;
import com.bravora.commonutils.cache.UserCache;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.eseecloud30.ServerTestBase;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * What the add-device screen tests share: a signed-in account on the stand-in server, opening a screen by its
 * intent or route, and reading what the user sees (toasts, dialogs, the next screen).
 */
abstract class DeviceTestBase extends ServerTestBase {

    static final String ACCOUNT = "alice@example.com";

    /** Signs the user in: the account on the server, its token in the app. */
    static String signIn() {
        String token = server.addAccount(ACCOUNT, "secret1");
        UserCache.getInstance().setUserName(ACCOUNT);
        UserCache.getInstance().setAccessToken(token);
        return token;
    }

    /** Loads the account's device list into the app, as the home screen does. */
    static void loadDeviceList() {
        DeviceListManager list = DeviceListManager.initialize(AppRunner.app());
        list.refresh(null);
        waitFor(() -> !list.isRefreshing());
    }

    /** The intent that a route with its extras starts. */
    static Intent route(String key, Object... extras) {
        IRouter router = Router.build(key);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            router.with((String) extras[i], extras[i + 1]);
        }
        router.go(AppRunner.app());
        return shadowOf(AppRunner.app()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Intent intent) {
        return AppRunner.build(intent);
    }

    /** Clicks a view and lets the main looper run. */
    static void click(View view) {
        view.performClick();
        AppRunner.waitFor(() -> true, 0);
    }

    /** Lets the given seconds pass on the main looper's clock (timers, countdowns, delayed work). */
    static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The screen the app opened next (waiting up to five seconds), or null. */
    static Intent nextScreen() {
        return AppRunner.nextStarted(5000);
    }

    /** The screen the app opens next while the clock runs on, or null. */
    static Intent nextScreenWhileTimePasses() {
        Intent[] next = new Intent[1];
        waitWhileTimePasses(() -> (next[0] = AppRunner.nextStarted(0)) != null);
        return next[0];
    }

    /** The text of the latest toast, plain or with a picture. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null && toast.getView().findViewById(R.id.text_iv) != null) {
            return ((TextView) toast.getView().findViewById(R.id.text_iv)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast, then checks it is the one shown last. */
    static void assertToast(String expected) {
        waitFor(() -> expected.equals(toastText()));
        assertEquals(expected, toastText());
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(int resId) {
        return AppRunner.app().getString(resId);
    }
}
