/*
 * Query task that loads an article by id and turns it into an Article model. query builds the
 * detail URL from the id, full-text flag and mode, fetches it through the jumper's article
 * service, and stores the built article in result.result for the AsyncQueryTask base to deliver.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class ArticleLoadTask extends AsyncQueryTask<Article> {

    final ArticleJumper jumper;

    final String articleId;

    final boolean fullText;

    final int mode;

    ArticleLoadTask(ArticleJumper jumper, String articleId, boolean fullText, int mode) {
        super();
        this.jumper = jumper;
        this.articleId = articleId;
        this.fullText = fullText;
        this.mode = mode;
    }

    @Override
    protected void query(AsyncQueryTask<Article>.QueryResult result) throws Exception {
        String url = jumper.articleService.getArticleUrl(articleId, fullText, mode);
        VoArticleDetail vo = jumper.articleService.getArticleDetail(url);
        // A null detail becomes an exception with the localized load-failed text, so the base gets
        // an error instead of an empty result; image width is capped from app config.
        if (vo == null)
            throw new Exception(jumper.activity.getString(R.string.load_data_failed));
        else
            result.result = ArticleBuilder.make(vo, null, jumper.application.getHtmlParserImpl(),
                    jumper.application.getAppConfig().getMaxArticleImageWidth());
    }

}
