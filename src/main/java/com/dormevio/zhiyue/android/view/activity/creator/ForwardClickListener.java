/*
 * Forwards a tap to the holder's call area through performClick, so it runs whichever listener
 * that area has; bindActions sets CreatorContactClickListener there.
 */
package com.dormevio.zhiyue.android.view.activity.creator;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ForwardClickListener implements View.OnClickListener {
    final CreatorViewHolder owner;

    ForwardClickListener(CreatorViewHolder creatorViewHolder) {
        this.owner = creatorViewHolder;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.owner.callLayout.performClick();
        NBSActionInstrumentation.onClickEventExit();
    }
}
