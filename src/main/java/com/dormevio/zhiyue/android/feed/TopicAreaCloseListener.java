/*
 * Hides the area tip row of a topic item when the tip's close control is tapped. TopicItemView
 * hands this listener to AreaTipController when it first creates the tip.
 */
package com.dormevio.zhiyue.android.feed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TopicAreaCloseListener implements View.OnClickListener {
    final TopicItemView topicItem;

    TopicAreaCloseListener(TopicItemView topicItem) {
        this.topicItem = topicItem;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.topicItem.areaLayout.setVisibility(View.GONE);
        NBSActionInstrumentation.onClickEventExit();
    }
}
