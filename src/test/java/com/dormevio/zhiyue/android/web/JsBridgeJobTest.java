package com.dormevio.zhiyue.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;

import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.core.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job B1: a page's call reaches the JS API registered under its name, with its arguments decoded,
 * and the API answers through the page's callback; an unknown name or too few arguments is
 * refused (JsApiController.runJsApiUrl finds no API, or parseArgs fails) and nothing runs. The
 * door locks' API ("as") is reached the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeJobTest {

    BackendServer backend;
    WebPage page;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        page = WebPage.open("http://pages.example/index.html");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aPageCallRunsItsApiWithDecodedArgumentsAndOtherUrlsLoad() {
        // The percent-encoded argument reaches the toast API decoded, as asserted.
        assertTrue(page.call("toast/%E4%BD%A0%E5%A5%BD%20world"));
        assertEquals("你好 world", ShadowToast.getTextOfLatestToast());

        // False lets the WebView load an ordinary page URL itself instead of treating it as a
        // call.
        assertFalse(shadowOf(page.webView).getWebViewClient()
                .shouldOverrideUrlLoading(page.webView, "http://pages.example/next.html"));
    }

    @Test
    public void thePromptBridgeCarriesTheCallAndTheCallbackAnswersThePage() {
        // The confirm listener does nothing; only the answer the bridge gives the prompt is
        // checked.
        JsPromptResult result = new JsPromptResult(answered -> { });
        shadowOf(page.webView).getWebChromeClient().onJsPrompt(page.webView, "http://pages.example/index.html",
                "{\"method\":\"call\",\"args\":[\"state/bluetooth?callback=onState\"]}", "", result);

        // The prompt is answered "true" once the call is taken, and the named callback is loaded
        // with the answer.
        assertEquals("true", result.getStringResult());
        assertEquals("javascript:onState(0)", page.lastLoaded());
    }

    @Test
    public void theDoorLockApiAnswersWithTheDevicesThatTheScanFound() {
        page.call("as/scan/?callback=onScan");

        assertEquals("javascript:onScan([])", page.lastLoaded());
    }

    @Test
    public void anUnknownApiIsRefused() {
        // An unknown name still returns true, yet shows no toast and loads nothing into the page.
        assertTrue(page.call("noSuchApi/1?callback=cb"));

        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("http://pages.example/index.html", page.lastLoaded());
    }

    @Test
    public void aCallWithTooFewArgumentsIsRefused() {
        // goMap needs the address and the coordinates. With the address alone nothing starts.
        page.call("goMap/Main%20Street");

        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }
}
