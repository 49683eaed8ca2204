/*
 * Opens the topic post screen of the TopicListActivity it was given when the view is clicked.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The topic page's "发布动态": a post into the topic.
 */
@NBSInstrumented
class PublishClickListener2 implements View.OnClickListener {
    final TopicListActivity activity;

    PublishClickListener2(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the call so it is recorded as one click
        // event.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.openSubjectPost();
        NBSActionInstrumentation.onClickEventExit();
    }
}
