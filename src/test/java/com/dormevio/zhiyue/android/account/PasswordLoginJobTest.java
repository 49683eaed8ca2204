/*
 * Drives the password login screen under Robolectric against a backend started fresh for each
 * test, with alice as its one stored user at the start. Each test opens the screen from a host
 * activity, fills fields with type and taps with tap. tap also calls TestBackend.finish, so the
 * asserts that follow read the screen, the app model and the backend's trace state only after that
 * call. The tests cover a login that carries an entry request and its traced steps, the toasts for
 * a missing and a wrong password, and the skip button together with the already signed-in case.
 */
package com.dormevio.zhiyue.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AccountArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.view.activity.vip.VipPassWordLoginActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in with a password (J1), and the trace of the login steps that goes with it (core job 8).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginJobTest {

    BackendServer backend;
    Users.User alice;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // The phone and password stored here are what the first test types; the second test types
        // the name instead, then a password that does not match.
        alice = backend.getData().users.create("alice", "13900000001", "secret");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the actions recorded in the backend's trace state. The first test expects its first
     * and last entries to carry the entry request's prefix.
     */
    List<String> traced() {
        return backend.getData().state(AccountArea.TraceState.class).actions;
    }

    /**
     * Sets the text directly and, unlike tap, does not call TestBackend.finish.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The TestBackend.finish call follows every click, so the caller's asserts run after it rather
     * than straight after the click.
     */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestBackend.finish();
    }

    @Test
    public void logsInWithThePhoneAndPasswordAndTracesTheEntry() {
        Activity article = AccountRig.host();
        // Opened with an entry request for a COMMENT on article-7; the trace asserts below expect
        // both names in the recorded steps as the prefix AUTH_article-7_COMMENT_.
        VipPassWordLoginActivity.startWithEntry(article, false, 5,
                ActionParamsBuilder.createEntryRequest(ActionParamsBuilder.ActionType.COMMENT, "article-7"));
        // Unlike the other tests, finish runs here before the screen is taken, so whatever
        // startWithEntry set going on the backend completes first.
        TestBackend.finish();
        VipPassWordLoginActivity screen = AccountRig.started(article, VipPassWordLoginActivity.class).get();
        assertEquals("密码登录", AccountRig.text(screen, R.id.header_title));
        // Started with false as the second argument, the header's right button is hidden; the
        // third test starts with true and finds it visible.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_header_right_0).getVisibility());

        type(screen, R.id.et_pl_account, "13900000001");
        type(screen, R.id.et_pl_password, "secret");
        tap(screen, R.id.btn_pl_login);

        // A successful login ends the screen with RESULT_OK and leaves alice's id as the app
        // model's user id.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(alice.id, ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
        // The first traced step only has to carry the entry prefix, while the last must also add
        // PASSWORDLOGIN; what follows the final underscore is not checked.
        assertTrue(traced().get(0), traced().get(0).startsWith("AUTH_article-7_COMMENT_"));
        String step = traced().get(traced().size() - 1);
        assertTrue(step, step.startsWith("AUTH_article-7_COMMENT_PASSWORDLOGIN_"));
    }

    @Test
    public void anEmptyOrWrongPasswordKeepsTheScreen() {
        Activity me = AccountRig.host();
        VipPassWordLoginActivity.start(me, false, 5);
        VipPassWordLoginActivity screen = AccountRig.started(me, VipPassWordLoginActivity.class).get();

        // Only the account is typed, so the first tap must be refused with the toast asking for
        // both account and password.
        type(screen, R.id.et_pl_account, "alice");
        tap(screen, R.id.btn_pl_login);
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_pl_password, "guess");
        tap(screen, R.id.btn_pl_login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // After a wrong password the password field is emptied, the screen stays open and the
        // login button is enabled again for another try.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_pl_password)).getText().toString());
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.btn_pl_login).isEnabled());
        // Either no user at all or an anonymous one counts as not logged in.
        assertTrue(ZhiyueApplication.getInstance().getZhiyueModel().getUser() == null
                || ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous());
    }

    @Test
    public void aSkippableLoginGoesOnWithoutAndALoggedInMemberHasNothingToDo() {
        Activity splash = AccountRig.host();
        VipPassWordLoginActivity.start(splash, true, 5);
        VipPassWordLoginActivity screen = AccountRig.started(splash, VipPassWordLoginActivity.class).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_header_right_0).getVisibility());
        tap(screen, R.id.btn_header_right_0);
        // Tapping the visible header button ends the screen with RESULT_CANCELED rather than
        // RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        // Once bob is signed in, starting the same screen again finishes it at once, without any
        // input.
        AccountRig.signIn(backend, "bob", "13900000002");
        VipPassWordLoginActivity.start(splash, true, 5);
        assertTrue(AccountRig.started(splash, VipPassWordLoginActivity.class).get().isFinishing());
    }
}
