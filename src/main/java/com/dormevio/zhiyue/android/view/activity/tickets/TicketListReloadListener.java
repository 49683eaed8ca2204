/*
 * Reload callback for the ticket list's load-failed view; a retry calls loadTicketList with
 * refresh true, the same mode that pull-to-refresh uses.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;

class TicketListReloadListener implements LoadFailedHelper.RefreshCallback {
    final MyCreateTicketListActivity activity;

    TicketListReloadListener(MyCreateTicketListActivity myCreateTicketListActivity) {
        this.activity = myCreateTicketListActivity;
    }

    @Override
    public void onReload() {
        this.activity.loadTicketList(true);
    }
}
