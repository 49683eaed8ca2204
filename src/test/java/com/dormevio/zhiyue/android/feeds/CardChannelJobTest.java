/*
 * Opens the main frame on clip channel c2, seeded with three cards, and checks the card list and
 * the screens that a card opens. show() builds a plain opener activity, lets
 * MainIntents.startMainFrame start the frame for the channel, builds MainFrameActivity from that
 * intent and returns the ListView inside the first child of main_content. The frame is kept in the
 * activity field, so tests can read the intents it starts. FeedsTestSupport seeds and reads the
 * backend's feed data. The assertions expect the nth card to carry the title tn, the item id in
 * and the article id ain.
 */
package com.dormevio.zhiyue.android.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.backend.areas.FeedArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;
import com.dormevio.zhiyue.android.view.activity.intent.MainIntents;
import com.dormevio.zhiyue.android.view.activity.main.FeedMeta;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoListShowActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * D5: the main screen's card channel (the main screen opened on it): its cards, a card opened (its view recorded; its
 * article's screen with its images and its link shared), a little video's card opened on its videos, an admin's delete.
 */
@RunWith(RobolectricTestRunner.class)
public class CardChannelJobTest {

    BackendServer backend;
    /**
     * The main frame from the last show(); the source of started intents that the tests read.
     */
    Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Three cards in c2, titled t1 to t3.
        FeedsTestSupport.addClipItems(backend, "c2", 3);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    ListView show() {
        // Channel c2 as a clip feed; the other arguments are passed as given.
        GridMenuParams channel = new GridMenuParams("c2", "新闻", FeedMeta.FeedType.CLIP_FEED, 1, true, false, null, null);
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        MainIntents.startMainFrame(opener, channel);
        // Built from the opener's started intent, so the extras set by startMainFrame reach the
        // frame.
        activity = Robolectric.buildActivity(MainFrameActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
        TestBackend.finish();
        // The channel's LoadMoreListView is the first child of main_content; the test works on its
        // inner ListView.
        return ((LoadMoreListView) ((ViewGroup) activity.findViewById(R.id.main_content)).getChildAt(0)).getListView();
    }

    @Test
    public void showsTheCardsAndOpensOne() {
        ListView list = show();
        // Three cards and only a footer, no header rows.
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Index 2 is the third card, t3.
        View row = FeedsTestSupport.row(list, 2);
        assertEquals("t3", ((TextView) row.findViewById(R.id.text_title)).getText().toString());

        row.performClick();
        TestBackend.finish();
        // The tap starts the article screen with the card's atom, item i3.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("i3", ArticleLauncher.getAtom(opened).getArticle().getItemId());
        // The tap also records a view on the backend for article ai3; it is the first view
        // recorded.
        assertEquals("ai3", FeedsTestSupport.feeds(backend).views.get(0).get("articleId"));
    }

    @Test
    public void aCardsArticleShowsItsImagesAndSharesItsLink() throws Exception {
        // Changes the first card's stored map in place before the list loads, so the card arrives
        // with two images and a summary.
        Map<String, Object> item = FeedsTestSupport.clipItem(backend, "c2", 0);
        item.put("imageId", "img1");
        item.put("images", 2);
        item.put("summary", "两张照片");
        // The last argument false signs alice in the same way as the non-admin bob below.
        FeedsTestSupport.signIn(backend, "alice", "13900000001", false);
        FeedsTestSupport.row(show(), 0).performClick();
        TestBackend.finish();
        ArticleForumActivity screen = Robolectric.buildActivity(ArticleForumActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewGroup images = (ViewGroup) screen.findViewById(R.id.article_forum_images);
        // One child per image, matching images=2.
        assertEquals(2, images.getChildCount());
        images.getChildAt(1).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        // Tapping the second image starts the viewer at offset 1, the tapped index; -1 would mean
        // that the extra is missing.
        assertEquals(1, viewer.getIntExtra("imgOffset", -1));
        assertTrue(viewer.getStringExtra("imgUrls").contains("/img/img1"));

        // The share link is built from the backend's host and the first card's article id ai1.
        String link = "http://" + backend.getHost() + "/api/article/page?articleId=ai1";
        // Each pass opens the share dialog anew, reads the latest dialog and taps the
        // second-to-last target, then the last one.
        for (int fromEnd : new int[] {2, 1}) { // 复制链接, 浏览器打开
            screen.findViewById(R.id.article_forum_share).performClick();
            ListAdapter targets = ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid)).getAdapter();
            targets.getView(targets.getCount() - fromEnd, null, null).performClick();
        }
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy target put the link on the clipboard.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The browser target started an intent whose data is the link.
        assertEquals(link, shadowOf(screen).getNextStartedActivity().getDataString());
        // Fetches the shared page over HTTP from the test backend; it shows the card's title and
        // summary.
        String page = new String(new URL(link).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("<h1>t1</h1><p>两张照片</p>"));
    }

    @Test
    public void aLittleVideoCardOpensItsVideos() {
        // Giving the first card a littleVideos list turns it into a video card.
        FeedsTestSupport.clipItem(backend, "c2", 0).put("littleVideos",
                Arrays.asList(FeedArea.item("v1", "视频1"), FeedArea.item("v2", "视频2")));
        // getChildAt(0) is the first laid-out row, available because setup() has laid the list
        // out.
        show().getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListShowActivity.class.getName(), opened.getComponent().getClassName());

        Activity videos = Robolectric.buildActivity(VideoListShowActivity.class, opened).setup().get();
        // Runs the tasks posted on the main looper before the video list is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) videos.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The first video's title is shown.
        assertEquals("视频1", ((TextView) videos.findViewById(R.id.vdv_title)).getText().toString());
    }

    @Test
    public void anAdminDeletesACardOthersAreNotAsked() {
        // bob is signed in as a non-admin: his long press is not consumed and no dialog appears.
        FeedsTestSupport.signIn(backend, "bob", "13900000002", false);
        ListView list = show();
        assertFalse(list.getChildAt(0).performLongClick());
        assertNull(ShadowDialog.getLatestDialog());

        FeedsTestSupport.signIn(backend, "ada", "13900000001", true);
        // The admin's long press is consumed, so its release does not also open the card.
        assertTrue(list.getChildAt(0).performLongClick());
        // The dialog's OK confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestBackend.finish();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // The backend's c2 list also dropped to two items, as the screen's list did.
        assertEquals(2, backend.getData().state(ClipArea.ClipState.class).items.get("c2").size());
    }
}
