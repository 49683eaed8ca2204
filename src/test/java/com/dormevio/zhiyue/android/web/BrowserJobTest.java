/*
 * Starts each browser screen through its own launcher from a plain host activity and builds it
 * from the intent the host recorded. Each test then checks the WebView shadow: the loaded URL, the
 * session token header, titles, progress views and back history. Page events are simulated by
 * calling the WebViewClient and WebChromeClient that the screen installed. setUp starts the
 * backend, signs a member in and binds the lock service before any browser is launched. tearDown
 * stops the backend.
 */
package com.dormevio.zhiyue.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.dormevio.zhiyue.android.view.activity.ScoreMallBorwser;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.intent.ScoreMallIntents;
import com.dormevio.zhiyue.android.view.activity.intent.WebIntents;
import com.dormevio.zhiyue.android.view.widget.JsWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Jobs F1, F2 and F3: the simple browser, the internal browser and the score mall's browser show
 * a page with the member's session, its title and loading state, and go back through its history.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    /**
     * Host activity whose recorded start intents launched() picks up.
     */
    Activity from;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        backend.getData().users.create("alice", "13900000001", "secret");
        WebPage.login("alice", "secret");
        from = Robolectric.buildActivity(Activity.class).setup().get();
        // Bound once per test here, before any browser is built.
        WebPage.bindLockService();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    <T extends Activity> T launched(Class<T> type) {
        // Takes the host's latest started intent, fails when it targets another class, and builds
        // that screen through setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static JsWebView webView(Activity activity) {
        return (JsWebView) activity.findViewById(R.id.web_view);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void simpleBrowserLoadsThePageWithTheSessionAndShowsItsTitle() {
        SimpleBorwser.start(from, "活动", "pages.example/event.html");
        SimpleBorwser browser = launched(SimpleBorwser.class);
        JsWebView webView = webView(browser);

        assertEquals("http://pages.example/event.html", shadowOf(webView).getLastLoadedUrl());
        // The session token from user preferences is sent as the token header.
        assertEquals(app.getUserPreferences().getUserToken(), shadowOf(webView).getLastAdditionalHttpHeaders().get("token"));
        assertEquals("活动", text(browser, R.id.header_title));

        // Full progress makes the screen inject its JavaScript bridge through a javascript: URL,
        // which becomes the last loaded URL.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.ZhiyueJsBridge={call:function(){"));
        // The page's own title replaces the one from the launcher, and the progress bar is hidden.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Spring event");
        assertEquals("Spring event", text(browser, R.id.header_title));
        assertEquals(View.INVISIBLE, browser.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void simpleBrowserGoesBackThroughThePageHistoryBeforeClosing() {
        SimpleBorwser.start(from, "", "http://pages.example/a.html");
        SimpleBorwser browser = launched(SimpleBorwser.class);
        // Two history entries give the web view a page to go back to.
        shadowOf(webView(browser)).pushEntryToHistory("http://pages.example/a.html");
        shadowOf(webView(browser)).pushEntryToHistory("http://pages.example/b.html");

        // With history behind it, the header's back button goes back once and keeps the screen
        // open.
        browser.findViewById(R.id.btn_header_left).performClick();
        assertEquals(1, shadowOf(webView(browser)).getGoBackInvocations());
        assertFalse(browser.isFinishing());

        // Once there is no earlier page, the same button closes the screen.
        browser.findViewById(R.id.btn_header_left).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void simpleBrowsersRightIconOpensTheImage() {
        // Launched with a right icon and an image address; tapping the icon starts a screen with
        // that address as its url extra.
        SimpleBorwser.startWithResId(from, "", "http://pages.example/a.html", R.drawable.image_placeholder,
                "http://pages.example/a.png");
        SimpleBorwser browser = launched(SimpleBorwser.class);

        browser.findViewById(R.id.header_iv_right).performClick();

        assertEquals("http://pages.example/a.png", shadowOf(browser).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aPagesFileUploadGetsTheFileThatTheUserChose() {
        SimpleBorwser.start(from, "", "http://pages.example/upload.html");
        SimpleBorwser browser = launched(SimpleBorwser.class);
        // A one-element holder, so the lambda can store the array that the callback receives.
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        // Minimal params that ask to open one image; createIntent supplies the chooser intent.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };

        // Returning true means the screen takes over the choice, and it starts the chooser for a
        // result with request code 0x259.
        assertTrue(shadowOf(webView(browser)).getWebChromeClient().onShowFileChooser(webView(browser), callback, params));
        IntentForResult started = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(0x259, started.requestCode);
        // A RESULT_OK answer carrying a content URI reaches the page's callback as a one-element
        // array.
        shadowOf(browser).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://files/photo.jpg")));

        assertEquals(Uri.parse("content://files/photo.jpg"), chosen[0][0]);
    }

    @Test
    public void internalBrowserOpensThePageWithItsAttachmentAndTitle() {
        // The attachment from=app is appended to the URL as its query.
        WebIntents.openWebPage(from, "公告", "http://pages.example/notice.html", true, false, "from=app", true);
        InternalBrowser browser = launched(InternalBrowser.class);
        JsWebView webView = webView(browser);

        assertEquals("http://pages.example/notice.html?from=app", shadowOf(webView).getLastLoadedUrl());
        assertEquals("公告", text(browser, R.id.header_title));
        // Built-in zoom controls are on for this launch.
        assertTrue(webView.getSettings().getBuiltInZoomControls());

        // Page start shows the progress bar, and page finish hides it.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://pages.example/notice.html?from=app", null);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.progress_bar).getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://pages.example/notice.html?from=app");
        assertEquals(View.INVISIBLE, browser.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void scoreMallShowsItsBackButtonOnlyWithHistoryAndRefusesABadCertificate() {
        ScoreMallIntents.openScoreMall(from, "积分商城", "http://pages.example/mall.html");
        ScoreMallBorwser mall = launched(ScoreMallBorwser.class);
        JsWebView webView = webView(mall);
        View loading = mall.findViewById(R.id.loading_view);
        View goBack = mall.findViewById(R.id.btn_go_back);

        assertEquals("积分商城", text(mall, R.id.header_title));
        // The loading view shows until the first page finishes.
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://pages.example/mall.html");
        assertEquals(View.INVISIBLE, loading.getVisibility());
        // With no history the go-back button stays hidden.
        assertEquals(View.GONE, goBack.getVisibility());

        shadowOf(webView).pushEntryToHistory("http://pages.example/mall.html");
        shadowOf(webView).pushEntryToHistory("http://pages.example/item.html");
        // A finished load with history behind it shows the button, and tapping it goes back once.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://pages.example/item.html");
        assertEquals(View.VISIBLE, goBack.getVisibility());
        goBack.performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        final boolean[] cancelled = {false};
        // The screen answers an SSL error by cancelling the load, which the handler records.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        // The header's left button closes the mall even while it has history.
        mall.findViewById(R.id.btn_header_left).performClick();
        assertTrue(mall.isFinishing());
    }
}
