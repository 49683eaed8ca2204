/*
 * Trades an article identified only by its id in the background, passing skipShare to the model's
 * tradeArticleItemId and storing the ArticleBvo as the query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;

class TradeArticleItemTask extends AsyncQueryTask<ArticleBvo> {
    final TradeArticleLoader loader;
    final String itemId;
    final boolean skipShare;

    TradeArticleItemTask(TradeArticleLoader loader, String itemId, boolean skipShare) {
        this.loader = loader;
        this.itemId = itemId;
        this.skipShare = skipShare;
    }

    @Override
    protected void query(AsyncQueryTask<ArticleBvo>.QueryResult queryResult) throws Exception {
        queryResult.result = loader.zhiyueModel.tradeArticleItemId(itemId, skipShare);
    }
}
