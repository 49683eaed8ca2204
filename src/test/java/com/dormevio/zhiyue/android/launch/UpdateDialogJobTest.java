/*
 * Exercises the in-app update flow through its dialogs under Robolectric, against a backend that
 * reports version 1.2 with a 20000-byte package. A main screen built with the update check still
 * pending shows an offer, and OK opens the installer on the downloaded file. An UpdateController
 * that a test creates and calls with true reports a newer version, no new version or an error,
 * each in a dialog. A minimum version of 1.1 turns cancel into exit. Without the right to install
 * packages, a dialog first asks for it and leads to the matching system setting.
 */
package com.dormevio.zhiyue.android.launch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.AppArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.update.UpdateController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Core job 9 through its dialogs: the main screen's background check downloads a new version and
 * offers to install it; a check that the user asks for tells its result and lets them update now,
 * later or (for a forced update) only exit.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    /**
     * Backend state for the app's version: latest and minimum version, change notes and package
     * bytes. Tests change these before a check.
     */
    AppArea.AppState appState;
    /**
     * Where the downloaded package should land. assertInstallerOpened compares its bytes with
     * appState.apk.
     */
    File apk;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        appState = backend.getData().state(AppArea.AppState.class);
        appState.latestVersion = "1.2";
        // setUp leaves the minimum version empty, and only the forced-update test sets one.
        appState.minVersion = "";
        appState.changes = "修复了登录问题";
        appState.apk = new byte[20000];
        // Fills the package with i * 7 cut to a byte (i = 37 gives 259, stored as 3) rather than
        // zeros, so that the byte comparison tells a written file from an empty one of the same
        // length.
        for (int i = 0; i < appState.apk.length; i++) {
            appState.apk[i] = (byte) (i * 7);
        }
        apk = new File(app.getSystemManagers().getDownloadDir(), "newest.apk");
        // The install right is granted by default; the last test takes it away.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // FileProvider keeps the roots of its first context for the process; each test has a data
        // folder of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    FixNavActivity mainScreen() {
        FixNavActivity main = Robolectric.buildActivity(FixNavActivity.class).setup().get();
        // The main screen goes through its full lifecycle, and TestBackend.finish() runs before
        // any dialog is read.
        TestBackend.finish();
        return main;
    }

    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    /**
     * Expects the next started activity to be a VIEW intent with the package MIME type, whose
     * content URI uses the app's file provider authority, and the downloaded file to hold exactly
     * the backend's bytes.
     */
    void assertInstallerOpened(FixNavActivity main) throws Exception {
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dormevio.zhiyue.android.cuttFileProvider", install.getData().getAuthority());
        assertArrayEquals(appState.apk, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void theMainScreenDownloadsANewVersionAndOffersToInstallIt() throws Exception {
        FixNavActivity main = mainScreen();

        Dialog offer = SplashRun.dialog();
        assertEquals(main.getString(R.string.btn_update), title(offer));
        // After the background check has run, the pending-check flag is cleared.
        assertFalse(app.getUserPreferences().isNeedCheckUpdate());
        SplashRun.press(offer, R.id.dialog_ok);
        assertInstallerOpened(main);
    }

    @Test
    public void aCheckTheUserAsksForTellsEachOutcome() throws Exception {
        // With the flag set, the main screen offers the update by itself (first test). Clearing it
        // leaves the dialogs here to the controller's checks.
        app.getUserPreferences().setNeedCheckUpdate(false);
        FixNavActivity main = mainScreen();
        UpdateController controller = new UpdateController(app, app.getSystemManagers().getDownloadDir().getPath());

        // The true argument marks a check that the user asked for, which reports its outcome in a
        // dialog.
        controller.checkUpdate(app.getUserPreferences(), true, main);
        TestBackend.finish();
        Dialog offer = SplashRun.dialog();
        assertEquals("检测到新版本 （版本号 1.2）", title(offer));
        // Cancel closes the offer without downloading, so no package file exists yet.
        SplashRun.press(offer, R.id.dialog_cancel);
        assertFalse(offer.isShowing());
        assertFalse(apk.exists());

        // A second check on the same controller is accepted this time, and it downloads the
        // package and opens the installer.
        controller.checkUpdate(app.getUserPreferences(), true, main);
        TestBackend.finish();
        SplashRun.press(SplashRun.dialog(), R.id.dialog_ok);
        assertInstallerOpened(main);

        // With the backend's latest version at 1.0, the check reports that there is no new
        // version.
        appState.latestVersion = "1.0";
        controller.checkUpdate(app.getUserPreferences(), true, main);
        TestBackend.finish();
        assertEquals(main.getString(R.string.has_no_new_version), title(SplashRun.dialog()));

        // With the backend stopped, the request fails and the check shows the error dialog.
        backend.stop();
        controller.checkUpdate(app.getUserPreferences(), true, main);
        TestBackend.finish();
        assertEquals(main.getString(R.string.has_error), title(SplashRun.dialog()));
    }

    @Test
    public void aForcedUpdateLeavesOnlyUpdatingOrExiting() {
        // With minimum 1.1 and latest 1.2 the offer is forced: its cancel button reads exit and
        // finishes the main screen.
        appState.minVersion = "1.1";
        app.getUserPreferences().setNeedCheckUpdate(false);
        FixNavActivity main = mainScreen();

        new UpdateController(app, app.getSystemManagers().getDownloadDir().getPath()).checkUpdate(app.getUserPreferences(), true, main);
        TestBackend.finish();
        Dialog forced = SplashRun.dialog();
        assertEquals(main.getString(R.string.perform_update_before_download_force), title(forced));
        assertEquals(main.getString(R.string.perform_exit_btn), ((TextView) forced.findViewById(R.id.dialog_cancel)).getText().toString());
        SplashRun.press(forced, R.id.dialog_cancel);
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutTheRightToInstallTheUserIsSentToItsSetting() {
        // Without the install right, the main screen's check asks for it instead of downloading.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        FixNavActivity main = mainScreen();

        Dialog ask = SplashRun.dialog();
        assertEquals("更新授权", title(ask));
        assertFalse(apk.exists());
        SplashRun.press(ask, R.id.dialog_ok);
        // OK sends the user to the system's unknown-app-sources settings.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, SplashRun.nextStarted(main).getAction());
    }
}
