/*
 * Checks that what the model writes to files and preferences is read by a newly built ZhiyueModel
 * even after the backend has stopped. It also checks that a build parameter moves out of
 * preferences on its first read, and that user info records expire by their saved time.
 */
package com.dormevio.zhiyue.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.storage.BuildParamStorage;
import com.dormevio.zhiyue.android.api.storage.UserInfoStorage;
import com.dormevio.zhiyue.android.db.dao.UserInfoDao;
import com.dormevio.zhiyue.android.db.entity.UserInfoRecord;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 12: the app's data kept as files (build parameters, user, score rules, version) so that a
 * new start has them before the backend answers.
 */
@RunWith(RobolectricTestRunner.class)
public class FileStorageJobTest {

    BackendServer backend;
    ZhiyueApplication app;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aNewModelReadsWhatTheLastOneStored() throws Exception {
        backend.getData().users.create("alice", "13900000001", "secret");
        // Logging in, fetching the score rules and fetching the app version each store data that
        // the restarted model then reads.
        new LoginTask(app, "alice", "secret").execute();
        TestBackend.finish();
        app.getZhiyueModel().getScoreRulesManager().fetchScoreRules();
        app.getZhiyueModel().appVerion();
        // Stopped so that the new model can only use what was stored.
        backend.stop();

        ZhiyueModel restarted = new ZhiyueModel(app);

        assertEquals("alice", restarted.getUser().getName());
        // The share options come back as a comma-separated list of seven entries.
        assertEquals("wx,wxpyq,qq,qzone,sinawb,copy,browser", restarted.getShareOptions());
        assertEquals(7, restarted.getShareOptionsArray().length);
        File primary = app.getSystemManagers().getPrimaryDir();
        assertTrue(new File(primary, "score_rules").length() > 0);
        assertTrue(new File(primary, "app_version").length() > 0);
    }

    @Test
    public void buildParamsMoveFromPreferencesToTheirFile() {
        UserPreferences preferences = app.getUserPreferences();
        preferences.putString("7getLocalBuildParam", "{\"id\":7}");
        BuildParamStorage storage = new BuildParamStorage(app.getZhiyueModel().getStorageContext(), preferences);

        // The first read finds the value only under the preference key 7getLocalBuildParam,
        // returns it and empties that preference. The second read still returns it, now from
        // storage.
        assertEquals("{\"id\":7}", storage.readBuildParam("7"));
        assertEquals("", preferences.getLocalBuildParam("7"));
        assertEquals("{\"id\":7}", storage.readBuildParam("7"));
    }

    @Test
    public void userInfoOlderThanTwelveHoursHasExpired() {
        UserInfoStorage storage = new UserInfoStorage(app.getZhiyueModel().getStorageContext(), app.getUserPreferences(), app);
        storage.saveUserInfoMsg("fresh", "{\"n\":1}");
        // 13 hours is past the 12-hour limit: 13 × 60 × 60 × 1000 = 46,800,000 ms.
        long thirteenHoursAgo = System.currentTimeMillis() - 13 * 60 * 60 * 1000L;
        // The third argument is a time 13 hours back, in milliseconds, written as a string.
        new UserInfoDao(app).save(new UserInfoRecord("{\"n\":2}", "stale", Long.toString(thirteenHoursAgo)));

        // With the expiry check on, the stale record reads as null; with it off, its JSON is still
        // returned.
        assertEquals("{\"n\":1}", storage.loadUserInfoMsg("fresh", true));
        assertNull(storage.loadUserInfoMsg("stale", true));
        assertEquals("{\"n\":2}", storage.loadUserInfoMsg("stale", false));
    }
}
