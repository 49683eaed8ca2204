package com.dormevio.zhiyue.android.topics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.backend.areas.ContribArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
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
 * The message center, from the topic square's new-message tip: the replies to the user, a page and
 * then more, and a reply to one from the comment input.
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
    public void listsTheRepliesAndAnswersOne() {
        Users.User bob = backend.getData().users.create("bob", "13900000002", "secret");
        Users.User alice = TopicsTestSupport.signIn(backend, "alice", "13900000001");
        TopicsTestSupport.topics(backend).addSubject("c1", "Market");
        CommentArea.CommentState comments = backend.getData().state(CommentArea.CommentState.class);
        CommentArea.Comment mine = comments.addComment("a1", "", alice.id, 0, "fresh eggs");
        CommentArea.Comment reply = comments.addComment("a1", mine.id, bob.id, 0, "how much?");
        ContribArea.ContribState state = backend.getData().state(ContribArea.ContribState.class);
        state.addMessage(alice.id, "reply", "m0", reply.text, "bob", "a1", reply.id);
        for (int i = 1; i <= 20; i++) {
            state.addMessage(alice.id, "reply", "m" + i, "回复" + i);
        }

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TopicMainActivity.launch(home, "c1", "话题广场", "hot");
        ActivityController<TopicMainActivity> square = Robolectric.buildActivity(TopicMainActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        TopicsTestSupport.settle();
        ZhiyueApplication.getInstance().getZhiyueModel().getAppCountsManager().setNewMsgFlag(alice.id, "c1", "14");
        square.pause().resume();
        square.get().findViewById(R.id.tv_tmh_tip).performClick();
        ShadowActivity.IntentForResult started = shadowOf(square.get()).getNextStartedActivityForResult();
        VipMessageCenterActivity center = Robolectric.buildActivity(VipMessageCenterActivity.class, started.intent).setup().get();
        TestBackend.finish();

        ListView list = (ListView) center.findViewById(R.id.lv_mc_messages);
        assertEquals("20 and the more row", 21, list.getAdapter().getCount());
        assertEquals("bob：how much?", ((TextView) TopicsTestSupport.row(list, 0)).getText().toString());
        TopicsTestSupport.row(list, 20).performClick();
        TestBackend.finish();
        assertEquals(22, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        EditText text = (EditText) center.findViewById(R.id.text);
        assertEquals("回复 bob：", text.getHint().toString());
        text.setText("two yuan");
        center.findViewById(R.id.post_comment).performClick();
        TestBackend.finish();
        CommentArea.Comment answer = comments.comments.get(2);
        assertEquals("two yuan", answer.text);
        assertEquals(reply.id, answer.parentId);
        assertEquals(alice.id, answer.userId);
    }
}
