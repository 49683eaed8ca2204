/*
 * Passes a click on the preview's header button to TougaoPreviewActivity.publish, which checks the
 * content and then the account before any upload starts.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Publishes the draft that the preview shows.
 */
@NBSInstrumented
class PreviewPublishClickListener implements View.OnClickListener {
    final TougaoPreviewActivity activity;

    PreviewPublishClickListener(TougaoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // publish may return without uploading: on empty content, or while login or phone binding
        // runs.
        activity.publish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
