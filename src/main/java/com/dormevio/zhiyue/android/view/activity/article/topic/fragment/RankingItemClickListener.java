/*
 * Handles a click on a ranking row. It opens the topic list screen for the bean's subject and
 * clip, with source "other" and the row position. It then reports the click through the ranking
 * fragment's trackOther. Unlike the followed-topic listener, it posts no sticky stats event.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RankingItemClickListener implements View.OnClickListener{

    final TopicListBean bean;
    final RankingItemBinder binder;
    final ListAdapter.FeedPosition itemPosition;

    RankingItemClickListener(RankingItemBinder binder, TopicListBean bean, ListAdapter.FeedPosition itemPosition){
        this.binder = binder;
        this.bean = bean;
        this.itemPosition = itemPosition;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // A null position falls back to 0 when starting the screen.
        TopicListActivity.start(binder.fragment.getActivity(), bean.getSubjectId(), bean.getClipId(), "other", itemPosition == null ? 0 : itemPosition.getPosition());
        binder.fragment.trackOther(bean.getClipId(), bean.getSubjectId(), itemPosition.getPosition());
        NBSActionInstrumentation.onClickEventExit();
    }
}
