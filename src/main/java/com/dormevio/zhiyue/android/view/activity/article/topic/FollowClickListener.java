/*
 * Opens the topic list for a followed topic when its view is tapped. It then records the click as
 * a sticky stat event and as a tracked item click. The start index comes from the view's tag, not
 * from the position field.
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
class FollowClickListener
  implements View.OnClickListener {
  final TopicListController fragment;
  final TopicListBean bean;
  final int position;

  FollowClickListener(TopicListController fragment, TopicListBean bean, int position) {
    this.fragment = fragment;
    this.bean = bean;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    // The tag must be an Integer set when the row was bound. A missing tag fails on unboxing.
    int i = ((Integer)v.getTag()).intValue();
    TopicListActivity.start(fragment.getActivity(), bean.getSubjectId(), bean.getClipId(), "follow", i);
    // Removing first leaves only this click's StickyStatInfo as the sticky event that later
    // subscribers receive.
    EventBus.getDefault().removeStickyEvent(StickyStatInfo.class);
    EventBus.getDefault().postSticky(new StickyStatInfo(2, 2, position, bean.getClipId(), bean.getSubjectId()));
    fragment.trackItemClick(bean.getClipId(), bean.getSubjectId(), position, ClickTracker.Action.NEW);
    NBSActionInstrumentation.onClickEventExit();
  }
}
