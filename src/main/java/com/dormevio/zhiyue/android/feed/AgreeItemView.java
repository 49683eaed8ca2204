/*
 * Fills the feed row for a like of an article, using the MixFeedItemBvo passed to bind. The row
 * shows a fixed label, the liked article's title and the time of the like.
 */
package com.dormevio.zhiyue.android.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.DateUtils;

/**
 * A user's like of an article: the article's title and the time.
 */
public class AgreeItemView extends BaseItemView {

    /**
     * The three text views are looked up once in the constructor, so each bind only sets text on
     * them.
     */
    final TextView textView;
    final TextView refView;
    final TextView timeView;

    public AgreeItemView(View view) {
        super(view);
        textView = (TextView) view.findViewById(R.id.item_list_text);
        refView = (TextView) view.findViewById(R.id.item_list_ref);
        timeView = (TextView) view.findViewById(R.id.item_list_time);
    }

    @Override
    public void bind(Context context, MixFeedItemBvo feedItem, User user) {
        textView.setText(R.string.item_list_agree);
        refView.setText(feedItem.getRefArticle() == null ? "" : feedItem.getRefArticle().getTitle());
        // The like's create time is multiplied by 1000L in long arithmetic before formatting, so
        // 1500 reaches formatTime as 1500000. A missing like gives empty text, so a recycled row
        // keeps no old time.
        timeView.setText(feedItem.getAgree() == null ? "" : DateUtils.formatTime(feedItem.getAgree().getCreateTime() * 1000L));
    }
}
