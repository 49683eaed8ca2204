/*
 * Feed list adapter for the area keyword feed screen. It picks each row's layout from its feed
 * item through FeedActionHandler and builds row holders with a FeedActionHandler bound to the
 * owning activity.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class AreaKeyWordFeedAdapter extends FeedListAdapter {
    final AreaKeyWordFeedActivity activity;

    AreaKeyWordFeedAdapter(AreaKeyWordFeedActivity areaKeyWordFeedActivity, Activity context, LoadMoreListView listView, View itemClick, ListAdapter.ItemBinder binder, FeedListAdapter.FeedListListener listener) {
        super(context, listView, itemClick, binder, listener);
        activity = areaKeyWordFeedActivity;
    }

    @Override
    protected int getItemLayout(Object o) {
        return getLayoutRes((MixFeedItemBvo) o);
    }

    /**
     * A null item maps to the invalid-item layout instead of being passed to FeedActionHandler;
     * every non-null item is looked up with the flag set to true.
     */
    protected int getLayoutRes(MixFeedItemBvo item) {
        return item != null ? FeedActionHandler.getLayout(item, true)
                : R.layout.feed_item_invalid;
    }

    @Override
    public ListAdapter.FeedItemHolder createViewHolder(View convertView, int type) {
        // A new FeedActionHandler is built for each holder, bound to the activity field rather
        // than the context given to the constructor.
        FeedActionHandler fah = new FeedActionHandler(activity);
        ListAdapter.FeedItemHolder holder = fah.createItemHolder(convertView, type);
        return holder;
    }
}
