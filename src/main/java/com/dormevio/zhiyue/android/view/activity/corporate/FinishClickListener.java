/*
 * Closes the jobs activity when clicked, by calling finish between the NBSActionInstrumentation
 * enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FinishClickListener implements View.OnClickListener {
    final CorporateHomeJobsActivity jobsActivity;

    FinishClickListener(CorporateHomeJobsActivity jobsActivity) {
        this.jobsActivity = jobsActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        jobsActivity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
