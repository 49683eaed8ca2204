/*
 * Click handler for the skip control that leaves the splash ad screen by going to the main
 * activity.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TTSkipClickListener implements View.OnClickListener {
    final SplashTTAdActivity ttActivity;

    TTSkipClickListener(SplashTTAdActivity ttAdActivity) {
        this.ttActivity = ttAdActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ttActivity.goToMainActivity();
        NBSActionInstrumentation.onClickEventExit();
    }
}
