/*
 * Counts quick taps on a view of AboutActivity and, on the fifth tap within AboutActivity.period
 * milliseconds of the first, flips the global AppConfig.DEBUG flag, saves the new value through
 * userSettings and shows a short toast. The tap state, lastClickTime and count, is kept on the
 * activity rather than on the listener.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;
import android.widget.Toast;

import com.dormevio.zhiyue.android.utils.AppConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AboutVersionClickListener implements View.OnClickListener {
    final AboutActivity aboutActivity;

    AboutVersionClickListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Five clicks within the period toggle debug mode
        long cur = System.currentTimeMillis();
        // The first tap of a series records its time and counts 1; lastClickTime is not moved by
        // later taps, so the period is measured from the first tap, not the latest.
        if (this.aboutActivity.lastClickTime == 0) {
            this.aboutActivity.lastClickTime = cur;
            this.aboutActivity.count = this.aboutActivity.count + 1;
        } else if (System.currentTimeMillis() - this.aboutActivity.lastClickTime > this.aboutActivity.period) {
            // A tap that comes after the period has passed starts a new series at count 1.
            this.aboutActivity.count = 1;
            this.aboutActivity.lastClickTime = cur;
        } else {
            this.aboutActivity.count = this.aboutActivity.count + 1;
            // Example: with a period of 3000, taps at 0, 500, 1000, 1500 and 2000 ms reach count 5
            // on the fifth tap and flip DEBUG.
            if (this.aboutActivity.count >= 5) {
                AppConfig.DEBUG = !AppConfig.DEBUG;
                if (AppConfig.DEBUG) {
                    this.aboutActivity.userSettings.setDebugMode(true);
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(this.aboutActivity, "\u5f00\u542f\u8c03\u8bd5\u6a21\u5f0f", 0).show();
                } else {
                    this.aboutActivity.userSettings.setDebugMode(false);
                    Toast.makeText(this.aboutActivity, "\u5173\u95ed\u8c03\u8bd5\u6a21\u5f0f", 0).show();
                }
                // Both values are cleared so the next tap starts a fresh series through the first
                // branch.
                this.aboutActivity.lastClickTime = 0;
                this.aboutActivity.count = 0;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
