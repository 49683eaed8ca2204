/*
 * Tests deep-link routing through LinkedMEMiddleActivity. openLink starts that activity with
 * LinkProperties holding a "serviceKey" and an "id", then advances the main looper and finishes
 * backend work so that the delayed route can run. A route waits until the main screen
 * FixNavActivity exists; before that, nothing is started. A web page reaches the app through
 * LinkedME's loopback server: an HTTP GET carrying an intent URI makes the app start the middle
 * activity, which then routes like a direct link.
 */
package com.dormevio.zhiyue.android.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.AppActivityManager;
import com.dormevio.zhiyue.android.view.activity.LinkedMEMiddleActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.util.LinkProperties;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job A9: a deep link opens LinkedMEMiddleActivity with its "lmLinkProperties", which waits for
 * the main screen and then opens the link's article, web page or ticket; a page's link reaches it
 * through LinkedME's loopback server once the privacy consent is given, then at each start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // The item that article link "ai1" resolves to.
        backend.getData().state(ClipArea.ClipState.class).addItem("c1", "i1", "t1");
        // the screens of earlier tests are gone with their application
        for (android.app.Activity left; (left = AppActivityManager.getInstance().getTopActivity()) != null; ) {
            AppActivityManager.getInstance().onActivityDestroyed(left);
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void openLink(String serviceKey, String id) {
        LinkProperties properties = new LinkProperties();
        properties.addControlParameter("serviceKey", serviceKey);
        properties.addControlParameter("id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkedMEMiddleActivity.class)
                .putExtra("lmLinkProperties", properties);
        LinkedMEMiddleActivity middle = Robolectric.buildActivity(LinkedMEMiddleActivity.class, intent).setup().get();
        // The middle activity finishes as soon as it has taken the link; the route itself runs
        // later.
        assertTrue(middle.isFinishing());
        // Two seconds of looper time covers routing steps the middle activity posts with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.finish();
    }

    /**
     * Started activities are read from the application's shadow, not from any one activity.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void linksWaitForTheMainScreenThenOpenTheirPage() {
        // Id "12,s3" splits into ticket id 12 and sid "s3". With no main screen yet, nothing
        // opens.
        openLink("ticket", "12,s3");
        assertNull(nextStarted());

        // Once the consent is given and the main screen is set up, the waiting ticket route opens.
        Intent main = SplashRun.nextStarted(SplashRun.startAndConsent());
        Robolectric.buildActivity(FixNavActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent ticket = nextStarted();
        assertEquals(TicketDetailsActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals(12L, ticket.getLongExtra("ticketId", 0));
        assertEquals("s3", ticket.getStringExtra("sid"));

        // With the main screen present, an article link opens right after openLink.
        openLink("article", "ai1");
        Intent article = nextStarted();
        assertEquals(ArticleForumActivity.class.getName(), article.getComponent().getClassName());

        // The vote id is a URL-encoded address, which is decoded into the "url" extra of
        // InternalBrowser.
        openLink("vote", "http%3A%2F%2Fexample.org%2Fvote%3Fid%3D5");
        Intent web = nextStarted();
        assertEquals(InternalBrowser.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.org/vote?id=5", web.getStringExtra("url"));
    }

    @Test
    public void aPagesLinkThroughTheLocalServerOpensTheRouteAlsoAfterASecondStart() throws Exception {
        Intent main = SplashRun.nextStarted(SplashRun.startAndConsent());
        Robolectric.buildActivity(FixNavActivity.class, main).setup();
        pageLinkOpensTheArticle();

        // the next start: the application again, the splash asks nothing, the main screen opens
        ((ZhiyueApplication) RuntimeEnvironment.getApplication()).onCreate();
        Robolectric.buildActivity(FixNavActivity.class, SplashRun.nextStarted(SplashRun.start())).setup();
        pageLinkOpensTheArticle();
    }

    static void pageLinkOpensTheArticle() throws Exception {
        // The scheme is an intent URI naming the middle activity with serviceKey and id extras,
        // URL-encoded to be sent as a query value.
        String scheme = URLEncoder.encode("intent:#Intent;component=" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + LinkedMEMiddleActivity.class.getName() + ";S.serviceKey=article;S.id=ai1;end", "UTF-8");
        try (Socket page = new Socket(InetAddress.getLoopbackAddress(), LinkedME.getServerPort())) {
            page.getOutputStream().write(("GET /lkme?android_scheme=" + scheme + "&lm_timestamp=" + System.currentTimeMillis()
                    + " HTTP/1.1\r\n\r\n").getBytes("UTF-8"));
            // The loopback server's status line must be "HTTP/1.0 200".
            assertEquals("HTTP/1.0 200", new BufferedReader(new InputStreamReader(page.getInputStream())).readLine());
        }
        // Idling the main looper lets the app start the middle activity that the server request
        // asked for.
        shadowOf(Looper.getMainLooper()).idle();

        Intent link = nextStarted();
        assertEquals(LinkedMEMiddleActivity.class.getName(), link.getComponent().getClassName());
        Robolectric.buildActivity(LinkedMEMiddleActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.finish();
        Intent article = nextStarted();
        assertEquals(ArticleForumActivity.class.getName(), article.getComponent().getClassName());
    }
}
