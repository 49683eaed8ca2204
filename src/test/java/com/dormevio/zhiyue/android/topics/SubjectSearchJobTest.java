/*
 * Tests the topic search picker. A post opens it for a result with a clip id, and it lists only
 * that clip's topics that accept posts. Tapping a topic returns its title, id and image flag. It
 * also searches, marks the matched word in the titles, keeps a history of words, and loads topics
 * page by page. setUp seeds three topics in c1 (one closed to posts, one requiring an image) and
 * one in c2, so each count below reflects filtering by clip and by the contribution flag. Every
 * action that loads is followed by TestBackend.finish() before anything is asserted.
 */
package com.dormevio.zhiyue.android.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.TopicArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectSearchActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Job A3: searching for a topic and picking it for a post (SubjectSearchActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectSearchJobTest {

    BackendServer backend;
    TopicArea.TopicState topics;
    Activity post;
    SubjectSearchActivity search;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        topics = TopicsTestSupport.topics(backend);
        // Subject ids follow the order of creation, s1 to s4, which is why the third topic, "Night
        // market", comes back as s3.
        topics.addSubject("c1", "Weekend market");
        // canContribute = 0 keeps this topic out of the lists, leaving two listed topics for c1.
        topics.addSubject("c1", "Closed talk").canContribute = 0;
        // mustHaveImage = 1 is what the picker returns as RESULT_SEARCH_SUBJECT_PIC.
        topics.addSubject("c1", "Night market").mustHaveImage = 1;
        // This topic is in another clip, so a picker opened for c1 never lists it, even though its
        // title contains "market".
        topics.addSubject("c2", "Another column's market");
        TopicsTestSupport.signIn(backend, "alice", "13900000001");
        post = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void open() {
        // The third argument becomes the request code, asserted as 1 on the next line.
        SubjectSearchActivity.start(post, "c1", 1);
        ShadowActivity.IntentForResult started = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        // Built from the started intent so the clip id extra reaches the activity.
        search = Robolectric.buildActivity(SubjectSearchActivity.class, started.intent).setup().get();
        TestBackend.finish();
    }

    ListView normalList() {
        // The list's adapter counts one row more than the topics it shows, so the tests subtract
        // one from getCount().
        return ((LoadMoreListView) search.findViewById(R.id.lmlv_ass_normal)).getListView();
    }

    ListView results() {
        return ((LoadMoreListView) search.findViewById(R.id.lmlv_ass_result)).getListView();
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_fain_subject_title)).getText().toString();
    }

    /**
     * Types the word, taps the search button, then calls TestBackend.finish() so the results are
     * present when the caller asserts.
     */
    void searchFor(String word) {
        ((EditText) search.findViewById(R.id.et_ass_search)).setText(word);
        search.findViewById(R.id.tv_ass_search).performClick();
        TestBackend.finish();
    }

    @Test
    public void theTopicTappedGoesBackToThePost() {
        open();
        // Two of c1's three topics are listed; the closed one is left out.
        assertEquals(2, normalList().getAdapter().getCount() - 1);
        View row = TopicsTestSupport.row(normalList(), 1);
        assertEquals("Night market", title(row));
        // No posts exist, so the join count reads zero.
        assertEquals("0人参与", ((TextView) row.findViewById(R.id.tv_ifa_join)).getText().toString());
        // A single tap finishes the picker with the result; no confirmation step follows.
        row.performClick();

        ShadowActivity shadow = shadowOf(search);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("Night market", result.getStringExtra("RESULT_SEARCH_SUBJECT"));
        assertEquals("s3", result.getStringExtra("RESULT_SEARCH_SUBJECT_ID"));
        assertEquals(1, result.getIntExtra("RESULT_SEARCH_SUBJECT_PIC", 0));
    }

    @Test
    public void aSearchKeepsItsWordsAndMarksThemInTheTitles() {
        open();
        // Focusing the search field swaps the normal list for the search panel.
        search.findViewById(R.id.et_ass_search).requestFocus();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_ass_search).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.lmlv_ass_normal).getVisibility());

        // "market" matches both listed c1 topics. The c2 topic stays out because of its clip.
        searchFor("market");
        assertEquals(2, results().getAdapter().getCount() - 1);
        TextView first = (TextView) TopicsTestSupport.row(results(), 0).findViewById(R.id.tv_fain_subject_title);
        Spanned marked = (Spanned) first.getText();
        ForegroundColorSpan span = marked.getSpans(0, marked.length(), ForegroundColorSpan.class)[0];
        // The first row is "Weekend market": "Weekend " is 8 characters long, so the marked span
        // runs from 8 to 8 + 6 = 14 and covers exactly the matched word.
        assertEquals(8, marked.getSpanStart(span));
        assertEquals(14, marked.getSpanEnd(span));

        searchFor("Night");
        assertEquals(1, results().getAdapter().getCount() - 1);
        ListView history = (ListView) search.findViewById(R.id.lv_ass_history);
        // The history holds both words, newest first.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("Night", history.getAdapter().getItem(0));

        // Position 1 is the older word, "market". Clicking it puts the word back in the field and
        // searches again.
        history.performItemClick(null, 1, 1);
        TestBackend.finish();
        assertEquals("market", ((EditText) search.findViewById(R.id.et_ass_search)).getText().toString());
        assertEquals(2, results().getAdapter().getCount() - 1);
        // Searching an existing word again leaves the history at two entries; no duplicate is
        // added.
        assertEquals(2, history.getAdapter().getCount());

        // Clearing the history empties the list and shows the empty-history text.
        search.findViewById(R.id.tv_ass_clear_history).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_ass_history_empty).getVisibility());

        // A word of spaces only is refused with a toast asking for a topic name.
        searchFor("  ");
        assertEquals("请输入话题名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTopicsComeInPagesOfTwentyAndAFailureSaysSo() {
        // Adds 25 more c1 topics, so c1 now has 27 listable topics plus the closed one.
        for (int i = 0; i < 25; i++) {
            topics.addSubject("c1", "Topic " + i);
        }
        open();
        LoadMoreListView normal = (LoadMoreListView) search.findViewById(R.id.lmlv_ass_normal);
        // the first page holds 20 topics, one of which takes no posts
        assertEquals(19, normal.getListView().getAdapter().getCount() - 1);
        normal.getListView().setSelection(18);
        // Calls the scroll listener directly, with first visible row 18, two rows visible and 20
        // in total. This reaches the end of the list and starts loading the next page.
        shadowOf(normal.getListView()).getOnScrollListener().onScroll(normal.getListView(), 18, 2, 20);
        TestBackend.finish();
        // The second page supplies the remaining 27 - 19 = 8 listable topics.
        assertEquals(27, normal.getListView().getAdapter().getCount() - 1);

        // With the backend down, the search request fails and the load-failure toast appears.
        backend.stop();
        searchFor("Topic");
        assertEquals("加载失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
