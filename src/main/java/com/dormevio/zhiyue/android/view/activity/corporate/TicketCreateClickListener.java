/*
 * Opens TicketCreateActivity with the values 1099 and 2 and the presenter's profile. It then sends
 * a ClickTracker view log with ticket entry, create-ticket view, click article source,
 * corporate-home click source and empty ids.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.tickets.TicketCreateActivity;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TicketCreateClickListener implements View.OnClickListener {
    final CorporateHomeHeaderView presenter;

    TicketCreateClickListener(CorporateHomeHeaderView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The activity start happens before the log, so the log is sent on every click regardless
        // of what the new screen does.
        TicketCreateActivity.start(presenter.activity, 1099, 2, presenter.profile);
        (new ClickTracker()).sendViewLog(
                ClickTracker.EntrySourceTypes.TICKET,
                ClickTracker.ViewSourceTypes.CREATE_TICKET,
                "",
                ClickTracker.ArticleSourceTypes.CLICK,
                ClickTracker.ClickSourceTypes.CORPORATE_HOME,
                "",
                "");
        NBSActionInstrumentation.onClickEventExit();
    }
}
