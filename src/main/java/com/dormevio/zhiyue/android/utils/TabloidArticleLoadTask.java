/*
 * Query task that loads a tabloid article by its id and opens the matching screen from inside
 * query. A result of 0 with an article builds an Article, wraps it in a card atom carrying its
 * subject id when present, marks the current article for statistics and starts the detail
 * activity. A result of 1 starts the empty screen with the plain article id. query leaves
 * result.result unset; its work is the navigation itself.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidArticleBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidArticleDetailActivity;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidArticleEmptyActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TabloidArticleLoadTask extends AsyncQueryTask<TabloidArticleBean> {

    final ArticleJumper jumper;

    final String tabloidArticleId;

    /**
     * Passed to the detail activity unchanged.
     */
    final boolean finishOnBack;

    /**
     * Used only when the response sends the user to the empty screen.
     */
    final String articleId;

    TabloidArticleLoadTask(ArticleJumper jumper, String tabloidArticleId, boolean finishOnBack, String articleId) {
        super();
        this.jumper = jumper;
        this.tabloidArticleId = tabloidArticleId;
        this.finishOnBack = finishOnBack;
        this.articleId = articleId;
    }

    @Override
    protected void query(AsyncQueryTask<TabloidArticleBean>.QueryResult result) throws Exception {

        String url = jumper.application.getAppConfig().getTabloidArticleDetail(tabloidArticleId);
        final TabloidArticleBean tabloidArticleBean = jumper.articleService.getTabloidArticle(url);
        // A null response shows a toast and also throws, so the base sees the failure too.
        if (tabloidArticleBean == null) {
            ToastUtils.showToastRes(jumper.activity, R.string.load_data_failed);
            throw new Exception(jumper.activity.getString(R.string.load_data_failed));
        }
        if (tabloidArticleBean.getResult() == 0 && tabloidArticleBean.getArticle() != null) {
            Article article = ArticleBuilder.make(tabloidArticleBean.getArticle(), null,
                    jumper.application.getHtmlParserImpl(), jumper.application.getAppConfig().getMaxArticleImageWidth());
            if (article != null) {
                // Atom keyed by the built article's item id, with null and 0 for its remaining
                // arguments.
                final CardMetaAtom atom = new CardMetaAtom(article.getItemId(), article, null, 0);
                SubjectArticleInfo subjectArticleInfo = article.getSubjectInfo();
                if (subjectArticleInfo != null) {
                    atom.setSubjectId(subjectArticleInfo.getSubjectId());
                }
                ZhiyueApplication.getInstance().getDataStatistic().setCurrentArticle("article_link");
                TabloidArticleDetailActivity.start(jumper.activity, atom, tabloidArticleBean, finishOnBack);

            } else {
                // When no article can be built only a toast appears; no exception is raised.
                ToastUtils.showToastRes(jumper.activity, R.string.make_article_data_failed);
            }
        } else if (tabloidArticleBean.getResult() == 1) {
            // Any other result code, or 0 with no article, ends without a screen or an error.
            TabloidArticleEmptyActivity.start(jumper.activity, articleId);
        }

    }
}
