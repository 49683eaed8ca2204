/*
 * Forwards a click on a child view to the owner's main view, so both trigger the same click
 * action.
 */
package com.dormevio.zhiyue.android.feed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PerformClickListener implements View.OnClickListener {

    final ArticleRenderer owner;

    PerformClickListener(ArticleRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // performClick runs the main view's own OnClickListener, if one is set, along with its
        // click sound and accessibility event.
        owner.view.performClick();
        NBSActionInstrumentation.onClickEventExit();
    }
}
