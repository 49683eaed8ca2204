/*
 * Retry callback for the load-failed view: each reload request starts a fresh recommendation query
 * through the controller's loadData.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;

class LoadFailedRetryListener implements LoadFailedHelper.RefreshCallback {
    final TicketListController controller;

    LoadFailedRetryListener(TicketListController controller) {
        this.controller = controller;
    }

    @Override
    public void onReload() {
        controller.loadData();
    }
}
