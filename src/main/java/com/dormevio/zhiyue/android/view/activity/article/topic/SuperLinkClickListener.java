/*
 * Click handler for the pinned feed item in the topic header. If the item links to an article with
 * a non-blank link id, it first queues an article-view tracking task. It then always passes the
 * item to AdLinkOpener, which opens the link from the header's activity.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SuperLinkClickListener implements View.OnClickListener {
     final TopicSuperHeadHandler superHandler;

    SuperLinkClickListener(TopicSuperHeadHandler superHandler) {
        this.superHandler = superHandler;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Tracking needs the link type to be exactly "article" and a non-blank link id; other
        // links are opened without being tracked.
        if (superHandler.feedItem != null && superHandler.feedItem != null && StringUtils.isNotBlank(superHandler.feedItem.getLinkType())
                && StringUtils.equals("article", superHandler.feedItem.getLinkType())
                && StringUtils.isNotBlank(superHandler.feedItem.getLinkId())) {
            EventTracker.runTask(ArticleViewTask.ofTab(superHandler.feedItem.getClipId(), superHandler.feedItem.getLinkId(), superHandler.feedItem.getPostion(),
                    ArticleViewTask.ArticleCatType.UNKNOW));
        }

        AdLinkOpener.open(superHandler.headView.activity, superHandler.feedItem);
        NBSActionInstrumentation.onClickEventExit();
    }
}
