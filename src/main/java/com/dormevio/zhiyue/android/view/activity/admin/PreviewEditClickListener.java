/*
 * Passes a click to TougaoPreviewActivity.edit, which opens the draft in the post editor and
 * closes the preview.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Opens the draft in the post editor.
 */
@NBSInstrumented
class PreviewEditClickListener implements View.OnClickListener {
    final TougaoPreviewActivity activity;

    PreviewEditClickListener(TougaoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the edit call, so the instrumentation sees it as one
        // click action.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.edit();
        NBSActionInstrumentation.onClickEventExit();
    }
}
