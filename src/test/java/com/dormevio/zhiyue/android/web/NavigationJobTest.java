package com.dormevio.zhiyue.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.FullscreenWebviewActivity;
import com.dormevio.zhiyue.android.view.activity.web.InAppWebActivity;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.widget.JsWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job B21: a page closes its screen, goes back, opens a new page (full screen for "view=3p"), a
 * URL box, the home screen's district, or a link.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobTest {

    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // WebPage.open binds the lock service again for every page; this call does it once before
        // any test body, setting LockManager's static instance to null and binding BleService.
        WebPage.bindLockService();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void closePageAndGoBackFinishTheBrowser() {
        WebPage page = WebPage.open("http://pages.example/a.html");
        page.call("closePage");
        assertTrue(page.activity.isFinishing());

        // A second browser is opened so that goBack is checked on an activity that closePage has
        // not already finished.
        page = WebPage.open("http://pages.example/b.html");
        page.call("goBack");
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void newPageAndUrlBoxOpenTheirBrowsersAndAFullScreenPageMakesWayForTheNext() {
        WebPage page = WebPage.open("http://pages.example/a.html");
        page.call("newPage/http%3A%2F%2Fpages.example%2Fb.html");
        assertEquals("http://pages.example/b.html", page.started(SimpleBorwser.class).getStringExtra("url"));

        page.call("urlBox/http%3A%2F%2Fpages.example%2Fbox.html");
        Intent fullscreen = page.started(FullscreenWebviewActivity.class);
        assertEquals("http://pages.example/box.html", fullscreen.getStringExtra("url"));

        // setup() takes the activity through create, start and resume, so its WebView has loaded
        // the url extra before the next assertion reads it.
        FullscreenWebviewActivity full = Robolectric.buildActivity(FullscreenWebviewActivity.class, fullscreen).setup().get();
        JsWebView webView = (JsWebView) full.findViewById(R.id.web_view);
        assertEquals("http://pages.example/box.html", shadowOf(webView).getLastLoadedUrl());
        // The encoded %3F and %3D decode into the game URL's ?view=3p query; with it, the
        // full-screen activity starts the next page and also finishes itself.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "jsapi://newPage/http%3A%2F%2Fpages.example%2Fgame.html%3Fview%3D3p");
        assertEquals("http://pages.example/game.html?view=3p",
                shadowOf(full).getNextStartedActivity().getStringExtra("url"));
        assertTrue(full.isFinishing());
    }

    @Test
    public void toIndexOpensTheHomeScreenAtTheDistrictAndJumpOpensTheLink() {
        WebPage page = WebPage.open("http://pages.example/a.html");
        page.call("toIndex");
        // getIntExtra falls back to 0, so reading 1 shows that toIndex really set to_district.
        assertEquals(1, page.started(FixNavActivity.class).getIntExtra("to_district", 0));

        page.call("jump/url/http%3A%2F%2Fpages.example%2Fad.html");
        assertEquals("http://pages.example/ad.html", page.started(InAppWebActivity.class).getStringExtra("url"));
    }
}
