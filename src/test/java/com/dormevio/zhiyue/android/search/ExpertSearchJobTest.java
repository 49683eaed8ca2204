/*
 * Exercises the expert search screen against a backend seeded with twelve numbered experts and one
 * doctor named Lawson. The experts alternate between two lawyer titles. After typing, rest() idles
 * the main looper 300 ms so the debounced suggestion request goes out. await and awaitCount then
 * run the looper until the backend's answer changes the screen, and the count text is the sign
 * that a search has answered. setUp and tearDown give each test a fresh backend and activity.
 */
package com.dormevio.zhiyue.android.search;

import static com.dormevio.zhiyue.android.search.SearchScreens.await;
import static com.dormevio.zhiyue.android.search.SearchScreens.pressEnter;
import static com.dormevio.zhiyue.android.search.SearchScreens.rest;
import static com.dormevio.zhiyue.android.search.SearchScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.SearchArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.ExpertSearchActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/**
 * Top C4: the experts' search, with suggestions, history, pages and its two orders.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertSearchJobTest {

    BackendServer backend;
    ActivityController<ExpertSearchActivity> controller;
    ExpertSearchActivity screen;
    EditText box;
    TextView count;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        SearchArea.SearchState state = backend.getData().state(SearchArea.SearchState.class);
        // Even i get Tax lawyer and odd i Family lawyer, so a search for tax finds six experts, u2
        // to u12, and lawyer finds all twelve.
        for (int i = 1; i <= 12; i++) {
            // approvals rise with i, time falls with it: the two orders are each other's reverse
            state.addExpert("u" + i, "Expert " + i, i % 2 == 0 ? "Tax lawyer" : "Family lawyer", i, 1000 - i);
        }
        // Lawson matches law but not lawyer, so it adds a third suggestion without changing the
        // lawyer counts; its approvals of 50 would lead any list it joined.
        state.addExpert("u20", "Lawson", "Doctor", 50, 5000);
        controller = Robolectric.buildActivity(ExpertSearchActivity.class).setup();
        screen = controller.get();
        box = (EditText) screen.findViewById(R.id.et_expert_search);
        count = (TextView) screen.findViewById(R.id.tv_lesm_count);
    }

    @After
    public void tearDown() {
        // Runs the activity through the rest of its lifecycle before the backend it talks to is
        // stopped.
        controller.pause().stop().destroy();
        backend.stop();
    }

    /**
     * The rows live in the ListView inside the load-more wrapper, not in the wrapper.
     */
    ListView results() {
        return ((LoadMoreListView) screen.findViewById(R.id.list_expert_search_result)).getListView();
    }

    List<String> names() {
        return rows(results(), R.id.tv_expert_name);
    }

    ListView history() {
        return (ListView) screen.findViewById(R.id.list_expert_search_history);
    }

    /** The end of the list shows (its last row, in the next frame): its next page loads. */
    void scrollToEnd() {
        // Position count minus 2 is just before the last one; the rest then runs the frame in
        // which the list reaches its end.
        results().setSelection(results().getCount() - 2);
        rest();
    }

    /** Waits for the answer of a search, which writes the count. */
    void awaitCount(String text) {
        await(() -> text.equals(count.getText().toString()));
    }

    @Test
    public void suggestsThenFindsExpertsByApproval() {
        // The clear button shows as soon as the box has text, before any request is made.
        box.setText("law");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_expert_search_clear).getVisibility());
        rest();
        ListView suggestions = (ListView) screen.findViewById(R.id.list_expert_search_suggestion);
        await(() -> suggestions.getVisibility() == View.VISIBLE);
        // Text id 0 reads each row view itself as the text. The two titles come first, then the
        // name Lawson.
        assertEquals(Arrays.asList("Family lawyer", "Tax lawyer", "Lawson"), rows(suggestions, 0));

        // Tapping the second suggestion, Tax lawyer, puts it into the box and searches it.
        SearchScreens.tapRow(suggestions, 1);
        awaitCount("找到6名满足条件的行家");
        assertEquals("Tax lawyer", box.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.expert_search_result).getVisibility());
        assertEquals(View.GONE, suggestions.getVisibility());
        // Approval is the default order, highest first; approvals equal i, so the tax lawyers run
        // 12, 10, 8 down to 2.
        assertEquals(Arrays.asList("Expert 12", "Expert 10", "Expert 8", "Expert 6", "Expert 4", "Expert 2"), names());
        assertEquals("Tax lawyer", rows(results(), R.id.tv_expert_title).get(0));

        // Emptying the box swaps the results for the history, which now holds the tapped
        // suggestion.
        box.setText("");
        assertEquals(View.VISIBLE, history().getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.expert_search_result).getVisibility());
        assertEquals(Arrays.asList("Tax lawyer"), rows(history(), 0));
        // Enter on an empty box still runs a search, which finds no one, and the empty word is not
        // added to the history.
        pressEnter(box);
        awaitCount("找到0名满足条件的行家");
        assertEquals(0, names().size());
        box.setText("");
        assertEquals(Arrays.asList("Tax lawyer"), rows(history(), 0));
    }

    @Test
    public void pagesTheSortsAndTheHistory() {
        // Twelve experts match lawyer. The count first reads 10 for the first page and 12 once
        // scrolling to the end loads the rest.
        box.setText("lawyer");
        screen.findViewById(R.id.btn_expert_search).performClick();
        awaitCount("找到10名满足条件的行家");
        scrollToEnd();
        awaitCount("找到12名满足条件的行家");
        // Rows 10 and 11 have the lowest approvals, 2 and 1.
        assertEquals(Arrays.asList("Expert 2", "Expert 1"), names().subList(10, 12));

        TextView sort = (TextView) screen.findViewById(R.id.tv_expert_search_sort);
        sort.performClick();
        // The sort menu is a popup of the application. While it shows, the screen's window alpha
        // is 0.7, and picking an option closes it and restores 1.0.
        PopupWindow popup = shadowOf(ZhiyueApplication.getInstance()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(0.7f, screen.getWindow().getAttributes().alpha, 0.001f);
        popup.getContentView().findViewById(R.id.tv_sort_by_time).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1.0f, screen.getWindow().getAttributes().alpha, 0.001f);
        assertEquals("按时间排序", sort.getText().toString());
        // Time is 1000 minus i, so Expert 1 (999) leads by time, and Expert 12 (988) ends the list
        // once the second page loads.
        await(() -> "Expert 1".equals(names().get(0)));
        scrollToEnd();
        awaitCount("找到12名满足条件的行家");
        assertEquals(Arrays.asList("Expert 1", "Expert 2", "Expert 3"), names().subList(0, 3));
        assertEquals("Expert 12", names().get(11));

        // Switching back to approval restarts the list, led again by Expert 12.
        sort.performClick();
        popup = shadowOf(ZhiyueApplication.getInstance()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_sort_by_approval).performClick();
        assertEquals("按认可排序", sort.getText().toString());
        await(() -> "Expert 12".equals(names().get(0)));
        awaitCount("找到12名满足条件的行家");
        // Lets any pending debounced work run before the next typing.
        rest();

        // tax is searched with Enter. The clear button then empties the box and shows the history,
        // newest word first.
        box.setText("tax");
        pressEnter(box);
        awaitCount("找到6名满足条件的行家");
        screen.findViewById(R.id.btn_expert_search_clear).performClick();
        assertEquals(Arrays.asList("tax", "lawyer"), rows(history(), 0));
        // Clicks a freshly bound history row for lawyer. It fills the box, hides the history and
        // searches again.
        history().getAdapter().getView(1, null, history()).performClick();
        assertEquals("lawyer", box.getText().toString());
        assertEquals(View.GONE, history().getVisibility());
        // More than six rows means the tax results were replaced, and Expert 12 first shows
        // approval order still holds.
        await(() -> names().size() > 6 && "Expert 12".equals(names().get(0)));
        box.setText("");
        // Searching lawyer again moves it to the front of the history instead of adding it twice.
        assertEquals(Arrays.asList("lawyer", "tax"), rows(history(), 0));

        // The close button finishes the screen.
        screen.findViewById(R.id.btn_expert_search_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
