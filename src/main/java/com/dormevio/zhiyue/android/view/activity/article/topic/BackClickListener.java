/*
 * Finishes the topic square activity it was given when the view is clicked.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Closes the topic square.
 */
@NBSInstrumented
class BackClickListener implements View.OnClickListener {
    final TopicMainActivity activity;

    BackClickListener(TopicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the finish, so it is recorded as a
        // single click event.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
