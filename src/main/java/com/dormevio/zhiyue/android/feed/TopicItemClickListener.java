/*
 * Handles a tap on a whole topic row. It opens the article unless the same article was opened less
 * than 3 seconds ago, then logs an article-view event whose entrance depends on the feed item's
 * source and notifies the row's item handler. A separate feed click is logged on every tap that
 * has feed info. The click time and last article id are stored on the shared TopicItemView, so the
 * debounce survives rebinds, which create a new listener each time.
 */
package com.dormevio.zhiyue.android.feed;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TopicItemClickListener implements View.OnClickListener {
    final TopicItemView topicItem;
    final MixFeedItemBvo feedItem;
    final Context context;
    final TopicListBean topic;

    TopicItemClickListener(TopicItemView topicItem, Context context, MixFeedItemBvo feedItem, TopicListBean topic) {
        this.topicItem = topicItem;
        this.context = context;
        this.feedItem = feedItem;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        // 同一篇文章 3 秒内重复点击不再打开
        long now = System.currentTimeMillis();
        // Example: article A is opened at t=10000 ms. A second tap on A at 12500 gives 2500 < 3000
        // and is ignored, while one at 13000 gives 3000 and opens A again. A tap on article B
        // opens at once because the ids differ.
        if (!StringUtils.equals(this.topicItem.lastClickedId, this.topicItem.article.getId())
                || now - this.topicItem.time >= 3000) {
            this.topicItem.lastClickedId = this.topicItem.article.getId();
            this.topicItem.time = now;

            this.topicItem.openArticle(this.context, this.feedItem, this.topicItem.article, false, this.topicItem.openOptions);

            String from = this.feedItem.getFrom();
            if (StringUtils.equals(from, "hotArticle")) {
                EventTracker.track(ArticleViewTask.ofEntrance(ArticleViewTask.ViewEntrance.TRENDINGLIST, this.topicItem.article.getItemId(),
                        this.feedItem.getPostion(), ArticleViewTask.catOfBvoShop(this.topicItem.article)));
            } else if (StringUtils.equals(from, "profile")) {
                UserInfo userInfo = this.topicItem.article.getCreator();
                // A missing creator compares an empty id with the current user's id, so the result
                // is USER_ACTIVITYS unless that id is also empty. Matching ids give
                // VIPCENTER_OTHER.
                EventTracker.track(ArticleViewTask.ofEntrance(StringUtils.equals(userInfo != null ? userInfo.getUserId()
                        : "", ZhiyueApplication.instance().getZhiyueModel().getUserId()) ? ArticleViewTask.ViewEntrance
                        .VIPCENTER_OTHER : ArticleViewTask.ViewEntrance.USER_ACTIVITYS, this.topicItem.article.getItemId(),
                        this.feedItem.getPostion(), ArticleViewTask.catOfBvoShop(this.topicItem.article)));
            } else if (StringUtils.equals(from, "from_article_posts")) {
                EventTracker.track(ArticleViewTask.ofEntrance(ArticleViewTask.ViewEntrance.ARTICLEPOSTLIST, this.topicItem.article.getItemId(),
                        this.feedItem.getPostion(), ArticleViewTask.catOfBvoShop(this.topicItem.article)));
            } else {
                // Any other source, including a null one, is logged as a second-hand list view
                // keyed by the topic's clip and subject ids.
                EventTracker.track(ArticleViewTask.ofSecondHandList(this.topic.getClipId(), this.topicItem.article.getItemId(),
                        this.feedItem.getPostion(), this.topic.getSubjectId()));
            }
            if (this.topicItem.itemHandler != null) {
                this.topicItem.itemHandler.onItemClick(this.feedItem);
            }
        }


        // This runs outside the debounce, so every tap with feed info is logged as a feed click
        // even when the article is not reopened. A topic without an article sends an empty id.
        if (feedItem.getFeedInfo() != null) {
            FeedInfoBvo info = feedItem.getFeedInfo();
            EventTracker.trackFeedClick(info.getFeedId(),
                    info.getPosition(), feedItem.getType(),
                    topic.getArticleBvo() != null ? topic.getArticleBvo().getId() : "",
                    "2");
        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
