/*
 * Click handler for the keyword feed screen's back control. It navigates back from the activity,
 * between the NBS instrumentation enter and exit calls, which must stay paired around the work.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class KeyWordFeedBackListener implements View.OnClickListener {
    final KeyWordFeedActivity activity;

    KeyWordFeedBackListener(KeyWordFeedActivity keyWordFeedActivity) {
        this.activity = keyWordFeedActivity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        com.dormevio.zhiyue.android.utils.NavigationUtils.goBack(this.activity);
        NBSActionInstrumentation.onClickEventExit();
    }
}
