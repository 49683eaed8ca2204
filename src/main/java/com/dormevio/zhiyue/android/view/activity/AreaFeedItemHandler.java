/*
 * Renders one mixed feed item for the area keyword feed. It first runs the parent comment-item
 * binding, then stamps the item with a keyword-feed entry source, the activity's area id and a
 * location sub-source. Last, it attaches a FeedActionHandler whose click callback is a
 * KeywordFeedClickListener built on this handler.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.commen.CommentItemRenderer;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

class AreaFeedItemHandler extends CommentItemRenderer<MixFeedItemBvo> {
    @Override
    public void bindFeedItem(View itemView, MixFeedItemBvo item,
                             ListAdapter.FeedPosition fp) {
        super.bindFeedItem(itemView, item, fp);
        item.entry = ClickTracker.EntrySourceTypes.KEYWORD_FEED;
        item.entryId = activity.areaId;
        item.subEntry = ClickTracker.ViewSourceTypes.LOCALTION;
        new FeedActionHandler(activity)
                .bindItem(itemView, item, fp, null)
                .setCallback(itemView, new KeywordFeedClickListener(this), null);
    }

    /**
     * Supplies the area id written into each bound item; it is fixed at construction and read
     * again on every bind.
     */
    private final AreaKeyWordFeedActivity activity;

    AreaFeedItemHandler(AreaKeyWordFeedActivity activity) {
        super();
        this.activity = activity;
    }
}
