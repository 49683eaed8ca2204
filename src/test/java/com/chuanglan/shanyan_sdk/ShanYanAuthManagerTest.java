/*
 * Robolectric tests that drive ShanYanAuthManager through init, pre-fetch, the login page, the
 * number check and event reporting. They run against a ShanYanServer started for each test and
 * against the carrier SDK classes CtAuth, AuthnHelper and OauthManager, whose static results each
 * test sets. Each SDK call answers a listener that writes into a Heard, and await runs the main
 * looper until that Heard has a code or ten seconds pass. tearDown destroys each page that was
 * opened, resets the manager's configs, the static listeners and the carrier values, and stops the
 * server, so one test's state does not reach the next. Tokens in results are checked by
 * AES-decrypting them with a key made from the MD5 of the app id.
 */
package com.chuanglan.shanyan_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.server.ShanYanServer;
import com.chuanglan.shanyan_sdk.auth.CustomViewSetting;
import com.chuanglan.shanyan_sdk.auth.PrivacyUiConfig;
import com.chuanglan.shanyan_sdk.task.ShanYanAuthManager;
import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;
import com.chuanglan.shanyan_sdk.view.CustomViewItem;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;

import cn.com.chinatelecom.account.api.CtAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The one-key login SDK's jobs, each from ShanYanAuthManager's call through the carrier stand-ins
 * and the SDK server stand-in to the caller's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ShanYanAuthManagerTest {
    /**
     * The app id registered in setUp; token() always derives its decryption key from this id, so
     * only tokens issued for it decrypt.
     */
    private static final String APP_ID = "app-one";

    /**
     * Every login page built by openLoginPage, kept so tearDown can take each one through pause,
     * stop and destroy.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();
    private Application app;
    private ShanYanServer server;

    /** What a listener heard. */
    static class Heard {
        /**
         * Volatile so that a write made on another thread is seen by the polling loop in await;
         * done() treats a non-null code as the answer having arrived.
         */
        volatile Integer code;
        volatile String message;

        /**
         * Takes a code and a message, so a method reference such as heard::set can serve as the
         * listener for init, pre-fetch, login and the number check alike.
         */
        void set(int code, String message) {
            this.code = code;
            this.message = message;
        }

        boolean done() {
            return code != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ShanYanServer.start();
        // Credentials for each of the three carrier SDKs, so whichever SIM operator a later test
        // sets finds an app id and key.
        server.registerApp(APP_ID, new JSONObject().put("cmccAppid", "cm-id").put("cmccAppkey", "cm-key")
                .put("ctccAppid", "ct-id").put("ctccAppkey", "ct-key").put("cuccAppid", "cu-id").put("cuccAppkey", "cu-key")
                .put("getPhoneInfoTimeOut", 4).put("reportFlag", 600L));
        // With this operator the tests expect the CtAuth path and tokens with the A3- prefix;
        // 46000 leads to AuthnHelper (A1-) and 46001 to OauthManager (A2-).
        simOperator("46011");
        // Access code, gateway auth and masked number that CtAuth hands back; the masked number is
        // what the login page is expected to show.
        CtAuth.setAccount("ct-access-code", "ct-gw-auth", "189****1234");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> page : pages) {
            // Running each page to destroy lets its lifecycle callbacks finish before the next
            // test builds a page of its own.
            page.pause().stop().destroy();
        }
        // The manager is a single instance and the listeners and carrier values are static, so
        // without these resets one test's settings would reach the next.
        ShanYanAuthManager.getInstance().setUIConfigs(null, null, null);
        GlobalState.actionListener = null;
        GlobalState.privacyClickListener = null;
        CtAuth.setAccount(null, null, null);
        AuthnHelper.setToken(null);
        OauthManager.setAccessCode(null);
        server.stop();
    }

    @Test
    public void initialisesForAnAppId() {
        // Init for a registered app id is expected to report 1022, the same code a successful
        // pre-fetch reports.
        assertEquals(1022, initialise(APP_ID).code.intValue());
    }

    @Test
    public void preFetchesTheMaskedNumberThatTheLoginPageShows() {
        initialise(APP_ID);
        Heard preLogin = new Heard();
        ShanYanAuthManager.getInstance().startPreLogin(preLogin::set);
        await(preLogin);
        assertEquals(1022, preLogin.code.intValue());

        // The CtAuth account is cleared before the page opens, so the masked number the page still
        // shows can only come from the earlier pre-fetch result.
        CtAuth.setAccount(null, null, null);
        ShanYanOneKeyActivity page = openLoginPage(true, new Heard(), new Heard());
        assertEquals("189****1234", text(page, "shanyan_phone_number"));
    }

    @Test
    public void logsInOnTheLoginPageOnlyWithThePrivacyBoxTicked() throws Exception {
        initialise(APP_ID);
        Heard opened = new Heard();
        Heard loggedIn = new Heard();
        ShanYanOneKeyActivity page = openLoginPage(true, opened, loggedIn);
        assertEquals(1000, opened.code.intValue());
        assertEquals("189****1234", text(page, "shanyan_phone_number"));

        // With the privacy box unticked, the click only raises a toast and the login listener
        // stays silent.
        view(page, "shanyan_login_button").performClick();
        idle();
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        assertFalse(loggedIn.done());

        view(page, "shanyan_privacy_checkbox").performClick();
        view(page, "shanyan_login_button").performClick();
        await(loggedIn);
        assertEquals(1000, loggedIn.code.intValue());
        // The token decrypts to JSON holding the app id, the CtAuth access code and gateway auth,
        // and tp 0 for a login; the number check test expects tp 1 instead.
        JSONObject token = token(loggedIn.message, "A3-");
        assertEquals(APP_ID, token.getString("ap"));
        assertEquals("ct-access-code", token.getString("tk"));
        assertEquals("ct-gw-auth", token.getString("au"));
        assertEquals("0", token.getString("tp"));
        // finishOnLogin was true, so a successful login also finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void backCancelsTheLoginWithItsCodeAndTheNextLoginOpensAgain() {
        initialise(APP_ID);
        Heard loggedIn = new Heard();
        ShanYanOneKeyActivity page = openLoginPage(true, new Heard(), loggedIn);
        // The back button answers the login listener with 1011 rather than the 1000 of a completed
        // login.
        view(page, "shanyan_back").performClick();
        await(loggedIn);
        assertEquals(1011, loggedIn.code.intValue());
        assertTrue(page.isFinishing());

        // A new login after the cancel must still open a page and report 1000, so the cancel
        // leaves the manager ready for another flow.
        Heard openedAgain = new Heard();
        openLoginPage(true, openedAgain, new Heard());
        assertEquals(1000, openedAgain.code.intValue());
    }

    @Test
    public void checksThatTheNumberIsThisSims() throws Exception {
        initialise(APP_ID);
        Heard checked = new Heard();
        ShanYanAuthManager.getInstance().startAuthentication(checked::set);
        await(checked);
        // The number check answers 2000 where login answers 1000, and its token has the same
        // fields with tp set to 1.
        assertEquals(2000, checked.code.intValue());
        JSONObject token = token(checked.message, "A3-");
        assertEquals("ct-access-code", token.getString("tk"));
        assertEquals("ct-gw-auth", token.getString("au"));
        assertEquals("1", token.getString("tp"));
    }

    @Test
    public void opensThePrivacyAgreementsOfTheConsentLine() {
        // Set before the page opens, so the page builds its consent line with this extra clause
        // and gives the clause its own page title.
        ShanYanAuthManager.getInstance().setUIConfigs(new PrivacyUiConfig.Builder()
                .setClause("用户协议", "https://terms.example/user").setClauseTitles("用户服务协议").build(), null, null);
        final List<String> opened = new ArrayList<>();
        // Records each clause click as index:name:operator; the extra clause is expected to report
        // index 1 with operator CTCC.
        GlobalState.privacyClickListener = (index, name, operator) -> opened.add(index + ":" + name + ":" + operator);
        initialise(APP_ID);
        ShanYanOneKeyActivity page = openLoginPage(true, new Heard(), new Heard());

        TextView consent = (TextView) view(page, "shanyan_privacy_text");
        assertEquals("同意《天翼账号服务与隐私协议》和《用户协议》并授权中国电信获取本机号码", consent.getText().toString());
        // span finds the ClickableSpan over the clause text; the click calls the listener and also
        // starts the agreement page that is read below.
        span(consent, "用户协议").onClick(consent);
        assertEquals("1:用户协议:CTCC", opened.get(0));

        // The agreement page is built from the intent that the click started, and is expected to
        // show the clause title and load the clause URL in its WebView.
        Intent intent = shadowOf(app).getNextStartedActivity();
        CTCCPrivacyProtocolActivity agreement = Robolectric.buildActivity(CTCCPrivacyProtocolActivity.class, intent).setup().get();
        assertEquals("用户服务协议", text(agreement, "shanyan_privacy_title"));
        assertEquals("https://terms.example/user", shadowOf((android.webkit.WebView) view(agreement, "shanyan_privacy_webview")).getLastLoadedUrl());
        view(agreement, "shanyan_privacy_back").performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void customisesTheLoginPage() {
        final List<String> clicked = new ArrayList<>();
        // A custom item with finishOnClick set, so clicking it runs its listener and then finishes
        // the login page.
        CustomViewItem other = new CustomViewItem();
        other.view = new Button(app);
        other.finishOnClick = true;
        other.listener = (context, view) -> clicked.add("other login");
        // A custom view with a top margin of 40, expected to end up in RelativeLayout params that
        // carry that margin.
        CustomViewSetting hint = new CustomViewSetting();
        hint.setView(new TextView(app));
        hint.setMargins(0, 40, 0, 0);
        hint.setCustomInterface((context, view) -> clicked.add("hint"));
        // The custom privacy prefix and toast text replace the defaults; the asserts below expect
        // the consent line to read as the prefix followed by the carrier agreement.
        ShanYanAuthManager.getInstance().setUIConfigs(new PrivacyUiConfig.Builder()
                .setPrivacyText("我已阅读", "与", "", "", "").setPrivacyToastText("请先阅读协议").setCustomViewItem(other)
                .addCustomView(hint).build(), null, null);
        initialise(APP_ID);
        ShanYanOneKeyActivity page = openLoginPage(true, new Heard(), new Heard());

        assertEquals("我已阅读《天翼账号服务与隐私协议》", text(page, "shanyan_privacy_text"));
        view(page, "shanyan_login_button").performClick();
        // Clicked while unticked, the login button shows the custom toast text instead of the
        // default one.
        assertEquals("请先阅读协议", ShadowToast.getTextOfLatestToast());
        assertTrue(other.view.getParent() == view(page, "shanyan_main_layout"));
        assertEquals(40, ((RelativeLayout.LayoutParams) hint.getView().getLayoutParams()).topMargin);
        hint.getView().performClick();
        other.view.performClick();
        // The listeners run in click order, hint first, and the other-login click also finishes
        // the page.
        assertEquals("[hint, other login]", clicked.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void quitAuthClosesTheLoginPage() {
        initialise(APP_ID);
        ShanYanOneKeyActivity page = openLoginPage(true, new Heard(), new Heard());
        // quitAuth closes an open login page without any click on the page.
        ShanYanAuthManager.getInstance().quitAuth();
        assertTrue(page.isFinishing());
    }

    @Test
    public void reportsTheStepsToTheServerOnceEach() throws Exception {
        initialise(APP_ID);
        Heard loggedIn = new Heard();
        ShanYanOneKeyActivity page = openLoginPage(true, new Heard(), loggedIn);
        view(page, "shanyan_privacy_checkbox").performClick();
        view(page, "shanyan_login_button").performClick();
        await(loggedIn);
        // Events reach the server asynchronously, so awaitEvent polls until type 4 step 4 arrives;
        // type 1 step 1 is expected to have been sent by then.
        awaitEvent("4", "4");
        assertTrue(hasEvent("1", "1"));
        JSONObject login = event("4", "4");
        assertEquals(APP_ID, login.getString("appId"));
        assertEquals("1", login.getString("resultCode"));
        assertEquals(md5(login.getString("deviceId") + APP_ID + "2.3.1.2" + app.getPackageName() + login.getString("networkType") + "44"
                + login.getString("innerCode") + login.getString("innerDesc") + login.getString("startTime") + login.getString("endTime")), login.getString("sign"));

        Heard checked = new Heard();
        ShanYanAuthManager.getInstance().startAuthentication(checked::set);
        await(checked);
        awaitEvent("11", "11");
        // A HashSet add returns false for a sign already seen, so a repeated sign means one step
        // was reported twice.
        Set<String> signs = new HashSet<>();
        for (JSONObject event : server.getEvents()) {
            assertTrue("reported twice: " + event, signs.add(event.getString("sign")));
        }
    }

    @Test
    public void aRefusedInitFailsWhatWaitsOnIt() {
        // An app id the server does not know makes init answer 1005, and a pre-fetch started
        // afterwards is expected to get the same code back.
        assertEquals(1005, initialise("unknown-app").code.intValue());
        Heard preLogin = new Heard();
        ShanYanAuthManager.getInstance().startPreLogin(preLogin::set);
        await(preLogin);
        assertEquals(1005, preLogin.code.intValue());
    }

    @Test
    public void aFailedPreFetchIsRepeatedUntilItsWaitEnds() throws Exception {
        // With preFailFlag set for this app, the test expects a failed pre-fetch to keep answering
        // 1023 even after CtAuth can succeed again, until the sleep below has passed.
        server.registerApp("app-two", new JSONObject().put("ctccAppid", "ct-id").put("ctccAppkey", "ct-key").put("preFailFlag", 1L));
        initialise("app-two");
        CtAuth.setAccount(null, null, null);
        assertEquals(1023, preLogin().code.intValue());

        CtAuth.setAccount("ct-access-code", "ct-gw-auth", "189****1234");
        assertEquals(1023, preLogin().code.intValue());
        // The test relies on 1100 ms being long enough for the next pre-fetch to run fresh and
        // return 1022.
        Thread.sleep(1100);
        assertEquals(1022, preLogin().code.intValue());
    }

    @Test
    public void theNumberCheckGoesThroughEachCarrier() throws Exception {
        initialise(APP_ID);
        // Each new SIM operator routes the next check to a different carrier SDK: 46000 to
        // AuthnHelper with the A1- prefix, and 46001 to OauthManager with A2-.
        simOperator("46000");
        AuthnHelper.setToken("cm-token");
        Heard cmcc = new Heard();
        ShanYanAuthManager.getInstance().startAuthentication(cmcc::set);
        await(cmcc);
        assertEquals("cm-token", token(cmcc.message, "A1-").getString("tk"));

        simOperator("46001");
        OauthManager.setAccessCode("cu-code");
        Heard cucc = new Heard();
        ShanYanAuthManager.getInstance().startAuthentication(cucc::set);
        await(cucc);
        assertEquals("cu-code", token(cucc.message, "A2-").getString("tk"));

        // With no access code from OauthManager, the check answers 2003 instead of returning a
        // token.
        OauthManager.setAccessCode(null);
        Heard failed = new Heard();
        ShanYanAuthManager.getInstance().startAuthentication(failed::set);
        await(failed);
        assertEquals(2003, failed.code.intValue());
    }

    @Test
    public void aCmccLoginSignsInOnTheCarriersPageWithoutTheSdkPage() throws Exception {
        simOperator("46000");
        AuthnHelper.setToken("cm-token");
        initialise(APP_ID);
        Heard opened = new Heard();
        // With a 46000 SIM, the opened listener receives the token directly and no activity is
        // started, so there is no SDK page to drive.
        ShanYanAuthManager.getInstance().setAuthListeners(true, opened::set, new Heard()::set);
        await(opened);
        assertEquals(1000, opened.code.intValue());
        assertEquals("cm-token", token(opened.message, "A1-").getString("tk"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theFifthTickedClickDisablesTheLoginButton() {
        initialise(APP_ID);
        Heard loggedIn = new Heard();
        // finishOnLogin false keeps the page open after each success, so the same button can be
        // clicked again.
        ShanYanOneKeyActivity page = openLoginPage(false, new Heard(), loggedIn);
        view(page, "shanyan_privacy_checkbox").performClick();
        for (int i = 0; i < 4; i++) {
            view(page, "shanyan_login_button").performClick();
            await(loggedIn);
            // Clearing the code makes the next await wait for a new answer instead of passing on
            // the old one.
            loggedIn.code = null;
        }
        assertTrue(view(page, "shanyan_login_button").isEnabled());
        // No await follows this fifth click; the button is checked as disabled right away, and the
        // page stays open.
        view(page, "shanyan_login_button").performClick();
        assertFalse(view(page, "shanyan_login_button").isEnabled());
        assertFalse(page.isFinishing());
    }

    private Heard initialise(String appId) {
        Heard initialised = new Heard();
        // Blocks until init answers, so the caller continues with the manager either initialised
        // or refused.
        ShanYanAuthManager.getInstance().init(0, app, appId, initialised::set);
        await(initialised);
        return initialised;
    }

    private Heard preLogin() {
        Heard heard = new Heard();
        ShanYanAuthManager.getInstance().startPreLogin(heard::set);
        await(heard);
        return heard;
    }

    /** Opens the login flow; the host starts the page that the SDK asked for. */
    private ShanYanOneKeyActivity openLoginPage(boolean finishOnLogin, Heard opened, Heard loggedIn) {
        ShanYanAuthManager.getInstance().setAuthListeners(finishOnLogin, opened::set, loggedIn::set);
        await(opened);
        // The SDK's page start is recorded on the application, and the test builds the activity
        // itself from that recorded intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShanYanOneKeyActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ShanYanOneKeyActivity> page = Robolectric.buildActivity(ShanYanOneKeyActivity.class, intent).setup();
        pages.add(page);
        return page.get();
    }

    private void simOperator(String operator) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
    }

    private static View view(android.app.Activity activity, String name) {
        // Looks up ids by resource name at runtime, because the SDK's views are found here by name
        // and not through R constants.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static String text(android.app.Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    private static ClickableSpan span(TextView textView, String covering) {
        Spanned text = (Spanned) textView.getText();
        // If the text is absent, indexOf gives -1; if no span covers it, the array is empty.
        // Either way the lookup throws and the test fails.
        int at = text.toString().indexOf(covering);
        return text.getSpans(at, at + covering.length(), ClickableSpan.class)[0];
    }

    /** The token of a {"token": ...} result, decrypted with the key that the app id gives. */
    private static JSONObject token(String result, String prefix) throws Exception {
        String token = new JSONObject(result).getString("token");
        assertTrue(token, token.startsWith(prefix));
        // The key and the IV both come from the 32 hex characters of the app id's MD5: the first
        // 16 characters are the AES key and the last 16 are the IV, each taken as UTF-8 bytes.
        String key = md5(APP_ID);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes("utf-8"), "AES"),
                new IvParameterSpec(key.substring(16).getBytes("utf-8")));
        // After the prefix, the token is URL-safe Base64 of the cipher text, and the plain text is
        // UTF-8 JSON.
        return new JSONObject(new String(cipher.doFinal(Base64.getUrlDecoder().decode(token.substring(prefix.length()))), "utf-8"));
    }

    private static String md5(String text) throws Exception {
        // %032x pads with leading zeros, so a digest that starts with a zero byte, whose
        // BigInteger has fewer hex digits, still gives 32 characters.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"))));
    }

    private boolean hasEvent(String eventType, String eventStep) {
        return event(eventType, eventStep) != null;
    }

    /**
     * Returns the first event that matches both fields, or null; optString lets events that lack
     * either field be skipped without throwing.
     */
    private JSONObject event(String eventType, String eventStep) {
        for (JSONObject event : server.getEvents()) {
            if (eventType.equals(event.optString("eventType")) && eventStep.equals(event.optString("eventStep"))) {
                return event;
            }
        }
        return null;
    }

    private void awaitEvent(String eventType, String eventStep) {
        // Ten seconds in nanoseconds; nanoTime keeps the deadline independent of wall-clock
        // changes.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!hasEvent(eventType, eventStep)) {
            if (System.nanoTime() > end) {
                fail("no event " + eventType + "/" + eventStep + " in " + server.getEvents());
            }
            idle();
        }
    }

    private static void await(Heard heard) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!heard.done()) {
            if (System.nanoTime() > end) {
                fail("no answer");
            }
            idle();
        }
    }

    private static void idle() {
        // Runs the main-looper tasks already queued, then sleeps briefly so work on other threads
        // can post its answer before the next check.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
