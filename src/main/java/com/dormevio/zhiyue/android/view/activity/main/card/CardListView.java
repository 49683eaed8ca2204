package com.dormevio.zhiyue.android.view.activity.main.card;

import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.card.CardListAdapter;
import com.dormevio.zhiyue.android.view.activity.main.FrameListener;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.activity.main.MainPage;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.CardLinkFetcher;

/**
 * The card channel's list: the channel's items as cards, in a list that a pull refreshes and that
 * loads its next page at its end. A tap opens the item through the channel (frameEvent); an
 * admin's long press offers to delete it.
 */
public class CardListView {

    public final MainPage host;
    final GridMenuParams channel;
    public final CardFrameEvent frameEvent;
    final LoadMoreListView listView;
    final CardAdapter adapter;

    public CardListView(CardLinkFetcher fetcher, GridMenuParams channel, MainPage host, ViewGroup container,
                        FrameListener listener) {
        this.host = host;
        this.channel = channel;
        listView = new LoadMoreListView(host.getContext());
        container.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The event is built before the adapter because CardAdapter's constructor reads
        // frameEvent, listView, host and channel from this object. Building the adapter first
        // would pass nulls.
        frameEvent = new CardFrameEvent(fetcher, channel, this, listener);
        adapter = new CardAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CardFrameEvent.RefreshListener(frameEvent));
    }

    public LoadMoreListView getListView() {
        return listView;
    }

    public CardListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Shows the admin menu for one item. The title, item id and clip meta id are passed through
     * unchanged.
     */
    final void confirmDelete(String title, String itemId, String clipMetaId) {
        adapter.showAdminMenu(title, itemId, clipMetaId);
    }

    /**
     * The rows of the channel's cards; a tap opens the item through the channel.
     */
    static class CardAdapter extends CardListAdapter {
        final CardListView outer;

        /**
         * Call only once the outer view's host, frameEvent, listView and channel are set, as its
         * constructor does.
         */
        CardAdapter(CardListView outer) {
            super(outer.host, outer.frameEvent, outer.listView.getListView(), outer.channel.clipId, 0);
            this.outer = outer;
        }

        /**
         * Each row gets its own listener holding its atom, so a tap opens that row's item.
         */
        @Override
        protected View.OnClickListener createClickListener(CardMetaAtom atom, int position) {
            return new CardClickListener(this, atom);
        }

        @Override
        protected View.OnLongClickListener createLongClickListener(CardMetaAtom atom) {
            return new CardLongClickListener(this, atom);
        }
    }
}
