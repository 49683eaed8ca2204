/*
 * Adapts a DialogHelper.DialogClickListener into a plain View.OnClickListener. Each click is
 * passed to the delegate between the NBSActionInstrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChainedClickListener implements View.OnClickListener {
    final SplashActivityBase activity;
    final DialogHelper.DialogClickListener delegate;

    ChainedClickListener(SplashActivityBase activity, DialogHelper.DialogClickListener delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // With a null delegate the click does nothing beyond the instrumentation calls.
        if (null != delegate) {
            delegate.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
