/*
 * Consumes long presses on headline pages and does nothing besides the instrumentation calls.
 * Returning true tells Android the long press was handled, so it does not also fire the page's
 * click after a long press.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HeadlineLongClickListener implements View.OnLongClickListener {
    final TicketListHeaderView.HeadlinePagerAdapter adapter;

    HeadlineLongClickListener(TicketListHeaderView.HeadlinePagerAdapter pagerAdapter) {
        this.adapter = pagerAdapter;
    }

    @Override
    public boolean onLongClick(View view) {
        NBSActionInstrumentation.onLongClickEventEnter(view, this);
        NBSActionInstrumentation.onLongClickEventExit();
        return true;
    }
}
