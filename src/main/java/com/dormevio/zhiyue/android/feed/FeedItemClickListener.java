/*
 * Handles a tap on a feed item: it opens the owner's article, logs an article-view event whose
 * entrance depends on where the item came from, notifies the owner's item handler, and logs a feed
 * click. The owner's lastClickedId and time fields act as a debounce shared with other listeners
 * of the same renderer. Repeated taps on one article within three seconds therefore open and log
 * no view, yet still reach the feed-click event at the end.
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

/**
 *FeedItem点击事件
 */
@NBSInstrumented
class FeedItemClickListener implements View.OnClickListener {

    final ArticleRenderer owner;

    final Context context;

    final MixFeedItemBvo feedItem;

    /**
     * Supplies clip and subject IDs for the fallback tracking branch and the article ID for the
     * feed-click event; both paths use it without a null check.
     */
    final TopicListBean topic;

    FeedItemClickListener(ArticleRenderer owner, Context context,
                          MixFeedItemBvo feedItem, TopicListBean topic) {
        this.owner = owner;
        this.context = context;
        this.feedItem = feedItem;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        long currentTime = System.currentTimeMillis();
        // 同一篇文章3秒内不重复响应
        if (!StringUtils.equals(owner.lastClickedId, owner.article.getId())
                || currentTime - owner.time >= 3000L) {
            // Both fields are updated before opening, so a quick second tap already sees this
            // click.
            owner.lastClickedId = owner.article.getId();
            owner.time = currentTime;
            owner.openArticle(context, feedItem, owner.article, false,
                    owner.openOptions);
            String category = feedItem.getFrom();
            if (StringUtils.equals(category, "hotArticle")) {
                // 热门推荐
                EventTracker.trackArticleView(ArticleViewTask.ofEntrance(
                        ArticleViewTask.ViewEntrance.TRENDINGLIST, owner.article.getItemId(),
                        feedItem.getPostion(), ArticleViewTask.catOfBvoShop(owner.article)));
            } else if (StringUtils.equals(category, "profile")) {
                // 用户个人主页
                UserInfo creator = owner.article.getCreator();
                // Picks VIPCENTER_OTHER when the article's creator ID equals the signed-in user's
                // ID and USER_ACTIVITYS otherwise; a missing creator is compared as the empty
                // string.
                EventTracker
                        .trackArticleView(ArticleViewTask.ofEntrance(
                                StringUtils.equals(
                                        creator != null ? creator.getUserId()
                                                : "",
                                        ZhiyueApplication.getInstance().getZhiyueModel().getUserId()) ? ArticleViewTask.ViewEntrance.VIPCENTER_OTHER
                                        : ArticleViewTask.ViewEntrance.USER_ACTIVITYS, owner.article
                                        .getItemId(), feedItem.getPostion(),
                                ArticleViewTask.catOfBvoShop(owner.article)));
            } else if (StringUtils.equals(category, "from_article_posts")) {
                EventTracker.trackArticleView(ArticleViewTask.ofEntrance(
                        ArticleViewTask.ViewEntrance.ARTICLEPOSTLIST, owner.article.getItemId(),
                        feedItem.getPostion(), ArticleViewTask.catOfBvoShop(owner.article)));
            } else {
                // Any other source, including a null from value, is logged as a second-hand list
                // view using the topic's clip and subject IDs.
                EventTracker.trackArticleView(ArticleViewTask
                        .ofSecondHandList(topic.getClipId(), owner.article.getItemId(),
                                feedItem.getPostion(), topic.getSubjectId()));
            }
            // itemHandler is optional; when it is null, no callback is made.
            if (owner.itemHandler != null) {
                owner.itemHandler.onItemClick(feedItem);
            }
        }
        // Sits outside the debounce check, so every tap on an item with feed info is logged, even
        // when the article is not reopened.
        if (feedItem.getFeedInfo() != null) {
            FeedInfoBvo feedInfo = feedItem.getFeedInfo();
            // Falls back to an empty article ID when the topic carries no article.
            String articleid = topic.getArticleBvo() != null ? topic.getArticleBvo().getId() : "";
            EventTracker.trackFeedClick(feedInfo.getFeedId(),
                    feedInfo.getPosition(), feedItem.getType(), articleid, "2");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
