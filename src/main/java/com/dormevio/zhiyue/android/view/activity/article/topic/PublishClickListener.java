/*
 * Turns the current screen state into the issue id and entry passed to submitPost. The keyboard is
 * hidden first. The target id falls back to the draft's issue id when blank, and a chosen subject
 * id is appended to it.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PublishClickListener implements View.OnClickListener {
    final SubjectPostActivity activity;

    PublishClickListener(SubjectPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        KeyboardUtils.hideSoftInput(activity);

        String targetId = activity.targetId;
        if (StringUtils.isBlank(targetId)) {
            // The fallback applies only when the draft exists and holds a non-blank issue id;
            // otherwise the blank target id is kept.
            if (activity.tougaoDraft != null && StringUtils.isNotBlank(activity.tougaoDraft.getIssueId())) {
                targetId = activity.tougaoDraft.getIssueId();
            }
        }
        // With no draft, the entry is an empty string.
        String entry = activity.tougaoDraft != null ? activity.tougaoDraft.getEntry() : "";
        String issueId;
        // With targetId "12" and subjectId "7" the issue id is "12_7"; without a subject it is
        // just "12".
        if (StringUtils.isNotBlank(activity.subjectId)) {
            issueId = targetId + "_" + activity.subjectId;
        } else {
            issueId = targetId;
        }
        activity.submitPost(issueId, entry);
        NBSActionInstrumentation.onClickEventExit();
    }
}
