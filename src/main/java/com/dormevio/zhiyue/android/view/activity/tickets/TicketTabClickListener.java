/*
 * Tab selection handler: it stores the chosen tab id before reloading, because the new query reads
 * tabId from the controller.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

class TicketTabClickListener implements TicketListHeaderView.TabSelectListener {
    final TicketListController controller;

    TicketTabClickListener(TicketListController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(int id) {
        controller.tabId = id;
        controller.loadData();
    }
}
