/*
 * Back control on the search result screen: a click finishes the activity, wrapped in the
 * monitoring agent's enter and exit hooks.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchResultBackListener2 implements View.OnClickListener {

    final SquareSearchResultActivity activity;

    SearchResultBackListener2(SquareSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
