/*
 * Click handler that closes an AreaKeyWordFeedActivity: each click finishes the held activity. The
 * finish call sits between NetworkBench instrumentation enter and exit calls so the click is
 * recorded.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CloseClickListener implements View.OnClickListener {
    final AreaKeyWordFeedActivity activity;

    CloseClickListener(AreaKeyWordFeedActivity areaKeyWordFeedActivity) {
        this.activity = areaKeyWordFeedActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
