/*
 * A clickable span inside article text that opens the article and logs a view, plus a feed click
 * when feed info is present. It shares the owner's lastClickedId and time with
 * FeedItemClickListener, so taps on the text and on the item go through one three-second debounce
 * per article. The span is drawn in a district color with no underline.
 */
package com.dormevio.zhiyue.android.feed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 *文章text的linkclick 监听
 */
@NBSInstrumented
class TopicSpanClickListener extends ClickableSpan {

    final ArticleRenderer owner;

    final Context context;

    final ArticleBvo article;

    final TopicListBean topic;

    TopicSpanClickListener(ArticleRenderer owner, Context context,
                           ArticleBvo article, TopicListBean topic) {
        this.owner = owner;
        this.context = context;
        this.article = article;
        this.topic = topic;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The super call applies the default link style, and then the underline is removed and the
        // color replaced.
        ds.setUnderlineText(false); // 去除超链接的下划线
        // The color is read from resources on each draw-state update.
        ds.setColor(
                context.getResources().getColor(R.color.iOS7_a__district));
    }

    @Override
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        long currentTime = System.currentTimeMillis();
        // 同一篇文章3秒内不重复响应
        if (!StringUtils.equals(owner.lastClickedId, article.getId())
                || currentTime - owner.time >= 3000L) {
            owner.lastClickedId = article.getId();
            owner.time = currentTime;
            owner.openArticle(context, article, false);
            // Requires owner.feedItem and topic to be non-null; the position comes from the
            // owner's feed item, not from a value held here.
            ArticleViewTask.ViewArticleParams data = ArticleViewTask.ofSecondHandList(
                    topic.getClipId(), article.getItemId(), owner.feedItem.getPostion(),
                    topic.getSubjectId());
            EventTracker.trackArticleView(data);
            // Unlike FeedItemClickListener, the feed click is logged only inside the debounce
            // check, so skipped taps log nothing.
            if (owner.feedItem.getFeedInfo() != null) {
                FeedInfoBvo feedInfo = owner.feedItem.getFeedInfo();
                String articleid = topic.getArticleBvo() != null ? topic.getArticleBvo().getId() : "";
                EventTracker.trackFeedClick(feedInfo.getFeedId(),
                        feedInfo.getPosition(), owner.feedItem.getType(), articleid, "2");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
