/*
 * Checks the list screen of one push group, driven end to end through a test backend. Each test
 * starts MsgListActivity from a plain host Activity through one of its static launchers, takes the
 * Intent that the launcher started from the host's shadow, and builds the screen from that Intent,
 * because Robolectric does not run a started activity by itself. setUp starts a fresh backend and
 * seeds group "m9" with three items, and tearDown stops it, so no state carries over between
 * tests. Row counts leave out footer views, because the load-more list adds footer rows to the
 * adapter.
 */
package com.dormevio.zhiyue.android.feeds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.FeedArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.MsgListActivity;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * D3: a push group's messages: the group's name and messages, a page at a time, and a message
 * opened with the push group as its entry.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMessagesJobTest {

    /**
     * Created in setUp and stopped in tearDown; tests reach it to seed more group items.
     */
    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Seeds i1, i2 and i3 in this order, so the first test expects i1 in the first row.
        for (int i = 1; i <= 3; i++) {
            FeedsTestSupport.feeds(backend).addGroupItem("m9", "今日推送", FeedArea.item("i" + i, "t" + i));
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheGroupsMessagesAndOpensOne() {
        Activity push = Robolectric.buildActivity(Activity.class).setup().get();
        // The report type "notice" given here is what the opened message later carries as its
        // subEntry.
        MsgListActivity.startWithReportType(push, "m9", "notice");
        Intent started = shadowOf(push).getNextStartedActivity();
        MsgListActivity activity = Robolectric.buildActivity(MsgListActivity.class, started).setup().get();
        ListView list = ((LoadMoreListView) activity.findViewById(R.id.lmlv_akwf)).getListView();
        TextView title = (TextView) activity.findViewById(R.id.tv_amw_title);
        // Both the title and the rows arrive from the backend asynchronously, so the test polls
        // until the group name shows and at least one row is laid out.
        FeedsTestSupport.await(() -> "今日推送".contentEquals(title.getText()) && list.getChildCount() > 0);
        // The adapter count includes footers: for example, 4 adapter entries minus 1 footer leaves
        // the 3 seeded messages.
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());

        list.getChildAt(0).performClick();
        // Called after the click and before the started activity is read.
        TestBackend.finish();
        CardMetaAtom atom = ArticleLauncher.getAtom(shadowOf(activity).getNextStartedActivity());
        assertEquals("i1", atom.getArticle().getItemId());
        // The entry is the fixed value "10020", and the subEntry is the report type passed to the
        // launcher.
        assertEquals("10020", atom.linkParam.entry);
        assertEquals("notice", atom.linkParam.subEntry);
    }

    @Test
    public void theNextPageContinuesWhereTheFirstEnded() {
        // Adds i4 to i12, for twelve items in all.
        for (int i = 4; i <= 12; i++) {
            FeedsTestSupport.feeds(backend).addGroupItem("m9", "今日推送", FeedArea.item("i" + i, "t" + i));
        }
        Activity push = Robolectric.buildActivity(Activity.class).setup().get();
        MsgListActivity.startWithMsgId(push, "m9");
        MsgListActivity activity = Robolectric.buildActivity(MsgListActivity.class,
                shadowOf(push).getNextStartedActivity()).setup().get();
        ListView list = ((LoadMoreListView) activity.findViewById(R.id.lmlv_akwf)).getListView();
        // The first page stops at exactly 10 rows.
        FeedsTestSupport.await(() -> AreaFeedJobTest.items(list) == 10);
        FeedsTestSupport.scrollToEnd(list);
        // Scrolling to the end asks for the next page, and the test waits for rows beyond the
        // first ten.
        FeedsTestSupport.await(() -> AreaFeedJobTest.items(list) > 10);
        FeedsTestSupport.scrollToEnd(list);
        // A second scroll adds nothing: 10 + 2 = 12, and no page follows the last one.
        assertEquals(12, AreaFeedJobTest.items(list));
    }

    @Test
    public void anUnknownGroupShowsAnEmptyList() {
        Activity push = Robolectric.buildActivity(Activity.class).setup().get();
        // Group "none" was never seeded.
        MsgListActivity.startWithMsgId(push, "none");
        MsgListActivity activity = Robolectric.buildActivity(MsgListActivity.class,
                shadowOf(push).getNextStartedActivity()).setup().get();
        ListView list = ((LoadMoreListView) activity.findViewById(R.id.lmlv_akwf)).getListView();
        // Polls until a footer exists and the second child of the last laid-out row, its text
        // view, holds non-empty text, which is set only after the load ends.
        FeedsTestSupport.await(() -> list.getFooterViewsCount() > 0 && !((TextView) ((android.view.ViewGroup) list
                .getChildAt(list.getChildCount() - 1)).getChildAt(1)).getText().toString().isEmpty());
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("暂无数据", ((TextView) ((android.view.ViewGroup) list.getChildAt(list.getChildCount() - 1))
                .getChildAt(1)).getText().toString());
    }
}
