/*
 * Handles a click on a card's video cover. It first runs the view-tracking task, then opens the
 * video preview activity with the mp4 address, using the holder's context. CardViewHolder creates
 * it only when the address is non-empty, with parameters whose detail is "video".
 */
package com.dormevio.zhiyue.android.view.activity.card;

import android.view.View;

import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CardVideoClickListener implements View.OnClickListener {
    final CardViewHolder owner;
    final ArticleViewTask.ViewArticleParams videoItem;
    final String mp4Url;

    CardVideoClickListener(CardViewHolder owner, ArticleViewTask.ViewArticleParams videoItem, String mp4Url) {
        this.owner = owner;
        this.videoItem = videoItem;
        this.mp4Url = mp4Url;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Tracking runs before the activity starts, so the view is recorded even when the preview
        // is opened.
        EventTracker.runTask(videoItem);
        VideoPreviewActivity.start(owner.context, mp4Url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
