/*
 * Click listener that closes the score-mall browser by calling finish on it, inside
 * instrumentation enter/exit calls. Unlike ScoreMallGoBackListener, which steps back through
 * WebView history, this ends the whole screen.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ScoreMallBackListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        browser.finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    private final ScoreMallBorwser browser;

    ScoreMallBackListener(ScoreMallBorwser browser) {
        this.browser = browser;
    }
}
