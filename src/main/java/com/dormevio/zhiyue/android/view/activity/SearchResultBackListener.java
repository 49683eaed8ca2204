/*
 * Back button handler for the search result page. It steps back through the web view's history
 * while any exists, and finishes the activity when none is left or there is no web view.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchResultBackListener implements View.OnClickListener {
    final SquareSearchResultActivity activity;

    SearchResultBackListener(SquareSearchResultActivity squareSearchResultActivity) {
        this.activity = squareSearchResultActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (activity.webView != null && activity.webView.canGoBack())
            activity.webView.goBack();
        else {
            activity.finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
