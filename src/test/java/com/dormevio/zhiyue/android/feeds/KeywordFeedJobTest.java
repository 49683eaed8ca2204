/*
 * Tests KeyWordFeedActivity against the test backend. setUp files twelve items under keyword "k1",
 * and open() starts the screen for that keyword and waits until both the follow bar and some rows
 * are shown. One test pages to the end of the list and opens an item. The other follows the
 * keyword: the tap first sends the user to log in, and the follow completes once the login result
 * is delivered back.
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
import com.dormevio.zhiyue.android.view.activity.KeyWordFeedActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * D1: a keyword's feed: its pages, an item opened (its view recorded as the keyword feed's), and
 * following the keyword, after logging in first.
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordFeedJobTest {

    BackendServer backend;
    KeyWordFeedActivity activity;
    ListView list;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Twelve items give a first page of 10 and a second page of 2.
        for (int i = 1; i <= 12; i++) {
            FeedsTestSupport.feeds(backend).addCategoryItem("k1", FeedArea.item("i" + i, "t" + i));
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void open() {
        Intent intent = new Intent().putExtra("clipId", "c1").putExtra("categoryId", "k1").putExtra("name", "租房")
                .putExtra("type", "0");
        activity = Robolectric.buildActivity(KeyWordFeedActivity.class, intent).setup().get();
        list = ((LoadMoreListView) activity.findViewById(R.id.lmlv_akwf)).getListView();
        // Waits for both conditions, so the tests can read either the follow bar or the rows.
        FeedsTestSupport.await(() -> activity.findViewById(R.id.ll_akwf_follow).getVisibility() == View.VISIBLE && items() > 0);
    }

    int items() {
        // The ListView's adapter counts header and footer views along with the items, so both are
        // subtracted. For example, 10 items with one header and one footer give 12 - 1 - 1 = 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void showsThePagesAndOpensAnItem() {
        open();
        assertEquals("租房相关帖子：", ((TextView) activity.findViewById(R.id.tv_akwf_key_desc)).getText().toString());
        // The first page holds 10 items.
        assertEquals(10, items());
        // At the end of the list the next page loads; "-1" as its cursor ends the paging.
        FeedsTestSupport.scrollToEnd(list);
        FeedsTestSupport.await(() -> items() == 12);
        // A second scroll to the end loads nothing more, so the count stays at 12.
        FeedsTestSupport.scrollToEnd(list);
        assertEquals(12, items());
        // Scrolls back to the top so the first item's row is laid out again.
        list.setSelection(0);
        FeedsTestSupport.await(() -> list.getFirstVisiblePosition() == 0);

        // Skips the header views to reach the first item row, "t1".
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("t1", ((TextView) row.findViewById(R.id.feed_title)).getText().toString());
        row.performClick();
        TestBackend.finish();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleForumActivity.class.getName(), opened.getComponent().getClassName());
        CardMetaAtom atom = ArticleLauncher.getAtom(opened);
        assertEquals("i1", atom.getArticle().getItemId());
        // The opened atom's link params name "search" as the entry and the keyword "k1" as the
        // entry id.
        assertEquals("search", atom.linkParam.entry);
        assertEquals("k1", atom.linkParam.entryId);
        // At least one view record has "10032" as its source.
        assertTrue(FeedsTestSupport.feeds(backend).views.stream().anyMatch(view -> "10032".equals(view.get("source"))));
    }

    @Test
    public void followingTheKeywordLogsInFirst() {
        open();
        TextView follow = (TextView) activity.findViewById(R.id.tv_akwf_follow);
        assertEquals("+ 关注", follow.getText().toString());

        follow.performClick();
        // The login screen is started asynchronously, so this waits for it to appear.
        FeedsTestSupport.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VipLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is started with request code 102.
        assertEquals(102, login.requestCode);

        // The account is signed in before the login result arrives, so the follow can go ahead
        // once the result is delivered.
        String userId = FeedsTestSupport.signIn(backend, "ada", "13900000001", false).id;
        // Delivers result code 1 with no data. The follow then completes, and the button's text
        // changes to "已关注".
        shadowOf(activity).receiveResult(login.intent, 1, null);
        FeedsTestSupport.await(() -> "已关注".contentEquals(follow.getText()));
        assertTrue(FeedsTestSupport.feeds(backend).keywordFollowers.get("k1").contains(userId));

        // A second tap unfollows. The button goes back to "+ 关注", and the keyword's follower set
        // ends up empty.
        follow.performClick();
        FeedsTestSupport.await(() -> "+ 关注".contentEquals(follow.getText()));
        assertTrue(FeedsTestSupport.feeds(backend).keywordFollowers.get("k1").isEmpty());
    }
}
