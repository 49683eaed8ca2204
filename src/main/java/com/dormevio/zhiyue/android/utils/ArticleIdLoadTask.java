/*
 * Background task that fetches an article's detail by article id and hands it to the jumper on the
 * UI thread. doInBackground builds the URL from the id, full-text flag and mode, then loads the
 * detail through the jumper's article service. onPostExecute routes through onDetailLoaded, which
 * runs the base post-execute step before jumpToArticle with the stored position and dialog flag.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

class ArticleIdLoadTask extends BaseAsyncTask<Void, Void, VoArticleDetail> {

    final ArticleJumper jumper;

    final String articleId;

    final boolean fullText;

    final int mode;

    final int position;

    final boolean showDialog;

    ArticleIdLoadTask(ArticleJumper jumper, String articleId, boolean fullText, int mode, int position, boolean showDialog) {
        super();
        this.jumper = jumper;
        this.articleId = articleId;
        this.fullText = fullText;
        this.mode = mode;
        this.position = position;
        this.showDialog = showDialog;
    }

    @Override
    protected VoArticleDetail doInBackground(Void... params) {
        String url = jumper.articleService.getArticleUrl(articleId, fullText, mode);
        VoArticleDetail article = null;
        try {
            article = jumper.articleService.getArticleDetail(url);
        } catch (ApiException e) {
            LogUtils.logErrorWithTrace("ArticleJumper", "gotoArticleAction doInBackground error : ", e);
        }
        return article;
    }

    @Override
    protected void onPostExecute(VoArticleDetail articleDetail) {
        onDetailLoaded(articleDetail);
    }

    protected void onDetailLoaded(VoArticleDetail articleDetail) {
        // The base step runs first so its handling completes before the jump starts.
        super.onPostExecute(articleDetail);
        jumper.jumpToArticle(articleDetail, position, showDialog);
    }

}
