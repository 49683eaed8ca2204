/*
 * Tests UserPreferences. The id, app key and salt stored by a login are the session that a newly
 * built ZhiyueApi presents on startup. The host setting falls back to other sources when it is
 * empty. Turning VIP off clears the stored VIP name, and the update check stays on until it is
 * turned off. The host test changes the static ApiConfig.host and restores it in a finally block,
 * so other tests see it empty again.
 */
package com.dormevio.zhiyue.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 13: the user's, the session's and the app's settings (UserPreferences): a session that a
 * login stored is the one the next API client sends.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    UserPreferences preferences;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        preferences = app.getUserPreferences();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void storedSessionCarriesOverToTheNextClient() throws Exception {
        // create returns the user whose id, appKey and salt the login is expected to copy into the
        // preferences.
        Users.User alice = backend.getData().users.create("alice", "13900000001", "secret");
        new LoginTask(app, "alice", "secret").execute();
        TestBackend.finish();

        assertEquals(alice.id, preferences.getUserId());
        assertEquals(alice.appKey, preferences.getUserAppKey());
        assertEquals(alice.salt, preferences.getUserSalt());

        // A brand-new client is built after the login, and the backend answering with alice shows
        // that it sent the stored session.
        AppStartup again = new ZhiyueApi(app).startup(ApiConfig.ApiEndpoint.APP_STARTUP, null);
        assertEquals(alice.id, again.getUser().getId());
        assertEquals(preferences.getUserToken(), again.getToken());
    }

    @Test
    public void hostFallsBackFromTheSettingToTheResourceToTheCode() {
        // TestBackend.start has already set the host to the running backend's.
        assertEquals(backend.getHost(), preferences.getHost());
        preferences.setHost("");
        // With an empty setting and an empty ApiConfig.host, a fixed default host is returned.
        assertEquals("api.zhiyueapp.cn", preferences.getHost());
        ApiConfig.host = "code.example";
        try {
            // Once ApiConfig.host is non-empty, it is what an empty setting falls back to.
            assertEquals("code.example", preferences.getHost());
        } finally {
            // Restoring the static here keeps a failed assertion from leaking the host into later
            // tests.
            ApiConfig.host = "";
        }
    }

    @Test
    public void vipOffClearsItsNameAndUpdatesAreCheckedUntilTurnedOff() {
        // The key is the app id followed by "vipName", the same key that is read back after
        // setVip(false).
        preferences.putString(app.getAppId() + "vipName", "gold");
        preferences.setVip(true);
        preferences.setVip(false);
        assertFalse(preferences.isVip());
        assertEquals("", preferences.getString(app.getAppId() + "vipName", null));

        // The update check is on by default, before anything has set it.
        assertTrue(preferences.isNeedCheckUpdate());
        preferences.setNeedCheckUpdate(false);
        assertFalse(preferences.isNeedCheckUpdate());
    }
}
