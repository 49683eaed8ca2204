package com.dormevio.zhiyue.android.feed;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

/**
 * The holder of a feed row of one item type (post, comment, like, topic).
 */
public abstract class BaseItemView extends ListAdapter.FeedItemHolder implements ItemViewBinder {

    /**
     * The holder keeps the row's view as itemView; subclasses look up their child views in it
     * after this call.
     */
    protected BaseItemView(View view) {
        this.itemView = view;
    }

    /**
     * A recycled row keeps no tap of the item it showed before.
     */
    @Override
    public void prepare(Context context, User user) {
        // Without this, a reused row would keep the previous item's tap listener.
        itemView.setOnClickListener(null);
    }
}
