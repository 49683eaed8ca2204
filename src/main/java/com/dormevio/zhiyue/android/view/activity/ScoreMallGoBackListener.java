/*
 * Click listener that moves the score-mall browser's WebView one step back in its history, inside
 * instrumentation enter/exit calls. ScoreMallWebViewClient makes the browser's goBackButton
 * visible only while canGoBack is true.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ScoreMallGoBackListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        browser.webView.goBack();
        NBSActionInstrumentation.onClickEventExit();
    }

    private final ScoreMallBorwser browser;

    ScoreMallGoBackListener(ScoreMallBorwser browser) {
        this.browser = browser;
    }
}
