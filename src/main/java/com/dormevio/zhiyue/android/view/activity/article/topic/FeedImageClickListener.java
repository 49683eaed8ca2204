/*
 * Handles a tap on one image in a topic image row. It logs a view event and then opens the link
 * for the tapped slot. Items with feed info log through the feed-view event, and items with a link
 * log through a view task. Items with neither log nothing but still open.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class FeedImageClickListener
  implements View.OnClickListener {
  /**
   * Adapter whose fragment supplies the activity, clip id and subject id used in onClick.
   */
  final TopicImageRowAdapter adapter;
  final MixFeedItemBvo item;
  final int position;
  /**
   * Same list the adapter builds its image views from. Its element at position must be an
   * AdLinkOpener.LinkMeta, or the cast in onClick throws.
   */
  final List list;

  FeedImageClickListener(TopicImageRowAdapter adapter, MixFeedItemBvo item, int position, List list) {
    this.adapter = adapter;
    this.item = item;
    this.position = position;
    this.list = list;
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    // Feed info is checked before the link, so an item carrying both is logged only as a feed
    // view.
    if (item.getFeedInfo() != null) {
      EventTracker.feedView(item.getFeedInfo().getFeedId(), String.valueOf(item.getFeedInfo().getPosition()), item.getType(), item.getLinkId(), "1");
    } else if (item.getLink() != null) {
      // Position is zero-based here and reported one-based, so the first image in the row is sent
      // as 1.
      EventTracker.runTask(ArticleViewTask.ofSecondHandList(adapter.fragment.clipId, item.getLink().getId(), position + 1, adapter.fragment.subjectId));
    }
    AdLinkOpener.open(adapter.fragment.activity, (AdLinkOpener.LinkMeta)list.get(position));
    NBSActionInstrumentation.onClickEventExit();
  }
}
