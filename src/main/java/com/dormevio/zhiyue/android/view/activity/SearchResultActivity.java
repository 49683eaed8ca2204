/*
 * Runs a paged article search. initViews wires up the box, list, empty text and slide menu, and
 * searches at once for a query passed in the intent. btnActionHeaderRight0 resets the shared
 * paging state (q, next, results and adapter) and starts a SearchTask. Each task fetches the page
 * that next names, then on the UI thread appends its items, stores the new next, and either shows
 * the more footer or removes it. searchGeneration ties each task to the search that started it, so
 * a late page of an earlier query never lands in a newer list.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoSearchResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles that a search finds (q), a page at a time: the footer row loads the next page, a
 * result opens its article. The header's search button, or Enter, searches the box's text anew;
 * sliding the screen away closes it.
 */
public class SearchResultActivity extends ZhiyueSlideActivity {

    /**
     * Intent extra key for the query: start puts it and initViews reads it.
     */
    static final String EXTRA_QUERY = "q";

    ZhiyueApplication zhiyueApplication;
    ZhiyueModel zhiyueModel;
    EditText searchInput;
    ListView listView;
    TextView emptyView;
    /**
     * All items loaded so far for q, across pages; after each page the adapter is handed this same
     * list.
     */
    final List<VoSearchResult.Item> searchResults = new ArrayList<VoSearchResult.Item>();
    ResultAdapter adapter;
    LoadMoreFooter loadMoreFooter;
    /**
     * The trimmed query of the latest search, set only by btnActionHeaderRight0 and passed to each
     * SearchTask.
     */
    String q;
    /**
     * Where the next page starts; "" for the first.
     */
    String next = "";
    /**
     * Counts the searches started from the first page; a task of an earlier one is dropped.
     */
    int searchGeneration;

    public static void start(Context context, String q) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(EXTRA_QUERY, q);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_result);
        zhiyueApplication = ZhiyueApplication.getInstance();
        zhiyueModel = zhiyueApplication.getZhiyueModel();
        searchInput = (EditText) findViewById(R.id.et_search_result);
        listView = (ListView) findViewById(R.id.list_search_result);
        emptyView = (TextView) findViewById(R.id.tv_search_result_empty);
        loadMoreFooter = new LoadMoreFooter();
        adapter = new ResultAdapter(this);
        listView.setAdapter(adapter);
        searchInput.setOnKeyListener(new SearchKeyListener2(this));
        findViewById(R.id.btn_search_result_clear).setOnClickListener(new SearchClearClickListener2(this));
        emptyView.setOnClickListener(new SearchStartClickListener(this));
        initSlidingMenu();
        slidingMenu.setOnOpenedListener(new SearchMenuListener(this));

        // A blank or missing extra leaves the box empty and starts no search; otherwise the query
        // goes through the same path as a button press, with a null view.
        String query = getIntent().getStringExtra(EXTRA_QUERY);
        if (StringUtils.isNotBlank(query)) {
            searchInput.setText(query);
            btnActionHeaderRight0(null);
        }
    }

    /**
     * The header's search button: searches the box's text from its first page.
     */
    public void btnActionHeaderRight0(View view) {
        String query = searchInput.getText().toString().trim();
        // A blank box, such as one holding only spaces (trimmed to ""), does nothing: the earlier
        // results and footer stay as they were.
        if (StringUtils.isBlank(query)) {
            return;
        }
        KeyboardUtils.hideKeyboard(searchInput, this, true);
        q = query;
        next = "";
        // Order matters: next must be "" and the generation bumped before the task is built, since
        // SearchTask captures the generation in its field initializer and reads next when it runs.
        searchGeneration++;
        searchResults.clear();
        adapter.clear();
        emptyView.setVisibility(View.GONE);
        // The footer shows its loading text while the first page is fetched; the empty text stays
        // hidden until a result arrives.
        loadMoreFooter.showLoading();
        new SearchTask().execute(q);
    }

    /**
     * Fetches the page of q that next names and adds it to the results.
     */
    class SearchTask extends AsyncTask<String, Void, VoSearchResult> {
        final SearchResultActivity activity = SearchResultActivity.this;
        /**
         * Captured when the task is created, so it records the search that was current then.
         */
        final int generation = searchGeneration;

        @Override
        protected VoSearchResult doInBackground(String... query) {
            try {
                // Any failure becomes null, which onPostExecute treats as a failed page.
                return zhiyueModel.searchArticles(query[0], next);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(VoSearchResult result) {
            // Example: search A starts with generation 1, then B bumps it to 2; when A's task
            // finishes, 1 != 2 and its page is dropped.
            if (generation != searchGeneration) {
                return;
            }
            listView.setOnItemClickListener(new SearchItemClickListener(this));
            // On failure the items already shown stay; the failure text appears only when there
            // are none, as on the first page of a search.
            if (result == null) {
                loadMoreFooter.hide();
                emptyView.setText(R.string.search_result_failed);
                emptyView.setVisibility(searchResults.isEmpty() ? View.VISIBLE : View.GONE);
                return;
            }
            // A page may have null items; its next is still taken from the result.
            if (result.getItems() != null) {
                searchResults.addAll(result.getItems());
            }
            adapter.setData(searchResults);
            next = result.getNext();
            // A blank next ends the paging: with the footer removed, no further page can be asked
            // for.
            if (StringUtils.isNotBlank(next)) {
                loadMoreFooter.showMore();
            } else {
                loadMoreFooter.hide();
            }
            emptyView.setText(R.string.search_result_empty);
            emptyView.setVisibility(searchResults.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The list's last row while there is more: it loads the next page when tapped.
     */
    class LoadMoreFooter {
        final TextView view;

        LoadMoreFooter() {
            // Inflated with the list as parent but not attached; show adds it as a footer only
            // when the list has none.
            view = (TextView) getLayoutInflater().inflate(R.layout.item_search_word, listView, false);
        }

        void showLoading() {
            show(R.string.load_more_loading);
        }

        void showMore() {
            show(R.string.search_result_more);
        }

        void show(int text) {
            view.setText(text);
            // Keeps the footer from being added twice; if the list already has a footer, only the
            // text changes.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(view, null, true);
            }
        }

        void hide() {
            listView.removeFooterView(view);
        }
    }

    static class ResultAdapter extends SearchListAdapter<VoSearchResult.Item> {
        ResultAdapter(Context context) {
            super(context, R.layout.item_search_word);
        }

        @Override
        void bind(View row, int position, VoSearchResult.Item item) {
            ((TextView) row).setText(item.getFeedItem() == null || item.getFeedItem().getArticle() == null
                    ? "" : item.getFeedItem().getArticle().getTitle());
        }
    }
}
