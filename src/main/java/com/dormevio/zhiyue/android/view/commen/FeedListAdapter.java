package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that loads itself in pages over a LoadMoreListView. Its listener loads: the first page
 * when the list is made and on a pull (or setRefreshing), the next page when the user reaches the
 * end while there is more (setHasMore). The page's callback hands the items back (setData for a
 * first page, appendData for a further one) and ends the loading (finishLoading).
 */
public class FeedListAdapter<T> extends ListAdapter<T> {

    /**
     * Loads the list's pages.
     */
    public interface FeedListListener {
        /**
         * A page is to be loaded: the next one when the list's footer asked (isFooterLoading), else
         * the first one.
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
    boolean loading;
    private String emptyHint;

    public FeedListAdapter(Activity activity, int layoutId, LoadMoreListView listView, View emptyView,
                           ItemBinder<T> binder, FeedListListener listener) {
        super(activity, layoutId, null, null, listView.getListView(), binder);
        this.loadMoreListView = listView;
        this.emptyView = emptyView;
        this.listener = listener;
        listView.setOnRefreshListener(new RefreshListener<T>(this));
        // The first page loads once the list stands, after its owner has kept this adapter.
        listView.post(new FirstPageRunnable<T>(this));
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

    /**
     * The layout of the item's row.
     */
    protected int getItemLayout(Object item) {
        return resId;
    }

    /**
     * The holder of a row of the layout (viewType).
     */
    public FeedItemHolder createViewHolder(View itemView, int viewType) {
        return createHolder(itemView);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int layout = getItemLayout(item);
        View view = convertView;
        if (view == null || !Integer.valueOf(layout).equals(view.getTag(R.id.feed_item_layout))) {
            view = activity.getLayoutInflater().inflate(layout, parent, false);
            view.setTag(R.id.feed_item_layout, layout);
            view.setTag(createViewHolder(view, layout));
        }
        if (binder != null) {
            binder.bind(view, item, new FeedPosition() {
                @Override
                public int getPosition() {
                    return position;
                }
            });
        }
        return view;
    }

    /**
     * Asks the listener for a page, unless one is loading.
     */
    void load(boolean isFooterLoading) {
        if (loading || listener == null) {
            if (!isFooterLoading) {
                loadMoreListView.onRefreshComplete();
            }
            return;
        }
        loading = true;
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        listener.onLoadStart(isFooterLoading);
    }

    /**
     * Reloads the first page, with the pull indicator on when the list may be pulled.
     */
    public void setRefreshing() {
        if (loadMoreListView.getMode() == PullToRefreshBase.Mode.DISABLED) {
            load(false);
        } else {
            loadMoreListView.setRefreshing();
        }
    }

    @Override
    public void setData(List<T> data) {
        super.setData(data);
        loaded(data);
    }

    public void appendData(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
        loaded(data);
    }

    public List<T> getData() {
        return items;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    private void loaded(List<T> data) {
        if (listener != null) {
            listener.onLoadEnd(data == null ? new ArrayList<Object>() : new ArrayList<Object>(data));
        }
    }

    /**
     * Ends the loading of a page, whatever came of it.
     */
    public void finishLoading() {
        loading = false;
        loadMoreListView.onRefreshComplete();
        loadMoreListView.finishLoadMore();
    }

    public void stopLoading() {
        finishLoading();
    }

    /**
     * Whether a further page is to be loaded at the end of the list; an empty list without more
     * shows its empty hint.
     */
    public void setHasMore(boolean hasMore) {
        if (hasMore) {
            loadMoreListView.setMore(new MoreCallback<T>(this));
        } else if (items.isEmpty()) {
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
        if (items.isEmpty()) {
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
            if (adapter.loading) {
                return false;
            }
            adapter.load(true);
            return true;
        }
    }

    static class FirstPageRunnable<T> implements Runnable {
        final FeedListAdapter<T> adapter;

        FirstPageRunnable(FeedListAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            adapter.load(false);
        }
    }
}
