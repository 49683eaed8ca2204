/*
 * Skip button handler on the splash ad. It cancels the pending timeout message and runnable,
 * finishes the ad activity and applies a fade transition.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SkipAdClickListener implements View.OnClickListener {

    final SplashAdActivity adActivity;

    SkipAdClickListener(SplashAdActivity splashAdActivity) {

        this.adActivity = splashAdActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The null check covers the case where a tap on the ad image has already removed and
        // cleared the handler.
        if (adActivity.timeoutHandler != null) {
            adActivity.timeoutHandler.removeMessages(1);
            adActivity.timeoutHandler.removeCallbacks(adActivity.runnable);
        }
        adActivity.finish();
        // overridePendingTransition is called right after finish, so closing uses the fade
        // animations.
        adActivity.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        NBSActionInstrumentation.onClickEventExit();
    }
}
