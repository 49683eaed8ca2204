/*
 * Click handler for a whole ticket row. It opens the ticket either as a web page or in
 * TicketDetailsActivity, then sends a view log whose entry type depends on the source code given
 * at construction.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class TicketItemClickListener implements View.OnClickListener {
    final VoTicket ticket;
    final Activity activity;
    final int source;

    TicketItemClickListener(VoTicket ticket, Activity activity, int source) {
        this.ticket = ticket;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The web page is used only when openWithH5 is 1 and the share object has a non-blank URL.
        // In every other case, including a missing share object, the native details screen opens
        // with an empty extra argument.
        if (ticket.getOpenWithH5() == 1 && ticket.getSocialShare() != null && StringUtils.isNotBlank(ticket.getSocialShare().getUrl())) {
            LogUtils.logDebug("TicketCommonItmeView", "Url : " + ticket.getSocialShare().getUrl());
            SimpleBorwser.start(activity, "", ticket.getSocialShare().getUrl());// 跳转到网页
        } else {// 跳转到内部
            TicketDetailsActivity.start(activity,  ticket.getTicketId(),  source, "");
        }

        // Source 1 logs with the PROFILE entry type and source 2 with CORPORATE, both as a DETAIL
        // view, and the ticket id is sent as text; any other source sends no log.
        if (source == 1) {
            (new ClickTracker()).sendViewLog(
                    ClickTracker.EntrySourceTypes.PROFILE,
                    ClickTracker.ViewSourceTypes.VIEW_TICKET,
                    ClickTracker.DetailTypes.DETAIL,
                    ClickTracker.ArticleSourceTypes.CORPORATE_HOME,
                    ClickTracker.ClickSourceTypes.TICKET,
                    ticket.getTicketId() + "", "");

        } else if (source == 2) {
            (new ClickTracker()).sendViewLog(
                    ClickTracker.EntrySourceTypes.CORPORATE,
                    ClickTracker.ViewSourceTypes.VIEW_TICKET,
                    ClickTracker.DetailTypes.DETAIL,
                    ClickTracker.ArticleSourceTypes.CORPORATE_HOME,
                    ClickTracker.ClickSourceTypes.TICKET,
                    ticket.getTicketId() + "", "");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
