/*
 * Builds the square's search screen from its layout, registers with the default EventBus, loads
 * the hot words once, and starts locating the device. Suggestions are debounced:
 * scheduleSuggestion replaces any pending SearchDelayRunnable with a new one on the shared
 * handler/runnable pair, and requestSuggestions calls zhiyueModel.searchSuggest with the box text.
 * Every search, whether from the button, the grid or a history row, ends up as a
 * SearchKeywordEvent handled by onEventMainThread, which reads the resumed flag kept by onResume
 * and onPause. onDestroy has to undo setup in full: it removes the pending runnable, unregisters
 * from the bus and releases the location helper.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.event.search.SearchKeywordEvent;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.LocationHelper;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The square's search: the hot words in a two-column grid, the search history and, while the user
 * types, suggestions for the text. A word searched here (doSearch), or on the results page, is a
 * SearchKeywordEvent: it goes first in the history, and while this screen is in front its results
 * page opens (SquareSearchResultActivity).
 */
public class SquareSearchActivity extends ZhiyueActivity {

    /**
     * Intent key for the clip id; the id is passed unchanged to the results page.
     */
    static final String EXTRA_CLIP_ID = "clipId";
    /**
     * How long the typing rests before the suggestions are asked for, in ms.
     */
    static final long SUGGESTION_DELAY = 300;

    ZhiyueModel zhiyueModel;
    String clipId;
    EditText searchEditText;
    View searchButton;
    View clearButton;
    View hotSearchView;
    View suggestView;
    View hotWordsContainer;
    KeywordAdapter keywordAdapter;
    SuggestionAdapter suggestAdapter;
    /**
     * The text whose suggestions are on show; requestSuggestions compares the box text against it
     * to skip a repeat request.
     */
    String suggestKeyword;
    /**
     * Stays null until the first scheduleSuggestion, which is why onDestroy and scheduleSuggestion
     * check it before use.
     */
    Handler handler;
    Runnable runnable;
    InputMethodManager inputMethodManager;
    EventBus eventBus;
    SearchHistory history;
    LinearLayout historyList;
    LocationHelper locationHelper;
    /**
     * True only between onResume and onPause, so a keyword event raised while another screen is in
     * front records history without opening a second results page.
     */
    boolean resumed;

    public static void start(Context context, String clipId) {
        Intent intent = new Intent(context, SquareSearchActivity.class);
        intent.putExtra(EXTRA_CLIP_ID, clipId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_square_search);
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        clipId = getIntent().getStringExtra(EXTRA_CLIP_ID);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The "square_search" key keeps this history separate from other SearchHistory stores.
        history = new SearchHistory("square_search");
        eventBus = EventBus.getDefault();
        // Registered here and unregistered in onDestroy; if the unregister were skipped, the bus
        // would go on delivering events to a destroyed activity.
        eventBus.register(this);

        searchEditText = (EditText) findViewById(R.id.et_square_search);
        searchButton = findViewById(R.id.btn_square_search);
        clearButton = findViewById(R.id.btn_square_search_clear);
        hotSearchView = findViewById(R.id.square_search_hot);
        hotWordsContainer = findViewById(R.id.square_search_hot_words);
        suggestView = findViewById(R.id.list_square_search_suggest);
        historyList = (LinearLayout) findViewById(R.id.square_search_history);

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnKeyListener(new SearchEnterKeyListener(this));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input such as "  " starts no search.
                String word = searchEditText.getText().toString().trim();
                if (StringUtils.isNotBlank(word)) {
                    doSearch(word);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });
        hotSearchView.setOnTouchListener(new SearchTouchListener(this));

        keywordAdapter = new KeywordAdapter(this);
        GridView hotWords = (GridView) findViewById(R.id.grid_square_search_hot_words);
        hotWords.setAdapter(keywordAdapter);
        // Taps on a hot word go through the same listener class as suggestion taps.
        hotWords.setOnItemClickListener(new SearchSuggestItemClickListener(this));
        suggestAdapter = new SuggestionAdapter(this);
        ((ListView) suggestView).setAdapter(suggestAdapter);

