/*
 * Click handler that asks the topic list activity to retry its load, between the monitoring
 * agent's click enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RetryClickListener implements View.OnClickListener {

    final TopicListActivity activity;

    RetryClickListener(TopicListActivity topicListActivity) {
        activity = topicListActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // This listener keeps no state of its own; what gets reloaded is left to the activity.
        activity.retry();
        NBSActionInstrumentation.onClickEventExit();
    }
}
