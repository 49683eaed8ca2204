/*
 * Robolectric tests open the message center against a fresh test backend per test. In the first
 * test, bob comments on alice's topic post through the backend. The test then opens the topic
 * square as alice, follows the new-message tip into VipMessageCenterActivity, replies to bob, and
 * checks the stored reply and that the tip is gone once the square resumes. The second test seeds
 * 20 and then 25 messages for new users and checks that the first page shows 20 rows plus a more
 * row, and that the more row brings the rest and then leaves.
 */
package com.dormevio.zhiyue.android.topics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.backend.areas.ContribArea;
import com.dormevio.backend.areas.TopicArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The message center, from the topic square's new-message tip that another user's comment on the
 * user's post shows: the replies to the user, a page and then more, and a reply to one from the
 * comment input.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobTest {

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
    public void aCommentOnMyTopicPostShowsTheTipWhichOpensItToAnswer() throws Exception {
        Users.User bob = backend.getData().users.create("bob", "13900000002", "secret");
        Users.User alice = TopicsTestSupport.signIn(backend, "alice", "13900000001");
        TopicArea.TopicState topics = TopicsTestSupport.topics(backend);
        TopicArea.Post post = topics.addPost(topics.addSubject("c1", "Market"), alice.id, "fresh eggs");
        // The comment text is percent-encoded in the query and is stored as "how much?".
        TopicsTestSupport.actAs(backend, bob, "article/comment?articleId=" + post.itemId + "&text=how%20much%3F");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // launch() only records an intent; the square is built from it next.
        TopicMainActivity.launch(home, "c1", "话题广场", "hot");
        ActivityController<TopicMainActivity> square = Robolectric.buildActivity(TopicMainActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // Lets the square's loads run, including the one that decides whether the tip shows.
        TopicsTestSupport.settle();
        TextView tip = (TextView) square.get().findViewById(R.id.tv_tmh_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("有人评论了你的话题动态", tip.getText().toString());
        tip.performClick();
        ShadowActivity.IntentForResult started = shadowOf(square.get()).getNextStartedActivityForResult();
        assertEquals(VipMessageCenterActivity.class.getName(), started.intent.getComponent().getClassName());
        VipMessageCenterActivity center = Robolectric.buildActivity(VipMessageCenterActivity.class, started.intent).setup().get();
        // Lets the message list load before its rows are read.
        TestBackend.finish();

        ListView list = (ListView) center.findViewById(R.id.lv_mc_messages);
        // A row shows the author, a full-width colon, then the text.
        assertEquals("bob：how much?", ((TextView) TopicsTestSupport.row(list, 0)).getText().toString());
        // Clicking a message sets the input's hint to reply to its author.
        shadowOf(list).performItemClick(0);
        EditText text = (EditText) center.findViewById(R.id.text);
        assertEquals("回复 bob：", text.getHint().toString());
        text.setText("two yuan");
        center.findViewById(R.id.post_comment).performClick();
        TestBackend.finish();
        CommentArea.CommentState comments = backend.getData().state(CommentArea.CommentState.class);
        // Index 0 is bob's comment and index 1 is the reply; parentId links the reply to bob's
        // comment.
        CommentArea.Comment answer = comments.comments.get(1);
        assertEquals("two yuan", answer.text);
        assertEquals(comments.comments.get(0).id, answer.parentId);
        assertEquals(alice.id, answer.userId);

        center.finish();
        // After the center has been visited, pausing and resuming the square reloads it, and the
        // tip is hidden.
        square.pause().resume();
        TestBackend.finish();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void aFullPageThenMoreBringsTheRestAndTheMoreRowLeavesTheList() {
        // Each round signs in a new user, so the 20 and 25 messages are never mixed.
        for (int total : new int[] {20, 25}) {
            // "139000000" plus 20 or 25 gives an eleven-digit phone.
            Users.User user = TopicsTestSupport.signIn(backend, "u" + total, "139000000" + total);
            for (int i = 1; i <= total; i++) {
                backend.getData().state(ContribArea.ContribState.class).addMessage(user.id, "reply", "m" + i, "回复" + i);
            }
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            VipMessageCenterActivity.start(home, 101);
            VipMessageCenterActivity center = Robolectric.buildActivity(VipMessageCenterActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            TestBackend.finish();

            ListView list = (ListView) center.findViewById(R.id.lv_mc_messages);
            // The first page shows 20 messages plus the more row in both rounds.
            assertEquals("20 and the more row", 21, list.getAdapter().getCount());
            TopicsTestSupport.row(list, 20).performClick();
            TestBackend.finish();
            // After "more", the count equals the total: for 20 the more row just goes away, and
            // for 25 five rows are added as it goes.
            assertEquals(total, list.getAdapter().getCount());
            assertEquals(0, list.getFooterViewsCount());
        }
    }
}
