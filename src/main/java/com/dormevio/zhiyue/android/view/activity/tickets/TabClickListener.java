/*
 * Reacts to a tap on one recommend tab. It records the tab's id as the header's selectedTabId and
 * passes that id to the header's TabSelectListener when one is set. It does not restyle the tab
 * views; the highlight changes only when buildTabs runs again.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommendTab;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TabClickListener implements View.OnClickListener {

    final TicketListHeaderView outer;
    final TicketRecommendTab tab;

    TabClickListener(TicketListHeaderView outer, TicketRecommendTab tab) {
        this.outer = outer;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int tabId = tab.getTabId();
        outer.selectedTabId = tabId;
        LogUtils.logErrorMessage("TicketListHeaderView", "setTabs tabView onClick selectTabId : " + outer.selectedTabId);
        if (outer.tabSelectListener != null) {
            outer.tabSelectListener.onClick(outer.selectedTabId);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
