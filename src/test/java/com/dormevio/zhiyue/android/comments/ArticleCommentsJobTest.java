/*
 * Exercises article comment paging, replying and deleting against a test backend seeded with
 * twelve comments by bob on article "a1". The page tests either scroll the comment screen or call
 * ArticleCommentLoader directly, and the listener from collect() records each page, its hasMore
 * flag and its error into the test's fields in call order. Deletes go through remove(), which
 * stores the callback's error and ActionMessage. Alice is signed in after seeding, so bob's
 * comments are not hers to delete.
 */
package com.dormevio.zhiyue.android.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.view.activity.CommentActivity;
import com.dormevio.zhiyue.android.view.coupon.ArticleCommentLoader;
import com.dormevio.zhiyue.android.view.coupon.CommentDeleteTask;
import com.dormevio.zhiyue.android.view.widget.ReplyInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 17: an article's comments page by page (ArticleCommentLoader), a reply through the reply
 * bar, and deleting a comment (CommentDeleteTask), which only its author or an admin may.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentsJobTest {

    BackendServer backend;
    Users.User alice;
    Users.User bob;
    CommentArea.CommentState comments;
    /**
     * pages and more get one entry per onResult call, so index n is the n-th load made in a test;
     * error and removed hold only the latest callback.
     */
    final List<List<ArticleComment>> pages = new ArrayList<>();
    final List<Boolean> more = new ArrayList<>();
    Exception error;
    ActionMessage removed;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        bob = backend.getData().users.create("bob", "13900000002", "secret");
        comments = CommentsTestSupport.comments(backend);
        // Twelve comments make one full page of ten and a second page of two.
        for (int i = 1; i <= 12; i++) {
            comments.addComment("a1", "", bob.id, 0, "comment " + i);
        }
        alice = CommentsTestSupport.signIn(backend, "alice", "13900000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds a listener that records each result; the other values that onResult passes, such as
     * total, winners, likes and hot comments, are ignored.
     */
    ArticleCommentLoader.CommentLoadListener collect() {
        return new ArticleCommentLoader.CommentLoadListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onResult(List<ArticleComment> page, String total, boolean hasMore, List<GrabWinnerMeta> winners, int likes,
                                 List<ArticleComment> hot, Exception e) {
                pages.add(page);
                more.add(hasMore);
                error = e;
            }
        };
    }

    /**
     * Deletes as the currently signed-in user and waits for the request, so error and removed are
     * set when this returns.
     */
    void remove(String commentId) {
        new CommentDeleteTask(ZhiyueApplication.getInstance().getZhiyueModel(), commentId)
                .removeComment((e, message) -> {
                    error = e;
                    removed = message;
                });
        TestBackend.finish();
    }

    @Test
    public void theListLoadsTheNextPageAtItsEnd() {
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        CommentActivity activity = CommentsTestSupport.openComments(article, "a1", 12).get();
        ListView list = CommentsTestSupport.commentList(activity);
        // The adapter has one row beyond the comments; 10 comments, a full first page, give a
        // count of 11.
        assertEquals(10, list.getAdapter().getCount() - 1);

        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // First visible item 5 plus 6 visible items equals the total of 11, so the list is
        // scrolled to its end and asks for the next page.
        scroll.onScroll(list, 5, 6, 11);
        TestBackend.finish();
        assertEquals(12, list.getAdapter().getCount() - 1);
        // Comments stay in the order they were created, so position 11 holds "comment 12".
        assertEquals("comment 12", ((ArticleComment) list.getAdapter().getItem(11)).getText());
    }

    @Test
    public void pagesEndWithANextOfMinusOneAndAnswersComeWithTheirReplies() {
        ArticleCommentLoader loader = new ArticleCommentLoader(ZhiyueApplication.getInstance().getZhiyueModel(), "a1");
        // Cursor "0" asks for the first page; afterwards the next cursor is "10", the count loaded
        // so far.
        loader.load("0", 0, null, 0, 0, collect());
        TestBackend.finish();
        assertEquals(10, pages.get(0).size());
        assertTrue(more.get(0));
        assertEquals("10", loader.getNextCursor());
        loader.load(loader.getNextCursor(), 0, null, 0, 0, collect());
        TestBackend.finish();
        assertEquals(2, pages.get(1).size());
        assertFalse(more.get(1));

        comments.addComment("a1", comments.comments.get(0).id, alice.id, 0, "a reply");
        // The extra true argument asks for replies with each comment, so the first comment has a
        // reply count of 1 and the reply text.
        loader.load("0", 0, null, 0, 0, true, collect());
        TestBackend.finish();
        assertEquals(10, pages.get(2).size());
        assertEquals(1, pages.get(2).get(0).getReplies());
        assertEquals("a reply", pages.get(2).get(0).getReplys().get(0).getText());

        // With the backend stopped, the load fails: the listener gets an error and a null page.
        backend.stop();
        loader.load("0", 0, null, 0, 0, collect());
        TestBackend.finish();
        assertNotNull(error);
        assertNull(pages.get(3));
    }

    @Test
    public void aReplyFromTheReplyBarAnswersTheComment() {
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        CommentActivity activity = CommentsTestSupport.openComments(article, "a1", 12).get();
        // The reply bar is the first child of the reply input container.
        ReplyInputView bar = (ReplyInputView) ((android.view.ViewGroup) activity.findViewById(R.id.reply_input_container)).getChildAt(0);
        String target = comments.comments.get(3).id;
        // The params hold the hint, the article and item ids, the id of the comment being answered
        // and a false flag.
        bar.showReply(ReplyInputView.ReplyParams.create("回复 bob：", "a1", "i1", target, false));
        EditText text = (EditText) activity.findViewById(R.id.text);
        assertEquals("回复 bob：", text.getHint().toString());
        text.setText("agreed");
        activity.findViewById(R.id.post_comment).performClick();
        TestBackend.finish();
        // Index 12 is the thirteenth comment, the first one made after the twelve seeded ones.
        CommentArea.Comment reply = comments.comments.get(12);
        assertEquals(target, reply.parentId);
        assertEquals("agreed", reply.text);
    }

    @Test
    public void onlyTheAuthorOrAnAdminDeletesAComment() {
        String bobs = comments.comments.get(0).id;
        // Alice may not delete bob's comment: the call does not fail with an exception, but it
        // returns code 1 and all twelve comments stay.
        remove(bobs);
        assertNull(error);
        assertEquals(1, removed.getCode());
        assertEquals(12, comments.comments.size());

        // Alice's own comment gets a reply from bob, which brings the total to 14.
        CommentArea.Comment own = comments.addComment("a1", "", alice.id, 0, "mine");
        comments.addComment("a1", own.id, bob.id, 0, "a reply to mine");
        remove(own.id);
        assertEquals(0, removed.getCode());
        // Code 0 means success, and the total falls from 14 back to 12, so the reply went with the
        // comment.
        assertEquals(12, comments.comments.size());

        Users.User admin = backend.getData().users.create("carol", "13900000003", "secret");
        // Setting the admin flag on the server user lets carol delete bob's comment, which brings
        // the total to 11.
        admin.admin = true;
        CommentsTestSupport.signIn(admin);
        remove(bobs);
        assertEquals(0, removed.getCode());
        assertEquals(11, comments.comments.size());
    }
}
