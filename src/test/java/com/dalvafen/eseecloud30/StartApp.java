package com.dalvafen.eseecloud30;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the stand-in cloud server on the app's default address, then the app as
 * Android starts it (the manifest's application, then its launcher and each activity it opens). Prints
 * every opened activity with its visible texts and saves a picture of the last screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp extends ServerTestBase {

    @Test
    public void run() throws Exception {
        AppRunner run = new AppRunner().launch(5000);
        for (Activity activity : run.opened) {
            System.out.println("opened: " + activity.getClass().getName() + " " + AppRunner.visibleTexts(activity));
        }
        AppRunner.savePicture(run.last(), "target/screen.png");
        System.out.println("screen: target/screen.png");
    }
}
