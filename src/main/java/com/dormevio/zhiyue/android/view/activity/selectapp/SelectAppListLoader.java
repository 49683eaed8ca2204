/*
 * Loads the app list into the given list view, 20 items per request, and reports each result
 * through SelectAppCallback. The constructor wires up the refresh and scroll listeners and then
 * starts the first load. selectAppMeta holds the merged pages and their next cursor, while the
 * loading state is read from the list view.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

public class SelectAppListLoader {

    final Activity activity;
    final ZhiyueApplication application;
    final ZhiyueModel zhiyueModel;

    final LoadMoreListView listView;
    final SelectAppCallback callback;

    /**
     * Null means the next response starts a new list instead of being appended to the held one.
     */
    SelectAppMeta selectAppMeta;
    final String appId;
    String location;

    public SelectAppListLoader(Activity activity,
                               LoadMoreListView listView, String appId, String location, SelectAppCallback callback) {
        this.activity = activity;
        this.application = ZhiyueApplication.getInstance();
        this.zhiyueModel = application.getZhiyueModel();
        this.listView = listView;
        this.callback = callback;
        this.appId = appId;
        this.location = location;

        this.listView.setOnRefreshListener(new RefreshListener(this));
        this.listView.setOnScrollListener(new ScrollListener(this));

        loadApps(true);
    }

    final void updateLoadMore(final boolean canLoadMore) {
        // With no more pages, the footer shows its end state; otherwise a LoadMoreHandler is
        // installed to fetch the next page.
        if (!canLoadMore) {
            listView.setNoMoreData();
            listView.setNoDataImageVisible(false);
        } else {
            listView.setMore(new LoadMoreHandler(this));
        }
    }

    public void loadApps(final boolean refresh) {

        // A refresh drops the held pages, so the cursor below becomes the empty string and the
        // response replaces the list.
        if (refresh) {
            selectAppMeta = null;
        }

        String extra = null;
        if (selectAppMeta != null) {
            extra = selectAppMeta.getNext();
        } else {
            extra = "";
        }

        callback.onLoadStart();

        listView.setLoadingData();

        ZhiyueApplication.getInstance().getApi()
                .appSelectApp(activity, location, extra, 20,
                        new SelectAppListResponse(this));
    }
    final boolean isLoadingMore() {
        return listView.isLoadingMore();
    }
    final boolean isRefreshing() {
        return listView.isRefreshing();
    }

    final void completeRefresh() {
        // Ends the refresh indicator only if one is showing, so this can be called after any kind
        // of load.
        if (isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    final void destroy() {
        completeRefresh();
    }

    public interface SelectAppCallback {
        void onLoaded(SelectAppMeta selectAppMeta, boolean canLoadMore);

        void onLoadStart();

        void onLoadError(final String error);
    }

}
