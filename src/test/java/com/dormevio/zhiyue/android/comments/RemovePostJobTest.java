/*
 * Checks ItemRemover against backend state seeded in setUp. Alice owns posts i1 and i3, bob owns
 * i2, and i1 and i2 are also in the market clip list. The remove helper runs a removal, waits, and
 * leaves the outcome in error and answer. The tests then read the backend's post and clip state
 * objects directly.
 */
package com.dormevio.zhiyue.android.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.backend.areas.UserArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.coupon.ItemRemover;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 52: deleting a post of one's own (ItemRemover); another's post stays.
 */
@RunWith(RobolectricTestRunner.class)
public class RemovePostJobTest {

    BackendServer backend;
    Users.User alice;
    UserArea.UserState posts;
    ClipArea.ClipState clips;
    Exception error;
    ActionMessage answer;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        Users.User bob = backend.getData().users.create("bob", "13900000002", "secret");
        alice = CommentsTestSupport.signIn(backend, "alice", "13900000001");
        // These are the backend's state objects, and later reads of them show what each removal
        // changed.
        posts = backend.getData().state(UserArea.UserState.class);
        clips = backend.getData().state(ClipArea.ClipState.class);
        posts.addPost(alice.id, "i1", "my bike for sale");
        posts.addPost(alice.id, "i3", "lost cat");
        posts.addPost(bob.id, "i2", "bob's flat");
        clips.addItem("market", "i1", "my bike for sale");
        clips.addItem("market", "i2", "bob's flat");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Runs through the application's shared model, where alice is signed in, so only her posts
     * count as her own.
     */
    void remove(String itemId) {
        new ItemRemover(ZhiyueApplication.getInstance().getZhiyueModel(), itemId).removeItem((e, message) -> {
            error = e;
            answer = message;
        });
        TestBackend.finish();
    }

    @Test
    public void anOwnPostLeavesTheUsersPostsAndTheClips() {
        remove("i1");
        assertNull(error);
        assertEquals(0, answer.getCode());
        assertEquals(1, posts.posts.get(alice.id).size());
        assertEquals("i3", posts.posts.get(alice.id).get(0).get("itemId"));
        assertEquals(1, clips.items.get("market").size());
    }

    @Test
    public void anotherUsersPostOrOneGoneIsNotRemoved() {
        // Bob's post is refused with code 1, and both clips remain.
        remove("i2");
        assertEquals(1, answer.getCode());
        assertEquals(2, clips.items.get("market").size());

        // The first removal succeeds. The second finds i1 gone and is refused with the same
        // message as a post of another user, so the answer alone can't tell a missing post from
        // someone else's.
        remove("i1");
        remove("i1");
        assertEquals(1, answer.getCode());
        assertEquals("not your post", answer.getMessage());
    }
}
