/*
 * Runs LoginTask against the test backend with either a password or a one-tap token. It checks the
 * model's user, the session token saved in preferences, and the error passed to the callback. The
 * login helper clears both outcome fields, attaches a callback that records the result and
 * exception, executes the task and waits.
 */
package com.dormevio.zhiyue.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.MemberArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.coupon.BaseStartupTask;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3: logging in with a user name and password (LoginTask), or with the one-tap token of the
 * carrier login (flash login).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    ZhiyueModel model;
    Users.User alice;
    AppStartup startup;
    Exception error;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        model = app.getZhiyueModel();
        alice = backend.getData().users.create("alice", "13900000001", "secret");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void login(BaseStartupTask task) {
        // Cleared so a result from the previous login can't leak into the next assertions.
        startup = null;
        error = null;
        task.setCallback((result, e) -> {
            startup = result;
            error = e;
        }).execute();
        TestBackend.finish();
    }

    @Test
    public void logsInWithPasswordAndWithOneTapToken() {
        login(new LoginTask(app, "alice", "secret"));

        assertNull(error);
        // Auth 0 is what a successful login returns here.
        assertEquals(0, startup.getAuth());
        assertEquals(alice.id, model.getUserId());
        assertEquals("alice", model.getUser().getName());
        assertTrue(app.isUserRefreshed());
        // The token saved in preferences maps, in the backend, to the same user object created in
        // setUp.
        assertSame(alice, backend.getData().users.bySession(app.getUserPreferences().getUserToken()));

        // Seeds a one-tap token for a number with no account. Logging in with it gives a user with
        // that phone, and the saved session switches to that user.
        backend.getData().state(MemberArea.MemberState.class).flashTokens.put("one-tap-1", "13900000002");
        login(new LoginTask(app, "one-tap-1"));

        assertNull(error);
        assertEquals("13900000002", model.getUser().getPhone());
        assertEquals(model.getUserId(), backend.getData().users.bySession(app.getUserPreferences().getUserToken()).id);
    }

    @Test
    public void wrongPasswordEmptyFieldAndUsedTokenAreRefused() {
        login(new LoginTask(app, "alice", "guess"));
        assertTrue(error instanceof ApiException);
        assertEquals("用户名或密码错误", error.getMessage());
        // A refused login leaves no user in the model.
        assertNull(model.getUser());

        // An empty password is refused with its own message.
        login(new LoginTask(app, "alice", ""));
        assertEquals("请输入用户名和密码", error.getMessage());

        backend.getData().state(MemberArea.MemberState.class).flashTokens.put("one-tap-2", "13900000003");
        login(new LoginTask(app, "one-tap-2"));
        assertNull(error);
        // The token worked once, and a second use of it is refused.
        login(new LoginTask(app, "one-tap-2"));
        assertTrue(error instanceof ApiException);
    }
}
