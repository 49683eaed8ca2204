/*
 * Runs SplashInitTask on a freshly built Robolectric activity. It checks what one successful
 * startup loads and writes to disk, and what a startup without a backend reports. The events list
 * collects "success" from the application's startup listener and "failed" from the task's
 * onStartupFailed, in order. Comparing its toString therefore checks both which of them fired and
 * how often. startup() returns what onStartupDone handed over, which stays null if that callback
 * never ran.
 */
package com.dormevio.zhiyue.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.coupon.LocalAppClipLoader;
import com.dormevio.zhiyue.android.view.coupon.SplashInitTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the splash's startup (SplashInitTask) fetches the startup data, the build parameters,
 * the user, the app's clips and the score rules.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    /**
     * The application's listener and the task's callback both append to this list.
     */
    final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        // The listener sits on the application, so it fires once for every successful startup in
        // the test.
        app.setStartupListener(() -> events.add("success"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    SplashInitTask.SplashResult startup() {
        // The task needs a real built activity as its host.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array carries the result out of the anonymous callback.
        final SplashInitTask.SplashResult[] done = new SplashInitTask.SplashResult[1];
        new SplashInitTask(splash, app).setCallback(new SplashInitTask.SplashCallback() {
            public void onStartupFailed() {
                events.add("failed");
            }

            public void onStartupBegin() {
            }

            public void onStartupDone(SplashInitTask.SplashResult result) {
                done[0] = result;
            }

            public void onStartupResult(SplashInitTask.SplashResult result) {
            }
        }).execute();
        TestBackend.finish();
        return done[0];
    }

    @Test
    public void startupFetchesUserBuildParamsClipsAndScoreRules() {
        SplashInitTask.SplashResult result = startup();

        assertNull(result.error);
        assertEquals(0, result.startup.getAuth());
        ZhiyueModel model = app.getZhiyueModel();
        // No one has logged in, so the startup produces an anonymous user.
        assertTrue(model.getUser().isAnonymous());
        // The startup applies the build parameters, with runtime "city" set to "1" here, and the
        // model reports isCity() as true.
        assertEquals("1", model.getBuildParam().getRuntime().get("city"));
        assertTrue(model.isCity());
        assertEquals(2, result.appClips.size());
        assertEquals("本地", result.appClips.getClip("102").getName());
        assertTrue(app.isStartupSuccess());
        assertTrue(app.isAppClipsLoaded());
        assertTrue(app.getAppConfig().isBuildParamLoaded());
        assertEquals("[success]", events.toString());
        // Startup also writes the score rules and the app's build parameters as files in the
        // primary directory.
        File primary = app.getSystemManagers().getPrimaryDir();
        assertTrue(new File(primary, "score_rules").isFile());
        assertTrue(new File(primary, app.getAppId() + "_buildParamStorageLocal").isFile());

        // the second start keeps the session that the first one was given
        String userId = model.getUserId();
        // A second startup returns the same user id, so the session stored by the first startup is
        // reused.
        assertEquals(userId, startup().startup.getUser().getId());
    }

    @Test
    public void startupWithoutBackendFailsButKeepsTheStoredClips() {
        // The first, successful run fills the local clip store that the failing run falls back on.
        startup();
        backend.stop();
        // Clearing the list leaves only the second run's events to compare.
        events.clear();

        SplashInitTask.SplashResult result = startup();

        assertNotNull(result.error);
        assertNull(result.startup);
        assertFalse(app.isStartupSuccess());
        assertEquals("[failed]", events.toString());
        // The failed start still reports the two clips, and LocalAppClipLoader reads the same
        // stored list directly.
        assertEquals(2, result.appClips.size());
        assertEquals("头条", new LocalAppClipLoader(app).loadAppClips().appClips.get(0).getName());
    }
}
