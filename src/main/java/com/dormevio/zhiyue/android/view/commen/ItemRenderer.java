package com.dormevio.zhiyue.android.view.commen;

import android.view.View;

/**
 * A binder that fills a row from its item alone (render), whatever the item's position.
 */
public abstract class ItemRenderer<T> implements ListAdapter.ItemBinder<T> {

    @Override
    public void bind(View view, T item, ListAdapter.FeedPosition position) {
        render(view, item);
    }

    public abstract void render(View view, T item);
}
