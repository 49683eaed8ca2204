/*
 * Opens the topic list for a recommended topic in the even slot of its pair. It then records the
 * click as sticky stat info and as a tracked recommend click.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.model.ref.StickyStatInfo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

@NBSInstrumented
class RecommendClickListener
  implements View.OnClickListener {
  final TopicListController fragment;
  final TopicListBean bean;
  /**
   * Pair index used to derive the start index. Position is kept separately for stats and tracking.
   */
  final int index;
  final int position;

  RecommendClickListener(TopicListController fragment, TopicListBean bean, int index, int position) {
    this.fragment = fragment;
    this.bean = bean;
    this.index = index;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    // The start index is index*2, so pair 3 gives 6. RecommendAltClickListener gives 7 for the
    // same pair.
    TopicListActivity.start(fragment.getActivity(), bean.getSubjectId(), bean.getClipId(), "recommend", index * 2);
    EventBus.getDefault().removeStickyEvent(StickyStatInfo.class);
    // Removing first leaves only this click's StickyStatInfo as the sticky event for later
    // subscribers.
    EventBus.getDefault().postSticky(new StickyStatInfo(2, 1, position, bean.getClipId(), bean.getSubjectId()));
    fragment.trackItemClick(bean.getClipId(), bean.getSubjectId(), position, ClickTracker.Action.RECOMMEND);
    NBSActionInstrumentation.onClickEventExit();
  }
}
