/*
 * Click handler for a view on the carpool recommendation screen. It only finishes the activity,
 * between the click instrumentation's enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.carpool;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Closes the recommendation screen.
 */
@NBSInstrumented
class RecommendFinishClickListener implements View.OnClickListener {
    final CarpoolRecommendActivity activity;

    RecommendFinishClickListener(CarpoolRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
