/*
 * Background task that loads an article detail by article item id rather than article id, then
 * lets the jumper open it. The URL comes from the item id, full-text flag and mode; the fetched
 * detail reaches jumpToArticle with the stored position and dialog flag through onDetailLoaded
 * after the base post-execute step.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

class ArticleItemIdLoadTask extends BaseAsyncTask<Void, Void, VoArticleDetail> {

    final ArticleJumper jumper;

    final String articleItemId;

    final boolean fullText;

    final int mode;

    final int position;

    final boolean showDialog;

    ArticleItemIdLoadTask(ArticleJumper jumper, String articleItemId, boolean fullText, int mode, int position, boolean showDialog) {
        super();
        this.jumper = jumper;
        this.articleItemId = articleItemId;
        this.fullText = fullText;
        this.mode = mode;
        this.position = position;
        this.showDialog = showDialog;
    }

    @Override
    protected VoArticleDetail doInBackground(Void... params) {
        String url = jumper.articleService.getArticleItemUrl(articleItemId, fullText, mode);
        VoArticleDetail article = null;
        try {
            article = jumper.articleService.getArticleDetail(url);
        } catch (ApiException e) {
            LogUtils.logErrorWithTrace("ArticleJumper", "gotoArticleItemIdAction doInBackground error : ", e);
        }
        return article;
    }

    @Override
    protected void onPostExecute(VoArticleDetail articleDetail) {
        onDetailLoaded(articleDetail);
    }

    protected void onDetailLoaded(VoArticleDetail articleDetail) {
        super.onPostExecute(articleDetail);
        jumper.jumpToArticle(articleDetail, position, showDialog);
    }

}
