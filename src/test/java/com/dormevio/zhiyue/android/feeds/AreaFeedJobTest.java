/*
 * Checks the path from a category feed item's area tip to that area's own feed and on to an
 * article, against a test backend. The backend is seeded with twelve area items and one category
 * item that names the area. The category feed opens first, and its tip click yields an intent used
 * to build the area feed screen, which loads in pages. Clicking the area feed's first row yields
 * an article intent whose link parameters, and a recorded view, are checked. FeedsTestSupport
 * supplies the backend feed state and the waiting and scrolling helpers.
 */
package com.dormevio.zhiyue.android.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.FeedArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.AreaKeyWordFeedActivity;
import com.dormevio.zhiyue.android.view.activity.KeyWordFeedActivity;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * D2: an area's feed, opened from the area tip of a feed item: its pages and an item opened with
 * the area as its entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaFeedJobTest {

    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Twelve area items give a first page of ten and a second page of two, as asserted below.
        for (int i = 1; i <= 12; i++) {
            FeedsTestSupport.feeds(backend).addAreaItem("a7", FeedArea.item("i" + i, "t" + i));
        }
        // The only category item carries areaId "a7", so its row shows the area layout and its tip
        // points at a7.
        Map<String, Object> near = FeedArea.item("k1", "near");
        near.put("areaId", "a7");
        FeedsTestSupport.feeds(backend).addCategoryItem("k1", near);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Counts data rows only: twelve items plus one footer and no header give 13 - 0 - 1 = 12.
     */
    static int items(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theAreaTipOpensTheAreasFeedItsPagesAndItems() {
        KeyWordFeedActivity keywords = Robolectric.buildActivity(KeyWordFeedActivity.class, new Intent()
                .putExtra("categoryId", "k1").putExtra("name", "租房").putExtra("type", "0")).setup().get();
        ListView keywordList = ((LoadMoreListView) keywords.findViewById(R.id.lmlv_akwf)).getListView();
        // The condition also requires a child view, because child 0 is read on the next line.
        FeedsTestSupport.await(() -> items(keywordList) == 1 && keywordList.getChildCount() > 0);
        View tip = keywordList.getChildAt(0).findViewById(R.id.area_tip_text);
        assertEquals(View.VISIBLE, keywordList.getChildAt(0).findViewById(R.id.feed_area_layout).getVisibility());
        tip.performClick();
        Intent area = shadowOf(keywords).getNextStartedActivity();
        assertEquals(AreaKeyWordFeedActivity.class.getName(), area.getComponent().getClassName());
        assertEquals("a7", area.getStringExtra("areaId"));

        AreaKeyWordFeedActivity activity = Robolectric.buildActivity(AreaKeyWordFeedActivity.class, area).setup().get();
        ListView list = ((LoadMoreListView) activity.findViewById(R.id.lmlv_akwf)).getListView();
        FeedsTestSupport.await(() -> items(list) == 10);
        assertEquals("附近", ((TextView) activity.findViewById(R.id.tv_amw_title)).getText().toString());
        // Scrolling to the end loads the second page. Scrolling again leaves the count at 12, so
        // no further page is added.
        FeedsTestSupport.scrollToEnd(list);
        FeedsTestSupport.await(() -> items(list) == 12);
        FeedsTestSupport.scrollToEnd(list);
        assertEquals(12, items(list));

        // Returns to the top and waits until position 0 is visible, so child 0 is the first item,
        // i1.
        list.setSelection(0);
        FeedsTestSupport.await(() -> list.getFirstVisiblePosition() == 0);
        list.getChildAt(0).performClick();
        TestBackend.finish();
        CardMetaAtom atom = ArticleLauncher.getAtom(shadowOf(activity).getNextStartedActivity());
        assertEquals("i1", atom.getArticle().getItemId());
        // The entry, entry id and sub-entry are compared as the literal values the launcher sets
        // for an item opened from an area feed.
        assertEquals("keywordFeed", atom.linkParam.entry);
        assertEquals("a7", atom.linkParam.entryId);
        assertEquals("localtion", atom.linkParam.subEntry);
        // The click also records a view in the backend's feed state carrying this source value.
        assertTrue(FeedsTestSupport.feeds(backend).views.stream().anyMatch(view -> "10032".equals(view.get("source"))));

        activity.findViewById(R.id.iv_amw_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
