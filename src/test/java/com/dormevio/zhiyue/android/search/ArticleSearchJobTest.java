/*
 * Drives the search result screen through Robolectric against a test backend seeded with twelve
 * "Flat" items and one bike item. The tests check paging, opening an article, replacing the
 * results, empty and failed searches, a search started from the grid menu, and closing by sliding.
 * Each test builds the activity, either through open or directly, and then calls
 * TestBackend.finish before reading views so that the backend's replies have landed. setUp and
 * tearDown own the backend, and tearDown also destroys the controller in the field, so every test
 * must assign it.
 */
package com.dormevio.zhiyue.android.search;

import static com.dormevio.zhiyue.android.search.SearchScreens.pressEnter;
import static com.dormevio.zhiyue.android.search.SearchScreens.rows;
import static com.dormevio.zhiyue.android.search.SearchScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.SearchResultActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;
import com.dormevio.zhiyue.android.view.navigation.GridMenuActivity;
import com.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * Top C3: the native list of the articles that a search finds, a page at a time, opening one; from
 * the grid menu's search too.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleSearchJobTest {

    /**
     * A fresh backend is started per test; one test stops it and starts another, so tearDown stops
     * whichever instance the field holds last.
     */
    BackendServer backend;
    ActivityController<SearchResultActivity> controller;
    SearchResultActivity screen;
    ListView list;
    EditText box;
    TextView empty;

    @Before
    public void setUp() throws Exception {
        // Twelve "Flat" items are two more than a first page of ten rows, so the second page holds
        // exactly two.
        backend = TestBackend.start();
        ClipArea.ClipState clips = backend.getData().state(ClipArea.ClipState.class);
        for (int i = 1; i <= 12; i++) {
            // Only item 12 goes into clip "c2", so the clip id handed to the opened article shows
            // it came from that row and not from a "c1" row.
            clips.addItem(i == 12 ? "c2" : "c1", "item" + i, "Flat " + i);
        }
        clips.addItem("c1", "bike", "Bike repair");
    }

    @After
    public void tearDown() {
        // controller must not be null here, so a test that never calls open has to set it itself.
        controller.pause().stop().destroy();
        backend.stop();
    }

    void open(String q) {
        // The query travels in the "q" extra; setup runs the activity up to resumed, and finish
        // then drains the pending search so the first page is in the list.
        controller = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("q", q)).setup();
        TestBackend.finish();
        screen = controller.get();
        list = (ListView) screen.findViewById(R.id.list_search_result);
        box = (EditText) screen.findViewById(R.id.et_search_result);
        empty = (TextView) screen.findViewById(R.id.tv_search_result_empty);
    }

    @Test
    public void findsPagesOfArticlesAndOpensOne() {
        open("flat");
        assertEquals(Arrays.asList("Flat 1", "Flat 2", "Flat 3", "Flat 4", "Flat 5", "Flat 6", "Flat 7", "Flat 8",
                "Flat 9", "Flat 10"), rows(list, 0));
        // The single footer is the load-more row under the ten rows.
        assertEquals(1, list.getFooterViewsCount());

        // Position 10 is the footer right after rows 0 to 9; tapping it fetches the next page.
        tapRow(list, 10);
        TestBackend.finish();
        assertEquals(12, rows(list, 0).size());
        assertEquals("Flat 12", rows(list, 0).get(11));
        // With all twelve matches shown, the footer is removed because no further page exists.
        assertEquals(0, list.getFooterViewsCount());

        // Position 11 is "Flat 12", the one item in "c2".
        tapRow(list, 11);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleForumActivity.class.getName(), opened.getComponent().getClassName());
        CardMetaAtom atom = ArticleLauncher.getAtom(opened);
        assertEquals("item12", atom.getItemId());
        assertEquals("Flat 12", atom.getArticle().getTitle());
        assertEquals("c2", opened.getStringExtra(ArticleLauncher.EXTRA_CLIP_ID));

        // A query of only a space leaves the twelve rows in place, so a blank query starts no new
        // search.
        box.setText(" ");
        screen.findViewById(R.id.btn_search_result_search).performClick();
        TestBackend.finish();
        assertEquals(12, rows(list, 0).size());
    }

    @Test
    public void aNewSearchReplacesTheResultsAndTellsWhenNoneOrFailed() throws Exception {
        open("flat");
        box.setText("bike");
        pressEnter(box);
        TestBackend.finish();
        assertEquals(Arrays.asList("Bike repair"), rows(list, 0));
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(View.GONE, empty.getVisibility());

        box.setText("zzz");
        screen.findViewById(R.id.btn_search_result_search).performClick();
        TestBackend.finish();
        assertEquals(0, rows(list, 0).size());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(screen.getString(R.string.search_result_empty), empty.getText().toString());

        // With the backend stopped, the next search fails and the empty view shows the failure
        // text instead of the no-results text.
        backend.stop();
        box.setText("flat");
        screen.findViewById(R.id.btn_search_result_search).performClick();
        TestBackend.finish();
        assertEquals(screen.getString(R.string.search_result_failed), empty.getText().toString());

        // The restarted backend holds only the item added here, so the retry finds just that one.
        backend = TestBackend.start();
        backend.getData().state(ClipArea.ClipState.class).addItem("c1", "new", "Flat with garden");
        // Tapping the empty view after a failure repeats the last query, "flat".
        empty.performClick();
        TestBackend.finish();
        assertEquals(Arrays.asList("Flat with garden"), rows(list, 0));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aSearchOvertakenByANewOneLeavesOnlyTheNewOnesResults() {
        // Two queries are sent before finish runs; only the later one's rows may show, so the
        // reply to the overtaken "flat" query must not reach the list.
        open("bike");
        box.setText("flat");
        pressEnter(box);
        box.setText("bike");
        pressEnter(box);
        TestBackend.finish();
        assertEquals(Arrays.asList("Bike repair"), rows(list, 0));
    }

    @Test
    public void theGridMenusSearchFindsArticles() {
        // The grid menu's search button starts the result screen with no query, which Robolectric
        // does not launch, so its started intent is replayed into a new controller.
        GridMenuActivity menu = Robolectric.buildActivity(GridMenuActivity.class).setup().get();
        menu.findViewById(R.id.nav_search).performClick();
        controller = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        box = (EditText) controller.get().findViewById(R.id.et_search_result);
        assertEquals("", box.getText().toString());
        box.setText("bike");
        pressEnter(box);
        TestBackend.finish();
        assertEquals(Arrays.asList("Bike repair"), rows((ListView) controller.get().findViewById(R.id.list_search_result), 0));
    }

    @Test
    public void slidingTheScreenAwayClosesIt() {
        open("flat");
        // The first child of the content view is the SlidingMenu wrapping the screen; showing its
        // menu must finish the screen without starting another activity.
        SlidingMenu menu = (SlidingMenu) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        menu.showMenu();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
