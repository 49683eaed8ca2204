/*
 * Starts trade requests for an article, either from a full Article or from just its id. Each call
 * builds a new AsyncQueryTask subclass that reads zhiyueModel from this loader and delivers an
 * ArticleBvo to the callback.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;

public class TradeArticleLoader {
    final ZhiyueModel zhiyueModel;

    public TradeArticleLoader(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    public void tradeArticle(Article article, boolean skipShare, AsyncQueryTask.AsyncLoadCallback<ArticleBvo> callback) {
        new TradeArticleTask(this, article, skipShare).setCallback(callback).execute(new Void[0]);
    }

    /**
     * Use this overload when only the id is at hand; skipShare is forwarded unchanged.
     */
    public void tradeArticleById(String articleId, boolean skipShare, AsyncQueryTask.AsyncLoadCallback<ArticleBvo> callback) {
        new TradeArticleItemTask(this, articleId, skipShare).setCallback(callback).execute(new Void[0]);
    }
}
