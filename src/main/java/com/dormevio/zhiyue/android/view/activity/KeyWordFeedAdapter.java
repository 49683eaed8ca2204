/*
 * Adapter for the keyword feed list that delegates each row's layout choice and holder creation to
 * FeedActionHandler, bound to the keyword feed screen.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

/**
 * The keyword's feed: its items' rows by their types (FeedActionHandler).
 */
class KeyWordFeedAdapter extends FeedListAdapter<MixFeedItemBvo> {
    /**
     * Screen handed to every FeedActionHandler; the plain Activity context goes separately to the
     * superclass.
     */
    final KeyWordFeedActivity activity;

    KeyWordFeedAdapter(KeyWordFeedActivity activity, Activity context, LoadMoreListView listView, View emptyView,
                       ListAdapter.ItemBinder<MixFeedItemBvo> binder, FeedListListener listener) {
        super(context, listView, emptyView, binder, listener);
        this.activity = activity;
    }

    @Override
    protected int getItemLayout(Object item) {
        // The item's own data picks the layout; the message list adapter makes the same call with
        // true.
        return FeedActionHandler.getLayout((MixFeedItemBvo) item, true);
    }

    @Override
    public ListAdapter.FeedItemHolder createViewHolder(View convertView, int type) {
        // A fresh FeedActionHandler tied to the keyword screen builds each holder.
        return new FeedActionHandler(activity).createItemHolder(convertView, type);
    }
}
