/*
 * Tests another user's page, opened through UserInfoIntents.openUserInfo. setUp gives alice two
 * posts, signs bob in and puts him on a plain host screen. open follows the intent, lets the
 * backend finish and builds the started OtherUserInfoActivity. One test checks alice's title and
 * posts, follows her and then messages her, reading the results both on screen and in the backend
 * state. The other opens an unknown id and expects the HTTP 404 toast from the user query.
 */
package com.dormevio.zhiyue.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AccountArea;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.backend.areas.UserArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.dormevio.zhiyue.android.view.activity.vip.OtherUserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A personal user's page, opened as a feed avatar or a comment's author opens it (UserInfoIntents):
 * the user, the user's posts, following the user and the private chat with the user.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherUserInfoJobTest {

    BackendServer backend;
    Users.User alice;
    Users.User bob;
    Activity home;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        alice = backend.getData().users.create("alice", "13900000001", "secret");
        UserArea.UserState posts = backend.getData().state(UserArea.UserState.class);
        posts.addPost(alice.id, "i1", "新茶上市");
        posts.addPost(alice.id, "i2", "秋茶八折");
        bob = AccountRig.signIn(backend, "bob", "13900000002");
        home = AccountRig.host();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    OtherUserInfoActivity open(String userId) {
        UserInfoIntents.openUserInfo(home, userId, false);
        TestBackend.finish();
        return AccountRig.started(home, OtherUserInfoActivity.class).get();
    }

    @Test
    public void showsTheUserAndThePostsFollowsAndChats() {
        OtherUserInfoActivity page = open(alice.id);
        assertEquals("alice", AccountRig.text(page, R.id.header_title));
        ListView posts = (ListView) page.findViewById(R.id.lv_ou_posts);
        assertEquals(2, posts.getAdapter().getCount());
        // Posts come in the order they were added, so position 1 holds the second post.
        assertEquals("秋茶八折", ((TextView) posts.getAdapter().getView(1, null, posts)).getText().toString());

        page.findViewById(R.id.btn_ou_follow).performClick();
        TestBackend.finish();
        assertTrue(backend.getData().state(CommentArea.CommentState.class).isFollowing(bob.id, alice.id));
        assertEquals("已关注", AccountRig.text(page, R.id.iv_vfb_text));
        // A second page opened for alice also shows the follow, so that state comes from the
        // backend and not from the first page's views.
        assertEquals("已关注", AccountRig.text(open(alice.id), R.id.iv_vfb_text));

        page.findViewById(R.id.tv_ou_message).performClick();
        TestBackend.finish();
        Intent chat = shadowOf(page).getNextStartedActivity();
        // The chat is started with alice's id as the targetId query parameter of its data URI, and
        // the backend's trace records a talk with her.
        assertEquals(alice.id, chat.getData().getQueryParameter("targetId"));
        assertEquals(alice.id, backend.getData().state(AccountArea.TraceState.class).talks.get(0).get("talkWith"));
    }

    @Test
    public void anUnknownUserShowsTheLoadsError() {
        open("nobody");
        assertEquals("HTTP 404 /api/user/query", ShadowToast.getTextOfLatestToast());
    }
}
