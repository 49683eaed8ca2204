/*
 * Runs the experts' search screen, which switches between three lists under one text box: the
 * saved history, suggestions and results. Each text change cancels the pending suggestion request
 * and, for non-blank text, posts it again after a pause, so only a pause in typing sends one. A
 * blank box hides suggestions and results and reloads the history. A search, whether from the
 * button or a tapped suggestion, fixes keyword, cancels any pending suggestion, saves the word,
 * hides the history and fetches page 0. Pull-to-refresh reloads page 0, and load-more asks for
 * page next only while next is positive.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.message.ExpertsMetaMainImp;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The experts' search: the history while the box is empty, suggestions while the user types, and
 * the experts found, a page at a time, by approval ("0") or time ("1"). A search puts its word
 * first in the history (commit).
 */
public class ExpertSearchActivity extends ZhiyueActivity {

    /**
     * Delay in milliseconds for postDelayed; text typed within 300 ms of the last change restarts
     * the wait.
     */
    static final long SUGGESTION_DELAY = 300;

    ZhiyueModel zhiyueModel;
    EditText searchInput;
    View clearButton;
    /**
     * Starts empty, so the first non-blank text is never taken for the current search.
     */
    String keyword = "";
    /**
     * Where the next page starts; 0 for the first, and after the last.
     */
    int next;
    String sort = "0";
    TextView sortText;
    LoadMoreListView refreshLayout;
    View suggestionLayout;
    View resultLayout;
    ExpertAdapter expertAdapter;
    SuggestionAdapter suggestionAdapter;
    ExpertSearchAdapter historyAdapter;
    HistoryView historyView;
    SearchHistory history;
    PopupWindow sortPopup;

