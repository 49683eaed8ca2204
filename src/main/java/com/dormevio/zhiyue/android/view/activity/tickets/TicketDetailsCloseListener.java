/*
 * Reload callback for the load-failed view that retries by calling loadTicket on the details
 * activity again.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;

class TicketDetailsCloseListener implements LoadFailedHelper.RefreshCallback {

    final TicketDetailsActivity activity;

    TicketDetailsCloseListener(TicketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadTicket();
    }
}
