package com.dalvafen.eseecloud30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalvafen.eseecloud30.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

    @Test
    public void appStartsAndSplashRoutesOn() {
        assertTrue(AppRunner.app() instanceof MyApplication);
        AppRunner run = new AppRunner().launch(5000);
        for (Activity a : run.opened) {
            System.out.println("opened " + a.getClass().getName() + " " + AppRunner.visibleTexts(a));
        }
        System.out.println("requests " + server.getRequests());
        assertEquals("com.dalvafen.modulelogin.activity.SplashActivity", run.opened.get(0).getClass().getName());
    }
}
