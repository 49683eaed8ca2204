/*
 * Tests the splash's first-start flow through SplashRun helpers that start the splash, return the
 * dialog in front, press its buttons and grant storage. Accepting the consent uploads an MD5 of
 * the dialog's text to the backend's launch state, stores the same value in user preferences,
 * sends an activation with the app's channel, and starts FixNavActivity. The consent is only sent
 * once storage permission is granted; without it a permission dialog replaces the consent and
 * nothing is uploaded. One test stops the backend to make the upload fail.
 */
package com.dormevio.zhiyue.android.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.LaunchArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.utils.DigestUtil;
import com.dormevio.zhiyue.android.view.activity.SplashActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.web.InAppWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs A3 and A4: the first start's privacy consent (its links, its back key, its upload) and the
 * storage permission that the consent asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    /**
     * Backend-side record of uploaded consents and activations.
     */
    LaunchArea.LaunchState launch;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        launch = backend.getData().state(LaunchArea.LaunchState.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void consentIsAskedOnceThenTheSplashGoesToTheMainScreen() {
        // Storage is granted first; without it, pressing OK shows the permission dialog instead of
        // sending the consent.
        SplashRun.grantStorage();
        SplashActivity splash = SplashRun.start();
        Dialog consent = SplashRun.dialog();
        assertTrue(consent.isShowing());
        String text = ((TextView) consent.findViewById(R.id.dialog_message)).getText().toString();

        SplashRun.press(consent, R.id.dialog_ok);

        assertFalse(consent.isShowing());
        // The consent version is the MD5 of the text shown, so a different policy text gives a
        // different stored version.
        String version = DigestUtil.getMD5(text);
        assertEquals(version, launch.consents.values().iterator().next());
        assertEquals(version, app.getUserPreferences().getPrivacyPolicyMd5());
        assertEquals(DigestUtil.getMD5(app.getAppDeviceId()), app.getUserPreferences().getString("DeviceIdMd5"));
        // The activation is sent asynchronously, so the test waits for it before checking the
        // channel.
        assertTrue(SplashRun.waitFor(() -> !launch.activations.isEmpty()));
        assertEquals(app.getChannel(), launch.activations.get(0));
        Intent main = SplashRun.nextStarted(splash);
        assertEquals(FixNavActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second start finds the stored version: no dialog, straight to the main screen, and no
        // second consent upload.
        SplashActivity second = SplashRun.start();
        assertFalse(SplashRun.dialog().isShowing());
        assertEquals(FixNavActivity.class.getName(), SplashRun.nextStarted(second).getComponent().getClassName());
        assertEquals(1, launch.consents.size());
    }

    @Test
    public void consentLinksOpenTheirPagesAndBackDoesNotDismissIt() {
        SplashActivity splash = SplashRun.start();
        Dialog consent = SplashRun.dialog();
        TextView message = (TextView) consent.findViewById(R.id.dialog_message);
        // Three clickable spans are expected, in this order: privacy policy, user protocol,
        // children's privacy. Each opens InAppWebActivity with the matching URL in its "url"
        // extra.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        String[] urls = {ApiConfig.PRIVACY_POLICY_URL, ApiConfig.USER_PROTOCOL_URL, ApiConfig.CHILDREN_PRIVACY_URL};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(message);
            // These pages are read from the application's started activities rather than from the
            // splash.
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(InAppWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));
        }

        // A full back press (down and up) must neither close the consent dialog nor finish the
        // splash.
        consent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        consent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(consent.isShowing());
        assertFalse(splash.isFinishing());

        // Declining finishes the splash and stores no version, so the preference stays empty.
        SplashRun.press(consent, R.id.dialog_cancel);
        assertTrue(splash.isFinishing());
        assertEquals("", app.getUserPreferences().getPrivacyPolicyMd5());
    }

    @Test
    public void aConsentThatCannotBeSentKeepsTheDialog() {
        SplashRun.grantStorage();
        SplashActivity splash = SplashRun.start();
        Dialog consent = SplashRun.dialog();
        // The backend is stopped after the dialog is shown, so the upload fails: the dialog stays,
        // an error toast shows, nothing is stored and no screen starts.
        backend.stop();

        SplashRun.press(consent, R.id.dialog_ok);

        assertTrue(consent.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发生错误"));
        assertEquals("", app.getUserPreferences().getPrivacyPolicyMd5());
        assertNull(SplashRun.nextStarted(splash));
    }

    @Test
    public void withoutStoragePermissionTheSplashOffersSettingsOrExit() {
        // Storage is not granted in this test.
        SplashActivity splash = SplashRun.start();
        Dialog consent = SplashRun.dialog();

        SplashRun.press(consent, R.id.dialog_ok);

        Dialog permission = SplashRun.dialog();
        assertNotSame(consent, permission);
        assertTrue(permission.isShowing());
        // The consent is not uploaded while the permission is missing.
        assertTrue(launch.consents.isEmpty());
        String message = ((TextView) permission.findViewById(R.id.dialog_message)).getText().toString();
        assertTrue(message.startsWith(splash.getString(R.string.tips_startup_permission)));

        // OK opens the app's details settings and leaves the permission dialog up; cancel then
        // closes it and finishes the splash.
        SplashRun.press(permission, R.id.dialog_ok);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, SplashRun.nextStarted(splash).getAction());
        assertTrue(permission.isShowing());

        SplashRun.press(permission, R.id.dialog_cancel);
        assertFalse(permission.isShowing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void readingStorageIsEnoughToGoOn() {
        // Granting read access alone is enough for the consent to be sent and the main screen to
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = SplashRun.start();

        SplashRun.press(SplashRun.dialog(), R.id.dialog_ok);

        assertEquals(1, launch.consents.size());
        assertEquals(FixNavActivity.class.getName(), SplashRun.nextStarted(splash).getComponent().getClassName());
    }
}
