/*
 * Opens the tapped recommended topic and then publishes a sticky statistics event for the tap. The
 * fragment is reached through the binder that created this listener. The bean and position are the
 * ones captured when the row was bound.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.view.View;

import com.dormevio.zhiyue.android.model.ref.StickyStatInfo;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

/**
 * Opens a recommended topic with source "recommend".
 */
@NBSInstrumented
class RecommendItemClickListener implements View.OnClickListener {
    final RecommendItemBinder binder;
    final TopicListBean bean;
    final ListAdapter.FeedPosition itemPosition;

    RecommendItemClickListener(RecommendItemBinder binder, TopicListBean bean, ListAdapter.FeedPosition itemPosition) {
        this.binder = binder;
        this.bean = bean;
        this.itemPosition = itemPosition;
    }

    @Override
    public void onClick(View view) {
        // This enter call and the exit call at the end bracket the whole handler for the click
        // instrumentation.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // With no feed position, the tap is reported as position 0, both to the topic screen and
        // in the event.
        int position = itemPosition == null ? 0 : itemPosition.getPosition();
        TopicListActivity.start(binder.fragment.getActivity(), bean.getSubjectId(), bean.getClipId(), "recommend", position);
        // Any earlier sticky StickyStatInfo is dropped first. A new one is then posted with the
        // same position, clip id and subject id that the topic screen received.
        EventBus.getDefault().removeStickyEvent(StickyStatInfo.class);
        EventBus.getDefault().postSticky(new StickyStatInfo(2, 1, position, bean.getClipId(), bean.getSubjectId()));
        NBSActionInstrumentation.onClickEventExit();
    }
}
