/*
 * Drives the feed of one grid channel. It owns the PullRefreshList view and starts CardLinkFetcher
 * requests for a full reload, an automatic refresh and loading more, each with a callback that
 * receives this object. Each request first shows the host's loading indicator, and its callback
 * hides the indicator and updates the list. The allLoaded flag is shared with those callbacks: a
 * load-more result with data but a status code of zero or below sets it, and a successful reload
 * or refresh clears it.
 */
package com.dormevio.zhiyue.android.view.activity.main.grid;

import android.view.ViewGroup;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.activity.main.ArticleLauncher;
import com.dormevio.zhiyue.android.view.activity.main.FrameListener;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.activity.main.MainPage;
import com.dormevio.zhiyue.android.view.coupon.CardLinkFetcher;

public class GridFrameEvent extends ArticleLauncher {

    private final CardLinkFetcher dataService;
    final MainPage host;
    final PullRefreshList listView;
    final GridMenuParams channel;
    /**
     * LoadMoreCallback sets this, NewDataCallback and PullRefreshCallback clear it, and here it is
     * read only in loadMore.
     */
    boolean allLoaded = false;
    
    public GridFrameEvent(CardLinkFetcher dataService, GridMenuParams channel, MainPage host, ViewGroup container,
            FrameListener change, boolean debug) {
        this.dataService = dataService;
        this.channel = channel;
        this.host = host;
        listView = new PullRefreshList(host, channel, this, change, container, debug);
    }

    @Override
    public void resetList(boolean showTitle) {
        // Any refresh still showing is finished before the list is cleared.
        if (listView.isRefreshing())
            listView.onRefreshComplete();
        listView.clear(showTitle);
    }

    @Override
    public void onFrameVisible() {
    }

    @Override
    public void openAtom(CardMetaAtom atom) {
        host.openArticle(atom, channel);
    }

    @Override
    public void loadMore() {
        LogUtils.logDebug("MainGridFrameEvent", "grid load more");
        // When all is loaded, no request is made: the load-more state is closed, the no-more
        // marker is shown, and hideLoading runs here because no callback will.
        if (allLoaded) {
            LogUtils.logDebug("MainGridFrameEvent", "Already load all, NO MORE TO LOAD");
            listView.onLoadMoreComplete();
            listView.showNoMore();
            host.hideLoading();
        } else {
            host.showLoading();
            dataService.reloadFeed(false, channel.showType, channel.getMenuType(), channel.clipId, channel.getTag(),
                    new LoadMoreCallback(this), channel.getUserId());
        }
    }

    @Override
    public void reload(boolean sameShowType, boolean honorCache) {
        listView.prepareReload();
        host.showLoading();
        // honorCache is inverted into the first argument, so asking to honor the cache passes
        // false there.
        dataService.loadFeed(!honorCache, false, channel.showType, channel.getMenuType(),
                channel.clipId, channel.getTag(), new NewDataCallback(this, sameShowType), channel.getUserId());
    }

    @Override
    public void refresh(boolean menualRefresh) {
        LogUtils.logDebug("MainGridFrameEvent", "grid refresh");
        host.showLoading();
        // 手动刷新
        if (menualRefresh) {
            LogUtils.logDebug("MainGridFrameEvent", "grid refresh : menualRefresh");
            // A manual refresh only puts the list into its refreshing state and starts no fetch
            // here, unlike the other branch.
            listView.setRefreshing();
        } else {
            LogUtils.logDebug("MainGridFrameEvent", "grid refresh : not menualRefresh");
            dataService.refreshFeed(false, channel.showType, channel.getMenuType(), channel.clipId, channel.getTag(),
                    new PullRefreshCallback(this), channel.getUserId());
        }
    }
}
