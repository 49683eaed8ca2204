/*
 * A topic picker screen started for a result with a clip id. initViews wires the clip's topic
 * list, the search box and a history of searched words. searchSubject checks and trims the word
 * and moves it to the top of the history. It then starts the result list from its first page,
 * creating the result adapter on the first search and clearing and refreshing it after that.
 * loadSubjectList and loadSearchResult run the page tasks for the two lists. The history is kept
 * only in memory.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题搜索：the clip's topics that take posts, page by page, and a search of them by a word of
 * their title. A tapped topic goes back to the caller (RESULT_SEARCH_SUBJECT, _ID, _PIC). The
 * words searched stay in the history while the screen is open.
 */
@NBSInstrumented
public class SubjectSearchActivity extends ZhiyueSlideActivity {

    /**
     * The clip whose topics are listed, as passed to start.
     */
    String clipId;
    /** The cursors of the topic list and of the search's results; "0" is the first page. */
    String next = "0";
    String searchNext = "0";

    EditText searchEdit;
    View normalHeaderView;
    View normalListView;
    View searchLayout;
    View emptyHistoryView;
    /**
     * Words searched, the latest first and with no duplicates, because searchSubject removes a
     * word before putting it at index 0.
     */
    List<String> historyList = new ArrayList<String>();
    HistoryAdapter historyAdapter;
    FeedListAdapter subjectListAdapter;
    FeedListAdapter searchResultAdapter;
    private LoadMoreListView searchResultListView;

    /**
     * The result goes back to the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, String clipId, int requestCode) {
        Intent intent = new Intent(activity, SubjectSearchActivity.class);
        intent.putExtra("clipId", clipId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so the whole
        // creation is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_subject_search);
        clipId = getIntent().getStringExtra("clipId");
        searchEdit = (EditText) findViewById(R.id.et_ass_search);
        normalHeaderView = findViewById(R.id.tv_ass_normal_header);
        normalListView = findViewById(R.id.lmlv_ass_normal);
        searchLayout = findViewById(R.id.ll_ass_search);
        emptyHistoryView = findViewById(R.id.tv_ass_history_empty);
        searchResultListView = (LoadMoreListView) findViewById(R.id.lmlv_ass_result);

        // The cast requires lmlv_ass_normal to be a LoadMoreListView in the layout.
        subjectListAdapter = new SubjectListAdapter(this, this, R.layout.item_fragment_attention, (LoadMoreListView) normalListView,
                null, new SubjectSearchResultBinder(this), new SubjectLoadCallback(this));

        ListView historyListView = (ListView) findViewById(R.id.lv_ass_history);
        historyAdapter = new HistoryAdapter();
        historyListView.setAdapter(historyAdapter);
        // A tapped history row and the clear button get their own listeners, each holding this
        // activity.
        historyListView.setOnItemClickListener(new SearchItemClickListener(this));
        findViewById(R.id.tv_ass_clear_history).setOnClickListener(new ClearSearchClickListener(this));

        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        // One listener serves both the keyboard's search action and the search button, so both
        // start the same search.
        SubjectSearchActionListener searchAction = new SubjectSearchActionListener(this);
        searchEdit.setOnEditorActionListener(searchAction);
        findViewById(R.id.tv_ass_search).setOnClickListener(searchAction);
    }

    /**
     * The next page of the clip's topics.
     */
    final void loadSubjectList() {
        new TopicListTask(this).setCallback(new TopicPageLoadHandler(this)).execute();
    }

    /**
     * The next page of the topics whose title holds the keyword.
     */
    final void loadSearchResult(String keyword) {
        new TopicSearchTask(this, keyword).setCallback(new TopicSearchLoadHandler(this)).execute();
    }

    /**
     * Searches from the first page; the word goes first in the history.
     */
    final void searchSubject(String keyword) {
        // A blank or null word only shows a toast asking for a topic name, and the history and
        // results stay as they were.
        if (StringUtils.isBlank(keyword)) {
            showToast("请输入话题名称");
            return;
        }
        // Trimming after the blank check stores " b " and "b" as the same history word.
        keyword = keyword.trim();
        // For example, with history ["a", "b"], searching "b" first gives ["a"] and then ["b",
        // "a"].
        historyList.remove(keyword);
        historyList.add(0, keyword);
        historyAdapter.notifyDataSetChanged();
        emptyHistoryView.setVisibility(View.GONE);
        searchResultListView.setVisibility(View.VISIBLE);
        // The result cursor goes back to the first page before any result page loads.
        searchNext = "0";
        if (searchResultAdapter == null) {
            // The adapter loads its first page, for the word in the box, once it stands.
            searchResultAdapter = new SearchResultAdapter(this, this, R.layout.item_fragment_attention, searchResultListView,
                    null, new TopicItemBinder(this), new SearchTextCallback(this));
        } else {
            // Clearing first keeps the previous word's rows from showing under the new search.
            searchResultAdapter.clear();
            searchResultAdapter.setRefreshing();
        }
    }

    /**
     * What a topic row holds of its views.
     */
    class SearchResultHolder extends ListAdapter.FeedItemHolder {
        RoundImageView portraitView;
        TextView titleText;
        ImageView typeIconView;
        LinearLayout titleLayout;
        TextView descText;
        TextView joinCountText;
        TextView dynamicCountText;
    }

    /**
     * The words searched, the latest first.
     */
    class HistoryAdapter extends BaseAdapter {

        /**
         * Positions follow historyList, so index 0 is the latest word.
         */
        String getKeyword(int position) {
            return historyList.get(position);
        }

        void clearData() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return getKeyword(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is. Either way the row's root must be a TextView for
            // the cast to hold.
            TextView view = (TextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_subject_search_history, parent, false));
            view.setText(getKeyword(position));
            return view;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is recorded and then handled by the superclass as usual.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The instrumentation begin and end marks bracket super.onResume.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
