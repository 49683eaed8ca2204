/*
 * A click listener whose only work is the instrumentation enter and exit calls. CardViewHolder
 * installs it on the image frame when the first video has no mp4 address, replacing any listener
 * left from an earlier bind.
 */
package com.dormevio.zhiyue.android.view.activity.card;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CardEmptyClickListener implements View.OnClickListener {
    final CardViewHolder owner;

    CardEmptyClickListener(CardViewHolder owner) {
        this.owner = owner;
    }

    // consumes the click when the video has no playable address
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }
}
