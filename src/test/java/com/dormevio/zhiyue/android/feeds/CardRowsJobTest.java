/*
 * Tests the rows that CardListAdapter builds for a clip feed, run under Robolectric against the
 * test backend. setUp seeds three clip items and marks up two of them: the first gets a share
 * flag, an image, an image count and a comment count, and the third gets a cover image and a
 * video. It then builds a bare activity holding a ListView, wraps it in a MainPage host and loads
 * the feed through CardLinkFetcher, whose callback hands the CardLink to the adapter. Each test
 * reads rows or taps them, then checks the intents, statistics and backend records that result.
 */
package com.dormevio.zhiyue.android.feeds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.view.activity.card.CardListAdapter;
import com.dormevio.zhiyue.android.view.activity.main.FeedMeta;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.activity.main.MainPage;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.coupon.CardLinkFetcher;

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
 * D6: rows of a card list (CardListAdapter): what each row shows, a row opened with its list
 * position recorded, a video played, an admin's delete.
 */
@RunWith(RobolectricTestRunner.class)
public class CardRowsJobTest {

    /**
     * setUp assigns all four fields again before each test, and tearDown stops the backend
     * afterwards.
     */
    BackendServer backend;
    Activity activity;
    ListView list;
    CardListAdapter adapter;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        FeedsTestSupport.addClipItems(backend, "c3", 3);
        // Index 0 is the item the helper created as "i1". The map is the one held in ClipState, so
        // these puts change the backend's data before the feed is fetched.
        Map<String, Object> shared = FeedsTestSupport.clipItem(backend, "c3", 0);
        shared.put("share", 1);
        shared.put("imageId", "img1");
        shared.put("images", 3);
        shared.put("comments", 2);
        // Index 2 is "i3". A cover image plus an mp4 makes it the video row used in
        // aVideoRowPlaysItsVideoAndRecordsTheView.
        FeedsTestSupport.clipItem(backend, "c3", 2).put("imageId", "cover");
        FeedsTestSupport.clipItem(backend, "c3", 2).put("mp4", "http://v/1.mp4");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        list = new ListView(activity);
        container.addView(list);
        activity.setContentView(container);
        // The grid params name clip "c3" as a CLIP_FEED, which is the same clip the fetch below
        // loads.
        MainPage host = new MainPage(activity, new GridMenuParams("c3", "我的喜欢", FeedMeta.FeedType.CLIP_FEED, 1, true,
                false, null, null), container, null, null);
        // "mylike" reappears as the "source" of the view record that
        // opensARowAndRecordsItsListAndPosition checks.
        adapter = new CardListAdapter(host, null, list, "mylike", 0);
        list.setAdapter(adapter);
        // Only onLoaded does anything here: it gives the loaded CardLink to the adapter, which
        // fills the list.
        new CardLinkFetcher(ZhiyueApplication.getInstance().getZhiyueModel()).loadFeed(false, false, 1,
                FeedMeta.FeedType.CLIP_FEED, "c3", null, new CardLinkFetcher.FetchCallback() {
                    @Override
                    public void onLoaded(CardLink cardLink, int atomCount, CachedFetchTask.FetchFlags flags, Exception e) {
                        adapter.setCardList(cardLink);
                    }

                    @Override
                    public void onStart(CardLinkFetcher.FetchQuery query) {
                    }

                    @Override
                    public void onCancelled() {
                    }
                }, null);
        // Settles the pending backend call, so every test starts with the adapter already holding
        // the three rows.
        TestBackend.finish();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads a child TextView's text. It throws if the row has no view with that id or the view is
     * not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void opensARowAndRecordsItsListAndPosition() {
        // There is one row for each seeded item.
        assertEquals(3, adapter.getCount());
        // Position 1 is the second item, "i2". FeedsTestSupport.row asks the adapter for a fresh
        // view for that position.
        FeedsTestSupport.row(list, 1).performClick();
        TestBackend.finish();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("i2", com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher.getAtom(opened).getArticleItemId());
        assertEquals("cl_list", ZhiyueApplication.getInstance().getDataStatistic().getCurrentClSource());
        assertEquals("c3", ZhiyueApplication.getInstance().getDataStatistic().getCurrentClId());
        // The first view record the backend holds is this tap's. Its article id "ai2" belongs to
        // item "i2".
        Map<String, String> view = FeedsTestSupport.feeds(backend).views.get(0);
        assertEquals("ai2", view.get("articleId"));
        assertEquals("mylike", view.get("source"));
    }

    @Test
    public void rowsShowTheShareBadgeImagesCommentsAndWhereTheDateGoes() {
        // Row 0 carries a share flag, 3 images and 2 comments. Its date shows in text_date, and
        // text_date2 is GONE.
        View shared = FeedsTestSupport.row(list, 0);
        assertEquals(View.VISIBLE, visibility(shared, R.id.text_share));
        assertEquals("分享赚", text(shared, R.id.text_share));
        assertEquals("3张", text(shared, R.id.text_images_count));
        assertEquals(View.VISIBLE, visibility(shared, R.id.text_images_count));
        assertEquals("2", text(shared, R.id.text_comments_count));
        assertEquals(View.VISIBLE, visibility(shared, R.id.text_date));
        assertEquals(View.GONE, visibility(shared, R.id.text_date2));

        // Row 1 has none of those extras, so the share, images and comment count views are GONE,
        // and its date moves to text_date2.
        View plain = FeedsTestSupport.row(list, 1);
        assertEquals(View.GONE, visibility(plain, R.id.text_share));
        assertEquals(View.GONE, visibility(plain, R.id.lay_images));
        assertEquals(View.GONE, visibility(plain, R.id.text_comments_count));
        assertEquals(View.GONE, visibility(plain, R.id.text_date));
        assertEquals(View.VISIBLE, visibility(plain, R.id.text_date2));
        assertEquals("管理员", text(plain, R.id.text_user_name));
    }

    @Test
    public void aVideoRowPlaysItsVideoAndRecordsTheView() {
        View video = FeedsTestSupport.row(list, 2);
        // The video mask shows over the cover of the item that has an mp4.
        assertEquals(View.VISIBLE, visibility(video, R.id.iv_fin_video_mask));
        // Tapping the cover frame plays the video in VideoPreviewActivity, with the item's mp4 as
        // its "path" extra.
        video.findViewById(R.id.frame_image_1).performClick();
        TestBackend.finish();
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), played.getComponent().getClassName());
        assertEquals("http://v/1.mp4", played.getStringExtra("path"));
        // The view record's "detail" marks this as a video view.
        assertEquals("video", FeedsTestSupport.feeds(backend).views.get(0).get("detail"));
    }

    @Test
    public void anAdminDeletesARow() {
        // The last argument makes the account an admin before the long press.
        FeedsTestSupport.signIn(backend, "ada", "13900000001", true);
        // This is the list's own laid-out child, not a fresh adapter view, so the long press goes
        // through the ListView.
        list.getChildAt(0).performLongClick();
        // Confirms the dialog that the long press opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestBackend.finish();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The adapter and the backend's "c3" clip each hold two items afterwards, down from three.
        assertEquals(2, adapter.getCount());
        assertEquals(2, backend.getData().state(ClipArea.ClipState.class).items.get("c3").size());
    }
}
