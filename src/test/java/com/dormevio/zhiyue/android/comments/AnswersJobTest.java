/*
 * Drives the question-answers screen through its list rows, against a test backend seeded with two
 * answers to question "q1" and three replies under the first answer. Each test opens
 * ArticleQuestionAnswersActivity as a chosen user through open(), then clicks views inside the
 * rows and compares the screen and the server's comment state. Alice is passed as the asker, so
 * whether the accept control shows depends on who is signed in. Asynchronous results are waited
 * for either with CommentsTestSupport.await or with TestBackend.finish().
 */
package com.dormevio.zhiyue.android.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleQuestionAnswersActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job B2: the answers to a question (rows of CommentListAdapter): the asker accepts one, anyone
 * marks one helpful, loads all its replies, replies, reports; the author deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswersJobTest {

    /**
     * first and second are bob's and carol's answers; the tests change them through the server's
     * comment state and read flags such as accepted and likers straight from these objects.
     */
    BackendServer backend;
    Users.User alice;
    Users.User bob;
    Users.User carol;
    CommentArea.Comment first;
    CommentArea.Comment second;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        alice = backend.getData().users.create("alice", "13900000001", "secret");
        bob = backend.getData().users.create("bob", "13900000002", "secret");
        carol = backend.getData().users.create("carol", "13900000003", "secret");
        CommentArea.CommentState comments = CommentsTestSupport.comments(backend);
        // An empty parent id makes a comment a top-level answer; the three later comments use
        // first.id as parent, so they are replies to bob's answer.
        first = comments.addComment("q1", "", bob.id, 0, "try this");
        second = comments.addComment("q1", "", carol.id, 0, "or that");
        comments.addComment("q1", first.id, alice.id, 0, "did not work");
        comments.addComment("q1", first.id, bob.id, 0, "restart it");
        comments.addComment("q1", first.id, carol.id, 0, "same here");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens the answers screen the way the app does: start() is called from a plain host activity,
     * the intent it fired is taken from the shadow, and the screen is built from that intent.
     * Alice's id is passed as the asker, and finish() lets the first page load before rows are
     * read.
     */
    ArticleQuestionAnswersActivity open(Users.User user) {
        CommentsTestSupport.signIn(user);
        Activity question = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleQuestionAnswersActivity.start(question, "q1", "qi1", alice.id);
        Intent intent = shadowOf(question).getNextStartedActivity();
        ArticleQuestionAnswersActivity activity = Robolectric.buildActivity(ArticleQuestionAnswersActivity.class, intent).setup().get();
        TestBackend.finish();
        return activity;
    }

    /**
     * The answer list is a LoadMoreListView, and the inner ListView is the one whose adapter and
     * rows are inspected.
     */
    ListView answers(ArticleQuestionAnswersActivity activity) {
        return ((LoadMoreListView) activity.findViewById(R.id.answer_list)).getListView();
    }

    ListView replies(View answer) {
        return (ListView) answer.findViewById(R.id.lv_haci_replies);
    }

    @Test
    public void theAskerAcceptsAnAnswerAndEveryoneSeesItsReplies() {
        ArticleQuestionAnswersActivity activity = open(alice);
        ListView list = answers(activity);
        // The adapter holds one row more than the answers, so 2 answers give a count of 3.
        assertEquals(2, list.getAdapter().getCount() - 1);
        final View answer = CommentsTestSupport.row(list, 0);
        assertEquals(View.VISIBLE, answer.findViewById(R.id.tv_haci_accept).getVisibility());
        // Only two of first's three replies are shown at first, and the "all comments" control is
        // visible so that the rest can be loaded.
        assertEquals(2, replies(answer).getAdapter().getCount());
        assertEquals(View.VISIBLE, answer.findViewById(R.id.ll_haci_all_comments).getVisibility());

        answer.findViewById(R.id.tv_haci_accept).performClick();
        // Accepting completes asynchronously, so the test waits for the accepted marker before
        // checking the server flag.
        CommentsTestSupport.await(() -> answer.findViewById(R.id.iv_haci_accepted).getVisibility() == View.VISIBLE);
        assertTrue(first.accepted);
        // Once an answer is accepted, the accept control disappears from the other answer as well.
        assertEquals(View.GONE, CommentsTestSupport.row(list, 1).findViewById(R.id.tv_haci_accept).getVisibility());

        answer.findViewById(R.id.ll_haci_all_comments).performClick();
        // Loading all replies is done when the progress view hides; the row is fetched again
        // afterwards because the list may rebuild it.
        CommentsTestSupport.await(() -> answer.findViewById(R.id.pb_haci_loading).getVisibility() == View.GONE);
        View loaded = CommentsTestSupport.row(list, 0);
        assertEquals(3, replies(loaded).getAdapter().getCount());
        View reply = CommentsTestSupport.row(replies(loaded), 2);
        assertEquals("carol", ((TextView) reply.findViewById(R.id.tv_haslci_sender_name)).getText().toString());
        // Carol's reply is the third under bob's answer, so it shows carol as sender and bob, the
        // answer's author, as receiver.
        assertEquals("bob", ((TextView) reply.findViewById(R.id.tv_haslci_receiver_name)).getText().toString());

        CommentsTestSupport.row(list, 1).findViewById(R.id.ll_haci_helpful).performClick();
        TestBackend.finish();
        assertTrue(second.likers.contains(alice.id));
        // Marking carol's answer helpful adds alice to its likers and shows a count of "1".
        assertEquals("1", ((TextView) CommentsTestSupport.row(list, 1).findViewById(R.id.tv_haci_helpful)).getText().toString());

        CommentsTestSupport.row(list, 1).findViewById(R.id.tv_haci_reply).performClick();
        EditText text = (EditText) activity.findViewById(R.id.text);
        // Tapping reply on carol's answer addresses the input bar to carol via its hint.
        assertEquals("回复 carol：", text.getHint().toString());
        text.setText("thanks");
        activity.findViewById(R.id.post_comment).performClick();
        TestBackend.finish();
        // The new reply is at index 5, after the five comments seeded in setUp, and its parent is
        // carol's answer.
        assertEquals(second.id, CommentsTestSupport.comments(backend).comments.get(5).parentId);
        // Replying does not change the helpful count, which stays 1.
        assertEquals(1, Integer.parseInt(((TextView) CommentsTestSupport.row(list, 1).findViewById(R.id.tv_haci_helpful))
                .getText().toString()));
    }

    @Test
    public void menusReportOthersAnswersAndDeleteOwnReplies() {
        ArticleQuestionAnswersActivity activity = open(alice);
        ListView list = answers(activity);
        CommentsTestSupport.row(list, 0).performClick();
        // Alice taps bob's answer, so the sheet offers report and not delete.
        assertEquals("回复,复制,举报", CommentsTestSupport.sheet());
        CommentsTestSupport.pick("举报");
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(first.id, report.getStringExtra("targetId"));

        // Alice's reply is the first shown under bob's answer, and her own reply gets delete
        // instead of report.
        View ownReply = CommentsTestSupport.row(replies(CommentsTestSupport.row(list, 0)), 0);
        ownReply.performClick();
        assertEquals("回复,复制,删除", CommentsTestSupport.sheet());
        CommentsTestSupport.pick("删除");
        assertEquals("评论已删除", ShadowToast.getTextOfLatestToast());
        // The seeded five comments drop to four, and the answer row now shows one reply instead of
        // two.
        assertEquals(4, CommentsTestSupport.comments(backend).comments.size());
        assertEquals(1, replies(CommentsTestSupport.row(list, 0)).getAdapter().getCount());

        activity.finish();
        // Bob reopens the screen and deletes his own answer.
        activity = open(bob);
        CommentsTestSupport.row(answers(activity), 0).performClick();
        CommentsTestSupport.pick("删除");
        assertEquals(1, answers(activity).getAdapter().getCount() - 1);
        // Only carol's answer remains on the server, so bob's answer and the two replies still
        // under it were removed together (4 → 1).
        assertEquals(1, CommentsTestSupport.comments(backend).comments.size());
    }

    @Test
    public void onlyTheAskerMayAcceptAndAVanishedAnswerIsRefused() {
        ArticleQuestionAnswersActivity activity = open(carol);
        // Carol is not the asker passed to open(), so the accept control is hidden for her.
        assertEquals(View.GONE, CommentsTestSupport.row(answers(activity), 0).findViewById(R.id.tv_haci_accept).getVisibility());

        activity = open(alice);
        final View answer = CommentsTestSupport.row(answers(activity), 0);
        // The answer is removed on the server after its row was drawn, so the accept request
        // targets an answer that is gone.
        CommentsTestSupport.comments(backend).comments.remove(first);
        answer.findViewById(R.id.tv_haci_accept).performClick();
        CommentsTestSupport.await(() -> "no such answer".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the accepted marker stays hidden.
        assertEquals(View.GONE, answer.findViewById(R.id.iv_haci_accepted).getVisibility());
    }
}
