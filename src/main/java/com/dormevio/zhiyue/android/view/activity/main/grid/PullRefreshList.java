package com.dormevio.zhiyue.android.view.activity.main.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.view.activity.main.FrameListener;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.activity.main.MainPage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The grid channel's list: two columns of items that a pull (or setRefreshing) refreshes and that
 * load their next page when the user scrolls to their end, until the end is shown (showNoMore).
 */
class PullRefreshList extends PullToRefreshBase<GridView> {

    /**
     * Both the grid and every adapter take this count, so rows and items stay in step.
     */
    static final int COLUMNS = 2;

    final MainPage host;
    final GridMenuParams channel;
    final GridFrameEvent frameEvent;
    final FrameListener change;
    final boolean debug;
    final TextView noMoreText;
    GridAdapter adapter;
    boolean loadingMore;
    boolean noMore;

    PullRefreshList(MainPage host, GridMenuParams channel, GridFrameEvent frameEvent, FrameListener change,
                    ViewGroup container, boolean debug) {
        super(host.getContext());
        this.host = host;
        this.channel = channel;
        this.frameEvent = frameEvent;
        this.change = change;
        this.debug = debug;
        noMoreText = new TextView(host.getContext());
        noMoreText.setText(R.string.load_more_no_more);
        noMoreText.setVisibility(View.GONE);
        addView(noMoreText);
        adapter = new GridAdapter(host, channel, COLUMNS, true, frameEvent);
        getRefreshableView().setAdapter(adapter);
        setOnRefreshListener(new RefreshListener(this));
        getRefreshableView().setOnScrollListener(new EndScrollListener(this));
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Reads no instance field, only its arguments and the constant. It still works if the base
     * constructor calls it before this class's fields are set.
     */
    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView grid = new GridView(context, attrs);
        grid.setNumColumns(COLUMNS);
        return grid;
    }

    GridAdapter getAdapter() {
        return adapter;
    }

    /**
     * At the end of the list: the next page, unless one is loading or the end is shown.
     */
    void loadMoreAtEnd() {
        // onScroll fires on every scroll frame, so loadingMore keeps it to one page request at a
        // time. noMore stops paging after the end. A running refresh is not overlapped. An empty
        // list, before its first page, never asks for a next one.
        if (!loadingMore && !noMore && !isRefreshing() && adapter.getCount() > 0) {
            // Stays set until onLoadMoreComplete or prepareReload clears it.
            loadingMore = true;
            frameEvent.loadMore();
        }
    }

    /**
     * Empties the list, its items showing their titles or not.
     */
    void clear(boolean showTitle) {
        // A new adapter rather than an emptied one, so showTitle can change.
        adapter = new GridAdapter(host, channel, COLUMNS, showTitle, frameEvent);
        getRefreshableView().setAdapter(adapter);
        prepareReload();
    }

    /**
     * Resets paging so the next end of list loads again and the end note is hidden.
     */
    void prepareReload() {
        noMore = false;
        loadingMore = false;
        noMoreText.setVisibility(View.GONE);
    }

    /**
     * Shows the channel's items (the model's feed, with the pages loaded so far); toTop (a first
     * page or a refresh) scrolls back to the first.
     */
    void setData(CardLink data, int showType, boolean toTop) {
        if (toTop) {
            // A first page or a refresh: paging starts again.
            prepareReload();
        }
        adapter.setCardLink(data).notifyDataSetChanged();
        if (toTop) {
            // Runs after the adapter has the new data, so position 0 exists when there are items.
            getRefreshableView().setSelection(0);
        }
        // change may be null; the list then just shows the data.
        if (change != null) {
            change.onDataChanged(data);
        }
    }

    /**
     * Shows the items in a list made anew.
     */
    void resetData(CardLink data) {
        // Reads showTitle from the current adapter before clear replaces it.
        clear(adapter.showTitle);
        setData(data, channel.showType, true);
    }

    void showNoMore() {
        noMore = true;
        noMoreText.setVisibility(View.VISIBLE);
    }

    void onLoadMoreComplete() {
        loadingMore = false;
    }

    static class RefreshListener implements OnRefreshListener<GridView> {
        final PullRefreshList list;

        RefreshListener(PullRefreshList list) {
            this.list = list;
        }

        @Override
        public void onRefresh(PullToRefreshBase<GridView> refreshView) {
            // A pull refreshes the channel with false.
            list.frameEvent.refresh(false);
        }
    }

    static class EndScrollListener implements AbsListView.OnScrollListener {
        final PullRefreshList list;

        EndScrollListener(PullRefreshList list) {
            this.list = list;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True once the last item is on screen. For example, first 10, 6 visible and 16 in all
            // gives 16 >= 16. Counts are items, not rows of two. An empty grid never triggers
            // paging.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                list.loadMoreAtEnd();
            }
        }
    }
}
