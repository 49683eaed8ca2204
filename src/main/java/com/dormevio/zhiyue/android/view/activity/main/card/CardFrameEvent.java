/*
 * Runs the card channel's loading through the fetcher. reload asks for a first page, refresh for a
 * fresh one and loadMore for the next page. Each call shows the host's loading state and hands the
 * fetcher a PageCallback that knows whether its page is a first one. The callback ends the pull
 * and the loading state, then shows an error, passes the returned link to the adapter, or marks
 * the list as having no more data. The list's load-more hook and its pull listener both call back
 * into this object, so paging and refreshing share one path through the fetcher and the shared
 * CardListView.
 */
package com.dormevio.zhiyue.android.view.activity.main.card;

import android.widget.ListView;

import com.dormevio.zhiyue.android.ad.AdFacade;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.main.ArticleLauncher;
import com.dormevio.zhiyue.android.view.activity.main.FrameListener;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.badge.FollowHelper;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.CardLinkFetcher;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Drives the card channel: its first page, refreshes and further pages through the fetcher, into
 * the channel's card list; an empty further page ends the paging until the next first page.
 */
public class CardFrameEvent extends ArticleLauncher {

    /**
     * The fetcher, channel, list and listener are fixed for this object's life. Every request
     * reads its query (showType, menu type, clipId, tag, user id) from channel at the moment it is
     * sent.
     */
    final CardLinkFetcher dataService;
    final GridMenuParams channel;
    final CardListView list;
    /**
     * May be null; PageCallback checks it before notifying.
     */
    final FrameListener change;

    CardFrameEvent(CardLinkFetcher dataService, GridMenuParams channel, CardListView list, FrameListener change) {
        this.dataService = dataService;
        this.channel = channel;
        this.list = list;
        this.change = change;
    }

    /**
     * Ends any pull in progress and passes null to the adapter's setCardList, which empties the
     * cards.
     */
    @Override
    public void resetList(boolean showTitle) {
        list.listView.onRefreshComplete();
        list.adapter.setCardList(null);
    }

    @Override
    public void onFrameVisible() {
    }

    @Override
    public void openAtom(CardMetaAtom atom) {
        list.host.openArticle(atom, channel);
    }

    /**
     * The callback's first flag is false here. An error re-arms setMore so the page can be tried
     * again, and an empty page shows the end instead of replacing the cards.
     */
    @Override
    public void loadMore() {
        list.host.showLoading();
        dataService.reloadFeed(false, channel.showType, channel.getMenuType(), channel.clipId, channel.getTag(),
                new PageCallback(this, false), channel.getUserId());
    }

    /**
     * honorCache is inverted into loadFeed's first argument: reload(x, true) passes false and
     * reload(x, false) passes true.
     */
    @Override
    public void reload(boolean sameShowType, boolean honorCache) {
        list.host.showLoading();
        dataService.loadFeed(!honorCache, false, channel.showType, channel.getMenuType(), channel.clipId,
                channel.getTag(), new PageCallback(this, true), channel.getUserId());
    }

    /**
     * A manual refresh only puts the list into its refreshing state. The fetch itself comes from
     * refresh(false), which RefreshListener calls on a pull.
     */
    @Override
    public void refresh(boolean menualRefresh) {
        if (menualRefresh) {
            list.listView.setRefreshing();
        } else {
            list.host.showLoading();
            dataService.refreshFeed(false, channel.showType, channel.getMenuType(), channel.clipId, channel.getTag(),
                    new PageCallback(this, true), channel.getUserId());
        }
    }

    /**
     * The outcome of a page: a first page (or refresh) shows the channel's cards, a further one
     * adds to them, and an empty further one shows the end. The feed ads are put in among them.
     */
    static class PageCallback implements CardLinkFetcher.FetchCallback, LoadMoreListView.LoadMoreCallback {
        final CardFrameEvent frame;
        /**
         * True for reload and refresh, false for loadMore. It decides below between showing the
         * cards and showing the end.
         */
        final boolean first;

        PageCallback(CardFrameEvent frame, boolean first) {
            this.frame = frame;
            this.first = first;
        }

        @Override
        public void onStart(CardLinkFetcher.FetchQuery query) {
        }

        @Override
        public void onLoaded(CardLink data, int atomCount, CachedFetchTask.FetchFlags flags, Exception ex) {
            // The pull and the loading state end before any outcome, including errors and null
            // data, so neither stays on screen.
            frame.list.listView.onRefreshComplete();
            frame.list.host.hideLoading();
            if (ex != null) {
                // A toast appears only for an exception with a non-blank message; a blank one
                // fails without a message.
                if (StringUtils.isNotBlank(ex.getMessage())) {
                    ToastUtils.showErrorToast(frame.list.host.getContext(), ex);
                }
                // After a failed further page, setMore hands this callback back so reaching the
                // end retries the page. A failed first page leaves the list as it was.
                if (!first) {
                    frame.list.listView.setMore(this);
                }
                return;
            }
            // With no error and no data, nothing changes beyond the ended loading state.
            if (data == null) {
                return;
            }
            // A first page with 0 atoms still enters here and then shows setNoData. A further page
            // with atomCount 0 goes to setNoMoreData, and one with atomCount 5 replaces the cards
            // and re-arms setMore.
            if (first || atomCount > 0) {
                if (first) {
                    // Only a first page marks the channel's clip as updated.
                    FollowHelper.markUpdated(frame.list.host.context, frame.channel.clipId);
                }
                // Ads go into data before the adapter and the listener see it, so both get the
                // same link.
                AdFacade.insertIntoLink(data);
                frame.list.adapter.setCardList(data);
                if (frame.change != null) {
                    frame.change.onDataChanged(data);
                }
                // The returned link's atomSize, not atomCount, decides between the empty view and
                // further paging.
                if (data.atomSize() == 0) {
                    frame.list.listView.setNoData();
                } else {
                    frame.list.listView.setMore(this);
                }
            } else {
                frame.list.listView.setNoMoreData();
            }
        }

        @Override
        public void onCancelled() {
            frame.list.listView.onRefreshComplete();
            frame.list.host.hideLoading();
        }

        /**
         * Called by the list at its end; it starts the next page through the frame and returns
         * true.
         */
        @Override
        public boolean onLoadMore() {
            frame.loadMore();
            return true;
        }
    }

    static class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final CardFrameEvent frame;

        RefreshListener(CardFrameEvent frame) {
            this.frame = frame;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            frame.refresh(false);
        }
    }
}
