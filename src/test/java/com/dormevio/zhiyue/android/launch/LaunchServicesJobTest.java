/*
 * Tests the services a launch runs: the switch of the launcher icon between two activity aliases,
 * the push registration on a HUAWEI device, and the restoring of a known user on a second start.
 * Each test starts the test backend and reads the application's package manager. state reads the
 * enabled setting of an alias, and ShadowBuild sets the device maker that each case depends on.
 */
package com.dormevio.zhiyue.android.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.LaunchArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.SplashActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * Jobs A5, A6 and core 46 as the launch runs them: the member check, the push registration with
 * the cached push tokens, and the switch of the launcher icon.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchServicesJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    PackageManager packages;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        packages = app.getPackageManager();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the enabled setting of the alias with the given class name.
     * COMPONENT_ENABLED_STATE_DEFAULT means the setting was never changed.
     */
    int state(String alias) {
        return packages.getComponentEnabledSetting(new ComponentName(app, alias));
    }

    @Test
    public void theFirstLaunchSwitchesTheLauncherIconToTheAppsOwn() {
        // After the first start the city alias is disabled, the main alias is enabled, and the
        // user settings record the switch.
        SplashRun.firstStartDone();

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.cuttActivityCity"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("com.cuttActivity"));
        assertTrue(app.getUserSettings().isSwitchIconToMain());

        // once switched, a later launch leaves the icons as the user may have set them
        packages.setComponentEnabledSetting(new ComponentName(app, "com.cuttActivityCity"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // The city alias was enabled again before this launch. Because isSwitchIconToMain is
        // already set, the second launch leaves it enabled.
        SplashRun.nextStarted(SplashRun.start());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("com.cuttActivityCity"));
    }

    @Test
    public void oppoKeepsItsLauncherIcon() {
        ShadowBuild.setManufacturer("OPPO");
        SplashRun.firstStartDone();

        // On OPPO the city alias is never touched and the switch flag stays false.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state("com.cuttActivityCity"));
        assertFalse(app.getUserSettings().isSwitchIconToMain());
    }

    @Test
    public void aHuaweiLaunchRegistersPushAndCommitsTheCachedTokens() {
        ShadowBuild.setManufacturer("HUAWEI");
        // A Xiaomi cid is cached before the launch, so the push registration has a token to
        // commit.
        app.getUserPreferences().setLastXiaomiCid("mi-token-1");

        SplashActivity splash = SplashRun.startAndConsent();

        assertEquals(FixNavActivity.class.getName(), SplashRun.nextStarted(splash).getComponent().getClassName());
        Map<String, Map<String, String>> tokens = backend.getData().state(LaunchArea.LaunchState.class).pushTokens;
        // The cached token is found under the key "2" of the first entry stored on the backend.
        assertEquals("mi-token-1", tokens.values().iterator().next().get("2"));
    }

    @Test
    public void aKnownUserIsNotAskedToLogIn() {
        SplashRun.firstStartDone();
        // Finds the backend user whose session token the first start stored.
        Users.User anonymous = backend.getData().users.bySession(app.getUserPreferences().getUserToken());

        SplashActivity second = SplashRun.start();

        // The second start restores that user. The login entry is hidden and the watermark is
        // shown instead.
        assertEquals(anonymous.id, app.getZhiyueModel().getUserId());
        assertEquals(View.GONE, second.findViewById(R.id.vip_login).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.watermark).getVisibility());
    }
}
