package com.dormevio.zhiyue.android.feeds;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.backend.areas.FeedArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The feed tests' side: the items that the backend stand-in holds, a signed-in user, and the rows
 * that a list shows.
 */
final class FeedsTestSupport {

    /**
     * Only static helpers; nothing creates an instance.
     */
    private FeedsTestSupport() {
    }

    /** Puts count items into the clip ("i1".."iN", titled "t1".."tN"). */
    static void addClipItems(BackendServer backend, String clipId, int count) {
        // Items go straight into the backend's state, so call this before the screen asks for the
        // clip.
        ClipArea.ClipState clips = backend.getData().state(ClipArea.ClipState.class);
        for (int i = 1; i <= count; i++) {
            clips.addItem(clipId, "i" + i, "t" + i);
        }
    }

    /**
     * The index is zero-based, so index 0 is "i1" for items added by addClipItems.
     */
    static Map<String, Object> clipItem(BackendServer backend, String clipId, int index) {
        return backend.getData().state(ClipArea.ClipState.class).items.get(clipId).get(index);
    }

    static FeedArea.FeedState feeds(BackendServer backend) {
        return backend.getData().state(FeedArea.FeedState.class);
    }

    /** A new account (password "secret"), signed in on the app; admin when asked. */
    static Users.User signIn(BackendServer backend, String name, String phone, boolean admin) {
        // The account exists in the backend before LoginTask signs in with the same name and
        // password.
        Users.User user = backend.getData().users.create(name, phone, "secret");
        user.admin = admin;
        new LoginTask(ZhiyueApplication.getInstance(), user.name, "secret").execute();
        // The login's request completes before the user is returned, so the caller's next steps
        // see the app signed in.
        TestBackend.finish();
        return user;
    }

    /** Waits (five seconds at most) for answers that okhttplib hands to the main thread. */
    static void await(BooleanSupplier done) {
        // Answers come from other threads in real time, so this waits on a wall-clock deadline: 20
        // ms between checks, failing after 5000 ms.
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
            // Layout passes wait for the next frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Scrolls the list to its end, as the user's finger does. */
    static void scrollToEnd(android.widget.AbsListView list) {
        // At most 50 screen heights. An empty list stops at once, since -1 is not less than 0 - 1.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The row of the list's item at position, as the adapter makes it. */
    static View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a new row, so rows that are not on screen
        // work too.
        return list.getAdapter().getView(position, null, list);
    }
}
