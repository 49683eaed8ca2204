/*
 * Tests the new-friends screen. setUp signs alice in, creates bob, carol and erin, and gives alice
 * four contacts, of whom only Dan's number belongs to no user; alice already follows carol. The
 * screen is opened with 8 from a plain host. The test waits for four adapter items, then lays the
 * RecyclerView out at 1080 by 1920 so that view holders exist for row(). The tests then follow Bob
 * and delete swiped rows, checking the backend state as well as the rows.
 */
package com.dormevio.zhiyue.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AccountArea;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.chatting.NewFriendsActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * New friends (J8): the contacts who came to the app, to follow, and the rows swiped away.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFriendsJobTest {

    BackendServer backend;
    Users.User alice;
    Users.User bob;
    Users.User carol;
    Users.User erin;
    NewFriendsActivity screen;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        alice = AccountRig.signIn(backend, "alice", "13900000001");
        bob = backend.getData().users.create("bob", "13900000002", "secret");
        carol = backend.getData().users.create("carol", "13900000003", "secret");
        erin = backend.getData().users.create("erin", "13900000005", "secret");
        AccountArea.FriendState friends = backend.getData().state(AccountArea.FriendState.class);
        friends.addContact(alice.id, "Bob", bob.phone);
        friends.addContact(alice.id, "Carol", carol.phone);
        friends.addContact(alice.id, "Dan", "13900000004");
        friends.addContact(alice.id, "Erin", erin.phone);
        backend.getData().state(CommentArea.CommentState.class).follows.put(alice.id, new HashSet<>(java.util.Collections.singleton(carol.id)));

        Activity messages = AccountRig.host();
        NewFriendsActivity.start(messages, 8);
        screen = AccountRig.started(messages, NewFriendsActivity.class).get();
        list = (RecyclerView) screen.findViewById(R.id.rv_nf);
        // Four items are the title row plus Bob, Carol and Erin; Dan, whose number has no user,
        // gets no row.
        AccountRig.await(() -> list.getAdapter().getItemCount() == 4);
        layOut();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * RecyclerView creates and binds its view holders during layout, so this is repeated whenever
     * the adapter changes. row() reads the holder at a position and fails on one that has not been
     * laid out.
     */
    void layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheContactsOnTheAppToFollow() {
        assertEquals("新的朋友", AccountRig.text(screen, R.id.header_title));
        assertEquals("新的朋友", text(row(0), R.id.tv_nft_title));
        assertEquals("Bob", text(row(1), R.id.tv_nfi_local_name));
        assertEquals("昵称：bob", text(row(1), R.id.tv_nfi_remarks));
        assertEquals("+ 关注", text(row(1), R.id.tv_nfi_status));
        // Carol is followed from setUp, so her status shows as followed and cannot be clicked.
        assertEquals("√已关注", text(row(2), R.id.tv_nfi_status));
        assertFalse(row(2).findViewById(R.id.tv_nfi_status).isClickable());
        assertEquals("Erin", text(row(3), R.id.tv_nfi_local_name));

        row(1).findViewById(R.id.tv_nfi_status).performClick();
        // Each poll that does not yet see the followed text lays the list out again and returns
        // false, so the rebound row is read on the next pass.
        AccountRig.await(() -> "√已关注".equals(text(row(1), R.id.tv_nfi_status)) || layOutAgain());
        assertTrue(backend.getData().state(CommentArea.CommentState.class).follows.get(alice.id).contains(bob.id));

    }

    boolean layOutAgain() {
        layOut();
        return false;
    }

    @Test
    public void deletesASwipedRowAndSaysWhenTheContactIsGone() {
        // Row 2 is Carol's, and deleting it removes the row and one of alice's four stored
        // contacts. That leaves Erin at position 2 and three contacts.
        row(2).findViewById(R.id.tv_sv_delete).performClick();
        AccountRig.await(() -> list.getAdapter().getItemCount() == 3);
        layOut();
        assertEquals("Erin", text(row(2), R.id.tv_nfi_local_name));
        List<Map<String, String>> contacts = backend.getData().state(AccountArea.FriendState.class).contacts.get(alice.id);
        assertEquals(3, contacts.size());

        // Removing a stored contact directly in the backend makes the next delete name a contact
        // the server no longer has. The test expects the toast and the three rows unchanged.
        contacts.remove(2);
        row(2).findViewById(R.id.tv_sv_delete).performClick();
        AccountRig.await(() -> "没有这个联系人".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
