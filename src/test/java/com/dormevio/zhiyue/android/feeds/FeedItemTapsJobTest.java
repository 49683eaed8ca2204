/*
 * Tests the taps on a keyword feed's row and the article screen those taps lead to. setUp creates
 * an author account and files two category items under "k1": a post with author, clip and image,
 * and a video item. It also registers clip "c5" in the app model, then opens the feed and keeps
 * its first row. Each test taps a view, calls TestBackend.finish so backend calls settle, and pops
 * the started intent with next(). Screens that a tap only starts are then built by hand from those
 * intents through Robolectric, and their own views are tapped in turn.
 */
package com.dormevio.zhiyue.android.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.backend.areas.FeedArea;
import com.dormevio.backend.areas.MediaArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.feed.ArticleRenderer;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.utils.json.JsonMapperHolder;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.CommentActivity;
import com.dormevio.zhiyue.android.view.activity.ImgViewerActivity;
import com.dormevio.zhiyue.android.view.activity.KeyWordFeedActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;
import com.dormevio.zhiyue.android.view.activity.intent.CommentIntents;
import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.activity.vip.OtherUserInfoActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 16: the taps on a feed item's row: the item (opened once in three seconds, its tap always
 * recorded), its author, its clip, its image (shown full screen and saved) and its video; and (job 17)
 * its reply button and its latest comments' line, which open the item at its comments on a screen
 * without a reply bar; and the article's screen: its comments (written there and counted), its
 * images and its share panel.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedItemTapsJobTest {

    /**
     * row is the feed's first laid-out row, which is the post. A test that reopens the feed
     * reassigns it.
     */
    BackendServer backend;
    Users.User author;
    KeyWordFeedActivity activity;
    View row;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        author = backend.getData().users.create("carol", "13900000003", "secret");
        // FeedArea.item builds the backend's map for "i1", titled "t1". The puts that follow
        // attach the author, the clip and an image.
        Map<String, Object> post = FeedArea.item("i1", "t1");
        post.put("userId", author.id);
        post.put("userName", "carol");
        post.put("clipId", "c5");
        post.put("clipName", "二手");
        post.put("imageId", "img1");
        // The second item, "i2", has a cover image and an mp4, which makes it the feed's video
        // row.
        Map<String, Object> video = FeedArea.item("i2", "t2");
        video.put("imageId", "cover");
        video.put("mp4", "http://v/2.mp4");
        // The post is added first and the video second. The tests read them as child 0 and child 1
        // of the list.
        FeedsTestSupport.feeds(backend).addCategoryItem("k1", post);
        FeedsTestSupport.feeds(backend).addCategoryItem("k1", video);
        // The template "2" and the first tag "phones" come back in the parsed clip params as show
        // type 2 and tag "phones".
        ClipMeta clip = new ClipMeta();
        clip.setId("c5");
        clip.setName("二手");
        clip.setTemplate("2");
        clip.setFirstTag("phones");
        ArrayList<ClipMeta> clips = new ArrayList<ClipMeta>();
        clips.add(clip);
        ZhiyueApplication.getInstance().getZhiyueModel().setComplierAppClips(new ClipMetaList(clips, "", ""));

        row = openFeed();
    }

    /** The keyword's feed, its first row once its rows are shown. */
    View openFeed() {
        // The extras give the keyword id "k1", its display name and type "0".
        activity = Robolectric.buildActivity(KeyWordFeedActivity.class, new Intent().putExtra("categoryId", "k1")
                .putExtra("name", "手机").putExtra("type", "0")).setup().get();
        ListView list = ((LoadMoreListView) activity.findViewById(R.id.lmlv_akwf)).getListView();
        // Rows arrive asynchronously, so this waits until the first row exists and has its
        // comments container.
        FeedsTestSupport.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.feed_comments) != null);
        return list.getChildAt(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Each call removes the next recorded start, so a second call returns null when only one
     * activity was started.
     */
    Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void anItemOpensOnceInThreeSecondsItsTapsAreAllRecorded() {
        // Two quick taps: only the first starts the article, so next() then returns null. Both
        // taps are recorded, giving two feed views.
        row.performClick();
        row.performClick();
        TestBackend.finish();
        assertEquals(ArticleForumActivity.class.getName(), next().getComponent().getClassName());
        assertNull(next());
        assertEquals(2, FeedsTestSupport.feeds(backend).feedViews.size());
        assertEquals("fi1", FeedsTestSupport.feeds(backend).feedViews.get(0).get("feedId"));
    }

    @Test
    public void theReplyButtonOpensTheItemAtItsComments() {
        // The reply button opens the same article screen, with ACTION_COMMENTS as its action.
        row.findViewById(R.id.feed_reply).performClick();
        TestBackend.finish();
        Intent article = next();
        assertEquals(ArticleForumActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("i1", ArticleLauncher.getAtom(article).getArticle().getItemId());
        // The default of -1 makes the assertion fail if the intent carries no action extra.
        assertEquals(ArticleRenderer.ACTION_COMMENTS, article.getIntExtra(ArticleLauncher.EXTRA_ACTION, -1));
        // Building the screen from that intent makes it start CommentActivity for result itself,
        // for article "ai1".
        ArticleForumActivity screen = Robolectric.buildActivity(ArticleForumActivity.class, article).setup().get();
        Intent comments = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("ai1", CommentIntents.getArticleId(comments));
    }

    @Test
    public void theRowShowsTheLatestCommentsAndItsOwnerLineOpensTheArticleAtItsComments() {
        // The comment is added after setUp had already shown the feed, so the feed is reopened to
        // show it.
        backend.getData().state(CommentArea.CommentState.class).addComment("ai1", "", author.id, 0, "nice");
        row = openFeed();
        android.view.ViewGroup comments = (android.view.ViewGroup) row.findViewById(R.id.feed_comments);
        // The comment line joins the author's name and the text with a full-width colon.
        assertEquals("carol：nice", ((TextView) comments.getChildAt(0)).getText().toString());
        // a screen without a reply bar: the comment's tap replies nowhere
        comments.getChildAt(0).performClick();
        assertNull(next());
        // The owner line opens the article at its comments, like the reply button does.
        row.findViewById(R.id.feed_reply_owner).performClick();
        TestBackend.finish();
        Intent article = next();
        assertEquals(ArticleForumActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(ArticleRenderer.ACTION_COMMENTS, article.getIntExtra(ArticleLauncher.EXTRA_ACTION, -1));
    }

    @Test
    public void theArticleScreenCountsItsCommentsShowsItsImagesAndShares() {
        // Signs in a non-admin account, who later writes a comment on the article screen.
        FeedsTestSupport.signIn(backend, "alice", "13900000001", false);
        row.performClick();
        TestBackend.finish();
        ArticleForumActivity screen = Robolectric.buildActivity(ArticleForumActivity.class, next()).setup().get();
        TextView count = (TextView) screen.findViewById(R.id.article_forum_comments);
        // The count starts at 0. Tapping it starts CommentActivity for result.
        assertEquals("评论 0", count.getText().toString());
        count.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        // The comment screen is built from the for-result intent. finish() lets its first backend
        // call settle before text is entered.
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, opened.intent).setup().get();
        TestBackend.finish();
        ((EditText) comments.findViewById(R.id.text)).setText("nice phone");
        comments.findViewById(R.id.post_comment).performClick();
        TestBackend.finish();
        assertEquals("ai1", backend.getData().state(CommentArea.CommentState.class).comments.get(0).articleId);
        comments.finish();
        // The result is handed back to the article screen by hand, after which its count reads 1.
        shadowOf(screen).receiveResult(opened.intent, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        assertEquals("评论 1", count.getText().toString());

        ((android.view.ViewGroup) screen.findViewById(R.id.article_forum_images)).getChildAt(0).performClick();
        Intent image = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImgViewerActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("imgUrls").contains("img1"));

        // The share button shows a dialog whose share grid has at least one entry.
        screen.findViewById(R.id.article_forum_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid)).getAdapter().getCount() > 0);
    }

    @Test
    public void theAuthorTheClipTheImageAndTheVideoOpenTheirScreens() {
        // Tapping the avatar opens the author's profile, with both the author's id and the item's
        // id as extras.
        row.findViewById(R.id.feed_avatar).performClick();
        TestBackend.finish();
        Intent profile = next();
        assertEquals(OtherUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(author.id, profile.getStringExtra("userId"));
        assertEquals("i1", profile.getStringExtra("itemId"));

        // The clip tap starts MainFrameActivity. Its params travel as JSON in "MAIN_META" and are
        // read back by parse.
        row.findViewById(R.id.feed_clip).performClick();
        Intent clip = next();
        assertEquals(MainFrameActivity.class.getName(), clip.getComponent().getClassName());
        GridMenuParams params = parse(clip.getStringExtra("MAIN_META"));
        assertEquals("c5", params.getClipId());
        assertEquals(2, params.getShowType());
        assertEquals("phones", params.getTag());

        ((android.view.ViewGroup) row.findViewById(R.id.feed_media_layout)).getChildAt(0).performClick();
        Intent image = next();
        assertEquals(ImgViewerActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("imgUrls").contains("img1"));
        // The viewer gets the image's view as what was opened.
        assertEquals("img", ImgViewerIntents.getStamp(image).detail);

        // Child 1 of the same list is the video row.
        View videoRow = ((ListView) ((LoadMoreListView) activity.findViewById(R.id.lmlv_akwf)).getListView()).getChildAt(1);
        ((android.view.ViewGroup) videoRow.findViewById(R.id.feed_media_layout)).getChildAt(0).performClick();
        TestBackend.finish();
        Intent video = next();
        assertEquals(VideoPreviewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://v/2.mp4", video.getStringExtra("path"));
        // The video's view is recorded as what was opened.
        assertEquals("video", FeedsTestSupport.feeds(backend).views.get(0).get("detail"));
    }

    @Test
    public void aTappedImageIsShownFullScreenAndSaved() {
        // A 40x30 bitmap is encoded as JPEG at quality 90, and the bytes are served as "img1", so
        // the viewer loads real image data.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        backend.getData().state(MediaArea.MediaState.class).images.put("img1", jpeg.toByteArray());
        ((android.view.ViewGroup) row.findViewById(R.id.feed_media_layout)).getChildAt(0).performClick();
        ImgViewerActivity viewer = Robolectric.buildActivity(ImgViewerActivity.class, next()).setup().get();
        // Page 0 of the viewer's pager is the tapped image.
        ImageView page = (ImageView) ((ViewPager) viewer.findViewById(R.id.img_viewer_pager)).getChildAt(0);
        // the placeholder gives way to the image
        FeedsTestSupport.await(() -> shadowOf(page.getDrawable()).getCreatedFromResId() != R.drawable.image_placeholder);

        // A long press on the page saves the image.
        page.performLongClick();
        // The save goes to a "zhiyue" folder under the public Pictures directory.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zhiyue");
        FeedsTestSupport.await(() -> album.listFiles() != null && album.listFiles().length == 1);
        // The saved file has the same length as the served JPEG, so the bytes were written as
        // received.
        assertEquals(jpeg.size(), album.listFiles()[0].length());
    }

    /**
     * Turns any parse failure into an AssertionError that carries its cause, so the calling test
     * fails at this point.
     */
    static GridMenuParams parse(String json) {
        try {
            return JsonParser.parseObjectWith(JsonMapperHolder.getMapper(), json, GridMenuParams.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
