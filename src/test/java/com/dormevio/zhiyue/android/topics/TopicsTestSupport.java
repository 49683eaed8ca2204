package com.dormevio.zhiyue.android.topics;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.TopicArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * The topic tests' side: a user of the backend stand-in signed in, its topic state, the rows of a
 * list as its adapter makes them, another user's request, and waiting for okhttplib's answers.
 */
final class TopicsTestSupport {

    private TopicsTestSupport() {
    }

    /**
     * Creates the user with the password "secret", then logs the app in as that user before
     * returning.
     */
    static Users.User signIn(BackendServer backend, String name, String phone) {
        Users.User user = backend.getData().users.create(name, phone, "secret");
        new LoginTask(ZhiyueApplication.getInstance(), user.name, "secret").execute();
        TestBackend.finish();
        return user;
    }

    static TopicArea.TopicState topics(BackendServer backend) {
        return backend.getData().state(TopicArea.TopicState.class);
    }

    /** Another user's app asks the backend for the action ("article/like?articleId=p1") in a session of its own. */
    static void actAs(BackendServer backend, Users.User user, String action) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.getHost() + "/api/" + action).openConnection();
        // The token header carries a session of the user's own. getResponseCode() below is what
        // sends the request.
        connection.setRequestProperty("token", backend.getData().users.openSession(user));
        if (connection.getResponseCode() != 200) {
            throw new AssertionError(action + ": " + connection.getResponseCode());
        }
    }

    /** The row of the adapter's item at position (headers counted). */
    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new view on each call; the position counts
        // header items.
        return list.getAdapter().getView(position, null, list);
    }

    /** Lets half a second of okhttplib's answers reach the main thread. */
    static void settle() {
        // A fixed wait for when there is no condition to test. The main looper is run every 20 ms
        // so the answers posted to it are handled.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than cutting the wait short.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits (five seconds at most) for what okhttplib hands to the main thread. */
    static void await(BooleanSupplier done) {
        // The condition is checked before each sleep, so one that is already true returns at once.
        // Past five seconds the test fails.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
