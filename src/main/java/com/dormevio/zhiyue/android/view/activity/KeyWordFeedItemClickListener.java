/*
 * Handles a click on a keyword feed item. After the base handling it stamps the item with search
 * tracking data, then binds it to a new FeedActionHandler with a KeyWordFeedShareCallback.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.commen.CommentItemRenderer;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

class KeyWordFeedItemClickListener extends CommentItemRenderer<MixFeedItemBvo> {
    final KeyWordFeedActivity activity;

    KeyWordFeedItemClickListener(KeyWordFeedActivity keyWordFeedActivity) {
        this.activity = keyWordFeedActivity;
    }

    @Override
    public void onItemClick(View view, MixFeedItemBvo mixFeedItemBvo, ListAdapter.FeedPosition feedPosition) {
        super.onItemClick(view, mixFeedItemBvo, feedPosition);
        // These fields are set before bindItem so the handler sees the search source; subEntry
        // joins the search view-source value, "_" and the activity's type.
        mixFeedItemBvo.entry = ClickTracker.EntrySourceTypes.SEARCH;
        mixFeedItemBvo.entryId = this.activity.categoryId;
        mixFeedItemBvo.subEntry = ClickTracker.ViewSourceTypes.SEARCH + "_" + this.activity.type;
        // Without a feed position the item keeps whatever position it already had.
        if (feedPosition != null) {
            mixFeedItemBvo.position = feedPosition.getPosition();
        }
        FeedActionHandler feedActionHandler = new FeedActionHandler(this.activity);
        feedActionHandler.bindItem(view, mixFeedItemBvo, feedPosition, null).setCallback(view, new KeyWordFeedShareCallback(this), null);
    }
}
