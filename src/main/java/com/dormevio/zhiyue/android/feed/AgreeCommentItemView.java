package com.dormevio.zhiyue.android.feed;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.DateUtils;

/**
 * A user's like of a comment: the comment's row, with the time of the like.
 */
public class AgreeCommentItemView extends CommentItemView {

    public AgreeCommentItemView(View view) {
        super(view);
    }

    @Override
    public void bind(Context context, MixFeedItemBvo feedItem, User user) {
        super.bind(context, feedItem, user);
        // createTime is in seconds and is scaled to milliseconds. This replaces any text
        // super.bind put in timeView, and without a like the time is empty.
        timeView.setText(feedItem.getAgree() == null ? "" : DateUtils.formatTime(feedItem.getAgree().getCreateTime() * 1000L));
    }
}
