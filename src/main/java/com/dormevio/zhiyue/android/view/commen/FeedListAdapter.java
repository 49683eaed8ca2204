/*
 * Adds paged loading to ListAdapter over a LoadMoreListView. load is the single entry point: a
 * pull (RefreshListener), the first post after construction (AutoLoadRunnable) and setRefreshing
 * ask for the first page, and the footer's MoreCallback asks for the next. Every request passes
 * load's loading flag, so only one page is in flight at a time. The listener fetches the page and
 * calls setData or appendData, which report the items back through onLoadEnd, then finishLoading;
 * setHasMore and the empty-hint methods decide what the footer shows.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that loads itself in pages over a LoadMoreListView. Its listener loads: the first page
 * when the list is made (unless setAutoLoad(false)) and on a pull, the next page when the user
 * reaches the end while there is more (setHasMore). The page's callback hands the items back
 * (setData for a first page, appendData for a further one) and ends the loading (finishLoading).
 */
public class FeedListAdapter<T> extends ListAdapter<T> {

    /**
     * Loads the list's pages.
     */
    public interface FeedListListener {
        /**
         * A page is to be loaded: the next one when the list's footer asked (isFooterLoading),
         * else the first one.
         */
        void onLoadStart(boolean isFooterLoading);

        /**
         * A page came in; these are its items.
         */
        void onLoadEnd(List<Object> lastUpdatedItems);
    }

    protected final LoadMoreListView loadMoreListView;
    protected final View emptyView;
    protected final FeedListListener listener;
    boolean autoLoad = true;
    /**
     * True from load until finishLoading; while it is set, further requests are refused.
     */
    boolean loading;
    /**
     * Marks a request that came from the footer, so that finishLoading hands the footer a fresh
     * MoreCallback.
     */
    boolean footerLoading;
    /**
     * Text the footer shows when the list is empty; null or "" keeps the footer's own text.
     */
    private String emptyHint;

    public FeedListAdapter(Activity activity, int layoutId, LoadMoreListView listView, View emptyView,
                           ItemBinder<T> binder, FeedListListener listener) {
        super(activity, layoutId, null, null, listView.getListView(), binder);
        this.loadMoreListView = listView;
        this.emptyView = emptyView;
        this.listener = listener;
        listView.setOnRefreshListener(new RefreshListener<T>(this));
        // The first page loads once the screen is set up, so that setAutoLoad(false) can stop it.
        listView.post(new AutoLoadRunnable<T>(this));
    }

    /**
     * The rows' layouts depend on their items (getItemLayout).
     */
    public FeedListAdapter(Activity activity, LoadMoreListView listView, View emptyView, ItemBinder<T> binder,
                           FeedListListener listener) {
        this(activity, 0, listView, emptyView, binder, listener);
    }

    public LoadMoreListView getLoadMoreListView() {
        return loadMoreListView;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /**
     * Asks the listener for a page, unless one is loading.
     */
    void load(boolean isFooterLoading) {
        // A refused pull still ends the pull indicator, or it would keep spinning with nothing
        // loading; a refused footer request leaves the footer as it is.
        if (loading || listener == null) {
            if (!isFooterLoading) {
                loadMoreListView.onRefreshComplete();
            }
            return;
        }
        loading = true;
        footerLoading = isFooterLoading;
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        listener.onLoadStart(isFooterLoading);
    }

    /**
     * Reloads the first page, with the pull indicator on when the list may be pulled.
     */
    public void setRefreshing() {
        // With pulling disabled there is no indicator to show, so the load starts at once;
        // otherwise the view's own refreshing state is started instead.
        if (loadMoreListView.getMode() == PullToRefreshBase.Mode.DISABLED) {
            load(false);
        } else {
            loadMoreListView.setRefreshing();
        }
    }

    @Override
    public void setData(List<T> items) {
        super.setData(items);
        loaded(items);
    }

    @Override
    public void appendData(List<T> items) {
        super.appendData(items);
        loaded(items);
    }

    private void loaded(List<T> items) {
        if (listener != null) {
            // The listener gets a copy typed as List<Object>, and an empty list instead of null,
            // so changing it does not touch the adapter's data.
            listener.onLoadEnd(items == null ? new ArrayList<Object>() : new ArrayList<Object>(items));
        }
    }

    /**
     * Ends the loading of a page, whatever came of it.
     */
    public void finishLoading() {
        loading = false;
        // Calling setHasMore before finishLoading clears footerLoading, so the footer that
        // setHasMore set is kept; otherwise a footer load gets a new MoreCallback here.
        if (footerLoading) {
            footerLoading = false;
            loadMoreListView.setMore(new MoreCallback<T>(this));
        }
        // Ends the pull indicator in every case, including a footer load where none was shown.
        loadMoreListView.onRefreshComplete();
    }

    public void stopLoading() {
        finishLoading();
    }

    /**
     * Whether a further page is to be loaded at the end of the list; an empty list without more
     * shows its empty hint.
     */
    public void setHasMore(boolean hasMore) {
        footerLoading = false;
        if (hasMore) {
            loadMoreListView.setMore(new MoreCallback<T>(this));
        } else if (data.isEmpty()) {
            showEmptyState();
        } else {
            loadMoreListView.setNoMoreData();
        }
    }

    public void setNoMoreData() {
        setHasMore(false);
    }

    public void showNoMore(String text) {
        setHasMore(false);
    }

    /**
     * The list has nothing to show: its empty view, or the footer with the hint.
     */
    public void setEmptyHint(String hint) {
        emptyHint = hint;
        // A hint set while the list has items is only stored, for a later empty state.
        if (data.isEmpty()) {
            showEmptyState();
        }
    }

    public void showEmptyMessage(String message) {
        setEmptyHint(message);
    }

    public void showEmpty(String message) {
        setEmptyHint(message);
    }

    private void showEmptyState() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (emptyHint != null && emptyHint.length() > 0) {
            loadMoreListView.setNoDataText(emptyHint);
        }
        loadMoreListView.setNoData();
    }

    public void setFooterVisable(boolean visible) {
        loadMoreListView.setNoDataImageVisible(visible);
    }

    static class RefreshListener<T> implements PullToRefreshBase.OnRefreshListener<android.widget.ListView> {
        final FeedListAdapter<T> adapter;

        RefreshListener(FeedListAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
            adapter.load(false);
        }
    }

    static class MoreCallback<T> implements LoadMoreListView.LoadMoreCallback {
        final FeedListAdapter<T> adapter;

        MoreCallback(FeedListAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onLoadMore() {
            // Returns false while a page is loading, so the footer's request is declined;
            // otherwise it asks load and returns true.
            if (adapter.loading) {
                return false;
            }
            adapter.load(true);
            return true;
        }
    }

    static class AutoLoadRunnable<T> implements Runnable {
        final FeedListAdapter<T> adapter;

        AutoLoadRunnable(FeedListAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            // Reads autoLoad when the posted run happens, not at construction, which is why
            // setAutoLoad called right after the constructor still takes effect.
            if (adapter.autoLoad) {
                adapter.load(false);
            }
        }
    }
}
