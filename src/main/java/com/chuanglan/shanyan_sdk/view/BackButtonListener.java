/*
 * Back button of the CTCC privacy protocol page: it steps back through the web view's history
 * while earlier pages exist, and otherwise closes the activity.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BackButtonListener implements View.OnClickListener {
    final CTCCPrivacyProtocolActivity activity;

    BackButtonListener(CTCCPrivacyProtocolActivity ctccPrivacyProtocolActivity) {
        this.activity = ctccPrivacyProtocolActivity;
    }

    @Override
    public void onClick(View view)
    {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // A missing web view is treated like an empty history, so the page simply closes.
        if (this.activity.webView != null) {
            if (this.activity.webView.canGoBack()) {
                this.activity.webView.goBack();
            } else {
                this.activity.finish();
            }
        } else {
            this.activity.finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
