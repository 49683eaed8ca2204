package com.dormevio.zhiyue.android.feed;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

/**
 * A user's own post (an "article" item) in the feed row of an article.
 */
public class PostItemView extends ArticleRenderer {

    public PostItemView(View view) {
        super(view);
    }

    @Override
    protected ArticleBvo articleOf(MixFeedItemBvo feedItem) {
        // This row renders the item's own article, not an article it refers to.
        return feedItem.getArticle();
    }
}
