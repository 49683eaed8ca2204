/*
 * Acts on the rows of an article's comment list as alice and checks both the screen and the
 * server's comment state. setUp seeds five comments on "a1" in a fixed order, so row positions 0–4
 * are bob's text comment, his one-image comment, his five-image comment, his voice comment and
 * alice's own comment. The tests click views inside these rows, read the intents started by the
 * activity, the toasts and the clipboard, and call TestBackend.finish() wherever a click goes to
 * the server.
 */
package com.dormevio.zhiyue.android.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.CommentActivity;
import com.dormevio.zhiyue.android.view.activity.ImgViewerActivity;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.dormevio.zhiyue.android.view.activity.article.likeview.ArticleAgreeUsersActivity;
import com.dormevio.zhiyue.android.view.activity.vip.OtherUserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

/**
 * Job B1: acting on a comment in an article's comment list (rows of CommentAdapter): like it and
 * see who liked it, reply, copy, report, delete, open its images, play its voice, open its author.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActionsJobTest {

    /**
     * These fields hold the seeded comments, so the tests can read server flags such as likers
     * directly from them or remove them.
     */
    BackendServer backend;
    Users.User alice;
    Users.User bob;
    CommentArea.Comment text;
    CommentArea.Comment oneImage;
    CommentArea.Comment fiveImages;
    CommentArea.Comment voice;
    CommentArea.Comment own;
    CommentActivity activity;
    ListView list;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        bob = backend.getData().users.create("bob", "13900000002", "secret");
        CommentArea.CommentState comments = CommentsTestSupport.comments(backend);
        text = comments.addComment("a1", "", bob.id, 0, "nice place");
        oneImage = comments.addComment("a1", "", bob.id, 0, "look");
        // Images are added to the server objects after creation; they are still listed when the
        // screen loads below.
        oneImage.images.add("img1");
        fiveImages = comments.addComment("a1", "", bob.id, 0, "more");
        fiveImages.images.addAll(Arrays.asList("p1", "p2", "p3", "p4", "p5"));
        // Type 1 with empty text makes the voice comment; its payload is four bytes, and its
        // length string "4" is what the row shows.
        voice = comments.addComment("a1", "", bob.id, 1, "");
        voice.voice = new byte[]{1, 2, 3, 4};
        voice.voiceLength = "4";
        alice = CommentsTestSupport.signIn(backend, "alice", "13900000001");
        // Alice's comment is added after her sign-in and comes last, at row 4.
        own = comments.addComment("a1", "", alice.id, 0, "mine");
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        activity = CommentsTestSupport.openComments(article, "a1", 4).get();
        list = CommentsTestSupport.commentList(activity);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    View row(int position) {
        return CommentsTestSupport.row(list, position);
    }

    @Test
    public void likingACommentCountsTheUserAmongThoseWhoLikedIt() {
        // A like goes to the server, then the row is fetched again, because it shows the count and
        // the selected icon only after the update.
        row(0).findViewById(R.id.comment_like).performClick();
        TestBackend.finish();
        assertTrue(text.likers.contains(alice.id));
        View liked = row(0);
        assertEquals("1", ((TextView) liked.findViewById(R.id.comment_like_count)).getText().toString());
        assertTrue(liked.findViewById(R.id.comment_like_icon).isSelected());

        // The likers control opens ArticleAgreeUsersActivity, whose list, once loaded, contains
        // just alice.
        liked.findViewById(R.id.comment_likers).performClick();
        Intent likers = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleAgreeUsersActivity.class.getName(), likers.getComponent().getClassName());
        ArticleAgreeUsersActivity users = Robolectric.buildActivity(ArticleAgreeUsersActivity.class, likers).setup().get();
        TestBackend.finish();
        ListView names = (ListView) users.findViewById(R.id.lv_agree_users);
        assertEquals(1, names.getAdapter().getCount());
        assertEquals("alice", names.getAdapter().getItem(0));

        row(0).performClick();
        // Since alice has liked this comment, the sheet offers unlike (取消点赞) in place of like.
        assertEquals("回复,复制,取消点赞,举报", CommentsTestSupport.sheet());
        CommentsTestSupport.pick("取消点赞");
        assertFalse(text.likers.contains(alice.id));
        assertEquals("0", ((TextView) row(0).findViewById(R.id.comment_like_count)).getText().toString());
    }

    @Test
    public void theMenuCopiesReportsAndOffersNoCopyOfAVoice() {
        row(0).performClick();
        // Copy puts the comment text on the system clipboard and shows the toast 已复制.
        CommentsTestSupport.pick("复制");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("nice place", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        row(0).performClick();
        CommentsTestSupport.pick("举报");
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(text.id, report.getStringExtra("targetId"));
        // A report passes the comment id as targetId and type 2.
        assertEquals(2, report.getIntExtra("type", 0));

        row(3).findViewById(R.id.comment_more).performClick();
        // The voice row's menu, opened from its more button, has no copy option, and offers like
        // because alice has not liked it.
        assertEquals("回复,点赞,举报", CommentsTestSupport.sheet());
    }

    @Test
    public void aFailedLikeOrDeleteLeavesTheRowAsItWas() {
        // The comment is removed on the server while its row stays on screen, so the like request
        // fails.
        CommentsTestSupport.comments(backend).comments.remove(text);
        View stale = row(0);
        stale.findViewById(R.id.comment_like).performClick();
        TestBackend.finish();
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        // After the failure the like button is enabled again and the icon is not selected, so the
        // row looks as it did before.
        assertTrue(stale.findViewById(R.id.comment_like).isEnabled());
        assertFalse(stale.findViewById(R.id.comment_like_icon).isSelected());

        // Alice's own comment is removed on the server first, so deleting it fails with a toast
        // and all five rows stay.
        CommentsTestSupport.comments(backend).comments.remove(own);
        row(4).performClick();
        CommentsTestSupport.pick("删除");
        assertEquals("删除评论失败", ShadowToast.getTextOfLatestToast());
        assertEquals(5, list.getAdapter().getCount() - 1);
    }

    @Test
    public void imagesOpenAtTheOneTapped() {
        View single = row(1);
        // A comment with one image shows it in a single image view, and tapping it opens the
        // viewer with that image.
        assertEquals(View.VISIBLE, single.findViewById(R.id.comment_image_single).getVisibility());
        single.findViewById(R.id.comment_image_single).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImgViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("img1", ImgViewerIntents.getImageRefs(viewer).get(0).img);

        View many = row(2);
        ViewGroup thumbnails = (ViewGroup) many.findViewById(R.id.comment_images);
        // Five images show three thumbnails plus a "+2" label for the two that are not shown.
        assertEquals(3, thumbnails.getChildCount());
        thumbnails.getChildAt(1).performClick();
        viewer = shadowOf(activity).getNextStartedActivity();
        // Tapping the second thumbnail passes all image refs with offset 1, so the viewer opens on
        // p2.
        assertEquals(1, ImgViewerIntents.getImgOffset(viewer));
        assertEquals("p2", ImgViewerIntents.getImageRefs(viewer).get(1).img);
        TextView rest = (TextView) many.findViewById(R.id.comment_images_more);
        assertEquals("+2", rest.getText().toString());
        rest.performClick();
        viewer = shadowOf(activity).getNextStartedActivity();
        // Tapping "+2" opens the viewer on p4, the first image without a thumbnail, at offset 3.
        assertEquals("p4", ImgViewerIntents.getImageRefs(viewer).get(ImgViewerIntents.getImgOffset(viewer)).img);
    }

    @Test
    public void aVoiceCommentIsFetchedPlayedPausedAndGoesOn() {
        // Every data source reports a length of 4000 ms, so the 5-second idle below runs past the
        // end of playback.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        View row = row(3);
        // The voiceLength "4" is shown as 4".
        assertEquals("4\"", ((TextView) row.findViewById(R.id.comment_voice_length)).getText().toString());
        View play = row.findViewById(R.id.comment_voice_play);
        View pause = row.findViewById(R.id.comment_voice_pause);
        View resume = row.findViewById(R.id.comment_voice_resume);

        // The first tap fetches the voice from the server and starts playing, which shows pause;
        // the next tap pauses, which shows resume, and a third tap resumes.
        row.findViewById(R.id.comment_voice).performClick();
        TestBackend.finish();
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, play.getVisibility());

        row.findViewById(R.id.comment_voice).performClick();
        assertEquals(View.VISIBLE, resume.getVisibility());
        row.findViewById(R.id.comment_voice).performClick();
        assertEquals(View.VISIBLE, pause.getVisibility());

        // Idling the main looper past the 4-second length finishes playback, and the row returns
        // to its play state.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
    }

    @Test
    public void theAuthorsNameOpensTheAuthorsProfile() {
        row(0).findViewById(R.id.comment_name).performClick();
        // The backend is finished before the intent is read, and the profile intent carries both
        // the author's id and name.
        TestBackend.finish();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.id, profile.getStringExtra("userId"));
        assertEquals("bob", profile.getStringExtra("username"));
    }
}
