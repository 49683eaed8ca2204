package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.commen.CommentItemRenderer;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

/**
 * Shows a message of the group; its views are recorded as the push group's, by the report type
 * that the list was opened with.
 */
class MsgListItemClickListener extends CommentItemRenderer<MixFeedItemBvo> {
    final MsgListActivity activity;

    MsgListItemClickListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindFeedItem(View view, MixFeedItemBvo item, ListAdapter.FeedPosition position) {
        super.bindFeedItem(view, item, position);
        // Entry and subEntry are set before bindItem, so the handler records the view with them.
        // Every bind writes them again.
        item.entry = ArticleViewTask.ViewPushType.PUSH.getValue();
        item.subEntry = activity.reportType;
        new FeedActionHandler(activity).bindItem(view, item, position, null);
    }
}
