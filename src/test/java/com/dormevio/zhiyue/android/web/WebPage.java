package com.dormevio.zhiyue.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import com.brarolia.library.bridge.LockManager;
import com.brarolia.library.service.BleService;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * A page shown in the app's browser (SimpleBorwser), making its calls of the app the way a page
 * does: it navigates to "jsapi://apiName/args?callback=fn", which the browser's WebView client
 * gets; the app answers by loading "javascript:fn(value)" into the page.
 */
final class WebPage {

    final SimpleBorwser activity;
    final WebView webView;

    private WebPage(SimpleBorwser activity) {
        this.activity = activity;
        this.webView = (WebView) activity.findViewById(R.id.web_view);
    }

    static WebPage open(String url) {
        // Done before the activity is built, so a page that calls the lock API finds the service
        // already bound.
        bindLockService();
        Intent intent = SimpleBorwser.newIntent(ZhiyueApplication.getInstance(), "", url, 0, null);
        // setup() takes the browser through create, start and resume, so the page is loaded before
        // open returns.
        return new WebPage(Robolectric.buildActivity(SimpleBorwser.class, intent).setup().get());
    }

    /** The page navigates to the call's URL; true when the app took it instead of loading it. */
    boolean call(String apiUrl) {
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "jsapi://" + apiUrl);
    }

    /** What the app last loaded into the page: its answer, or the page itself. */
    String lastLoaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The screen that the call started, checked to be of the given class. */
    Intent started(Class<? extends Activity> screen) {
        // Taking the intent removes it from Robolectric's queue, so each started screen can be
        // read only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The screen that the call started once the answer of a request in the background (OkHttp's)
     * came back to the main thread.
     */
    Intent startedAfterAnswer(Class<? extends Activity> screen) throws InterruptedException {
        // Up to 100 rounds of 50 ms, five seconds in all; each round runs TestBackend.finish so
        // the answer reaches the main thread. peek leaves the intent in the queue for started to
        // take.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            TestBackend.finish();
        }
        return started(screen);
    }

    /** Waits (fifteen seconds at most) until a screen's request in the background (OkHttp's) was answered. */
    static void await(BooleanSupplier answered) throws InterruptedException {
        // 300 rounds of 50 ms make the fifteen seconds.
        for (int i = 0; i < 300 && !answered.getAsBoolean(); i++) {
            Thread.sleep(50);
            TestBackend.finish();
        }
        // Checked once more after the loop, so an answer that came in the last round still counts.
        assertTrue("no answer in time", answered.getAsBoolean());
    }

    IntentForResult startedForResult(Class<? extends Activity> screen) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** The started screen answers the browser. */
    void answer(IntentForResult started, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    /**
     * The page's "as" API (the door locks) binds the lock library's BleService, as Android binds
     * it; the library's manager is made anew for each test's application.
     */
    static void bindLockService() {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        // Clears the library's singleton, so its manager binds against this test's application and
        // not an earlier test's.
        ReflectionHelpers.setStaticField(LockManager.class, "instance", null);
        // Robolectric hands this binder to any bindService for BleService's component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                Robolectric.buildService(BleService.class).create().get().onBind(null));
    }

    static void login(String name, String password) {
        new LoginTask(ZhiyueApplication.getInstance(), name, password).execute();
        // The login goes through the test backend; finish lets it complete before the caller goes
        // on.
        TestBackend.finish();
    }

    /** The app loads its clips (the columns that pages post into or open) from the backend. */
    static void loadClips() throws Exception {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        // REMOTE_ONLY makes the clips come from the backend, not from a cache.
        app.getZhiyueModel().setComplierAppClips(app.getZhiyueModel().queryAppClips(LoadPolicy.REMOTE_ONLY,
                app.getClipListParam(), app.getClipListExtraParam()));
    }
}
