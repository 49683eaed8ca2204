/*
 * Ends SelectPublishActivity when its view is clicked, with NBS click instrumentation around the
 * finish() call.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Closes the column choice.
 */
@NBSInstrumented
class SelectPublishBackListener implements View.OnClickListener {
    final SelectPublishActivity activity;

    SelectPublishBackListener(SelectPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // finish() only marks the activity to close, so the exit call below still runs.
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
