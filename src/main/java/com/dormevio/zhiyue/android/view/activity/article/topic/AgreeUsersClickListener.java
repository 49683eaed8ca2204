/*
 * Click handler for the participant-avatar strip in a topic header; it opens the agree-users list
 * for the header's subject between the monitoring agent's click enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.likeview.ArticleAgreeUsersActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AgreeUsersClickListener implements View.OnClickListener {
    final TopicHeadView head;

    AgreeUsersClickListener(TopicHeadView head) {
        this.head = head;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Reads the activity and subject id from the header at click time, so it uses whatever the
        // header holds when tapped.
        ArticleAgreeUsersActivity.start(head.activity, head.subjectId, 1);
        NBSActionInstrumentation.onClickEventExit();
    }
}
