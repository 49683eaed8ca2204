/*
 * Shares the topic of the TopicListActivity it was given when the view is clicked.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Shares the topic.
 */
@NBSInstrumented
class ShareClickListener implements View.OnClickListener {
    final TopicListActivity activity;

    ShareClickListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the share so it is recorded as one
        // click event.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.shareTopic();
        NBSActionInstrumentation.onClickEventExit();
    }
}
