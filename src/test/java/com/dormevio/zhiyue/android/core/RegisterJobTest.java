/*
 * Drives MemberRequests against the test backend through registering, setting a password, binding
 * a phone for an anonymous user and changing the password. It also covers the refusals for a
 * duplicate phone, a wrong code and an empty password. After each request, TestBackend.finish()
 * runs so that the shared listener has stored its error, ActionMessage or AppStartup before the
 * assertions read them. Codes are never typed in: code() asks for an SMS and reads the last code
 * the backend recorded for that phone. login() checks a credential by running LoginTask and
 * returning its error, where null means success.
 */
package com.dormevio.zhiyue.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.MemberArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.coupon.ActionMessageTask;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;
import com.dormevio.zhiyue.android.view.coupon.MemberRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: registering a phone account or binding a phone to the user, setting and changing the
 * password (MemberRequests).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    ZhiyueModel model;
    MemberRequests requests;
    /**
     * The listener overwrites these fields on every answer, so an assertion only sees the outcome
     * of the most recent request.
     */
    Exception error;
    ActionMessage action;
    AppStartup startup;

    /**
     * One listener serves every request. handle() receives the answers that carry an
     * ActionMessage, and onStartup() receives those that end in an AppStartup.
     */
    final MemberRequests.MemberListener listener = new MemberRequests.MemberListener() {
        public void handle(Exception e, ActionMessage a) {
            error = e;
            action = a;
        }

        public void onStartup(Exception e, AppStartup s) {
            error = e;
            startup = s;
        }

        public void onBegin() {
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        model = app.getZhiyueModel();
        requests = new MemberRequests(model);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The SMS request is given no callback of its own, so the sent code can only be learned from
     * the backend's member state.
     */
    String code(String phone) {
        requests.sendSms(1, phone, null, null, null);
        TestBackend.finish();
        return backend.getData().state(MemberArea.MemberState.class).lastCode(phone);
    }

    Exception login(String name, String password) {
        // A one-slot array carries the error out, because the lambda can only capture effectively
        // final locals.
        final Exception[] result = new Exception[1];
        new LoginTask(app, name, password).setCallback((s, e) -> result[0] = e).execute();
        TestBackend.finish();
        return result[0];
    }

    @Test
    public void registersThenSetsPasswordAndBindsAnotherPhone() throws Exception {
        // code(...) is evaluated as an argument, so the SMS is sent and drained before
        // createMember is called.
        requests.createMember("13600000001", "bob", "pw1", code("13600000001"), "", false, false, listener);
        TestBackend.finish();
        assertNull(error);
        assertEquals("bob", model.getUser().getName());
        assertNull(login("13600000001", "pw1"));

        requests.setPassword("13600000001", code("13600000001"), "pw2", listener);
        TestBackend.finish();
        // Code 0 marks success here, while the wrong-code case further down answers with 1.
        assertEquals(0, action.getCode());
        assertNull(login("bob", "pw2"));

        // an anonymous user binds a phone, and then changes the password
        model.setLoggedIn(false);
        // Together with the line above and the startup that follows, this drops bob's logged-in
        // state and cached user and starts a new session. The token read next therefore belongs to
        // that anonymous session, not to bob.
        app.clearUserCache();
        model.appStartup("", true, "", "", "");
        String anonymousToken = app.getUserPreferences().getUserToken();
        requests.bindMember("13600000002", "", "pw3", code("13600000002"), null, false, false, listener);
        TestBackend.finish();
        assertEquals(0, action.getCode());
        assertEquals("13600000002", model.getUser().getPhone());
        // Binding the phone replaces the anonymous token with a new one.
        assertNotEquals(anonymousToken, app.getUserPreferences().getUserToken());

        requests.changePassword("13600000002", "pw4", listener);
        TestBackend.finish();
        assertEquals(0, action.getCode());
        assertNull(login("13600000002", "pw4"));
    }

    @Test
    public void registeredPhoneWrongCodeAndMissingPasswordAreRefused() {
        requests.createMember("13600000003", "carl", "pw", code("13600000003"), "", false, false, listener);
        TestBackend.finish();

        // The second registration reuses a phone that already has an account, and the refusal
        // arrives as the listener's exception.
        requests.createMember("13600000003", "dan", "pw", code("13600000003"), "", false, false, listener);
        TestBackend.finish();
        assertEquals("该手机号已注册", error.getMessage());

        // The code chosen always differs from the one sent: if the sent code is "000000" the test
        // uses "111111", otherwise it uses "000000".
        requests.setPassword("13600000003", "000000".equals(code("13600000003")) ? "111111" : "000000", "new", listener);
        TestBackend.finish();
        assertEquals(1, action.getCode());
        assertEquals("验证码错误", action.getMessage());

        // An empty password is refused even though the code is valid.
        requests.createMember("13600000004", "erin", "", code("13600000004"), "", false, false, listener);
        TestBackend.finish();
        assertEquals("请设置密码", error.getMessage());

        final ActionMessage[] checks = new ActionMessage[2];
        // Both checks are sent before a single finish(). Each writes its own slot, and for a
        // registered phone checkPhone answers 1 while checkMember answers 0.
        requests.checkPhone("13600000003", new Check(checks, 0));
        requests.checkMember("13600000003", new Check(checks, 1));
        TestBackend.finish();
        assertEquals(1, checks[0].getCode());
        assertEquals(0, checks[1].getCode());
    }

    /**
     * Check stores each answer at its own index of a shared array, so two requests in flight do
     * not overwrite each other as they would with the shared listener.
     */
    static class Check implements ActionMessageTask.ActionListener {
        final ActionMessage[] into;
        final int index;

        Check(ActionMessage[] into, int index) {
            this.into = into;
            this.index = index;
        }

        public void onBegin() {
        }

        public void handle(Exception e, ActionMessage message) {
            into[index] = message;
        }
    }
}
