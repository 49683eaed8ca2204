/*
 * Passes a click on the search button to ExpertSearchActivity.onSearchButtonClick, between the NBS
 * click enter and exit calls that the other instrumented listeners here also make.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchButtonClickListener implements View.OnClickListener {
    final ExpertSearchActivity expertSearchActivity;

    SearchButtonClickListener(ExpertSearchActivity expertSearchActivity) {
        this.expertSearchActivity = expertSearchActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The clicked view is passed on unchanged.
        this.expertSearchActivity.onSearchButtonClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