        // Hot words are asked for once per creation, not on each resume.
        new HotKeywordQueryTask(this).setCallback(new SearchHotWordsCallback(this)).execute();
        locationHelper = new LocationHelper(this);
        locationHelper.setCallback(new SearchLocationListener(this));
        locationHelper.startLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume, so events delivered from now on may open the results page.
        resumed = true;
        // Rebuilt on each resume so words searched on the results page show up on return.
        refreshHistory();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so no navigation starts while the screen is leaving.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending suggestion request so it cannot run after destruction.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        eventBus.unregister(this);
        locationHelper.release();
        super.onDestroy();
    }

    /**
     * Searches the word: the event puts it in the history and opens its results.
     */
    void doSearch(String word) {
        // The current time in milliseconds, as a string, travels with the word in the event.
        eventBus.post(new SearchKeywordEvent(word, String.valueOf(System.currentTimeMillis())));
    }

    public void onEventMainThread(SearchKeywordEvent event) {
        // Recorded whether or not this screen is in front.
        history.add(event.getKeyword());
        if (resumed) {
            KeyboardUtils.hideKeyboard(searchEditText, this, true);
            // Trimmed again because events raised elsewhere may carry untrimmed words.
            SquareSearchResultActivity.start(this, clipId, event.getKeyword().trim());
        }
    }

    /**
     * Asks for the suggestions once the typing rests; a newer text puts off the older request.
     */
    void scheduleSuggestion() {
        // Debounce: typing "a" and then "ab" within 300 ms cancels the first runnable, so only one
        // request goes out, 300 ms after "ab".
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // A new Handler each time, bound to the looper of the calling thread.
        handler = new Handler();
        runnable = new SearchDelayRunnable(this);
        handler.postDelayed(runnable, SUGGESTION_DELAY);
    }

    /**
     * The suggestions for the text in the box, unless those shown are already for it.
     */
    void requestSuggestions() {
        String keyword = searchEditText.getText().toString();
        // Blank text never asks; with the box at "tea", suggestKeyword "tea" and three rows shown,
        // no request is made, but if the adapter is empty it asks again.
        if (StringUtils.isBlank(keyword) || (StringUtils.equals(keyword, suggestKeyword) && suggestAdapter.getCount() > 0)) {
            return;
        }
        // The trimmed word goes to the server, while the callback gets the untrimmed text, the
        // same form the comparison above uses.
        zhiyueModel.searchSuggest(keyword.trim(), new SearchSuggestCallback(this, keyword));
    }

    /**
     * Shows the history's words, the latest first.
     */
    void refreshHistory() {
        // Cleared first, or each resume would append a duplicate of every row.
        historyList.removeAllViews();
        for (String word : history.load()) {
            SearchHistoryViewHolder holder = new SearchHistoryViewHolder(this, historyList);
            holder.bind(word);
            historyList.addView(holder.view);
        }
    }

    static class KeywordAdapter extends SearchListAdapter<String> {
        KeywordAdapter(Context context) {
            super(context, R.layout.item_search_word);
        }

        String getItemText(int position) {
            return getItem(position);
        }

        @Override
        void bind(View row, int position, String word) {
            ((TextView) row).setText(word);
        }
    }

    /**
     * Not static, because bind needs the outer SquareSearchActivity.this.
     */
    class SuggestionAdapter extends SearchListAdapter<String> {
        SuggestionAdapter(Context context) {
            super(context, R.layout.item_search_suggestion);
        }

        @Override
        void bind(View row, int position, String word) {
            new SearchSuggestionViewHolder(SquareSearchActivity.this, row).bind(word);
        }
    }

    static class SearchHistoryViewHolder {
        final SquareSearchActivity activity;
        final View view;

        SearchHistoryViewHolder(SquareSearchActivity activity, ViewGroup parent) {
            this.activity = activity;
            // Uses the hot-word layout, whose root the bind step casts to TextView; attachToRoot
            // is false, so addView in refreshHistory attaches it exactly once.
            this.view = activity.getLayoutInflater().inflate(R.layout.item_search_word, parent, false);
        }

        void bind(String word) {
            ((TextView) view).setText(word);
            // Each row gets its own listener carrying its holder and word.
            view.setOnClickListener(new SearchKeywordClickListener(this, word));
        }
    }

    /**
     * A suggestion's row: the row, and the word in it, search the word.
     */
    static class SearchSuggestionViewHolder {
        final SquareSearchActivity activity;
        final View view;
        final TextView word;

        SearchSuggestionViewHolder(SquareSearchActivity activity, View view) {
            this.activity = activity;
            this.view = view;
            this.word = (TextView) view.findViewById(R.id.tv_search_suggestion);
        }

        void bind(String text) {
            word.setText(text);
            // The word's text and the row as a whole get different listener classes, each given
            // the same text.
            word.setOnClickListener(new SearchResultWordClickListener(this, text));
            view.setOnClickListener(new SearchWordClickListener(this, text));
        }
    }
}
