/*
 * Click handler for a ticket's action button. It opens TicketPopupDetailsActivity for the ticket
 * and source, then sends a BUY view log whose entry type follows the source.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class TicketPopupClickListener implements View.OnClickListener {
    final Activity activity;
    final VoTicket ticket;
    final int source;

    /**
     * source is the same code the row factory received; here it selects the tracking entry type
     * and is also forwarded to the popup.
     */
    TicketPopupClickListener(Activity activity, VoTicket ticket, int source) {
        this.activity = activity;
        this.ticket = ticket;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        TicketPopupDetailsActivity.start(activity, ticket, source);
        // Source 1 logs with the PROFILE entry type and source 2 with CORPORATE, both as a BUY
        // detail; any other source sends nothing. The ticket id is turned into text by appending
        // it to an empty string.
        if (source == 1) {
            (new ClickTracker()).sendViewLog(
                    ClickTracker.EntrySourceTypes.PROFILE,
                    ClickTracker.ViewSourceTypes.VIEW_TICKET,
                    ClickTracker.DetailTypes.BUY,
                    ClickTracker.ArticleSourceTypes.CORPORATE_HOME,
                    ClickTracker.ClickSourceTypes.TICKET,
                    ticket.getTicketId() + "", "");

        } else if (source == 2) {
            (new ClickTracker()).sendViewLog(
                    ClickTracker.EntrySourceTypes.CORPORATE,
                    ClickTracker.ViewSourceTypes.VIEW_TICKET,
                    ClickTracker.DetailTypes.BUY,
                    ClickTracker.ArticleSourceTypes.CORPORATE_HOME,
                    ClickTracker.ClickSourceTypes.TICKET,
                    ticket.getTicketId() + "", "");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
