/*
 * Long-click listener for the banner that does nothing except return true, so the long press
 * counts as handled and no normal click follows it.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BannerLongClickListener implements View.OnLongClickListener{

    final TicketDetailsActivity.HeaderHolder header;

    BannerLongClickListener(TicketDetailsActivity.HeaderHolder header) {
        this.header = header;
    }

    @Override
    public boolean onLongClick(View view) {
        NBSActionInstrumentation.onLongClickEventEnter(view, this);
        NBSActionInstrumentation.onLongClickEventExit();
        return true;
    }
}
