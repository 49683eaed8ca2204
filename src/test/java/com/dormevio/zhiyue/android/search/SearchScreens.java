package com.dormevio.zhiyue.android.search;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the search tests do as a user: wait for the backend's answers, let the typing rest, press
 * Enter, read and tap a list's rows.
 */
final class SearchScreens {

    private SearchScreens() {
    }

    /** Runs the main thread until the condition holds (an answer from the backend arrived). */
    static void await(BooleanSupplier condition) {
        // System.nanoTime is monotonic, so the 20-second deadline does not shift with the wall
        // clock.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("the screen did not change");
            }
            // Answers from the backend reach the screen as tasks posted to the main looper, which
            // idle runs. The short sleep gives background threads time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until an answer is posted to the main thread, and runs it. */
    static void awaitAnswer() {
        // This waits until something is queued, then runs it. That lets a test see the effect of
        // exactly the first answer.
        await(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the typing rest long enough for a debounced request to go out. */
    static void rest() {
        // This advances the looper's clock by 300 ms without real waiting, so any debounce must be
        // shorter than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static void pressEnter(View view) {
        // Both down and up are sent, so listeners that act on either one see a full Enter.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The texts of the list's rows, as its adapter binds them (footers left out). */
    static List<String> rows(AdapterView<?> list, int textId) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        List<String> texts = new ArrayList<>();
        // Only a ListView has footers to subtract. A GridView's cells all count, empty ones too.
        int count = adapter.getCount() - (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getFooterViewsCount() : 0);
        for (int i = 0; i < count; i++) {
            texts.add(text(adapter.getView(i, null, list), textId));
        }
        return texts;
    }

    static String text(View row, int textId) {
        // An id of 0 means the row itself is the TextView.
        View view = textId == 0 ? row : row.findViewById(textId);
        return ((android.widget.TextView) view).getText().toString();
    }

    /** Taps the list's row at the position, as the list itself does. */
    static void tapRow(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // The row's view, position and id are passed as a real tap would, so the item click
        // listener gets the same arguments.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }
}
