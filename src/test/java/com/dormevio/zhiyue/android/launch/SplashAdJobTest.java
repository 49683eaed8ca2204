/*
 * Tests the splash ads and the splash that the square opens. A stored ad of the app itself is
 * started for a result with request code 2; its image opens the ad link, and it closes on skip or
 * after its 3 s. The splash then goes on to FixNavActivity once it gets the result. A third-party
 * ad key starts SplashTTAdActivity with the code id from the config. Opening another app id from
 * the square starts that app with the given user's session.
 */
package com.dormevio.zhiyue.android.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AppArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.SplashActivity;
import com.dormevio.zhiyue.android.view.activity.SplashAdActivity;
import com.dormevio.zhiyue.android.view.activity.SplashTTAdActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.intent.SquareSplashIntents;
import com.dormevio.zhiyue.android.view.activity.square.SquareSplashActivity;
import com.dormevio.zhiyue.android.view.activity.web.InAppWebActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Jobs A7, A8, core 2 and A12: the app's own splash ad, the third-party splash ad, and the splash
 * of another app id that the square opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    AppArea.AppState appState;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        appState = backend.getData().state(AppArea.AppState.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** An install whose last boot answer brought the ad image ad-1 (3 s) with a link. */
    SplashActivity startWithStoredAd(LinkBvo link) throws Exception {
        // Sets up an install after its first start, then has the backend name ad-1 as the splash.
        // The same ad is stored locally at 720 x 1280 for 3 s. A null link is stored as an empty
        // string and any other link as JSON.
        SplashRun.firstStartDone();
        appState.splash = "ad-1";
        app.getAppSettings().saveSplash("ad-1", 720, 1280, 3);
        app.getAppSettings().setSplashLink(link == null ? "" : JsonWriter.toJson(link));
        return SplashRun.start();
    }

    static SplashAdActivity showAd(Intent intent) {
        // Starts the ad screen with the intent the splash built and finishes the work it started.
        SplashAdActivity ad = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        TestBackend.finish();
        return ad;
    }

    @Test
    public void theStoredAdShowsBeforeTheMainScreenAndItsImageOpensTheLink() throws Exception {
        SplashActivity splash = startWithStoredAd(new LinkBvo("url", "http://127.0.0.1/ad-page"));

        ShadowActivity.IntentForResult shown = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(SplashAdActivity.class.getName(), shown.intent.getComponent().getClassName());
        // The splash starts the ad with request code 2 and stays open until the result comes back.
        assertEquals(2, shown.requestCode);
        assertEquals("ad-1", shown.intent.getStringExtra("splash"));
        assertFalse(splash.isFinishing());

        SplashAdActivity ad = showAd(shown.intent);
        ad.findViewById(R.id.splash_ad_img).performClick();
        Intent page = SplashRun.nextStarted(ad);
        assertEquals(InAppWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ad-page", page.getStringExtra("url"));
        assertTrue(ad.isFinishing());

        // A cancelled result from the ad is enough for the splash to open the main screen and
        // finish.
        shadowOf(splash).receiveResult(shown.intent, Activity.RESULT_CANCELED, null);
        assertEquals(FixNavActivity.class.getName(), SplashRun.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theAdClosesOnSkipOrAfterItsTimeAndWithoutLinkItsImageOpensNothing() throws Exception {
        SplashActivity splash = startWithStoredAd(null);
        // The same intent is used for two ad screens below: one closes on its timer and one is
        // skipped.
        Intent shown = shadowOf(splash).getNextStartedActivityForResult().intent;

        SplashAdActivity ad = showAd(shown);
        // Drains the started activities so that the click check below sees only what the click
        // itself starts.
        while (SplashRun.nextStarted(ad) != null) {
            // what the launch started before
        }
        ad.findViewById(R.id.splash_ad_img).performClick();
        assertNull(SplashRun.nextStarted(ad));
        // At 2900 ms the 3 s ad is still open; 200 ms more, 3100 ms in all, passes its time and it
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(ad.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ad.isFinishing());

        SplashAdActivity skipped = showAd(shown);
        skipped.findViewById(R.id.splash_ad_skip).performClick();
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void aThirdPartyAdKeyShowsTheirSplashAdWhichGoesOnWithoutAnAd() {
        // The code id is the middle field of "start;887001;x"; it shows up below as the codeId
        // extra "887001".
        appState.runtime.put("ttAdKey", "tt-app;x");
        appState.runtime.put("ttAdStart", "start;887001;x");

        SplashActivity splash = SplashRun.startAndConsent();
        // Runs the main looper until the splash has started an activity for a result.
        SplashRun.waitFor(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult shown = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(SplashTTAdActivity.class.getName(), shown.intent.getComponent().getClassName());
        assertEquals("887001", shown.intent.getStringExtra("codeId"));
        assertEquals(2, shown.requestCode);

        // The service serves no ad here, so the ad screen finishes as soon as it is set up.
        SplashTTAdActivity ad = Robolectric.buildActivity(SplashTTAdActivity.class, shown.intent).setup().get();
        TestBackend.finish();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void theSquareOpensTheSplashOfACityAppWithItsUser() throws Exception {
        SplashRun.firstStartDone();
        // Creates bob and a session token that the square passes on to the city app.
        Users.User bob = backend.getData().users.create("bob", "13900000009", "secret");
        String token = backend.getData().users.openSession(bob);

        // A plain Activity is the caller that the square intent is started from.
        Activity squareScreen = Robolectric.buildActivity(Activity.class).setup().get();
        SquareSplashIntents.openSquareSplashWithToken(squareScreen, "88", token);
        Intent open = SplashRun.nextStarted(squareScreen);
        assertEquals(SquareSplashActivity.class.getName(), open.getComponent().getClassName());
        SquareSplashActivity square = SplashRun.start(SquareSplashActivity.class, open);

        // The app id 88 becomes the extra parameter for clip lists, and bob's session becomes the
        // current user.
        assertEquals("88", app.getClipListExtraParam());
        assertEquals(bob.id, app.getZhiyueModel().getUserId());
        assertEquals(FixNavActivity.class.getName(), SplashRun.nextStarted(square).getComponent().getClassName());
    }
}
