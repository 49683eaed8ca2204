/*
 * Click handler for one ticket row. It opens the ticket's share URL in the in-app browser when the
 * ticket's openWithH5 flag is 1 and the share URL is non-blank. Otherwise it opens the ticket
 * detail screen with a source code derived from the adapter's type.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TicketClickListener implements View.OnClickListener {
    final TicketListAdapter adapter;
    final VoTicket ticket;

    TicketClickListener(TicketListAdapter adapter, VoTicket ticket) {
        this.adapter = adapter;
        this.ticket = ticket;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        if (ticket.getOpenWithH5()==1&&ticket.getSocialShare() != null && StringUtils.isNotBlank(ticket.getSocialShare().getUrl())) {
            LogUtils.logDebug("TicketListAdapter","Url : "+ticket.getSocialShare().getUrl());
            SimpleBorwser.start(adapter.activity, "", ticket.getSocialShare().getUrl());
        } else {
            // Adapter type maps to source type as 1 to 5, 3 to 3 and 4 to 4; any other value, such
            // as 2, keeps 0.
            int sourceType = 0;
            if(adapter.type == 1){
                sourceType = 5;
            }else if(adapter.type == 3){
                sourceType = 3;
            }else if(adapter.type == 4){
                sourceType = 4;
            }
            TicketDetailsActivity.start(adapter.activity, ticket.getTicketId(), sourceType, "");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
