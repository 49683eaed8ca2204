/*
 * Exercises following and unfollowing through FollowManager against a local test backend. setUp
 * starts the backend, creates bob as the user to follow and signs alice in. Each request gets a
 * fresh listener whose callbacks write into the shared outcome fields. Requests run
 * asynchronously, so every call is followed by TestBackend.finish before those fields are read.
 * Follow state is checked in the backend's own comment data rather than in the app, so the
 * assertions see what the server recorded.
 */
package com.dormevio.zhiyue.android.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.coupon.FollowManager;
import com.dormevio.zhiyue.android.view.coupon.LogoutTask;
import com.dormevio.zhiyue.android.view.widget.FollowButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 19: following and unfollowing a user from the follow button (FollowButton, FollowManager).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowJobTest {

    BackendServer backend;
    Users.User alice;
    Users.User bob;
    FollowManager follows;
    /**
     * These three fields are written by the listener that listener() returns. Because each call
     * resets them, they only ever hold the outcome of the most recent request.
     */
    boolean begun;
    Exception error;
    ActionMessage answer;

    @Before
    public void setUp() throws Exception {
        // Started first because creating bob and signing alice in below both go through it.
        backend = TestBackend.start();
        bob = backend.getData().users.create("bob", "13900000002", "secret");
        alice = CommentsTestSupport.signIn(backend, "alice", "13900000001");
        follows = new FollowManager(ZhiyueApplication.getInstance().getZhiyueModel());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Clears the outcome fields before handing out a new listener, so an answer left by an earlier
     * request can't satisfy a later assertion. In the logged-out case, answer is still null at the
     * end only because of this reset.
     */
    FollowManager.FollowListener listener() {
        begun = false;
        error = null;
        answer = null;
        return new FollowManager.FollowListener() {
            @Override
            public void onBegin() {
                begun = true;
            }

            @Override
            public void handle(Exception e, ActionMessage result) {
                error = e;
                answer = result;
            }
        };
    }

    /**
     * Whether alice, the signed-in user, follows the given user, according to the backend's
     * records.
     */
    boolean following(Users.User user) {
        return CommentsTestSupport.comments(backend).isFollowing(alice.id, user.id);
    }

    @Test
    public void theFollowButtonFollowsAndShowsItWhileItWaits() {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        final FollowButton button = new FollowButton(profile);
        profile.setContentView(button);
        TextView text = (TextView) button.findViewById(R.id.iv_vfb_text);
        assertEquals("关注", text.getText().toString());
        // The click is wired here to FollowManager, so the button itself only shows state and does
        // no following.
        button.setOnClickListener(v -> follows.follow(bob.id, listener()));

        // Right after the click, before the request has finished, the loading view is visible and
        // the button body is gone.
        button.performClick();
        assertEquals(View.VISIBLE, button.findViewById(R.id.iv_vfb_loading).getVisibility());
        assertEquals(View.GONE, button.findViewById(R.id.ll_button).getVisibility());
        TestBackend.finish();
        assertTrue(begun);
        // Code 0 is the success answer, matching the follow recorded on the next line.
        assertEquals(0, answer.getCode());
        assertTrue(following(bob));

        // Setting the followed text also hides the loading view again.
        button.setText("已关注");
        assertEquals("已关注", text.getText().toString());
        assertEquals(View.GONE, button.findViewById(R.id.iv_vfb_loading).getVisibility());
        // Type 1 replaces the label with the follow text preceded by two spaces, overriding the
        // text set above.
        button.setType(1);
        assertEquals("  关注", text.getText().toString());
    }

    @Test
    public void unfollowingUnknownUsersAndOneselfAreAnsweredAsTheyShouldBe() {
        // Follows first so the unfollow has something to undo.
        follows.follow(bob.id, listener());
        TestBackend.finish();
        follows.unfollow(bob.id, listener());
        TestBackend.finish();
        assertEquals(0, answer.getCode());
        assertFalse(following(bob));

        // An unknown id is refused with code 1 and a message that names the id.
        follows.follow("nobody", listener());
        TestBackend.finish();
        assertEquals(1, answer.getCode());
        assertEquals("no user nobody", answer.getMessage());

        // Following oneself is refused with code 1, and no follow is recorded.
        follows.follow(alice.id, listener());
        TestBackend.finish();
        assertEquals(1, answer.getCode());
        assertFalse(following(alice));

        // After logout the listener receives an exception instead of an answer, and no follow is
        // made.
        new LogoutTask(ZhiyueApplication.getInstance()).execute();
        TestBackend.finish();
        follows.follow(bob.id, listener());
        TestBackend.finish();
        assertNotNull(error);
        assertNull(answer);
        assertFalse(following(bob));
    }
}
