/*
 * Tests the profile-viewers screen. It creates three users, signs in as each viewer in turn and
 * has the app query alice's record with REMOTE_ONLY, so every visit reaches the backend. The
 * viewers are bob, carol, bob and alice, and the last sign-in leaves alice as the owner of the
 * screen. The screen is opened from a plain host, and the test waits until the unwrapped adapter
 * holds two rows. The assertions require one row per other viewer, latest visit first, bob before
 * carol, with no row for alice. Clicking bob's row must start an activity whose userId extra is
 * bob's id.
 */
package com.dormevio.zhiyue.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.chatting.ProfileBrowseRecordsListActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Who viewed my profile (J9): the users who opened the signed-in user's record, the latest first,
 * each row opening its user.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseRecordsJobTest {

    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Logs in through the app's own LoginTask with the password every user here was created with,
     * then lets the backend finish before the next visit.
     */
    static void signIn(String name) {
        new LoginTask(ZhiyueApplication.getInstance(), name, "secret").execute();
        TestBackend.finish();
    }

    @Test
    public void listsTheViewersLatestFirstAndOpensOne() throws Exception {
        Users.User alice = backend.getData().users.create("alice", "13900000001", "secret");
        Users.User bob = backend.getData().users.create("bob", "13900000002", "secret");
        backend.getData().users.create("carol", "13900000003", "secret");
        for (String viewer : new String[]{"bob", "carol", "bob", "alice"}) {
            signIn(viewer);
            ZhiyueApplication.getInstance().getZhiyueModel().queryUser(alice.id, LoadPolicy.REMOTE_ONLY);
        }

        Activity home = AccountRig.host();
        ProfileBrowseRecordsListActivity.start(home);
        ProfileBrowseRecordsListActivity screen = AccountRig.started(home, ProfileBrowseRecordsListActivity.class).get();
        assertEquals("谁看过我", AccountRig.text(screen, R.id.text_header_title));
        ListView list = ((LoadMoreListView) screen.findViewById(R.id.list)).getListView();
        // The LoadMoreListView's adapter is a HeaderViewListAdapter; unwrapping it keeps header
        // and footer views out of the count and the positions.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        AccountRig.await(() -> rows.getCount() == 2);

        View first = rows.getView(0, null, list);
        assertEquals("bob", ((TextView) first.findViewById(R.id.discovery_name)).getText().toString());
        assertEquals("carol", ((TextView) rows.getView(1, null, list).findViewById(R.id.discovery_name)).getText().toString());

        // Drops any starts already recorded on the screen, so the start peeked afterwards is the
        // one the click causes.
        shadowOf(screen).clearNextStartedActivities();
        first.performClick();
        AccountRig.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(bob.id, opened.getStringExtra("userId"));
    }
}
