/*
 * Handles taps on SearchResultActivity's result list, reaching the activity through a SearchTask
 * owner. A tap on a result row builds an Article from its feed item, records a menu-item view
 * event and opens the article with share, favor, comment and like flags taken from the article. A
 * tap on the row just past the results shows the footer loading state and starts another
 * SearchTask with the same query. Every early return calls the instrumentation exit first, so each
 * enter is paired with an exit.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.FeedItemBvo;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StatisticsHelper;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
        NBSActionInstrumentation.onItemClickEnter(v, position, this);
        // With 10 results, positions 0 to 9 open articles, 10 loads more, and anything larger
        // matches neither branch and does nothing.
        if (position < owner.activity.searchResults.size()) {
            FeedItemBvo item = owner.activity.searchResults
                    .get(position).getFeedItem();
            if (item == null) {
                NBSActionInstrumentation.onItemClickExit();
                return;
            }

            Article article;

            // A build failure is reported against the article id and ends the click without
            // opening anything.
            try {
                article = ArticleBuilder.make(item.getArticle(), null,
                        owner.activity.zhiyueApplication.getHtmlParserImpl(),
                        owner.activity.zhiyueModel.getMaxArticleImageWidth());
            } catch (Exception e) {
                if (item != null)
                    StatisticsHelper.ErrorReporter.report(item.getArticle().getId(),
                            e);
                NBSActionInstrumentation.onItemClickExit();
                return;
            }

            if (article == null) {
                NBSActionInstrumentation.onItemClickExit();
                return;
            }

            CardMetaAtom cardMetaAtom = new CardMetaAtom(article.getItemId(),
                    article, null, 4);
            // Sharing is enabled for any nonzero value, while the other three flags need exactly
            // 1, so a cmtAble of 2 disables comments.
            boolean extra_can_share = article.getShare() != 0;
            boolean extra_can_favor = article.getHref() == 1;
            boolean extra_enable_cmt = article.getCmtAble() == 1;
            boolean extra_enable_like = article.getLikeAble() == 1;
            int extra_action = article.getAction();
            ZhiyueApplication application = (ZhiyueApplication) owner.activity
                    .getApplication();
            // The article's own clip id is preferred; the feed item's clip is used only when that
            // id is blank.
            String clipId = item.getArticle().getClipId();
            if (StringUtils.isBlank(clipId) && item.getClip() != null) {
                clipId = item.getClip().getClipId();
            }
            EventTracker.runTask(ArticleViewTask.ofViewChannel(
                    ArticleViewTask.ViewChannel.MENU_ITEM, article.getId(),
                    ArticleViewTask.catOfMeta(article)));

            ArticleLauncher.openArticle(owner.activity, application.getArticleLaunchMode(),
                    cardMetaAtom, extra_enable_like, extra_can_share,
                    extra_can_favor, extra_enable_cmt, true, clipId,
                    extra_action);

        } else if (position == owner.activity.searchResults.size()) {
            owner.activity.loadMoreFooter.showLoading();
            owner.activity.new SearchTask().execute(owner.activity.q);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Gives access to the enclosing activity's results, footer, model and query through the task's
     * activity field.
     */
    private final SearchResultActivity.SearchTask owner;

    SearchItemClickListener(SearchResultActivity.SearchTask owner) {
        this.owner = owner;
    }
}
