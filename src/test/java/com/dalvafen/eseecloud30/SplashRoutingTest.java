package com.dalvafen.eseecloud30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ODMUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.activity.MainActivity;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.modulelogin.activity.SplashActivity;
import com.dalvafen.modulelogin.activity.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.util.Scanner;

import standin.server.CloudServer;
import standin.server.RecordedRequest;

/** Job 2: where the launcher sends the user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashRoutingTest extends ServerTestBase {

    private static AppRunner launch() {
        AppRunner run = new AppRunner().launch(5000);
        assertEquals(SplashActivity.class, run.opened.get(0).getClass());
        assertTrue(run.opened.get(0).isFinishing());
        return run;
    }

    @Test
    public void withoutLoginTheGuestModeAnswerIsStoredAndLoginOpens() {
        server.setExperienceMode(true);
        AppRunner run = launch();

        assertEquals(1, server.getRequests("/app/config", "experience_mode").size());
        assertTrue(UserCache.getInstance().IsShowExperienceMode());
        Intent login = run.started.get(0);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("com.dalvafen.modulelogin.activity.SplashActivity",
                login.getStringExtra("from_register_class_key"));
    }

    @Test
    public void anUnreachableServerMeansNoGuestModeAndTheLoginOpens() throws Exception {
        server.stop();
        try {
            AppRunner run = launch();
            assertTrue(UserCache.getInstance().IsShowExperienceModeKeyExist());
            assertFalse(UserCache.getInstance().IsShowExperienceMode());
            assertEquals(UserLoginActivity.class, run.last().getClass());
        } finally {
            server.start(CloudServer.DEFAULT_PORT);
        }
    }

    @Test
    public void aStoredAnswerIsNotAskedAgain() {
        UserCache.getInstance().setIsShowExperienceMode(false);
        AppRunner run = launch();

        assertTrue(server.getRequests("/app/config").isEmpty());
        assertEquals(UserLoginActivity.class, run.last().getClass());
    }

    @Test
    public void aValidTokenLogsInQuietlyAndOpensTheMainScreen() throws Exception {
        String token = server.addAccount("alice@example.com", "secret1");
        UserCache cache = UserCache.getInstance();
        cache.setIsShowExperienceMode(false);
        cache.setUserName("alice@example.com");
        cache.setUserRememberPassword(true);
        cache.setUserPassword("secret1");
        cache.setAccessToken(token);
        cache.setExpireIn(System.currentTimeMillis() / 1000 + 3600);
        AppRunner run = launch();

        assertEquals(MainActivity.class, run.last().getClass());
        assertFalse(OpenAPIManager.getInstance().isLocalMode());
        RecordedRequest relogin = awaitRequest("/user/account", "add_login_user");
        assertEquals("alice@example.com", relogin.getParam("account"));
    }

    @Test
    public void anExpiredTokenOpensTheLoginScreen() {
        UserCache cache = UserCache.getInstance();
        cache.setIsShowExperienceMode(false);
        cache.setAccessToken("old-token");
        cache.setExpireIn(System.currentTimeMillis() / 1000 - 60);
        AppRunner run = launch();

        assertEquals(UserLoginActivity.class, run.last().getClass());
        assertTrue(server.getRequests("/user/account").isEmpty());
    }

    @Test
    public void aGuestOnlyBuildOpensTheMainScreenInLocalMode() throws Exception {
        // the configuration of a guest-only white-label build: login is forbidden
        InputStream in = AppRunner.app().getAssets().open(ODMUtil.ODM_CONFIG_ASSET);
        String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next()
                .replace("\"ForbiddenLoginMode\": false", "\"ForbiddenLoginMode\": true");
        JAODMManager.mJAODMManager = JAGson.getInstance().fromJson(json, JAODMManager.class);
        AppRunner run = launch();

        assertEquals(MainActivity.class, run.last().getClass());
        assertTrue(OpenAPIManager.getInstance().isLocalMode());
        assertTrue(server.getRequests("/app/config").isEmpty());
    }
}
