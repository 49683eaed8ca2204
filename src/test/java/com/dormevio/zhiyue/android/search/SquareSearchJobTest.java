/*
 * Tests the square search screen, opened for clip c1, against a backend seeded with three items
 * and three hot searches. Two of the items are in c1. The screen never shows results itself: a
 * search starts the results activity. openedResults takes that start off the shadow activity,
 * checks its class and clip id, and returns its keyword. history() pauses and resumes the screen
 * before reading the history row's child views, so it sees the list as the screen rebuilds it on
 * resume.
 */
package com.dormevio.zhiyue.android.search;

import static com.dormevio.zhiyue.android.search.SearchScreens.await;
import static com.dormevio.zhiyue.android.search.SearchScreens.awaitAnswer;
import static com.dormevio.zhiyue.android.search.SearchScreens.pressEnter;
import static com.dormevio.zhiyue.android.search.SearchScreens.rest;
import static com.dormevio.zhiyue.android.search.SearchScreens.rows;
import static com.dormevio.zhiyue.android.search.SearchScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.backend.areas.SearchArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.SquareSearchActivity;
import com.dormevio.zhiyue.android.view.activity.SquareSearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Top C1: the square search; its hot words, suggestions and history, then a search that opens the
 * results page.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareSearchJobTest {

    BackendServer backend;
    ActivityController<SquareSearchActivity> controller;
    SquareSearchActivity screen;
    EditText box;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        ClipArea.ClipState clips = backend.getData().state(ClipArea.ClipState.class);
        clips.addItem("c1", "1", "Cheap flats downtown");
        clips.addItem("c1", "2", "Flat for rent");
        clips.addItem("c2", "3", "Bike repair");
        SearchArea.SearchState searches = backend.getData().state(SearchArea.SearchState.class);
        // The counts 3, 2 and 1 set the hot word order, highest first: flat, bike, cafe.
        searches.searches.put("flat", 3);
        searches.searches.put("bike", 2);
        searches.searches.put("cafe", 1);

        controller = Robolectric.buildActivity(SquareSearchActivity.class,
                new Intent().putExtra("clipId", "c1")).setup();
        screen = controller.get();
        // Runs the backend after setup, before any test reads the hot words grid.
        TestBackend.finish();
        box = (EditText) screen.findViewById(R.id.et_square_search);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        backend.stop();
    }

    GridView hotWords() {
        return (GridView) screen.findViewById(R.id.grid_square_search_hot_words);
    }

    ListView suggestions() {
        return (ListView) screen.findViewById(R.id.list_square_search_suggest);
    }

    List<String> history() {
        // A pause and resume comes first, so the history row is read after the screen has
        // refreshed it.
        controller.pause().resume();
        LinearLayout list = (LinearLayout) screen.findViewById(R.id.square_search_history);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return words;
    }

    /** The keyword of the results page that the last search opened, or null. */
    String openedResults() {
        // getNextStartedActivity removes the intent it returns, so each call sees only starts made
        // since the last call, or null.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(SquareSearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c1", intent.getStringExtra("clipId"));
        return intent.getStringExtra("keyword");
    }

    @Test
    public void hotWordsThenSuggestionsThenSearch() {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.square_search_hot_words).getVisibility());
        // The grid has a fourth cell with empty text after the three words.
        assertEquals(Arrays.asList("flat", "bike", "cafe", ""), rows(hotWords(), 0));

        box.setText("fla");
        // Any text hides the hot words at once, before the debounced request goes out.
        assertEquals(View.GONE, screen.findViewById(R.id.square_search_hot).getVisibility());
        rest();
        await(() -> suggestions().getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, suggestions().getVisibility());
        // For fla the list gives the matching c1 item titles, then the hot word flat; Bike repair
        // belongs to c2 and is not offered.
        assertEquals(Arrays.asList("Cheap flats downtown", "Flat for rent", "flat"), rows(suggestions(), R.id.tv_search_suggestion));

        // Clicks the text view inside a bound row rather than the row itself.
        suggestions().getAdapter().getView(1, null, suggestions()).findViewById(R.id.tv_search_suggestion).performClick();
        assertEquals("Flat for rent", openedResults());
        assertEquals(Arrays.asList("Flat for rent"), history());

        box.setText("");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.square_search_hot).getVisibility());
        assertEquals(View.GONE, suggestions().getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_square_search_clear).getVisibility());
        screen.findViewById(R.id.btn_square_search).performClick();
        // With an empty box the search button starts nothing.
        assertNull(openedResults());
    }

    @Test
    public void everyWaySearchesAndTheHistoryKeepsTheLatestTenOnce() {
        // Index 1 of the grid is bike; index 3 is the empty cell, and tapping it starts nothing.
        tapRow(hotWords(), 1);
        assertEquals("bike", openedResults());
        tapRow(hotWords(), 3);
        assertNull(openedResults());

        // The spaces around the word are trimmed before it is searched and stored.
        box.setText("  cafe ");
        pressEnter(box);
        assertEquals("cafe", openedResults());
        // The history lists the newest search first.
        assertEquals(Arrays.asList("cafe", "bike"), history());

        LinearLayout historyList = (LinearLayout) screen.findViewById(R.id.square_search_history);
        // Searching the older entry, bike, moves it to the front instead of storing it twice.
        historyList.getChildAt(1).performClick();
        assertEquals("bike", openedResults());
        assertEquals(Arrays.asList("bike", "cafe"), history());

        // A tapped suggestion row searches its word through the same path and joins the history.
        suggestionRowOf("flat").performClick();
        assertEquals("flat", openedResults());
        assertEquals(Arrays.asList("flat", "bike", "cafe"), history());

        // Eight more searches make eleven distinct words. The history keeps ten, newest first:
        // word 8 leads, cafe as the oldest drops out, and flat and bike end the list.
        for (int i = 1; i <= 8; i++) {
            box.setText("word " + i);
            screen.findViewById(R.id.btn_square_search).performClick();
        }
        List<String> kept = history();
        assertEquals(10, kept.size());
        assertEquals("word 8", kept.get(0));
        assertEquals(Arrays.asList("flat", "bike"), kept.subList(8, 10));
    }

    /** The row (not the word) of the suggestion, after typing it. */
    View suggestionRowOf(String word) {
        // Types the word and lets the debounce pass. It then waits for a list that contains the
        // word and binds a fresh view for that word's position.
        box.setText(word);
        rest();
        await(() -> suggestions().getAdapter().getCount() > 0
                && rows(suggestions(), R.id.tv_search_suggestion).contains(word));
        return suggestions().getAdapter().getView(rows(suggestions(), R.id.tv_search_suggestion).indexOf(word), null, suggestions());
    }

    @Test
    public void lateSuggestionsForOlderTextAreDroppedAndNoneFallsBackToHotWords() {
        // The request for fla goes out after the rest. zzz is typed before its answer runs and has
        // no rest of its own yet.
        box.setText("fla");
        rest();
        box.setText("zzz");
        // The first posted answer is the one for fla. The list stays visible but empty, so
        // suggestions for the older text are not shown.
        awaitAnswer();
        assertEquals(0, suggestions().getAdapter().getCount());
        assertEquals(View.VISIBLE, suggestions().getVisibility());

        // After this rest the zzz request goes out. With no suggestions, the screen shows the hot
        // words again and hides the list.
        rest();
        await(() -> screen.findViewById(R.id.square_search_hot).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, suggestions().getVisibility());
    }
}
