/*
 * Drives the QR scanner through Robolectric: launching it from a plain activity, first without and
 * then with the camera permission, checking the title it shows and what it does with a scanned
 * text, both when started normally and when started for a result. A second test feeds sample texts
 * to QrScanLauncher.parseUrl and checks the type and value it derives for each. The holder class
 * pulls the started-for-result intent and request code out of the activity's shadow, and
 * assertParsed wraps one parse with its two checks, using the input text as the failure message.
 */
package com.dormevio.zhiyue.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.intent.QrScanLauncher;
import com.dormevio.zhiyue.android.view.activity.qrscan.QrScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job G5: scanning a QR code (after the camera permission) and what the scanned text is.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanJobTest {

    /**
     * Host activity for every launch; it is rebuilt before each test, so the started-activity
     * queue of its shadow begins empty.
     */
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void scannerOpensWithTheCameraAndTellsWhatItScanned() {
        QrScanLauncher.launchQrScanner(activity, "http://m.example.com", "扫码入群");
        // The camera permission is not granted yet, so the launcher must start nothing on this
        // first call.
        assertNull("no camera permission, no scanner", shadowOf(activity).getNextStartedActivity());

        // Granting CAMERA on the application's shadow lets the same call go through to
        // QrScanActivity.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QrScanLauncher.launchQrScanner(activity, "http://m.example.com", "扫码入群");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrScanActivity.class.getName(), started.getComponent().getClassName());
        QrScanActivity scanner = Robolectric.buildActivity(QrScanActivity.class, started).setup().get();
        assertEquals("扫码入群", ((TextView) scanner.findViewById(R.id.qr_scan_title)).getText().toString());
        scanner.onScanned("coupon://c9");
        assertEquals("c9", ShadowToast.getTextOfLatestToast());

        QrScanLauncher.startQrScanForResult(activity, null, null, "grid", 7);
        // Reads the request code 7 and the intent carrying the "grid" source back from the launch
        // just made.
        ShadowActivityResultHolder result = new ShadowActivityResultHolder(activity);
        assertEquals(7, result.requestCode);
        assertEquals("grid", QrScanLauncher.getQrFromSource(result.intent));
        QrScanActivity forResult = Robolectric.buildActivity(QrScanActivity.class, result.intent).setup().get();
        // Gives the scanner a calling activity, as an activity started for a result has; the
        // scanned URL is then expected back unchanged as the "result" extra with RESULT_OK.
        shadowOf(forResult).setCallingActivity(new ComponentName(activity, Activity.class));
        forResult.onScanned("https://m.example.com/weizhan/article/12/345/");
        assertEquals(Activity.RESULT_OK, shadowOf(forResult).getResultCode());
        assertEquals("https://m.example.com/weizhan/article/12/345/", shadowOf(forResult).getResultIntent().getStringExtra("result"));
    }

    /**
     * Takes the next started-for-result entry when built; Robolectric removes that entry from the
     * queue, so each launch needs its own holder.
     */
    static class ShadowActivityResultHolder {
        final Intent intent;
        final int requestCode;

        ShadowActivityResultHolder(Activity activity) {
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            intent = started.intent;
            requestCode = started.requestCode;
        }
    }

    static void assertParsed(String content, boolean sdkUrl, QrScanLauncher.UrlType type, String value) {
        QrScanLauncher.UrlParseResult result = QrScanLauncher.parseUrl(content, sdkUrl);
        assertEquals(content, type, result.getUrlType());
        assertEquals(content, value, result.getUrlValue());
    }

    @Test
    public void scannedTextIsAnArticleAnAppATicketOrJustText() {
        // An article link needs both numbers after /weizhan/article/, and its value is the last
        // one, 345; with only one number the whole text stays a normal URL.
        assertParsed("http://m.example.com/weizhan/article/12/345/", false, QrScanLauncher.UrlType.ARTICLE, "345");
        assertParsed("http://m.example.com/weizhan/article/12", false, QrScanLauncher.UrlType.NORMAL_URL,
                "http://m.example.com/weizhan/article/12");
        // The /a/ and /preview/ paths yield the numeric id 20001 as an app only when sdkUrl is
        // true; with false, or with a non-numeric id such as x1, the text is a normal URL.
        assertParsed("https://m.example.com/a/20001", true, QrScanLauncher.UrlType.APP, "20001");
        assertParsed("https://m.example.com/preview/20001", true, QrScanLauncher.UrlType.APP, "20001");
        assertParsed("https://m.example.com/a/20001", false, QrScanLauncher.UrlType.NORMAL_URL, "https://m.example.com/a/20001");
        assertParsed("https://m.example.com/a/x1", true, QrScanLauncher.UrlType.NORMAL_URL, "https://m.example.com/a/x1");
        assertParsed("order://o1", false, QrScanLauncher.UrlType.ORDER, "o1");
        assertParsed("service_order://s1", false, QrScanLauncher.UrlType.ORDER_SERVICE, "service_order://s1");
        assertParsed("userticket://t1", false, QrScanLauncher.UrlType.USER_TICKET, "t1");
        assertParsed("hello", false, QrScanLauncher.UrlType.NOT_URL, "hello");
    }
}
