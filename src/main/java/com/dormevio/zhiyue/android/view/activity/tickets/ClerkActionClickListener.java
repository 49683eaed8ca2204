/*
 * Click listener for a clerk item's action view that forwards the click to
 * ClerkManagerActivity.onClerkActionClick, reaching the activity through the item context.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClerkActionClickListener implements View.OnClickListener {
    final ClerkManagerActivity.ClerkItemContext ctx;

    ClerkActionClickListener(ClerkManagerActivity.ClerkItemContext clerkItemContext) {
        this.ctx = clerkItemContext;
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the handler and must stay paired around
        // it.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.ctx.activity.onClerkActionClick();
        NBSActionInstrumentation.onClickEventExit();
    }
}
