/*
 * Click handler for the "more" button under the subject labels. It starts SubjectSearchActivity
 * from the posting screen with the activity's targetId and the value 1.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SubjectSearchClickListener implements View.OnClickListener {
    final SubjectLabelLoader owner;

    SubjectSearchClickListener(SubjectLabelLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        SubjectSearchActivity.start(owner.activity.getActivity(), owner.activity.targetId, 1);
        NBSActionInstrumentation.onClickEventExit();
    }
}
