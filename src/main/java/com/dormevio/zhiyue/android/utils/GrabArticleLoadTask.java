/*
 * Query task that fetches a grab action message for an article id and builds an Article from its
 * data, stored in result.result for the AsyncQueryTask base.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class GrabArticleLoadTask extends AsyncQueryTask<Article> {

    final ArticleJumper jumper;

    final String articleId;

    GrabArticleLoadTask(ArticleJumper jumper, String articleId) {
        super();
        this.jumper = jumper;
        this.articleId = articleId;
    }

    @Override
    protected void query(AsyncQueryTask<Article>.QueryResult result) throws Exception {
        String url = jumper.articleService.getGrabArticleUrl(articleId);
        GrabActionMessage grabActionMessage = jumper.articleService.getGrabActionMessage(url);
        // A missing message, missing data or any code other than 0 counts as failure and is raised
        // with the localized load-failed text, so the base reports an error.
        if (grabActionMessage == null || grabActionMessage.getData() == null || grabActionMessage.getCode() != 0)
            throw new Exception(jumper.activity.getString(R.string.load_data_failed));
        else
            result.result = ArticleBuilder.make(grabActionMessage.getData(), null,
                    jumper.application.getHtmlParserImpl(), jumper.application.getAppConfig().getMaxArticleImageWidth());

    }
}
