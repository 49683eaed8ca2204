/*
 * Tests the results page reached from the square search. searchOnSquare types a word on a real
 * search screen, takes the intent that screen starts and builds the results activity from it. The
 * WebView runs under Robolectric's shadow, which loads no pages. pageLoaded therefore plays out a
 * load by hand, and fetch reads the backend's HTML directly to check what the loaded URL returns.
 * setUp seeds three items, two in clip c1, and tearDown destroys both screens and clears the
 * device location.
 */
package com.dormevio.zhiyue.android.search;

import static com.dormevio.zhiyue.android.search.SearchScreens.pressEnter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.SquareSearchActivity;
import com.dormevio.zhiyue.android.view.activity.SquareSearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Top C2: the square search's results as a web page, from a search on the square search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareSearchResultJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    ActivityController<SquareSearchActivity> searchController;
    ActivityController<SquareSearchResultActivity> controller;
    SquareSearchResultActivity screen;
    WebView webView;
    ShadowWebView page;
    EditText box;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        ClipArea.ClipState clips = backend.getData().state(ClipArea.ClipState.class);
        clips.addItem("c1", "1", "Cheap flats downtown");
        clips.addItem("c1", "2", "Flat for rent");
        clips.addItem("c2", "3", "Bike repair");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // controller is assigned only by searchOnSquare, so it is checked before the results
            // screen is destroyed.
            controller.pause().stop().destroy();
        }
        searchController.pause().stop().destroy();
        // Resets the device location so that no location carries over into the next test.
        AMapLocationClient.setDeviceLocation(null, null, null);
        backend.stop();
    }

    /** Searches the word on the square search, and opens the results page that it starts. */
    void searchOnSquare(String word) {
        searchController = Robolectric.buildActivity(SquareSearchActivity.class,
                new Intent().putExtra("clipId", "c1")).setup();
        TestBackend.finish();
        SquareSearchActivity search = searchController.get();
        ((EditText) search.findViewById(R.id.et_square_search)).setText(word);
        search.findViewById(R.id.btn_square_search).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(SquareSearchResultActivity.class.getName(), opened.getComponent().getClassName());
        // The search screen is paused as it would be under the new activity; one test later
        // resumes it to read its history.
        searchController.pause();
        controller = Robolectric.buildActivity(SquareSearchResultActivity.class, opened).setup();
        screen = controller.get();
        webView = (WebView) screen.findViewById(R.id.web_square_result);
        page = shadowOf(webView);
        box = (EditText) screen.findViewById(R.id.et_search);
    }

    String squareUrl() {
        // The common start of every results URL; the tests append lng, lat and keyword to it.
        return "http://" + backend.getHost() + "/api/search/square?appId=" + app.getAppId() + "&clipId=c1";
    }

    /**
     * What the WebView does for a page that it loads: history (a cleared history keeps the page
     * shown), then the progress.
     */
    void pageLoaded(String url) {
        // The entry is pushed before the client is told, so the client already sees the new page
        // in the back list.
        page.pushEntryToHistory(url);
        page.getWebViewClient().doUpdateVisitedHistory(webView, url, false);
        // A size of zero means the client just cleared the list, so the url is pushed again as its
        // only entry.
        if (webView.copyBackForwardList().getSize() == 0) {
            page.pushEntryToHistory(url);
        }
        // Full progress ends the loading state, as a finished load would.
        page.getWebChromeClient().onProgressChanged(webView, 100);
    }

    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The backend must answer with UTF-8 HTML; the body is read in 4 KB chunks to the end and
        // decoded with that charset.
        assertEquals("text/html; charset=utf-8", connection.getContentType());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    @Test
    public void searchOpensTheResultsPageOfTheKeyword() throws Exception {
        searchOnSquare("flat");

        // With no location, lng and lat are sent as 0, and the keyword comes last.
        String url = squareUrl() + "&lng=0&lat=0&keyword=flat";
        assertEquals(url, page.getLastLoadedUrl());
        assertEquals(app.getWebViewHeaders(), page.getLastAdditionalHttpHeaders());
        // The page stays hidden behind the loading view until the first progress report; 60
        // already swaps them.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.square_result_loading).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        page.getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(View.GONE, screen.findViewById(R.id.square_result_loading).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        String html = fetch(url);
        // Each c1 item that matches flat is a jsapi link carrying its item id; the c2 item is left
        // out.
        assertTrue(html.contains("<a href=\"jsapi://articleDetail4Search/1\">Cheap flats downtown</a>"));
        assertTrue(html.contains("<a href=\"jsapi://articleDetail4Search/2\">Flat for rent</a>"));
        assertFalse(html.contains("Bike repair"));
    }

    @Test
    public void theLocationGoesWithTheSearch() {
        // With both location permissions granted, the location is read. Its longitude 114.25 and
        // latitude 30.5 go into the URL, longitude first.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AMapLocationClient.setDeviceLocation(30.5, 114.25, "Wuhan");
        searchOnSquare("bike");
        assertEquals(squareUrl() + "&lng=114.25&lat=30.5&keyword=bike", page.getLastLoadedUrl());
    }

    @Test
    public void searchesAgainClearsThePagesAndGoesBackThroughLinks() {
        searchOnSquare("flat");
        String first = page.getLastLoadedUrl();
        pageLoaded(first);
        // While the back button is hidden, the box's left margin is 15 dp converted to pixels and
        // rounded by adding 0.5; once back shows, the margin drops to 0.
        float density = app.getDisplayMetrics().density;
        View back = screen.findViewById(R.id.btn_back);
        assertEquals(View.GONE, back.getVisibility());
        assertEquals((int) (15 * density + 0.5), ((RelativeLayout.LayoutParams) box.getLayoutParams()).leftMargin);

        String link = "http://" + backend.getHost() + "/api/search/square?keyword=link";
        // A link loaded inside the page adds a second history entry, which shows the back button.
        webView.loadUrl(link);
        pageLoaded(link);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(0, ((RelativeLayout.LayoutParams) box.getLayoutParams()).leftMargin);

        // A search from the results box trims the spaces and loads the square URL for bike. It
        // also clears the page history, so back hides again.
        box.setText("  bike  ");
        pressEnter(box);
        String second = squareUrl() + "&lng=0&lat=0&keyword=bike";
        assertEquals(second, page.getLastLoadedUrl());
        pageLoaded(second);
        assertTrue(page.wasClearHistoryCalled());
        assertEquals(View.GONE, back.getVisibility());

        // After the box is cleared, the search button loads the last keyword again instead of an
        // empty one.
        screen.findViewById(R.id.btn_square_result_clear).performClick();
        assertEquals("", box.getText().toString());
        screen.findViewById(R.id.btn_square_result_search).performClick();
        assertEquals(second, page.getLastLoadedUrl());

        // With a link on top, back first goes back within the WebView; the next back, with no
        // entry behind it, finishes the screen.
        webView.loadUrl(link);
        pageLoaded(link);
        back.performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        back.performClick();
        assertTrue(screen.isFinishing());

        // Resuming the search screen rebuilds its history, where the search made on the results
        // page comes before flat.
        searchController.resume();
        LinearLayout history = (LinearLayout) searchController.get().findViewById(R.id.square_search_history);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < history.getChildCount(); i++) {
            words.add(((TextView) history.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("bike", "flat"), words);
    }

    @Test
    public void cancelClosesTheResults() {
        searchOnSquare("flat");
        screen.findViewById(R.id.btn_square_result_cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
