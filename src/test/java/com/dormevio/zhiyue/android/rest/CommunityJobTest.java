/*
 * Opens the community screen for a signed-in user and checks that it lists her contributions with
 * their titles. The test seeds three contributions in the test backend, starts CommunityActivity
 * from the intent that CommunityIntents.startCommunity builds, and waits for the backend work
 * before reading the header title and the list. Only the two contributions added with "1" as their
 * second argument are expected in the list, in the order they were added.
 */
package com.dormevio.zhiyue.android.rest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.ContribArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.request.ContribRequest;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;
import com.dormevio.zhiyue.android.view.activity.intent.CommunityIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The community screen (CommunityIntents): a user's contributions with their titles.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobTest {

    /**
     * Started before and stopped after each test, so seeded users and contributions never carry
     * over.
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
    public void listsTheUsersContributions() {
        Users.User alice = backend.getData().users.create("alice", "13900000001", "secret");
        // Storing the session token in the user preferences makes the app's requests run as alice.
        ZhiyueApplication.getInstance().getUserPreferences().setUserToken(backend.getData().users.openSession(alice));
        ContribArea.ContribState state = backend.getData().state(ContribArea.ContribState.class);
        state.addContribution(alice.id, "1", "c1", "路灯坏了");
        state.addContribution(alice.id, "1", "c2", "井盖丢了");
        // Added with "0" as the second argument, unlike the other two; the list below is expected
        // to leave it out.
        state.addContribution(alice.id, "0", "n1", "通知");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityIntents.startCommunity(home, "我的投稿", true, false, false, alice.id, ContribRequest.ContribType.ALL, false);
        // Builds the screen from the intent the plain activity just started, so the extras set by
        // startCommunity reach it.
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        // Lets the list request finish before the list is read.
        TestBackend.finish();

        assertEquals("我的投稿", ((TextView) community.findViewById(R.id.header_title)).getText().toString());
        ListView list = (ListView) community.findViewById(R.id.lv_community);
        assertEquals(2, list.getAdapter().getCount());
        // Each row is a TextView whose first line is the title; row 1 is the second contribution
        // added.
        String second = ((TextView) list.getAdapter().getView(1, null, list)).getText().toString();
        assertEquals("井盖丢了", second.split("\n")[0]);
    }
}
