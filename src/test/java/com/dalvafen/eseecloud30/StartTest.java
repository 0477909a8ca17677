package com.dalvafen.eseecloud30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.jagles.connect.JAConnectorV2;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.CheckSimulator;
import com.chenenyu.router.Router;
import com.dalvafen.eseecloud30.application.MyApplication;
import com.dalvafen.eseecloud30.service.PushIntentService;
import com.dalvafen.modulelogin.activity.UserLoginActivity;

import standin.server.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 1: the application's start, as Robolectric runs it from the manifest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ServerTestBase {

    @Test
    public void applicationStartInitialisesEveryModule() throws Exception {
        MyApplication app = (MyApplication) AppRunner.app();
        // the emulator check ran for real and found none, so the start went on
        assertFalse(CheckSimulator.isSimulator3(app));
        // ODM configuration from the assets
        assertEquals("com.newsmy.nmzk", JAODMManager.mJAODMManager.getJaGeneral().getBuildConfig().getApplicationId());
        assertEquals("com.newsmy.nmzk.push.MESSAGE_HANDLE", ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION);
        // the custom switches were asked of the server
        awaitRequest("/cloud/custom", "custom_app");
        // the push listener started the push service
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PushIntentService.class.getName(), service.getComponent().getClassName());
        // the route tables are registered: a route key opens its screen
        Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity").go(app);
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the P2P core's log uploads reach the log store: the first one waits in the local store
        // until the log credentials have come, and goes with the next upload
        JAConnectorV2.getInstance().onLogUpload("{\"p2p_error\":\"connect timeout\"}", 0);
        waitFor(() -> !server.getRequests("/secure/psts").isEmpty() || logs().contains("connect timeout"));
        JAConnectorV2.getInstance().onLogUpload("{\"p2p_error\":\"relay refused\"}", 0);
        waitFor(() -> logs().contains("connect timeout") && logs().contains("relay refused"));
        assertTrue(logs(), logs().contains("connect timeout") && logs().contains("relay refused"));
    }

    private static String logs() {
        return server.getLogs().toString();
    }

    @Test
    public void withAdsSwitchedOnTheNextStartFetchesTheAdShares() throws Exception {
        new SettingSharePreferencesManager(AppRunner.app(), SettingSharePreferencesManager.SETTING).setSplashAdEnable(true);
        AppRunner.app().onCreate(); // the app's next start

        awaitRequest("/cloud/advert", "ratio");
        waitFor(() -> !HabitCache.getAdvertCache().isEmpty());
        assertTrue(HabitCache.getAdvertCache(), HabitCache.getAdvertCache().contains("\"splashAd\":1"));
    }

    @Test
    public void pushServiceRegistersThePhonesPushTokenWithThePushServer() throws Exception {
        UserCache.getInstance().setFCMPushRegisterID("fcm-token-1");
        Intent start = shadowOf(AppRunner.app()).getNextStartedService();
        Robolectric.buildIntentService(PushIntentService.class, start).create().handleIntent();

        RecordedRequest client = awaitRequest("/tpns", "client");
        assertEquals("fcm-token-1", client.getParam("token"));
    }

    @Test
    public void activityStackFollowsTheOpenScreens() {
        AppRunner run = new AppRunner().launch(5000);
        Activity login = run.last();
        assertSame(login, ApplicationHelper.getInstance().getCurrentActivity());
        assertNotNull(login);
    }
}
