/*
 * Opens the topic ranking screen for the current clip from the more-ranking control. It records
 * the tap as a sticky stat event and as a tracked click, with its own stat code and tracker
 * action.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.model.ref.StickyStatInfo;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

@NBSInstrumented
class RankingMoreClickListener
  implements View.OnClickListener {
  final TopicListController fragment;

  RankingMoreClickListener(TopicListController fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    TopicRankingActivity.start(fragment.getActivity(), fragment.clipId);
    // Removing first leaves only this click's StickyStatInfo as the sticky event for later
    // subscribers.
    EventBus.getDefault().removeStickyEvent(StickyStatInfo.class);
    // No list row or subject applies to this tap, so position is -1 and the subject id is empty.
    EventBus.getDefault().postSticky(new StickyStatInfo(2, 3, -1, fragment.clipId, ""));
    fragment.trackClick(fragment.clipId, ClickTracker.Action.RANKING_MORE, ClickTracker.Area.RANKING_MORE);
    NBSActionInstrumentation.onClickEventExit();
  }
}
