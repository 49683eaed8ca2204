/*
 * Records a tracking event when an item in a keyword feed is clicked. It builds article-view
 * parameters with the keyword-feed entrance, the article id, the item's position and the normal
 * category, sets detail to keywordFeed, and passes them to EventTracker. It does not open the
 * article.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler.FeedActionCallback;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

class KeywordFeedClickListener implements FeedActionCallback {
    final AreaFeedItemHandler helper;

    KeywordFeedClickListener(AreaFeedItemHandler helper) {
        this.helper = helper;
    }

    @Override
    public void onItemClick(MixFeedItemBvo mixFeedItemBvo) {
        VoArticleDetail va = mixFeedItemBvo.getArticle();
        // Falls back to "0" when the item has no article or the id is blank; for example, a null
        // getArticle() still logs article id 0.
        String articleId = "0";
        if (va != null) {
            articleId = StringUtils.isBlank(va.getId()) ? "0" : va.getId();
        }
        ArticleViewTask.ViewArticleParams viewArticleParams = ArticleViewTask.ofEntrance(
                ArticleViewTask.ViewEntrance.KEYWORD_FEED, articleId,
                mixFeedItemBvo.getPostion(), ArticleViewTask.ArticleCatType.NORMAL);
        viewArticleParams.detail ="keywordFeed";
        EventTracker.track(viewArticleParams);
    }
}
