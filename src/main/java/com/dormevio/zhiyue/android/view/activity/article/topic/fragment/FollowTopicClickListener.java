/*
 * Handles a click on a followed-topic row. It opens the topic list screen for the bean's subject
 * and clip, with source "follow" and the row position. It then reports the click through the
 * fragment's trackFollow. Finally it replaces any sticky StickyStatInfo event on the EventBus with
 * one for this clip and subject.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.view.View;

import com.dormevio.zhiyue.android.model.ref.StickyStatInfo;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

@NBSInstrumented
class FollowTopicClickListener implements View.OnClickListener{

    final TopicListBean bean;
    final ListAdapter.FeedPosition itemPosition;
    final AttentionTopicBinder binder;

    FollowTopicClickListener(AttentionTopicBinder binder, TopicListBean bean, ListAdapter.FeedPosition itemPosition){
        this.binder = binder;
        this.bean = bean;
        this.itemPosition = itemPosition;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // A null position falls back to 0 when starting the screen.
        TopicListActivity.start(binder.fragment.getActivity(), bean.getSubjectId(), bean.getClipId(), "follow", itemPosition == null ? 0 : itemPosition.getPosition());
        binder.fragment.trackFollow(bean.getClipId(), bean.getSubjectId(), itemPosition.getPosition(), ClickTracker.Action.CLICK);

        // The earlier sticky event is removed first, so a subscriber that registers later sees
        // this click's info and not an older one.
        EventBus.getDefault().removeStickyEvent(StickyStatInfo.class);
        EventBus.getDefault().postSticky(new StickyStatInfo(2, 7, -1,
                bean.getClipId(), bean.getSubjectId()));
        NBSActionInstrumentation.onClickEventExit();
    }
}
