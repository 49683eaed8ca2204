/*
 * Tests VersionChecker against TestBackend's AppState. check() runs a version check, and the
 * listener records each outcome as text and keeps the new version's download URL in url. The first
 * test then fetches that URL with ZhiyueModel.getStream and compares the bytes and the last
 * progress callback with the APK the backend serves. The other tests cover version numbers
 * compared part by part, a same-version check that hears no update, and a stopped backend that
 * reports an error.
 */
package com.dormevio.zhiyue.android.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.AppArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.update.VersionChecker;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 9: checking for an app update (VersionChecker) and downloading the new APK the way the
 * updater's download task does (ZhiyueModel.getStream with a progress listener).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    BackendServer backend;
    ZhiyueModel model;
    AppArea.AppState appState;
    /**
     * heard keeps callback order, so one new version reads as "[1.2 修复了登录问题]" through toString.
     */
    final List<String> heard = new ArrayList<String>();
    String url;
    Exception error;

    final VersionChecker.VersionCheckListener listener = new VersionChecker.VersionCheckListener() {
        public void onNoUpdate() {
            heard.add("no update");
        }

        public void onNewVersion(String minVersion, String newUrl, String title, String message) {
            heard.add(title + " " + message);
            url = newUrl;
        }

        public void onError(Exception e) {
            error = e;
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        appState = backend.getData().state(AppArea.AppState.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void check() {
        new VersionChecker(model, ZhiyueApplication.getInstance()).setListener(listener).checkNewVersion();
        TestBackend.finish();
    }

    @Test
    public void findsTheNewVersionAndDownloadsIt() throws Exception {
        appState.latestVersion = "1.2";
        appState.changes = "修复了登录问题";
        appState.apk = new byte[50000];
        // Each byte holds the low 8 bits of its index, so a lost, repeated or reordered chunk
        // changes the comparison.
        for (int i = 0; i < appState.apk.length; i++) {
            appState.apk[i] = (byte) i;
        }

        check();
        assertEquals("[1.2 修复了登录问题]", heard.toString());

        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        // Holds the latest (total, done) pair from the progress listener; after a full download
        // both equal the APK's 50,000 bytes.
        final int[] last = new int[2];
        assertTrue(model.getStream(url, apk, (total, done) -> {
            last[0] = total;
            last[1] = done;
        }));
        assertArrayEquals(appState.apk, apk.toByteArray());
        assertEquals(50000, last[0]);
        assertEquals(50000, last[1]);
    }

    @Test
    public void versionPartsCompareAsNumbersSo1Point10IsNewerThan1Point9() {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        // The installed version becomes 1.9. Compared as strings, 1.10 would sort before 1.9, so
        // hearing a new version shows that the parts are compared as numbers.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        appState.latestVersion = "1.10";
        appState.changes = "新功能";

        check();
        assertEquals("[1.10 新功能]", heard.toString());
    }

    @Test
    public void sameVersionIsNoUpdateAndNoBackendIsAnError() {
        // With AppState untouched, only "no update" is heard.
        check();
        assertEquals("[no update]", heard.toString());

        // Once the backend is stopped, the check reports through onError, so error is set.
        backend.stop();
        check();
        assertNotNull(error);
    }
}
