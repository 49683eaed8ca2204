/*
 * Serves the topic list rows. It picks each row's layout from the feed item and builds view
 * holders through FeedActionHandler, using the fragment's activity.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class TopicListAdapter extends FeedListAdapter {
    final TopicListController fragment;

    TopicListAdapter(TopicListController fragment, Activity activity, LoadMoreListView listView, View view, ListAdapter.ItemBinder itemBinder, FeedListAdapter.FeedListListener listener) {
        super(activity, listView, view, itemBinder, listener);
        this.fragment = fragment;
    }

    @Override
    protected int getItemLayout(Object item) {
        // Every item must be a MixFeedItemBvo, or the cast fails.
        return getLayoutRes((MixFeedItemBvo) item);
    }

    protected int getLayoutRes(MixFeedItemBvo bvo) {
        // Null items get the invalid-item layout instead of a feed layout.
        if (bvo != null)
            return FeedActionHandler.getLayoutId(bvo, true);
        return R.layout.feed_item_invalid;
    }

    @Override
    public ListAdapter.FeedItemHolder createViewHolder(View view, int viewType) {
        // A new handler is created for each holder and needs only the activity.
        return new FeedActionHandler(fragment.activity).createHolder(view, viewType);
    }
}
