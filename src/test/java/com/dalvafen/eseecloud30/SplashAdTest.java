/*
 * Drives the splash screen's advert against the server's advert store. Each test puts an advert on
 * the server, opens SplashActivity with the launcher intent, waits for the skip label, and checks
 * where the screen goes next. The cases are the skip button, the countdown running out, a tap on a
 * service-map advert, no advert at all, and the saved picture standing in on a later start whose
 * picture cannot be fetched. Adverts are switched on and experience mode is set before every test,
 * and the server's adverts are cleared after each one.
 */
package com.dalvafen.eseecloud30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.modulemain.activity.MainActivity;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.activity.SplashActivity;
import com.dalvafen.modulelogin.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** Job 3: the app's own splash advert. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashAdTest extends ServerTestBase {

    @Before
    public void enableAds() {
        // Set before any splash screen is built, so its set-up already sees adverts enabled.
        new SettingSharePreferencesManager(AppRunner.app(), SettingSharePreferencesManager.SETTING).setSplashAdEnable(true);
        UserCache.getInstance().setIsShowExperienceMode(true);
    }

    private static SplashActivity openSplash() {
        // setup() creates, starts and resumes the screen with the intent Android uses to launch
        // the app.
        return Robolectric.buildActivity(SplashActivity.class, AppRunner.launcherIntent()).setup().get();
    }

    /** Lets the main looper and the network run until the advert picture is on the screen. */
    private static ImageView awaitAdvert(Activity splash) throws InterruptedException {
        TextView skip = splash.findViewById(R.id.skip_tv);
        // The skip label counts as the sign that the advert is ready once it is visible and has
        // text. The assertion after the wait turns a five-second timeout into a clear failure.
        waitFor(() -> skip.getVisibility() == View.VISIBLE && skip.getText().length() > 0);
        assertEquals(View.VISIBLE, skip.getVisibility());
        return splash.findViewById(R.id.splash_bg_iv);
    }

    @Test
    public void advertIsShownWithCountdownAndSkipOpensTheNextScreen() throws Exception {
        // The picture is 360 by 640 in a single colour, 0x2060c0, so any pixel of the shown bitmap
        // must read 0xff2060c0 with full alpha.
        server.putAdvert("", "https://shop.example/camera", 360, 640, 0x2060c0);
        SplashActivity splash = openSplash();
        ImageView picture = awaitAdvert(splash);
        awaitRequest("/user/advert", "get");

        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(0xff2060c0, shown.getPixel(10, 10));
        // Advancing the clock by a second runs a countdown step, after which the label must read a
        // digit, a space and some text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TextView skip = splash.findViewById(R.id.skip_tv);
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("\\d .+"));

        skip.performClick();
        Intent next = AppRunner.nextStarted(5000);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void advertTimesOutIntoTheNextScreen() throws Exception {
        server.putAdvert("", "https://shop.example/camera");
        awaitAdvert(openSplash());
        // Once the whole advert time plus one more second has passed, the advert must end and the
        // login screen start without any click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SHOW_ADV_MILLS_TIME + 1000));
        assertEquals(UserLoginActivity.class.getName(), AppRunner.nextStarted(5000).getComponent().getClassName());
    }

    @Test
    public void tappingAServiceMapAdvertOpensTheMainScreenAsGuest() throws Exception {
        // A service-map link changes what a tap does: the main screen opens with the link as an
        // extra, and the login mode is set to 0.
        server.putAdvert("", "https://maps.example/servicemap?id=7");
        awaitAdvert(openSplash()).performClick();

        Intent main = AppRunner.nextStarted(5000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("https://maps.example/servicemap?id=7", main.getStringExtra(ApplicationHelper.BUNDLE_KEY_SKURL));
        assertEquals(0, UserCache.getInstance().getUserLoginMode());
    }

    @Test
    public void withoutAdvertTheNextScreenOpens() {
        // With no advert on the server, the splash goes straight to the login screen.
        openSplash();
        assertEquals(UserLoginActivity.class.getName(), AppRunner.nextStarted(5000).getComponent().getClassName());
    }

    @Test
    public void shownAdvertIsCachedAndIsTheNextStartsPlaceholder() throws Exception {
        server.putAdvert("", "https://shop.example/camera", 360, 640, 0x30a050);
        awaitAdvert(openSplash());
        // The shown picture is saved in the advert image folder; a width of 360 proves it is the
        // picture the server gave.
        File cached = new File(FileUtil.getIMGADV("AppAdvImg.jpg"));
        waitFor(cached::exists);
        Bitmap saved = BitmapFactory.decodeFile(cached.getAbsolutePath());
        assertNotNull(saved);
        assertEquals(360, saved.getWidth());

        // next start: the server is slow to give the picture, the cached one stands in meanwhile
        server.clearAdverts();
        // The new picture address points at a port where nothing answers, so the placeholder must
        // come from the file saved by the first start.
        server.putAdvert("", "http://127.0.0.1:9/unreachable.png", "https://shop.example/camera");
        SplashActivity second = openSplash();
        ImageView picture = second.findViewById(R.id.splash_bg_iv);
        waitFor(() -> picture.getDrawable() != null);
        Bitmap placeholder = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(360, placeholder.getWidth());
    }
}
