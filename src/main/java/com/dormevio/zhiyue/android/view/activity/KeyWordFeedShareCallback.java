/*
 * Feed action callback for keyword feed items. It records an article view event with the
 * KEYWORD_FEED entrance, the NORMAL category and detail "keywordFeed".
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

class KeyWordFeedShareCallback implements FeedActionHandler.FeedActionCallback {
    final KeyWordFeedItemClickListener itemListener;

    KeyWordFeedShareCallback(KeyWordFeedItemClickListener keyWordFeedItemClickListener) {
        this.itemListener = keyWordFeedItemClickListener;
    }

    @Override
    public void onItemClick(MixFeedItemBvo mixFeedItemBvo) {
        String id;
        VoArticleDetail article = mixFeedItemBvo.getArticle();
        // The article id falls back to "0" when the item has no article or the id is blank, so the
        // tracked id is never null or empty.
        if (article != null) {
            id = StringUtils.isBlank(article.getId()) ? "0" : article.getId();
        } else {
            id = "0";
        }
        ArticleViewTask.ViewArticleParams ofEntrance = ArticleViewTask.ofEntrance(ArticleViewTask.ViewEntrance.KEYWORD_FEED, id, mixFeedItemBvo.getPostion(), ArticleViewTask.ArticleCatType.NORMAL);
        ofEntrance.detail = "keywordFeed";
        // Tracking is the only effect; the item itself is left unchanged.
        EventTracker.track(ofEntrance);
    }
}
