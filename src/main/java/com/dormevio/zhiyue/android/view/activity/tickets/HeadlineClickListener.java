/*
 * Handles a tap on one headline page. It opens the headline's link through AdLinkOpener in the
 * header's activity, then reports the headline and its pager position to the header's
 * HeadlineActionListener. Instrumentation enter and exit calls wrap the work.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HeadlineClickListener implements View.OnClickListener {
    final TicketListHeaderView.HeadlinePagerAdapter adapter;
    final HeadLine headline;
    final int position;

    HeadlineClickListener(TicketListHeaderView.HeadlinePagerAdapter pagerAdapter,
                          HeadLine headline,
                          int position){
        this.adapter = pagerAdapter;
        this.headline = headline;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        AdLinkOpener.open(adapter.outer.activity, headline.getLink());
        // The listener is optional; when it is null, the report is skipped but the link has
        // already been opened.
        if (adapter.outer.headlineListener != null) {
            adapter.outer.headlineListener.onHeadlineClick(headline, position);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
