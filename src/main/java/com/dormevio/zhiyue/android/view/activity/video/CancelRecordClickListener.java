/*
 * Closes the recording activity with result code 0 when clicked. Code 0 equals
 * Activity.RESULT_CANCELED, so the caller sees a cancelled recording.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelRecordClickListener implements View.OnClickListener {
    final VideoRecordActivity activity;

    CancelRecordClickListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The result must be set before finish, or the caller will not receive it.
        activity.setResult(0);
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