    /**
     * Skips blank text and text equal to the searched keyword; the text is trimmed before it is
     * compared with keyword as stored.
     */
    final Runnable suggestionRequest = new Runnable() {
        @Override
        public void run() {
            String text = searchInput.getText().toString().trim();
            if (StringUtils.isNotBlank(text) && !StringUtils.equals(text, keyword)) {
                zhiyueModel.expertSuggest(text, new ExpertSuggestResponseCallback(ExpertSearchActivity.this));
            }
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExpertSearchActivity.class));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_search);
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        history = new SearchHistory("expert_search");
        searchInput = (EditText) findViewById(R.id.et_expert_search);
        clearButton = findViewById(R.id.btn_expert_search_clear);
        sortText = (TextView) findViewById(R.id.tv_expert_search_sort);
        suggestionLayout = findViewById(R.id.list_expert_search_suggestion);
        resultLayout = findViewById(R.id.expert_search_result);
        refreshLayout = (LoadMoreListView) findViewById(R.id.list_expert_search_result);

        searchInput.setOnKeyListener(new SearchKeyListener(this));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean blank = StringUtils.isBlank(s.toString());
                clearButton.setVisibility(blank ? View.GONE : View.VISIBLE);
                // Removing before posting keeps at most one suggestion request pending, whatever
                // the typing speed.
                searchInput.removeCallbacks(suggestionRequest);
                if (blank) {
                    suggestionLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                    // show() reloads the history from storage each time, so a word saved by the
                    // last search is listed.
                    historyView.show();
                } else {
                    searchInput.postDelayed(suggestionRequest, SUGGESTION_DELAY);
                }
            }
        });
        clearButton.setOnClickListener(new SearchClearClickListener(this));
        findViewById(R.id.btn_expert_search).setOnClickListener(new SearchButtonClickListener(this));
        findViewById(R.id.btn_expert_search_close).setOnClickListener(new SearchCloseClickListener(this));
        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopup(v);
            }
        });

        historyAdapter = new ExpertSearchAdapter(this);
        ListView historyList = (ListView) findViewById(R.id.list_expert_search_history);
        historyList.setAdapter(historyAdapter);
        historyView = new HistoryView(historyList);

        suggestionAdapter = new SuggestionAdapter(this);
        ListView suggestionList = (ListView) suggestionLayout;
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires afterTextChanged, which posts a suggestion request; commit then
                // removes it before it can run.
                searchInput.setText(suggestionAdapter.getItem(position));
                onSearchButtonClick(view);
            }
        });

        expertAdapter = new ExpertAdapter(this);
        refreshLayout.setAdapter(expertAdapter);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull restarts paging at the first page with the same keyword and sort.
                next = 0;
                loadExperts();
            }
        });
        refreshLayout.setMore(new LoadMoreListView.LoadMoreCallback() {
            @Override
            public boolean onLoadMore() {
                // Zero or less means no further page, so no request is made and false is returned.
                if (next <= 0) {
                    return false;
                }
                loadExperts();
                return true;
            }
        });
        historyView.show();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending suggestion request so it cannot run against this activity after it is
        // destroyed.
        searchInput.removeCallbacks(suggestionRequest);
        super.onDestroy();
    }

    public void onSearchButtonClick(View view) {
        // Kept untrimmed; the history gets it as typed, and loadExperts trims it for the request.
        keyword = searchInput.getText().toString();
        KeyboardUtils.hideKeyboard(searchInput, this, true);
        commit();
    }

    /**
     * Searches the keyword from its first page and puts it first in the history.
     */
    void commit() {
        // A suggestion still pending would otherwise reopen suggestions after the search has
        // started.
        searchInput.removeCallbacks(suggestionRequest);
        history.add(keyword);
        historyView.hide();
        next = 0;
        loadExperts();
    }

    /**
     * The page of the keyword's experts that next names, in the current order.
     */
    void loadExperts() {
        // The keyword is trimmed here, so " java " and "java" ask for the same experts.
        zhiyueModel.searchExperts(keyword.trim(), sort, next, new ExpertSearchResponseCallback(this));
    }

    /**
     * The two orders under the sort label; the window dims while they show.
     */
    void showSortPopup(View anchor) {
        View content = getLayoutInflater().inflate(R.layout.popup_expert_sort, null);
        // A focusable popup takes touch and key input, and with a background set, a touch outside
        // it dismisses it.
        sortPopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // getColor with a Theme argument needs API 23 or later.
        sortPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_white, null)));
        content.findViewById(R.id.tv_sort_by_approval).setOnClickListener(new SortPopupClickListener(this, sortPopup));
        content.findViewById(R.id.tv_sort_by_time).setOnClickListener(new SortByTimeClickListener(this, sortPopup));
        // The dismiss listener is set before the popup shows, so every way of closing it reaches
        // that listener.
        sortPopup.setOnDismissListener(new SearchPopupDismissListener(this));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // An alpha of 0.7 on the window's attributes dims the whole screen behind the popup.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        sortPopup.showAsDropDown(anchor);
    }

    /**
     * The history's list, shown while nothing is searched.
     */
    class HistoryView {
        final View view;

        HistoryView(View view) {
            this.view = view;
        }

        void show() {
            historyAdapter.setData(history.load());
            view.setVisibility(View.VISIBLE);
        }

        void hide() {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The history's words; a tap searches one again.
     */
    static class ExpertSearchAdapter extends SearchListAdapter<String> {
        final ExpertSearchActivity activity;
        final java.util.List<String> mList;

        ExpertSearchAdapter(ExpertSearchActivity activity) {
            super(activity, R.layout.item_search_word);
            this.activity = activity;
            this.mList = data;
        }

        @Override
        void bind(View row, int position, String word) {
            ((TextView) row).setText(word);
            // Each row is given a listener that knows its position, so a tap can find its word in
            // the adapter.
            row.setClickable(true);
            row.setOnClickListener(new SearchHistoryItemClickListener(this, position));
        }
    }

    static class SuggestionAdapter extends SearchListAdapter<String> {
        SuggestionAdapter(Context context) {
            super(context, R.layout.item_search_word);
        }

        @Override
        void bind(View row, int position, String word) {
            ((TextView) row).setText(word);
        }
    }

    static class ExpertAdapter extends SearchListAdapter<ExpertsMetaMainImp> {
        ExpertAdapter(Context context) {
            super(context, R.layout.item_expert);
        }

        @Override
        void bind(View row, int position, ExpertsMetaMainImp expert) {
            ((TextView) row.findViewById(R.id.tv_expert_name)).setText(expert.getName());
            ((TextView) row.findViewById(R.id.tv_expert_title)).setText(expert.getTitle());
        }
    }
}
