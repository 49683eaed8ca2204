/*
 * Opens a page through the WebPage helper against a test backend and sends it native calls as
 * command paths with percent-encoded arguments. Answers to the page come back as javascript: URLs
 * and are read from the last loaded URL. Other effects are read from started intents, dialogs,
 * toasts, the clipboard and the backend's stored logs. Location, the device's providers and the
 * debug log are set through shadows or static switches, which tearDown puts back.
 */
package com.dormevio.zhiyue.android.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.amap.api.location.AMapLocationClient;
import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.WebArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.activity.web.InAppWebActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.zip.GZIPInputStream;
import java.io.ByteArrayInputStream;

/**
 * Jobs B12, B22, B23 and B24: a page asks for the location, the location settings and the device's
 * state; shows native messages, a call, a copy, a video; follows the scroll of the screen's list; turns on
 * the debug log and uploads it.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePagesJobTest {

    BackendServer backend;
    WebPage page;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        page = WebPage.open("http://pages.example/device.html");
    }

    @After
    public void tearDown() {
        // Clears the fake device location and turns log saving off, so no test inherits another
        // test's state.
        AMapLocationClient.setDeviceLocation(null, null, null);
        LogUtils.setSaveLogEnabled(false);
        backend.stop();
    }

    @Test
    public void getGisInfoAnswersNoWhereWithoutPermissionThenTheFix() {
        // Without location permission the page is answered 0,0 straight away.
        page.call("getGisInfo");
        assertEquals("javascript:ZhiYue.gis(0,0)", page.lastLoaded());

        shadowOf(ZhiyueApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // With permission granted and a fix set, the answer comes asynchronously, so finish()
        // waits for it; latitude comes before longitude.
        AMapLocationClient.setDeviceLocation(31.2, 121.5, "上海");
        page.call("getGisInfo");
        TestBackend.finish();
        assertEquals("javascript:ZhiYue.gis(31.2,121.5)", page.lastLoaded());
    }

    @Test
    public void openGpsOpensTheLocationSettingsAndStateAnswersWhetherLocatingIsOn() {
        page.call("openGps");
        // openGps starts the system's location settings screen.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(page.activity).getNextStartedActivity().getAction());

        LocationManager locations = (LocationManager) page.activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Both providers off answers 0, and turning on only the network provider answers 1, so
        // either provider counts.
        page.call("state/gps?callback=onGps");
        assertEquals("javascript:onGps(0)", page.lastLoaded());
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        page.call("state/gps?callback=onGps");
        assertEquals("javascript:onGps(1)", page.lastLoaded());
    }

    @Test
    public void taskMsgBoxShowsTheMessageAndItsButtonOpensTheLink() {
        // The path segments are the title, the message, the button text and a percent-encoded
        // link; the dialog's OK button opens that link in the in-app web screen.
        page.call("taskMsgBox/%E4%BB%BB%E5%8A%A1/done/go/http%3A%2F%2Fpages.example%2Ftask.html");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("done", ((android.widget.TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals("http://pages.example/task.html", page.started(InAppWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void doPhoneCallsTheNumberOnceConfirmed() {
        // Nothing is called until the dialog's OK is tapped; the call is then a VIEW intent with a
        // tel: URI of the number.
        page.call("doPhone/shop/10086");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        Intent call = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void copyClipboardCopiesTheText() {
        // The argument is percent-decoded before it is copied, and a success toast follows.
        page.call("copyClipboard/%E5%9C%B0%E5%9D%80");

        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("地址", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(page.activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showVideoPlaysTheVideoAtTheAddressGiven() {
        // The decoded address becomes the preview screen's path extra.
        page.call("showVideo/http%3A%2F%2Fpages.example%2Fclip.mp4");
        assertEquals("http://pages.example/clip.mp4", page.started(VideoPreviewActivity.class).getStringExtra("path"));
    }

    @Test
    public void onscrollTellsThePageWhereItIsWhenTheListStopsScrolling() {
        // Puts a list with id R.id.list in the web view's parent before the page asks to follow
        // its scroll.
        LoadMoreListView list = new LoadMoreListView(page.activity);
        list.setId(R.id.list);
        ((ViewGroup) page.webView.getParent()).addView(list);
        page.call("onscroll/onListScroll");

        AbsListView listView = list.getListView();
        // The listener set on the list is read by reflection and told that scrolling has stopped.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(listView, "mOnScrollListener");
        scroll.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

        int[] location = new int[2];
        page.webView.getLocationOnScreen(location);
        // The page gets the bitwise complement of the web view's on-screen y: a y of 0 gives -1,
        // and a y of 50 gives -51.
        assertEquals("javascript:onListScroll(" + ~location[1] + ")", page.lastLoaded());
    }

    @Test
    public void setDebugSavesTheLogAndUploadLogSendsItGzipped() throws Exception {
        backend.getData().users.create("alice", "13900000001", "secret");
        WebPage.login("alice", "secret");
        // setDebug/1 turns log saving on, so the line logged next is written.
        page.call("setDebug/1");
        LogUtils.logDebug("WebPage", "page log line");

        page.call("uploadLog/?callback=onLog");
        TestBackend.finish();

        // The callback's single-quoted argument is the uploaded file's name, which lies under
        // logs/<user id>/.
        String name = page.lastLoaded().replaceAll("javascript:onLog\\('(.*)'\\)", "$1");
        assertTrue(name, name.startsWith("logs/" + ZhiyueApplication.getInstance().getZhiyueModel().getUserId() + "/"));
        byte[] log = backend.getData().state(WebArea.WebState.class).logs.get(name);
        // The stored log is gzipped; it is unzipped, read as UTF-8 and must hold the line logged
        // above.
        String text = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(log))), "UTF-8");
        assertTrue(text, text.contains("page log line"));
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop, and each pass copies only
        // the n bytes read.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
