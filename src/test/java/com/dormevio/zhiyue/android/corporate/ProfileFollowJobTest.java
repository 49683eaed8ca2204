/*
 * Drives a merchant's home page against a test backend. A merchant account and its follow set are
 * written straight into backend state. The follow counter on the home page is clicked, and the
 * intent it starts is used to build the follow list screen. The list is checked for its count and
 * row order, then its first row is clicked to check which user page opens and with which user id.
 * setUp gives each test a fresh backend and tearDown stops it.
 */
package com.dormevio.zhiyue.android.corporate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.backend.areas.CorporateArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity;
import com.dormevio.zhiyue.android.view.activity.vip.OtherUserInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.ProfileFollowActivity;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The users whom a merchant follows, from the merchant's own page; a row opens its user.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFollowJobTest {

    /**
     * Started anew before each test and stopped after it, so seeded users and state never carry
     * from one test to the next.
     */
    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsTheFollowedUsersAndOpensOne() {
        Users.User bob = backend.getData().users.create("bob", "13900000002", "secret");
        Users.User carol = backend.getData().users.create("carol", "13900000003", "secret");
        // alice is the signed-in merchant; bob and carol are only created, so they are there to be
        // followed.
        Users.User alice = ServiceFavorJobTest.signIn(backend, "alice", "13900000001");
        backend.getData().state(CorporateArea.CorporateState.class).addCorporate(alice.id, "阿丽茶庄", "0571-8888", 1);
        // A LinkedHashSet keeps insertion order, so bob is expected at row 0 and carol at row 1,
        // as the later assertions check.
        backend.getData().state(CommentArea.CommentState.class).follows.put(alice.id,
                new LinkedHashSet<>(Arrays.asList(bob.id, carol.id)));
        CorporateHomeActivity home = Robolectric.buildActivity(CorporateHomeActivity.class,
                new Intent().putExtra("userId", alice.id).putExtra("username", alice.name)).setup().get();
        TestBackend.finish();

        home.findViewById(R.id.tv_ou_follow).performClick();
        // Under Robolectric the click only records an intent. The test then builds the follow
        // screen from that same intent, so its extras reach the new activity as the home page set
        // them.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("1", started.getStringExtra("type"));
        ProfileFollowActivity follows = Robolectric.buildActivity(ProfileFollowActivity.class, started).setup().get();
        TestBackend.finish();
        ListView list = (ListView) follows.findViewById(R.id.lv_pf_users);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("carol", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        // Row 0 is bob by the insertion order above, so the opened page must carry bob's id.
        shadowOf(list).performItemClick(0);
        TestBackend.finish();
        Intent opened = shadowOf(follows).getNextStartedActivity();
        assertEquals(OtherUserInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(bob.id, opened.getStringExtra("userId"));
    }
}
