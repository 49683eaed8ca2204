/*
 * Hosts a MainPage for clip c1 (12 items) in a FrameLayout set as the content of a plain activity,
 * so the page lays out as it would on the main screen. show() builds the page as a grid and keeps
 * the GridFrameEvent that page.show() returns; tests call loadMore and refresh on it. grid() and
 * noMore() read the container's first child, whose child 0 is the grid and child 1 the no-more
 * line. The assertions depend on that child order.
 */
package com.dormevio.zhiyue.android.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.backend.areas.FeedArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;
import com.dormevio.zhiyue.android.view.activity.main.FeedMeta;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.activity.main.MainPage;
import com.dormevio.zhiyue.android.view.activity.main.grid.GridFrameEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * D4: the main screen's grid channel: its first page, further pages to the end, a refresh, an
 * item opened (and its view recorded), and an admin's delete.
 */
@RunWith(RobolectricTestRunner.class)
public class GridChannelJobTest {

    BackendServer backend;
    Activity activity;
    /**
     * The page's parent view; show() puts the page's view in it as child 0.
     */
    FrameLayout container;
    MainPage page;
    /**
     * The grid frame that page.show() returns, used to drive paging and refresh directly.
     */
    GridFrameEvent frame;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        FeedsTestSupport.addClipItems(backend, "c1", 12);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // Makes the container the activity's content, so the page is attached to a window.
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void show() {
        // SHOW_TYPE_GRID makes page.show() return a GridFrameEvent, which the cast below relies
        // on.
        GridMenuParams channel = new GridMenuParams("c1", "本地", FeedMeta.FeedType.CLIP_FEED, MainPage.SHOW_TYPE_GRID,
                true, false, null, null);
        page = new MainPage(activity, channel, container, null, null);
        frame = (GridFrameEvent) page.show();
        TestBackend.finish();
    }

    /** The channel's grid (in its pull-to-refresh list, the main page's only view). */
    GridView grid() {
        return (GridView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    /** The "no more" line under the grid. */
    View noMore() {
        return ((ViewGroup) container.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void showsPagesOpensAnItemAndRecordsItsView() {
        show();
        // The first page shows its end on the screen, so the next pages load until the last.
        assertEquals(12, grid().getAdapter().getCount());
        // The no-more line is visible once paging has reached the last item.
        assertEquals(View.VISIBLE, noMore().getVisibility());

        // Index 1 is the second item, t2.
        View item = FeedsTestSupport.row(grid(), 1);
        assertEquals("t2", ((TextView) item.findViewById(R.id.grid_text)).getText().toString());
        item.performClick();
        TestBackend.finish();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The item tap opens the article screen, carrying the item's atom and the clip id.
        assertEquals(ArticleForumActivity.class.getName(), opened.getComponent().getClassName());
        CardMetaAtom atom = ArticleLauncher.getAtom(opened);
        assertEquals("i2", atom.getArticle().getItemId());
        assertEquals("c1", opened.getStringExtra(ArticleLauncher.EXTRA_CLIP_ID));
        // The backend records the view with the article id and with clip c1 as its source.
        assertEquals("ai2", FeedsTestSupport.feeds(backend).views.get(0).get("articleId"));
        assertEquals("c1", FeedsTestSupport.feeds(backend).views.get(0).get("source"));
    }

    @Test
    public void pagingStopsAtTheEndUntilARefreshReplacesTheItems() {
        show();
        // Past the end another page adds nothing.
        frame.loadMore();
        TestBackend.finish();
        // Still 12 items, with none repeated.
        assertEquals(12, grid().getAdapter().getCount());

        // A new item at the head of the backend list; it shows only after the refresh.
        backend.getData().state(ClipArea.ClipState.class).items.get("c1").add(0, FeedArea.item("n1", "new"));
        frame.refresh(true);
        TestBackend.finish();
        // The refresh replaces the items (it does not add to them), and paging runs again to the end.
        assertEquals(13, grid().getAdapter().getCount());
        // The new item comes first, and the total is 13 rather than 25, so the refresh replaced
        // the items.
        assertEquals("new", ((CardMetaAtom) grid().getAdapter().getItem(0)).getArticleTitle());
        // Paging ran again to the end after the refresh.
        assertEquals(View.VISIBLE, noMore().getVisibility());
    }

    @Test
    public void aFailedFirstPageShowsItsErrorAndAnEmptyGrid() {
        // Stopping the backend before show() makes the first request fail.
        backend.stop();
        show();
        assertEquals(0, grid().getAdapter().getCount());
        // Some error text was shown in a toast.
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void anAdminDeletesAnItemOthersCannot() {
        FeedsTestSupport.signIn(backend, "bob", "13900000002", false);
        show();
        // bob is not an admin, so his long press is not consumed and no dialog appears.
        assertFalse(grid().getChildAt(0).performLongClick());
        assertNull(ShadowDialog.getLatestDialog());

        FeedsTestSupport.signIn(backend, "ada", "13900000001", true);
        // The admin's long press is consumed, so its release does not also open the item.
        assertTrue(grid().getChildAt(0).performLongClick());
        // The dialog's OK confirms the delete of the first item, t1.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestBackend.finish();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(11, grid().getAdapter().getCount());
        // With t1 gone, t2 is first in both the grid and the backend, which each hold 11 items.
        assertEquals("t2", ((CardMetaAtom) grid().getAdapter().getItem(0)).getArticleTitle());
        assertEquals(11, backend.getData().state(ClipArea.ClipState.class).items.get("c1").size());
    }
}
