/*
 * Trades a full Article in the background, passing skipShare to the model's tradeArticle and
 * storing the ArticleBvo as the query result for the loader's callback.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.model.meta.article.Article;

class TradeArticleTask extends AsyncQueryTask<ArticleBvo> {

    final TradeArticleLoader loader;
    final Article article;
    final boolean skipShare;

    TradeArticleTask(TradeArticleLoader loader, Article article, boolean skipShare) {
        this.loader = loader;
        this.article = article;
        this.skipShare = skipShare;
    }

    @Override
    protected void query(AsyncQueryTask<ArticleBvo>.QueryResult queryResult) throws Exception {
        queryResult.result = loader.zhiyueModel.tradeArticle(article, skipShare);
    }
}
