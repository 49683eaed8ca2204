/*
 * Exercises the share panel opened from the about screen's share button: a GridView of eight
 * targets whose first cell is the app's QR code. Each test signs alice in, opens AboutActivity,
 * opens the panel and clicks a cell by position. It then follows the started activity through
 * Robolectric's shadows. Results are fed back with receiveResult, and the test checks the report
 * in the backend's share state and the success dialog.
 */
package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Json;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.ShareArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/**
 * Job E5: sharing the app from the about screen, in the share panel that starts with the app's
 * QR code; the panel's results come back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAppJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    Users.User alice;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        alice = backend.getData().users.create("alice", "13900000001", "secret");
    }

    void signIn() {
        new LoginTask(app, "alice", "secret").execute();
        TestBackend.finish();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    AboutActivity openAbout() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TestBackend.finish();
        return activity;
    }

    /**
     * Clicks the share button, lets the backend answer, and takes the grid from the newest dialog;
     * the share data must load first, since otherwise no dialog appears.
     */
    static ListAdapter openPanel(Activity activity) {
        activity.findViewById(R.id.about_share_app).performClick();
        TestBackend.finish();
        Dialog panel = ShadowDialog.getLatestDialog();
        return ((GridView) panel.findViewById(R.id.share_grid)).getAdapter();
    }

    /**
     * Renders the cell at the given position with no recycled view and returns its label text, so
     * positions can be checked against target names.
     */
    static String label(ListAdapter targets, int position) {
        return ((TextView) targets.getView(position, null, null).findViewById(R.id.text_share_btn)).getText().toString();
    }

    @Test
    public void theQrCodeOfThePanelShowsTheAppsQrCode() {
        signIn();
        AboutActivity activity = openAbout();
        ListAdapter targets = openPanel(activity);

        assertEquals(8, targets.getCount());
        assertEquals("二维码", label(targets, 0));
        // Clicking the QR cell opens the image viewer on app_qr with the share text and dismisses
        // the panel.
        targets.getView(0, null, null).performClick();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImgViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("app_qr", ImgViewerIntents.getImageRefs(viewer).get(0).img);
        assertEquals("下载 Zhiyue，看身边的新鲜事", ImgViewerIntents.getShareText(viewer));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutShareDataThePanelWaitsForIt() throws Exception {
        signIn();
        // Stopping the backend after sign-in makes the share data request fail, so the click shows
        // a toast instead of a panel.
        backend.stop();
        AboutActivity activity = openAbout();
        activity.findViewById(R.id.about_share_app).performClick();
        TestBackend.finish();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("分享失败,无法获取分享数据", ShadowToast.getTextOfLatestToast());

        // A fresh backend replaces the field, so tearDown stops this one; its changed desc shows
        // that the share text comes from this second fetch.
        backend = TestBackend.start();
        backend.getData().state(ShareArea.ShareState.class).desc = "新的分享文字";
        ListAdapter targets = openPanel(activity);
        targets.getView(0, null, null).performClick();
        assertEquals("新的分享文字", ImgViewerIntents.getShareText(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void aWeiboAccountBoundOnTheBindingPageOpensTheComposerForTheApp() {
        // Replaces any sinawb vendor with an unbound one carrying a binding URL, so the Weibo cell
        // has to go through binding first.
        alice.vendors.removeIf(vendor -> "sinawb".equals(vendor.get("id")));
        alice.vendors.add(Json.obj("id", "sinawb", "name", "新浪微博", "url", "http://bind.example/sinawb", "binded", false));
        signIn();
        AboutActivity activity = openAbout();
        ListAdapter targets = openPanel(activity);

        assertEquals("新浪微博", label(targets, 5));
        targets.getView(5, null, null).performClick();
        // The unbound account makes the Weibo cell at position 5 start InternalBrowser for a
        // result, titled with the vendor name and pointed at its URL.
        Intent binding = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(InternalBrowser.class.getName(), binding.getComponent().getClassName());
        assertEquals("绑定新浪微博", binding.getStringExtra("title"));
        assertEquals("http://bind.example/sinawb", binding.getStringExtra("url"));

        // Returning RESULT_OK from the binding page opens ShareActivity as an app share whose link
        // is the backend's APK download path.
        shadowOf(activity).receiveResult(binding, Activity.RESULT_OK, null);
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals("sinawb", composer.getStringExtra("platform"));
        assertTrue(composer.getBooleanExtra("appShare", false));
        assertEquals("下载 Zhiyue，看身边的新鲜事", composer.getStringExtra("text"));
        assertEquals("http://" + backend.getHost() + "/api/app/apk", composer.getStringExtra("linkUrl"));
    }

    @Test
    public void aQqShareThatQqReportsDoneIsReportedAndShown() {
        // Registers a QQ activity that handles Tencent.ACTION_SHARE in Robolectric's package
        // manager, so the app finds QQ installed and hands the share to it.
        ComponentName qq = new ComponentName(Tencent.QQ_PACKAGE, "com.tencent.mobileqq.ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(qq, new IntentFilter(Tencent.ACTION_SHARE));
        signIn();
        AboutActivity activity = openAbout();
        ListAdapter targets = openPanel(activity);

        assertEquals("QQ好友", label(targets, 3));
        targets.getView(3, null, null).performClick();
        TestBackend.finish();
        ShadowActivity.IntentForResult toQq = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Tencent.REQUEST_QQ_SHARE, toQq.requestCode);
        assertEquals("下载 Zhiyue，看身边的新鲜事", toQq.intent.getStringExtra("summary"));
        // The image handed to QQ must exist as a local file.
        assertTrue(new File(toQq.intent.getStringExtra("imageUrl")).exists());

        // RESULT_OK with a response of ret 0 counts as done: the share is reported as an app share
        // with target qq, and the success dialog shows.
        shadowOf(activity).receiveResult(toQq.intent, Activity.RESULT_OK, new Intent().putExtra("response", "{\"ret\":0}"));
        TestBackend.finish();
        Map<String, String> reported = backend.getData().state(ShareArea.ShareState.class).sharesOf("app").get(0);
        assertEquals("qq", reported.get("target"));
        assertEquals("下载 Zhiyue，看身边的新鲜事", reported.get("text"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals("分享成功", ((TextView) done.findViewById(R.id.dialog_title)).getText().toString());
    }
}
