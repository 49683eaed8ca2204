/*
 * Adapts a topic's mixed feed to a LoadMoreListView: the head view becomes the list's header,
 * pulls go to the head listener, and page requests go to the feed listener passed to the
 * superclass. Each row's layout and holder come from FeedActionHandler, and one shared binder
 * draws every row.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

/**
 * A topic's posts under its head (the list's header), each in the feed's row of its kind. A pull
 * reloads the head with the first page (OnHeadLoadListener); the list asks for its pages through
 * OnFeedLoadListener.
 */
class TopicListLoader extends FeedListAdapter<MixFeedItemBvo> {
    final TopicListActivity owner;

    TopicListLoader(TopicListActivity owner, Activity activity, LoadMoreListView listView, View headView,
                    OnHeadLoadListener headListener, OnFeedLoadListener feedListener) {
        // The binder is built once here, so every row it binds shares its single ActionHandler.
        super(activity, listView, null, new TopicListItemBinder(activity), feedListener);
        this.owner = owner;
        listView.getListView().addHeaderView(headView);
        listView.setOnRefreshListener(headListener);
    }

    @Override
    protected int getItemLayout(Object item) {
        // The second argument is true for every row of this list, so the layout varies only with
        // the item.
        return FeedActionHandler.getLayoutId((MixFeedItemBvo) item, true);
    }

    @Override
    public ListAdapter.FeedItemHolder createViewHolder(View view, int viewType) {
        // A fresh FeedActionHandler is made for each holder; viewType is passed through unchanged.
        return new FeedActionHandler(activity).createHolder(view, viewType);
    }

    static class TopicListItemBinder implements ListAdapter.ItemBinder<MixFeedItemBvo> {
        final Activity activity;
        /**
         * Shared by all rows this binder draws; topic mode is switched on in the constructor,
         * before any bind.
         */
        final FeedActionHandler.ActionHandler actionHandler = new FeedActionHandler.ActionHandler();

        TopicListItemBinder(Activity activity) {
            this.activity = activity;
            actionHandler.setTopicMode(true);
        }

        @Override
        public void bind(View view, MixFeedItemBvo item, ListAdapter.FeedPosition position) {
            // The flag is set on the item object itself before binding, so it stays set on the
            // data the list keeps.
            item.setShowComment(true);
            new FeedActionHandler(activity).bind(view, item, position, actionHandler);
        }
    }
}
