/*
 * Drives the article comment screen against the test backend: each test seeds two comments by bob,
 * signs alice in, opens CommentActivity for result from a plain host activity, and acts through
 * its real views. The assertions then read both the backend's comment list and the screen. The
 * tests cover the count handed back on finish, the reply and delete action sheet, the empty-text
 * check, and reply drafts that the back key keeps and that expire. TestBackend.finish runs after
 * every step that reaches the backend and before the assertions read its effect.
 */
package com.dormevio.zhiyue.android.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.db.draft.ReplyDraft;
import com.dormevio.zhiyue.android.db.draft.ReplyDraftDao;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.CommentActivity;
import com.dormevio.zhiyue.android.view.activity.intent.CommentIntents;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Job E1: the comment list of an article (CommentIntents opens CommentActivity), where the user
 * comments and deletes, and which hands back the changed comment count.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListJobTest {

    BackendServer backend;
    Users.User alice;
    Users.User bob;
    Activity article;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        bob = backend.getData().users.create("bob", "13900000002", "secret");
        // Both comments have an empty parent and are stored in this order, so backend index 0 is
        // "first", and row 0 of the list shows it, as the reply test's parentId check confirms.
        CommentsTestSupport.comments(backend).addComment("a1", "", bob.id, 0, "first");
        CommentsTestSupport.comments(backend).addComment("a1", "", bob.id, 0, "second");
        alice = CommentsTestSupport.signIn(backend, "alice", "13900000001");
        article = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens the comment screen as the article screen does and returns its controller; count is the
     * comment count the article stat carries in. The intent is taken from the host's shadow and
     * built into a real CommentActivity, and request code 7 must come through unchanged.
     */
    ActivityController<CommentActivity> open(int count) {
        ArticleStat stat = new ArticleStat();
        stat.setCommentCount(count);
        CommentIntents.startCommentForResult(article, new ArrayList<ArticleComment>(), new UserStat(), "a1", "i1", stat, false, 7);
        ShadowActivity.IntentForResult started = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, started.intent).setup();
        // The intent carries an empty comment list, so the rows the tests read come from the
        // backend and must be in place before this returns.
        TestBackend.finish();
        return controller;
    }

    ListView list(CommentActivity activity) {
        return ((LoadMoreListView) activity.findViewById(R.id.comment_list)).getListView();
    }

    void send(CommentActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.text)).setText(text);
        activity.findViewById(R.id.post_comment).performClick();
        TestBackend.finish();
    }

    @Test
    public void commentingHandsBackTheNewCount() {
        ActivityController<CommentActivity> controller = open(2);
        CommentActivity activity = controller.get();
        // The adapter holds one row more than there are comments, so two seeded comments give a
        // count of three; each list check here subtracts that row.
        assertEquals(2, list(activity).getAdapter().getCount() - 1);

        send(activity, "third");
        assertEquals(3, CommentsTestSupport.comments(backend).comments.size());
        assertEquals(3, list(activity).getAdapter().getCount() - 1);

        // Finishing after a change sets RESULT_OK and puts the new total, 3, in the result intent
        // for the article screen.
        activity.finish();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(3, CommentIntents.getCommentCount(shadow.getResultIntent()));
    }

    @Test
    public void replyingAndDeletingAnOwnCommentCountBothWays() {
        CommentActivity activity = open(2).get();
        EditText text = (EditText) activity.findViewById(R.id.text);

        CommentsTestSupport.row(list(activity), 0).performClick();
        CommentsTestSupport.pick("回复");
        assertEquals("回复 bob：", text.getHint().toString());
        send(activity, "thanks");
        CommentArea.Comment reply = CommentsTestSupport.comments(backend).comments.get(2);
        assertEquals("thanks", reply.text);
        // The reply is the backend's third comment, points at the first comment, and belongs to
        // alice; the input is then cleared and the hint falls back to the plain post hint.
        assertEquals(CommentsTestSupport.comments(backend).comments.get(0).id, reply.parentId);
        assertEquals(alice.id, reply.userId);
        assertEquals("", text.getText().toString());
        assertEquals(activity.getString(R.string.hint_reply_post), text.getHint().toString());

        // Row 2 is alice's own reply; its sheet offers four actions, and deleting removes it from
        // the backend and the list, back to two.
        CommentsTestSupport.row(list(activity), 2).performClick();
        assertEquals("回复,复制,点赞,删除", CommentsTestSupport.sheet());
        CommentsTestSupport.pick("删除");
        assertEquals("评论已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(2, CommentsTestSupport.comments(backend).comments.size());
        assertEquals(2, list(activity).getAdapter().getCount() - 1);

        // One comment added and one deleted: the count handed back is the final total, 2.
        activity.finish();
        assertEquals(2, CommentIntents.getCommentCount(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void anEmptyCommentIsNotSentAndAnUnchangedListGivesNothingBack() {
        CommentActivity activity = open(2).get();
        send(activity, "");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, CommentsTestSupport.comments(backend).comments.size());

        // Nothing changed, so finishing sets RESULT_CANCELED with no result intent, and no count
        // goes back.
        activity.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void aLongNameIsCutInTheHintAndTheBackKeyKeepsTheReplyAsADraft() {
        // Renamed before opening so the list loads the long name; the hint keeps the first ten of
        // its thirteen letters and adds two dots, giving abcdefghij..
        bob.name = "abcdefghijklm";
        CommentActivity activity = open(2).get();
        EmoticonTextEdit text = (EmoticonTextEdit) activity.findViewById(R.id.text);
        CommentsTestSupport.row(list(activity), 1).findViewById(R.id.comment_reply).performClick();
        assertEquals("回复 abcdefghij..：", text.getHint().toString());

        text.setText("half");
        // Back pressed with half a reply typed finishes the screen and keeps the text as a draft
        // for that comment.
        text.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        // A new screen starts empty; the draft comes back only when replying to the same comment,
        // row 1, and switching to row 0 empties the input again, so drafts are kept per comment.
        activity = open(2).get();
        text = (EmoticonTextEdit) activity.findViewById(R.id.text);
        assertEquals("", text.getText().toString());
        CommentsTestSupport.row(list(activity), 1).findViewById(R.id.comment_reply).performClick();
        assertEquals("half", text.getText().toString());
        CommentsTestSupport.row(list(activity), 0).findViewById(R.id.comment_reply).performClick();
        assertEquals("", text.getText().toString());

        text.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.hint_reply_post), text.getHint().toString());
    }

    @Test
    public void aReplyDraftOlderThanTwoDaysIsDropped() {
        CommentActivity activity = open(2).get();
        String firstId = CommentsTestSupport.comments(backend).comments.get(0).id;
        // Written 49 hours ago, one hour past two days (49 * 3600 * 1000 = 176,400,000 ms before
        // now), under the same user, type, article and comment keys the screen looks up.
        new ReplyDraftDao(activity).addDraft(new ReplyDraft(alice.id, "article", "a1", firstId, "stale",
                String.valueOf(System.currentTimeMillis() - 49L * 3600 * 1000), null));
        // Opening a reply to that comment neither restores the stale text nor keeps the draft: the
        // lookup afterwards returns null.
        CommentsTestSupport.row(list(activity), 0).findViewById(R.id.comment_reply).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.text)).getText().toString());
        assertNull(new ReplyDraftDao(activity).getDraft(alice.id, "article", "a1", firstId));
    }
}
