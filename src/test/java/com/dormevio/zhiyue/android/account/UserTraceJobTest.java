/*
 * Checks that user activity reaches the server as trace and setting records, and reads the results
 * back from the test backend's state. Each test first makes calls through the app's tracking or
 * settings code, then calls TestBackend.finish(), and only then inspects AccountArea state. Alice
 * is signed in before every test, so every recorded row is expected to carry her id as the acting
 * user.
 */
package com.dormevio.zhiyue.android.account;

import static org.junit.Assert.assertEquals;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AccountArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.view.coupon.SettingCommitTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the app tells the server about the user: a private talk opened from an entry (core job 53)
 * and a setting kept on the server (core job 50).
 */
@RunWith(RobolectricTestRunner.class)
public class UserTraceJobTest {

    BackendServer backend;
    Users.User alice;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Alice is signed in through AccountRig, while bob and carol exist only as server users;
        // the tests therefore expect alice's id as userId in every trace row.
        alice = AccountRig.signIn(backend, "alice", "13900000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void opensTalksWithUsersFromTheirEntries() {
        Users.User bob = backend.getData().users.create("bob", "13900000002", "secret");
        Users.User carol = backend.getData().users.create("carol", "13900000003", "secret");
        // Bob's talk carries the entry type "article", but the expected row below stores an empty
        // entryId, so only the entry type is checked as passed through.
        EventTracker.openTalkWithType(bob.id, "article", "item-1");
        EventTracker.openTalk(carol.id, "corporate");
        // No user exists with the id "nobody", and the test expects only two rows, so a talk with
        // an unknown user leaves no trace on the server.
        EventTracker.openTalk("nobody", "corporate");
        // The backend state is read only after this call, as in every test here.
        TestBackend.finish();

        List<Map<String, String>> talks = backend.getData().state(AccountArea.TraceState.class).talks;
        assertEquals(2, talks.size());
        Map<String, String> first = new HashMap<>();
        first.put("userId", alice.id);
        first.put("talkWith", bob.id);
        first.put("entry", "article");
        first.put("entryId", "");
        assertEquals(first, talks.get(0));
        assertEquals(carol.id, talks.get(1).get("talkWith"));
        assertEquals("corporate", talks.get(1).get("entry"));
    }

    @Test
    public void keepsTheUsersSettingsAndNoneWithoutAKey() {
        // The same key is committed twice, first as toSettingValue(true) and then as
        // toSettingValue(false); the final map holds "push" → "0", so the later commit replaces
        // the earlier one.
        new SettingCommitTask(ZhiyueApplication.getInstance().getZhiyueModel(), "push",
                SettingCommitTask.toSettingValue(true)).execute();
        new SettingCommitTask(ZhiyueApplication.getInstance().getZhiyueModel(), "push",
                SettingCommitTask.toSettingValue(false)).execute();
        // A commit with an empty key is made as well, but the expected map has a single entry, so
        // a setting without a key is not stored.
        new SettingCommitTask(ZhiyueApplication.getInstance().getZhiyueModel(), "", "1").execute();
        TestBackend.finish();

        Map<String, String> kept = new HashMap<>();
        kept.put("push", "0");
        assertEquals(kept, backend.getData().state(AccountArea.SettingState.class).of(alice.id));
    }
}
