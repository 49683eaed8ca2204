/*
 * Checks the about screen's click handling. Quick taps on the version view are counted and flip
 * the static AppConfig.DEBUG flag together with the stored debug preference, with a toast naming
 * the new state. A tap on the logo reveals the build info, and the QR code opens the image viewer.
 * The second test reaches into the activity's count, period and lastClickTime fields to make a tap
 * arrive too late.
 */
package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.utils.AppConfig;
import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job E7: the about screen, with its hidden debug toggle (five quick taps on the version), the
 * build information behind the logo and the app's QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenJobTest {

    BackendServer backend;
    AboutActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Lets the work the screen starts during setup finish before any tap.
        TestBackend.finish();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void tapVersion(int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(R.id.about_version).performClick();
        }
    }

    @Test
    public void fiveQuickTapsSwitchDebugModeAndTheLogoAndQrCodeShowTheApp() {
        // Five taps switch debug on and five more switch it off, so this test ends with DEBUG
        // false again.
        tapVersion(5);
        assertTrue(AppConfig.DEBUG);
        assertTrue(ZhiyueApplication.getInstance().getUserPreferences().isDebugMode());
        assertEquals("开启调试模式", ShadowToast.getTextOfLatestToast());
        tapVersion(5);
        assertFalse(AppConfig.DEBUG);
        assertFalse(ZhiyueApplication.getInstance().getUserPreferences().isDebugMode());
        assertEquals("关闭调试模式", ShadowToast.getTextOfLatestToast());

        View buildInfo = activity.findViewById(R.id.about_build_info);
        assertEquals(View.GONE, buildInfo.getVisibility());
        activity.findViewById(R.id.about_logo).performClick();
        assertEquals(View.VISIBLE, buildInfo.getVisibility());

        activity.findViewById(R.id.about_qr_code).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImgViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("app_qr", ImgViewerIntents.getImageRefs(viewer).get(0).img);
        assertEquals("应用二维码", ImgViewerIntents.getTitle(viewer));
        assertEquals("下载 Zhiyue，看身边的新鲜事", ImgViewerIntents.getShareText(viewer));
    }

    @Test
    public void tapsSpreadOverMoreThanThePeriodStartAgain() {
        tapVersion(4);
        // Backdates the last click by one millisecond more than the period, so the fifth tap
        // starts a new count at 1 instead of completing five. Three more taps bring the count to 4
        // and leave debug off, and the next makes 5 and turns it on.
        activity.lastClickTime = System.currentTimeMillis() - activity.period - 1;
        tapVersion(1);
        assertEquals(1, activity.count);
        tapVersion(3);
        assertFalse(AppConfig.DEBUG);
        tapVersion(1);
        assertTrue(AppConfig.DEBUG);
    }
}
