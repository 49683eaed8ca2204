package com.dormevio.zhiyue.android.feed;

import android.content.Context;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.user.User;

/**
 * Fills a feed row (its holder is the row's tag): prepare, then bind an item; user, when given, is
 * the author whose own list this is.
 */
public interface ItemViewBinder {

    /**
     * Called before bind, so a reset done here cannot undo what bind sets.
     */
    void prepare(Context context, User user);

    void bind(Context context, MixFeedItemBvo feedItem, User user);
}
