/*
 * Checks that logging out through LogoutTask ends the session on the backend and clears the local
 * user, and that a logout which cannot reach the backend leaves the user signed in. Before each
 * test, setUp creates alice on a fresh backend and logs her in, so the stored token belongs to a
 * live session. logout() runs the task and then drains the main looper. Because of that drain, the
 * callback's flag and error are already set when the assertions read them.
 */
package com.dormevio.zhiyue.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.ref.LogoutEvent;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;
import com.dormevio.zhiyue.android.view.coupon.LogoutTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6: logging out (LogoutTask) ends the session on the backend and forgets the user here.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    ZhiyueModel model;
    /**
     * The logout callback writes this field and `called`. logout() resets only `called`, so
     * `error` keeps its value until a callback overwrites it.
     */
    Exception error;
    boolean called;

    @Before
    public void setUp() throws Exception {
        // The backend must start first, because TestBackend.start points the host setting at it
        // before the login request is sent.
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        model = app.getZhiyueModel();
        backend.getData().users.create("alice", "13900000001", "secret");
        // TestBackend makes the task's background step run inline. Its main-thread results are
        // delivered only by the finish() call that follows.
        new LoginTask(app, "alice", "secret").execute();
        TestBackend.finish();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void logout() {
        // Starting from false means that a callback which never fires shows up as a failed
        // assertTrue.
        called = false;
        new LogoutTask(app).setCallback((startup, e) -> {
            called = true;
            error = e;
        }).execute();
        TestBackend.finish();
    }

    @Test
    public void logoutEndsTheSessionAndForgetsTheUser() {
        UserPreferences preferences = app.getUserPreferences();
        String token = preferences.getUserToken();
        // Precondition: the stored token maps to a live session before the logout.
        assertNotNull(backend.getData().users.bySession(token));
        final List<Object> events = new ArrayList<Object>();
        Subscriber subscriber = new Subscriber(events);
        // The subscriber is registered before the logout, so the LogoutEvent it posts is captured.
        // It is unregistered right after, so it does not stay on the process-wide default bus for
        // other tests.
        EventBus.getDefault().register(subscriber);

        logout();
        EventBus.getDefault().unregister(subscriber);

        assertTrue(called);
        assertNull(error);
        assertNull(backend.getData().users.bySession(token));
        assertNull(model.getUser());
        // After logout the token reads back as an empty string, not null.
        assertEquals("", preferences.getUserToken());
        assertTrue(app.shouldForceRefresh());
        // Exactly one LogoutEvent reaches the subscriber for one logout.
        assertEquals(1, events.size());
    }

    @Test
    public void failedLogoutKeepsTheUserSignedIn() {
        Users.User alice = backend.getData().users.byLogin("alice");
        // Stopping the server makes the logout request fail, but its data stays readable for the
        // checks below.
        backend.stop();

        logout();

        assertNotNull(error);
        assertEquals(alice.id, model.getUserId());
        // assertSame shows that the token still maps to the very same user record, so the session
        // survived the failed logout.
        assertSame(alice, backend.getData().users.bySession(app.getUserPreferences().getUserToken()));
    }

    /** Keeps the logout events that the bus delivers. */
    public static class Subscriber {
        final List<Object> events;

        Subscriber(List<Object> events) {
            this.events = events;
        }

        /**
         * The bus picks this method by its name onEvent and its LogoutEvent parameter type.
         */
        public void onEvent(LogoutEvent event) {
            events.add(event);
        }
    }
}
