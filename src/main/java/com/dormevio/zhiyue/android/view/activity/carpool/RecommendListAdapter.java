/*
 * Shows the posts recommended after a carpool entry is published, in a paging feed list. The
 * entry's view is added as the list's header. Each post is laid out and bound by FeedActionHandler
 * according to its kind. The pull-to-refresh and load-more listeners are passed in by the
 * activity.
 */
package com.dormevio.zhiyue.android.view.activity.carpool;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The recommended posts under the published entry (the header), each in the feed's row of its
 * kind.
 */
class RecommendListAdapter extends FeedListAdapter<MixFeedItemBvo> {
    final CarpoolRecommendActivity owner;

    RecommendListAdapter(CarpoolRecommendActivity owner, Activity activity, LoadMoreListView listView, View header,
                         PullToRefreshBase.OnRefreshListener<ListView> refreshListener, FeedListListener loadMoreListener) {
        // No empty view is passed. The static binder receives the plain Activity, not the owner.
        super(activity, listView, null, new RecommendItemBinder(activity), loadMoreListener);
        this.owner = owner;
        listView.getListView().addHeaderView(header);
        listView.setOnRefreshListener(refreshListener);
    }

    @Override
    protected int getItemLayout(Object item) {
        // Each item's row layout comes from FeedActionHandler for that post's type, with false as
        // the second argument.
        return FeedActionHandler.getLayoutId((MixFeedItemBvo) item, false);
    }

    @Override
    public ListAdapter.FeedItemHolder createViewHolder(View view, int viewType) {
        // Holders are created by FeedActionHandler from the row view and the view type, matching
        // the layout it chose above.
        return new FeedActionHandler(activity).createHolder(view, viewType);
    }

    static class RecommendItemBinder implements ListAdapter.ItemBinder<MixFeedItemBvo> {
        final Activity activity;

        RecommendItemBinder(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void bind(View view, MixFeedItemBvo item, ListAdapter.FeedPosition position) {
            // Each bind makes a new FeedActionHandler and passes a plain
            // FeedActionHandler.ActionHandler with nothing overridden.
            new FeedActionHandler(activity).bind(view, item, position, new FeedActionHandler.ActionHandler());
        }
    }
}
