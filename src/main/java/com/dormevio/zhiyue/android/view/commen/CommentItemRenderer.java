package com.dormevio.zhiyue.android.view.commen;

import android.view.View;

/**
 * A binder whose lists fill a row under one of several names: bindItem, bindFeedItem or
 * onItemClick (with the item's position), or bindView (without); each name hands on to the next,
 * so a subclass's override runs whichever name it uses. By itself it fills nothing.
 */
public class CommentItemRenderer<T> extends ItemRenderer<T> {

    @Override
    public void bind(View view, T item, ListAdapter.FeedPosition position) {
        // Each name calls the next, so a subclass receives the call whichever of them it
        // overrides. An override that does not call super ends the chain there, and render is not
        // reached.
        bindItem(view, item, position);
    }

    public void bindItem(View view, T item, ListAdapter.FeedPosition position) {
        bindFeedItem(view, item, position);
    }

    public void bindFeedItem(View view, T item, ListAdapter.FeedPosition position) {
        onItemClick(view, item, position);
    }

    public void onItemClick(View view, T item, ListAdapter.FeedPosition position) {
        bindView(view, item);
    }

    public void bindView(View view, T item) {
        render(view, item);
    }

    /**
     * Empty, so a subclass that overrides none of the names leaves the row as it was inflated.
     */
    @Override
    public void render(View view, T item) {
    }
}
