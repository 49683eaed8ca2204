/*
 * Click listener for a banner page in the ticket details header. It opens the banner's link
 * through AdLinkOpener, with a LinkBvo built from the banner's type and its id turned into a
 * string.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBanner;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BannerClickListener implements View.OnClickListener {

    final TicketDetailsActivity.HeaderHolder header;
    final TicketBanner banner;

    BannerClickListener(TicketDetailsActivity.HeaderHolder header, TicketBanner banner) {
        this.header = header;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The context is taken from the header's activity at click time, so this listener stores
        // only the header and the banner.
        AdLinkOpener.open(header.activity
                        .getActivity(),
                new LinkBvo(banner.getType(), String
                        .valueOf(banner.getId())));
        NBSActionInstrumentation.onClickEventExit();
    }

}
