/*
 * Hands a click on its view to the activity's publish(), with NBS click instrumentation opened
 * before and closed after the call.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The post editor's publish button.
 */
@NBSInstrumented
class TougaoPublishClickListener implements View.OnClickListener {
    final TougaoAutoSaveActivity activity;

    TougaoPublishClickListener(TougaoAutoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls must pair around publish(); if publish() throws, the exit call
        // is never reached.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.publish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
