/*
 * Drives CardLinkFetcher over the app model's clip manager for clip c1, which holds 12 items by
 * default. The callback stores each result in data, count and error and increments loads. load()
 * and more() call the fetcher and then TestBackend.finish(), so the fields hold the answer when a
 * test reads them. The fetcher and ClipManager share the stored feed, so a direct ClipManager call
 * changes what the next fetcher call sees. The first page holds 10 items, and count is the total
 * held after a page.
 */
package com.dormevio.zhiyue.android.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.backend.areas.FeedArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.exception.GetClipFailedException;
import com.dormevio.zhiyue.android.model.manager.ClipManager;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.view.activity.main.FeedMeta;
import com.dormevio.zhiyue.android.view.coupon.CardLinkFetcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 14: a clip's feed in pages (CardLinkFetcher over the clip manager): the first page, the held
 * feed shown again without a request, further pages to the end, a refresh replacing the feed, and
 * a dropped feed fetched anew.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipListsJobTest {

    BackendServer backend;
    CardLinkFetcher fetcher;
    /**
     * The last CardLink that was handed back: the whole held feed, or an empty link past the end.
     */
    CardLink data;
    /**
     * The last atomCount: the total number of items held after the call, 0 past the end.
     */
    int count;
    Exception error;
    /**
     * Counts callbacks, so a test can tell that an answer came back without any backend work.
     */
    int loads;

    /**
     * Only onLoaded records anything; starts and cancels are ignored.
     */
    final CardLinkFetcher.FetchCallback callback = new CardLinkFetcher.FetchCallback() {
        @Override
        public void onLoaded(CardLink cardLink, int atomCount, CachedFetchTask.FetchFlags flags, Exception exception) {
            data = cardLink;
            count = atomCount;
            error = exception;
            loads++;
        }

        @Override
        public void onStart(CardLinkFetcher.FetchQuery query) {
        }

        @Override
        public void onCancelled() {
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        FeedsTestSupport.addClipItems(backend, "c1", 12);
        // Built over the same model whose clip manager the tests call directly.
        fetcher = new CardLinkFetcher(ZhiyueApplication.getInstance().getZhiyueModel());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * With autoRefresh true, the feed is fetched anew even when one is held (see the refresh
     * test).
     */
    void load(boolean autoRefresh) {
        fetcher.loadFeed(autoRefresh, false, 1, FeedMeta.FeedType.CLIP_FEED, "c1", null, callback, null);
        TestBackend.finish();
    }

    /**
     * Asks for the page after the held items, as the assertions show.
     */
    void more() {
        fetcher.reloadFeed(false, 1, FeedMeta.FeedType.CLIP_FEED, "c1", null, callback, null);
        TestBackend.finish();
    }

    @Test
    public void loadsTheFirstPageThenTheNextOnesToTheEnd() {
        load(false);
        assertNull(error);
        // First page: 10 of the 12 items.
        assertEquals(10, data.atomSize());
        assertEquals("t1", data.getAtom(0).getArticleTitle());

        more();
        // The second page adds the last 2, so the total is 12 and index 11 is t12.
        assertEquals(12, count);
        assertEquals("t12", data.getAtom(11).getArticleTitle());

        more();
        // Past the end, count is 0 and the link handed back is empty.
        assertEquals(0, count);
        assertEquals(0, data.atomSize());
    }

    @Test
    public void theHeldFeedShowsAgainARefreshReplacesItADroppedOneIsFetched() throws Exception {
        load(false);
        ClipArea.ClipState clips = backend.getData().state(ClipArea.ClipState.class);
        // A new item at the head of the backend list, not yet in the held feed.
        clips.items.get("c1").add(0, FeedArea.item("n1", "new"));

        // Held: handed back at once, without a request.
        loads = 0;
        fetcher.loadFeed(false, false, 1, FeedMeta.FeedType.CLIP_FEED, "c1", null, callback, null);
        // No finish() is called, yet the callback has run once: the held feed was handed back at
        // once and still starts with t1.
        assertEquals(1, loads);
        assertEquals("t1", data.getAtom(0).getArticleTitle());

        // The refresh replaces the feed with a fresh page of 10 that starts with the new item.
        load(true);
        assertEquals(10, data.atomSize());
        assertEquals("new", data.getAtom(0).getArticleTitle());

        clips.items.get("c1").remove(0);
        // Drops the stored clip, so the next load(false) has nothing held and must fetch again.
        ZhiyueApplication.getInstance().getZhiyueModel().getClipManager().removeStoredClip(null, "c1", null, null, null);
        load(false);
        assertEquals("t1", data.getAtom(0).getArticleTitle());
    }

    @Test
    public void aRefreshMergedWhileAFurtherPageIsInFlightKeepsItsOwnCursor() throws Exception {
        backend.getData().state(ClipArea.ClipState.class).items.get("c1").clear();
        // 25 items: pages of 10, 10 and 5.
        FeedsTestSupport.addClipItems(backend, "c1", 25);
        load(false);
        ClipManager clips = ZhiyueApplication.getInstance().getZhiyueModel().getClipManager();

        // A refresh and a further page are fetched; only the refresh is merged.
        CardLink refreshed = clips.getNewRemote(null, "c1", 1, null, null, null, null);
        clips.getMore("c1", 1, null, null, null, null);
        // The further page from getMore is fetched but never merged. Merging only the refresh
        // means the next page must follow the refresh's cursor: items 11 to 20, so index 10 is t11
        // and the total is 20.
        clips.handleCardLink(null, "c1", null, null, refreshed, true);

        more();
        assertEquals("t11", data.getAtom(10).getArticleTitle());
        assertEquals(20, count);
    }

    @Test
    public void aFurtherPageThatTheFilterEmptiesIsPassedOver() {
        backend.getData().state(ClipArea.ClipState.class).items.get("c1").clear();
        FeedsTestSupport.addClipItems(backend, "c1", 25);
        load(false);

        // A filter that rejects every atom empties the further page (t11 to t20), so count is 0.
        fetcher.loadMoreFeed(false, 1, FeedMeta.FeedType.CLIP_FEED, "c1", null, null, callback, null, atom -> false);
        TestBackend.finish();
        assertEquals(0, count);

        more();
        // The emptied page is passed over and the next one, t21 to t25, is appended after the
        // first 10: index 10 is t21 and the total is 10 + 5 = 15.
        assertEquals("t21", data.getAtom(10).getArticleTitle());
        assertEquals(15, count);
    }

    @Test
    public void aFeedWithoutAClipFails() {
        // An empty clip id makes the load fail with GetClipFailedException.
        fetcher.loadFeed(false, false, 1, FeedMeta.FeedType.CLIP_FEED, "", null, callback, null);
        TestBackend.finish();
        assertTrue(error instanceof GetClipFailedException);
    }
}
