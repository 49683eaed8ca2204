/*
 * Exercises the @-user search screen against a test backend holding four named users and one
 * anonymous user. It covers searching through the keyboard's search action, rows grouped under
 * sort letters, handing the picked user back as the activity result, paging, empty results,
 * clearing the box and closing. Replies are waited for with SearchScreens.await, which polls a
 * condition, and rest is used where the screen should stay unchanged. One test reaches the screen
 * through the message center's @ friend picker and feeds the picker's result back by hand to check
 * the mention text and the ids.
 */
package com.dormevio.zhiyue.android.search;

import static com.dormevio.zhiyue.android.search.SearchScreens.await;
import static com.dormevio.zhiyue.android.search.SearchScreens.rest;
import static com.dormevio.zhiyue.android.search.SearchScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.ContribArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.dormevio.zhiyue.android.view.activity.AtUserSearchActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Top C5: picking a user to @-mention from the users that a search finds, also from the @ button's
 * friend picker, which mentions the user picked.
 */
@RunWith(RobolectricTestRunner.class)
public class AtUserSearchJobTest {

    BackendServer backend;
    ActivityController<AtUserSearchActivity> controller;
    AtUserSearchActivity screen;
    EditText box;
    /**
     * alice is kept so that the id handed back by the pick can be compared.
     */
    Users.User alice;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        Users users = backend.getData().users;
        alice = users.create("alice", "13900000001", "secret");
        users.create("Albert", "13900000002", "secret");
        users.create("bob", "13900000003", "secret");
        users.create("Sally", "13900000004", "secret");
        // "anonymous pal" contains "al", yet the "al" search finds three rows without it, so
        // anonymous users are left out of results.
        users.createAnonymous().name = "anonymous pal";
        // Built without an intent; the friend-picker test destroys this instance before building
        // its own from the picker's intent.
        controller = Robolectric.buildActivity(AtUserSearchActivity.class).setup();
        screen = controller.get();
        box = (EditText) screen.findViewById(R.id.et_at_user_search);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        backend.stop();
    }

    ListView list() {
        // The rows live in the ListView inside LoadMoreListView, not in the wrapper.
        return ((LoadMoreListView) screen.findViewById(R.id.list_at_user)).getListView();
    }

    void search(String word) {
        box.setText(word);
        // A search runs through the keyboard's search action, not through typing alone.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void findsUsersInSectionsAndHandsThePickedOneBack() {
        search("al");
        await(() -> rows(list(), R.id.at_user_item).size() == 3);
        // Matches sort by name with case ignored, so "Albert" ("alb") comes before "alice"
        // ("ali"); "Sally" matches through the "al" inside the name.
        assertEquals(Arrays.asList("Albert", "alice", "Sally"), rows(list(), R.id.at_user_item));
        // A letter shows only over the first row of its group, so "alice", the second A, shows
        // none.
        assertEquals(Arrays.asList("A", "", "S"), Arrays.asList(section(0), section(1), section(2)));

        // Position 1 is alice; the click goes to the item view inside a freshly built row, the
        // same view the screen listens on.
        list().getAdapter().getView(1, null, list()).findViewById(R.id.at_user_item).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        NewFriendsMeta.ItemsBean picked = AtUserSearchActivity.getAtUser(shadowOf(screen).getResultIntent());
        assertEquals(alice.id, picked.getUserId());
        assertEquals("alice", picked.getHead());
        assertEquals("A", picked.getSortKey());
        // Picking finishes the screen with RESULT_OK and the user's id, name and sort key in the
        // result intent.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theFriendPickersSearchMentionsTheUserPicked() {
        // Logging in as bob gives the message center an account; the message to bob from Sally is
        // added after that.
        new LoginTask(ZhiyueApplication.getInstance(), "bob", "secret").execute();
        TestBackend.finish();
        backend.getData().state(ContribArea.ContribState.class).addMessage(backend.getData().users.byLogin("bob").id,
                "reply", "m1", "hi", "Sally", "a1", "c1");
        VipMessageCenterActivity center = Robolectric.buildActivity(VipMessageCenterActivity.class).setup().get();
        TestBackend.finish();
        // Selects the first message, the one added above, before the @ button opens the friend
        // picker dialog, whose search entry starts this screen for a result.
        shadowOf((ListView) center.findViewById(R.id.lv_mc_messages)).performItemClick(0);
        center.findViewById(R.id.btn_open_at).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_friend_select_search).performClick();
        ShadowActivity.IntentForResult started = shadowOf(center).getNextStartedActivityForResult();
        // The setUp screen is destroyed here so that tearDown, which destroys only the controller
        // in the field, leaves nothing running.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(AtUserSearchActivity.class, started.intent).setup();
        screen = controller.get();
        box = (EditText) screen.findViewById(R.id.et_at_user_search);
        search("al");
        await(() -> rows(list(), R.id.at_user_item).size() == 3);
        list().getAdapter().getView(1, null, list()).findViewById(R.id.at_user_item).performClick();

        // Robolectric does not route the result back, so it is delivered by hand; the center then
        // puts "@alice " in the text and records alice's id.
        shadowOf(center).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        EditText text = (EditText) center.findViewById(R.id.text);
        assertEquals("@alice ", text.getText().toString());
        assertEquals(alice.id, ((com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit) text).getAtUserIds());
    }

    @Test
    public void aNewSearchThatFindsNobodyEmptiesTheListAndSaysSo() {
        search("al");
        await(() -> rows(list(), R.id.at_user_item).size() == 3);
        search("zzz");
        // The empty view becoming visible marks the arrival of the reply to "zzz", after which the
        // earlier three rows must be gone.
        await(() -> screen.findViewById(R.id.tv_at_user_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(), R.id.at_user_item).size());
    }

    /** The section letter over the row, "" where none shows. */
    String section(int position) {
        // A fresh row is built for the position, so the section's visibility reflects what the
        // adapter decides for it.
        View row = list().getAdapter().getView(position, null, list());
        View section = row.findViewById(R.id.tv_at_user_section);
        return section.getVisibility() == View.VISIBLE ? SearchScreens.text(row, R.id.tv_at_user_section) : "";
    }

    @Test
    public void pagesANewSearchAnEmptyBoxAndClose() {
        Users users = backend.getData().users;
        for (int i = 1; i <= 12; i++) {
            // Names run "Ann 01" to "Ann 12"; the zero padding keeps name order the same as number
            // order, whereas "Ann 10" would sort before "Ann 2".
            users.create(String.format("Ann %02d", i), "", "");
        }
        search("ann");
        await(() -> rows(list(), R.id.at_user_item).size() == 10);
        // Moving the selection near the end of the ten rows triggers the load-more request, and
        // rest lets it go out.
        list().setSelection(list().getCount() - 2);
        rest();
        await(() -> rows(list(), R.id.at_user_item).size() == 12);
        assertEquals("Ann 12", rows(list(), R.id.at_user_item).get(11));

        search("bo");
        await(() -> rows(list(), R.id.at_user_item).size() == 1);
        assertEquals(Arrays.asList("bob"), rows(list(), R.id.at_user_item));
        assertEquals(Arrays.asList("B"), Arrays.asList(section(0)));

        screen.findViewById(R.id.btn_at_user_search_clear).performClick();
        assertEquals("", box.getText().toString());
        // A search with an empty box leaves the last results ("bob") in place, so an empty query
        // is not sent.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rest();
        assertEquals(Arrays.asList("bob"), rows(list(), R.id.at_user_item));

        screen.findViewById(R.id.btn_at_user_search_close).performClick();
        // Closing without a pick reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
