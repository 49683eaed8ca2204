package com.dormevio.zhiyue.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The account tests' side: a signed-in user of the backend stand-in, the screen a job starts in,
 * and the screens that the app starts from it.
 */
final class AccountRig {

    private AccountRig() {
    }

    /** A new account (password "secret"), signed in on the app. */
    static Users.User signIn(BackendServer backend, String name, String phone) {
        // The user must exist on the backend before the login task looks it up.
        Users.User user = backend.getData().users.create(name, phone, "secret");
        new LoginTask(ZhiyueApplication.getInstance(), name, "secret").execute();
        // This makes the login's requests finish before the user is handed back.
        TestBackend.finish();
        return user;
    }

    /** A plain screen that the user is on. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen that the activity started last (for a result or not), created and shown. */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        ShadowActivity shadow = shadowOf(from);
        // A start for a result is taken before a plain start, and only one intent is consumed.
        ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
        Intent intent = forResult != null ? shadow.getNextStartedActivityForResult().intent : shadow.getNextStartedActivity();
        // A missing intent or one for another class fails with the intent in the message.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + ", not " + type.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Requests that the new screen makes while it is created are finished before the caller
        // checks it.
        TestBackend.finish();
        return controller;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits (fifteen seconds at most) for what another thread hands to the main thread. */
    static void await(BooleanSupplier done) {
        // The deadline is 15000 ms. Checks come every 20 ms, so there are about 750 rounds at
        // most.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure.
                throw new AssertionError(e);
            }
            // Work posted to the main thread only runs here. Without this idle, a condition set by
            // a main-thread callback never turns true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
